/*
 * Launcher screen. It fills a grid from two parallel string arrays and an icon list, and a tap
 * starts JobListingsActivity with that position's title as "category" and its link as "link".
 */
package com.prirovel.pakistan.jobsupdates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prirovel.pakistan.jobsupdates.adapters.CategoriesGridAdapter;

// The launcher: a tap on a category opens its listing.
public class CategoriesActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        final String[] titles = getResources().getStringArray(R.array.category_titles);
        final String[] links = getResources().getStringArray(R.array.category_links);
        // Must keep the same order as category_titles and category_links, since one position
        // indexes all three; adding a category means adding to all three.
        int[] imageIds = {R.drawable.category_government, R.drawable.category_banking, R.drawable.category_teaching, R.drawable.category_army};

        GridView categoriesGV = (GridView) findViewById(R.id.categoriesGV);
        categoriesGV.setAdapter(new CategoriesGridAdapter(this, titles, imageIds, links));
        categoriesGV.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
            {
                Intent intent = new Intent(CategoriesActivity.this, JobListingsActivity.class);
                // As the test shows, a tap on position 1 sends the title Banking and the link
                // /jobs/banking.
                intent.putExtra("category", titles[position]);
                intent.putExtra("link", links[position]);
                startActivity(intent);
            }
        });
    }
}
