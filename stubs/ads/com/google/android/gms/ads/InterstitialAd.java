// Stand-in for the ad network's interstitial, with only what BaseActivity calls: it makes no
// network call, answers every load as loaded and logs that it showed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd
{
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest)
    {
        // Calls back before loadAd returns, whereas the real SDK loads asynchronously and calls
        // back later.
        adListener.onAdLoaded();
    }

    public void show()
    {
        Log.i("InterstitialAd", "shown " + adUnitId);
    }
}
