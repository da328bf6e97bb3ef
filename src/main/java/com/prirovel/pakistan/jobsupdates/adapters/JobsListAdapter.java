/*
 * Renders JobEntry rows with a title, a hidden description and an icon chosen from the entry's
 * source name. getItem and getCount read the items field, which setItems can replace at any time,
 * and not the list ArrayAdapter holds. Row views are reused through a JobRowHolder stored as the
 * view tag.
 */
package com.prirovel.pakistan.jobsupdates.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovel.pakistan.jobsupdates.R;
import com.prirovel.pakistan.jobsupdates.beans.JobEntry;

import java.util.List;

public class JobsListAdapter extends ArrayAdapter<JobEntry>
{
    List<JobEntry> items = null;
    Context context;
    LayoutInflater layoutInflater = null;

    Handler handler = new Handler();

    public JobsListAdapter(Context context, int textViewResourceId, List<JobEntry> objects)
    {
        super(context, textViewResourceId, objects);
        // The same list goes to super and to items. After setItems, only items points to the new
        // list, and getItem and getCount read that one.
        this.items = objects;
        this.context = context;
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List<JobEntry> items)
    {
        // setItems does not notify observers, so the caller must call notifyDataSetChanged.
        // JobListingsActivity does this right after.
        this.items = items;
    }

    @Override
    public JobEntry getItem(int position)
    {
        return this.items.get(position);
    }

    @Override
    public int getCount()
    {
        return this.items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View rowView = null;

        // This lookup is outside the try, so an out-of-range position throws to the caller.
        final JobEntry contentToDraw = getItem(position);

        try
        {
            if (convertView == null)
            {
                convertView = inflateJobRowView();
            }

            rowView = convertView;

            JobRowHolder holder = (JobRowHolder) rowView.getTag();

            holder.titleTV.setText(contentToDraw.getTitle());
            holder.descriptionTV.setText(contentToDraw.getDescription());

            String source = contentToDraw.getSource();

            // The first match wins, so the order matters. "Express News" gets express1 rather than
            // news, and a source containing both "nation" and "news" gets the_nation. A null
            // source throws here and is caught. The recycled row then keeps the new title but the
            // icon from its earlier use.
            if (source.toLowerCase().contains("nawai"))
            {
                holder.thumbIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.nawaiwaqt));
            }
            else if (source.toLowerCase().contains("jang"))
            {
                holder.thumbIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.jang));
            }
            else if (source.toLowerCase().contains("express"))
            {
                holder.thumbIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.express1));
            }
            else if (source.toLowerCase().contains("dawn"))
            {
                holder.thumbIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dawn1));
            }
            else if (source.toLowerCase().contains("nation"))
            {
                holder.thumbIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.the_nation));
            }
            else if (source.toLowerCase().contains("news"))
            {
                holder.thumbIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.news));
            }
            else if (source.toLowerCase().contains("dunya"))
            {
                holder.thumbIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dunya));
            }
            else if (source.toLowerCase().contains("mashriq"))
            {
                holder.thumbIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.mashriq));
            }
            else if (source.toLowerCase().contains("baat"))
            {
                holder.thumbIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.naibaat));
            }
            else if (source.toLowerCase().contains("kawish"))
            {
                holder.thumbIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.kawish1));
            }
            else
            {
                // Sources that match none of the names above get the generic job icon.
                holder.thumbIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.job_icon));
            }

        }
        catch (Exception e)
        {
            // A failure here is only printed. The row is still returned, and it is null if
            // inflating the row itself failed.
            e.printStackTrace();
        }
        return rowView;
    }

    private View inflateJobRowView()
    {
        View v = layoutInflater.inflate(R.layout.home_job_row, null);
        JobRowHolder holder = new JobRowHolder();

        holder.titleTV = (TextView) v.findViewById(R.id.titleTV);
        holder.descriptionTV = (TextView) v.findViewById(R.id.descriptionTV);
        // Every inflated row hides the description. The text set in getView therefore never shows,
        // since no code here makes the view visible again.
        holder.descriptionTV.setVisibility(View.GONE);

        holder.thumbIcon = (ImageView) v.findViewById(R.id.thumbIcon);

        v.setTag(holder);

        return v;
    }

    class JobRowHolder
    {
        TextView titleTV;
        TextView descriptionTV;
        ImageView thumbIcon;
    }
}
