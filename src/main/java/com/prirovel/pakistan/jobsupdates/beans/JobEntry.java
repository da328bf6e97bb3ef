/*
 * Immutable value for one ad that HTTPCalls builds from a listing: title, description text, source
 * name and the absolute link of the ad's page. It is Serializable, so it fits in an Intent extra.
 */
package com.prirovel.pakistan.jobsupdates.beans;

import java.io.Serializable;

// One ad of a paper.pk listing; link is the ad's own page.
public class JobEntry implements Serializable
{
    private final String title;
    private final String description;
    private final String source;
    private final String link;

    public JobEntry(String title, String description, String source, String link)
    {
        this.title = title;
        this.description = description;
        this.source = source;
        this.link = link;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public String getSource()
    {
        return source;
    }

    public String getLink()
    {
        return link;
    }
}
