// Stand-in for the ad network's listener: InterstitialAd calls onAdLoaded once a load is answered.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded()
    {
    }
}
