/*
 * Singleton that reads the site with Jsoup. A listing page, fetched by category path and date,
 * becomes JobEntry objects; an ad page gives its image URL; an image URL gives a decoded Bitmap.
 * Each listing fetch replaces cachedEntries, so getCachedEntries returns whatever the latest fetch
 * produced. Every call blocks on the network, which Android forbids on the main thread.
 */
package com.prirovel.pakistan.jobsupdates.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirovel.pakistan.jobsupdates.beans.JobEntry;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

// Reads paper.pk's pages; the last listing fetched stays cached, in the order shown on screen.
public class HTTPCalls
{
    private static final HTTPCalls instance = new HTTPCalls();
    private List<JobEntry> cachedEntries = new ArrayList<JobEntry>();

    public static HTTPCalls getInstance()
    {
        return instance;
    }

    // Empty when the page cannot be fetched.
    public List<JobEntry> getUpdatesFromPaperPK(String link, String category, String date)
    {
        List<JobEntry> entries = new ArrayList<JobEntry>();
        try
        {
            // Example: link /jobs/banking with date d requests PAPER_PK_URL/jobs/banking?date=d,
            // and each div.job on that page is one ad, kept in page order.
            for (Element ad : Jsoup.connect(AppConstants.PAPER_PK_URL + link + "?date=" + date).get().select("div.job"))
            {
                Element title = ad.selectFirst("a");
                // absUrl resolves href against the page URL, so a relative link becomes a full
                // one.
                entries.add(new JobEntry(title.text(), ad.select("p").text(), ad.select(".source").text(), title.absUrl("href")));
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Assigned even after a failed fetch, so the cache then holds an empty list.
        cachedEntries = entries;
        return entries;
    }

    public List<JobEntry> getCachedEntries()
    {
        return cachedEntries;
    }

    // Empty when the ad's page has no image.
    public String getPaperPKJobDetailsImageURL(String link) throws IOException
    {
        // The abs: prefix turns a relative src into a full URL.
        return Jsoup.connect(link).get().select("img.ad").attr("abs:src");
    }

    public Bitmap getImageFromURI(String url) throws IOException
    {
        try (InputStream in = new URL(url).openStream())
        {
            // decodeStream returns null for data it cannot decode; try-with-resources closes the
            // stream either way.
            return BitmapFactory.decodeStream(in);
        }
    }
}
