/*
 * Builds grid cells that show titles[i] with the image resource imageIds[i], reusing recycled
 * cells through a tag holder. The cell count comes from titles alone. getItem always returns null
 * and getItemId always returns 0, so callers use the position.
 */
package com.prirovel.pakistan.jobsupdates.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovel.pakistan.jobsupdates.R;

public class CategoriesGridAdapter extends BaseAdapter
{
    private Context mContext;
    private final String[] titles;
    private final int[] imageIds;
    private final String[] links;
    LayoutInflater inflater = null;

    public CategoriesGridAdapter(Context c, String[] title, int[] imageId, String[] links)
    {
        mContext = c;
        this.titles = title;
        this.imageIds = imageId;
        this.links = links;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount()
    {
        // imageIds must have at least titles.length entries, or getView throws for the later
        // positions.
        return titles.length;
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View rowView = convertView;

        if (rowView == null)
            rowView = inflateCatGridItem();

        // A non-null convertView is assumed to come from inflateCatGridItem, so its tag is a
        // CatGridItemHolder.
        CatGridItemHolder holder = (CatGridItemHolder) rowView.getTag();

        holder.titleTV.setText(titles[position]);
        holder.thumbIcon.setImageResource(imageIds[position]);

        return rowView;
    }

    private View inflateCatGridItem()
    {
        // Inflated with no parent. The holder caches the two child views, so later getView calls
        // skip findViewById.
        View v = inflater.inflate(R.layout.categories_grid_item, null);
        CatGridItemHolder holder = new CatGridItemHolder();

        holder.titleTV = (TextView) v.findViewById(R.id.titleTV);
        holder.thumbIcon = (ImageView) v.findViewById(R.id.thumbIcon);

        v.setTag(holder);

        return v;
    }

    class CatGridItemHolder
    {
        TextView titleTV;
        ImageView thumbIcon;
    }
}
