/*
 * Lists job ads for one category and one day, starting from one day before now. The arrows step
 * the date by a day and refetch. loadJobsListing fetches through HTTPCalls on a worker thread that
 * locks the activity, then posts the new list to the adapter on mHandler. Tapping a row opens
 * DetailsActivity with the row position and the shown date text.
 */
package com.prirovel.pakistan.jobsupdates;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirovel.pakistan.jobsupdates.adapters.JobsListAdapter;
import com.prirovel.pakistan.jobsupdates.beans.JobEntry;
import com.prirovel.pakistan.jobsupdates.util.DateUtil;
import com.prirovel.pakistan.jobsupdates.util.HTTPCalls;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JobListingsActivity extends BaseActivity
{
    ArrayList<String> optionsList = new ArrayList<String>();
    ListView jobsLV = null;
    JobsListAdapter jobsListAdapter = null;
    TextView dateTV = null;
    String currentDateText = null;
    ImageView nextIV,prevIV;
    int prevCounter=0,nextCounter=0;
    Date currentDate = null;
    String category = null;
    String link = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Both extras are required. They go unchanged to getUpdatesFromPaperPK on each fetch, and
        // category also builds the title.
        category = getIntent().getExtras().getString("category");
        link = getIntent().getExtras().getString("link");
        updateScreenTitle(category+" Job Ads");

        dateTV = (TextView) findViewById(R.id.dateTV);
        jobsLV = (ListView) findViewById(R.id.jobsLV);

        // The first date shown is one day before the moment the activity is created.
        currentDate = DateUtil.decrementDate(new Date(),1);

        currentDateText = DateUtil.getDateTime(DateUtil.datePattern, currentDate);

        dateTV.setText(currentDateText);

        jobsListAdapter = new JobsListAdapter(this, R.layout.home_job_row, new ArrayList<JobEntry>());
        jobsLV.setAdapter(jobsListAdapter);
        jobsLV.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1, int position, long id)
            {
                JobListingsActivity.this.hideLoading();

                Intent intent = new Intent(JobListingsActivity.this, DetailsActivity.class);
                intent.putExtra("selectedJob", jobsListAdapter.getItem(position));
                // DetailsActivity reads this position as an index into HTTPCalls' cached entries.
                intent.putExtra("selectedJobIndex", position);
                intent.putExtra("selectedDate", currentDateText);

                startActivity(intent);
            }
        });
        
        nextIV = (ImageView) findViewById(R.id.nextIV);
        prevIV = (ImageView) findViewById(R.id.prevIV);

        nextIV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The interstitial is requested on every tap, even when the date check below
                // rejects the step.
                loadInterstitialAd();
                Date date = DateUtil.incrementDate(currentDate, 1);
                // A new date is kept only if it lies before the current moment. Otherwise the
                // date, the label and the list stay unchanged.
                if(date.before(new Date()))
                {
                    currentDate = date;
                    currentDateText = DateUtil.getDateTime(DateUtil.datePattern, currentDate);

                    dateTV.setText(currentDateText);

                    loadJobsListing();
                }
            }
        });

        prevIV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadInterstitialAd();
                // The same before-now check applies when stepping back.
                Date date = DateUtil.decrementDate(currentDate, 1);
                if(date.before(new Date()))
                {
                    currentDate = date;
                    currentDateText = DateUtil.getDateTime(DateUtil.datePattern, currentDate);
                    dateTV.setText(currentDateText);
                    loadJobsListing();
                }
            }
        });

        loadJobsListing();
    }

    void loadJobsListing()
    {
        showLoading(false);
        Thread getJobsThread = new Thread()
        {
            public void run()
            {
                // One fetch at a time: the last reads the last date chosen.
                synchronized (JobListingsActivity.this)
                {
                    // currentDate is formatted inside the lock at fetch time, so a fetch that
                    // waited for the lock uses the latest date chosen.
                    final String paperPKDate = DateUtil.getDateTime(DateUtil.datePatternForPaperPK, currentDate);
                    final List<JobEntry> jobEntries = HTTPCalls.getInstance().getUpdatesFromPaperPK(link, category, paperPKDate);
                    // The indicator is hidden as soon as the fetch returns, before the list is
                    // handed over.
                    hideLoading();
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The adapter's list reference is replaced and the view is told to
                            // redraw. setItems alone would not refresh the rows.
                            jobsListAdapter.setItems(jobEntries);
                            jobsListAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        };
        
        getJobsThread.start();
    }

}
