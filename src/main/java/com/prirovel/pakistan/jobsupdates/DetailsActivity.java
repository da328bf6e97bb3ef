/*
 * Shows one job ad image at a time, taken from the list HTTPCalls returns from getCachedEntries,
 * starting at the index passed in the intent. The next and previous arrows change selectedJobIndex
 * with wrap-around and call loadJobAd. loadJobAd downloads on a worker thread and posts the view
 * updates through mHandler. selectedJobAdUrl is set only once an image is shown, and the share
 * button hands it to CroperActivity.
 */
package com.prirovel.pakistan.jobsupdates;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovel.pakistan.jobsupdates.beans.JobEntry;
import com.prirovel.pakistan.jobsupdates.util.AppConstants;
import com.prirovel.pakistan.jobsupdates.util.HTTPCalls;
import com.prirovel.pakistan.jobsupdates.views.ZoomableImageViewWidget;

@SuppressLint("NewApi")
public class DetailsActivity extends BaseActivity
{
    JobEntry selectedJob;
    String selectedJobAdUrl;
    ZoomableImageViewWidget detailsImageView;
    ImageView prevIV;
    ImageView nextIV;
    ImageView shareIV;
    private int selectedJobIndex;

    private String selectedDate;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        detailsImageView = (ZoomableImageViewWidget) findViewById(R.id.detailsImageView);

        // getExtras() must be non-null here. The index is used against HTTPCalls' cached entries,
        // not against any list held by this activity.
        selectedJobIndex = getIntent().getExtras().getInt("selectedJobIndex");
        selectedDate = getIntent().getExtras().getString("selectedDate");

        loadJobAd();

        nextIV = (ImageView) findViewById(R.id.nextIV);
        prevIV = (ImageView) findViewById(R.id.prevIV);
        shareIV = (ImageView) findViewById(R.id.cropAndShareIV);

        nextIV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Forward step with wrap-around: with 5 cached entries, index 3 becomes 4, and
                // index 4 goes back to 0.
                if (selectedJobIndex < HTTPCalls.getInstance().getCachedEntries().size() - 1)
                {
                    selectedJobIndex++;
                }
                else
                {
                    selectedJobIndex = 0;
                }
                loadJobAd();
            }
        });

        prevIV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (selectedJobIndex > 0)
                {
                    selectedJobIndex--;
                }
                else
                {
                    // Backward step with wrap-around: with 5 entries, index 0 becomes 4. With an
                    // empty list it becomes -1, and the lookup in loadJobAd throws inside its try.
                    selectedJobIndex = HTTPCalls.getInstance().getCachedEntries().size() - 1;
                }
                loadJobAd();
            }
        });

        shareIV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When isOnLine returns false, this handler starts nothing, so the cropper opens
                // only with a connection.
                if (isOnLine())
                {
                    Intent croperActIntent = new Intent(DetailsActivity.this,CroperActivity.class);
                    croperActIntent.putExtra("selectedJobAdUrl", selectedJobAdUrl);
                    startActivity(croperActIntent);
                }

            }
        });

        // Runs on every create, whatever the starting index, in addition to the interval check
        // inside loadJobAd.
        loadInterstitialAd();

    }

    void loadJobAd()
    {
        // Index 0 always passes this check. If the interval were 5, indexes 0, 5, 10 and so on
        // would each request an interstitial when shown.
        if (selectedJobIndex % AppConstants.INTERSTITIAL_AD_INTERVAL == 0)
        {
            loadInterstitialAd();
        }
        
        Thread loadAd = new Thread()
        {
            public void run()
            {
                DetailsActivity.this.showLoading(true);
                Bitmap selectedJobAdImage;
                try
                {
                    // selectedJobIndex is read when the thread runs, not when it was started. Job
                    // and url are held in finals, so the posted runnable shows what was actually
                    // fetched even if the index changes meanwhile.
                    final JobEntry job = HTTPCalls.getInstance().getCachedEntries().get(selectedJobIndex);
                    final String url = HTTPCalls.getInstance().getPaperPKJobDetailsImageURL(job.getLink());

                    // With a null or empty URL only the loading indicator goes, and
                    // selectedJobAdUrl keeps its previous value.
                    if (url != null && url.length() > 0)
                    {
                        System.out.println("Selected Job Url : " + url);

                        // The image download blocks this worker thread and never the UI thread.
                        selectedJobAdImage = HTTPCalls.getInstance().getImageFromURI(url);

                        // View changes are queued on mHandler rather than made from this worker
                        // thread.
                        mHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Share sends this URL to CroperActivity, so it only changes
                                // with the image shown.
                                selectedJobAdUrl = url;
                                selectedJob = job;
                                updateScreenTitle(selectedJob.getTitle());

                                ((TextView) findViewById(R.id.sourceTV)).setText(selectedJob.getSource());
                                ((TextView) findViewById(R.id.publishTV)).setText(selectedDate);
                                detailsImageView.setImageBitmap(selectedJobAdImage);
                                hideLoading();
                            }
                        });
                    }
                    else
                        hideLoading();
                }
                catch (Exception e)
                {
                    // Any failure, such as an out-of-range index or a network error, only hides
                    // the loading indicator. The previously shown image and URL stay as they were.
                    DetailsActivity.this.hideLoading();
                    e.printStackTrace();
                }
            }
        };

        loadAd.start();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes this activity and reports the key as handled. Every other key goes to the
        // superclass.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            result = true;
        }
        else
            result = super.onKeyDown(keyCode, event);
        return result;
    }
}
