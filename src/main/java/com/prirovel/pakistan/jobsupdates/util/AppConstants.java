/*
 * Shared settings read by HTTPCalls, BaseActivity and the tests: the site's base URL, the
 * interstitial unit id and its interval.
 */
package com.prirovel.pakistan.jobsupdates.util;

public class AppConstants
{
    // The system property paperpk.url points the app at another site, such as stubs/site's.
    public static final String PAPER_PK_URL = System.getProperty("paperpk.url", "https://www.paper.pk");

    // The ad network's sample unit.
    public static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    public static final int INTERSTITIAL_AD_INTERVAL = 3;
}
