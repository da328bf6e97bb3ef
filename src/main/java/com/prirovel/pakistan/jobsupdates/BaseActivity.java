/*
 * Shared base for the app's screens. It shows and hides one progress dialog through a main-looper
 * Handler, so worker threads may call showLoading and hideLoading. It also checks connectivity and
 * loads an interstitial that shows itself as soon as it is loaded. Subclasses use mHandler to hand
 * results back to the UI thread.
 */
package com.prirovel.pakistan.jobsupdates;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.prirovel.pakistan.jobsupdates.util.AppConstants;

public class BaseActivity extends Activity
{
    /**
     * Bound to the main looper, so a posted runnable runs on the UI thread whichever thread posts
     * it.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One dialog serves the activity for its whole life: showLoading creates it on first use, and
     * it is only dismissed, never set back to null.
     */
    private ProgressDialog progressDialog;

    // cancelable: whether the user may dismiss it. Safe from any thread, as is hideLoading.
    public void showLoading(final boolean cancelable)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (progressDialog == null)
                {
                    progressDialog = new ProgressDialog(BaseActivity.this);
                }
                progressDialog.setCancelable(cancelable);
                // Skipped once the activity is finishing, because the post may run after finish()
                // was called.
                if (!isFinishing())
                {
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Posted like showLoading, so a hide called right after a show runs after it, in the Handler's
     * order.
     */
    public void hideLoading()
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Null when showLoading never ran; dismissing a dialog that is not showing does
                // nothing.
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void updateScreenTitle(String title)
    {
        setTitle(title);
    }

    public boolean isOnLine()
    {
        // getActiveNetworkInfo gives null when no network is active, and that counts as offline.
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void loadInterstitialAd()
    {
        // Each call makes a new ad object, held only by its own listener, which shows it from
        // onAdLoaded; so each call shows at most one ad, once it has loaded.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConstants.INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
