/*
 * Feeds a grid view from two parallel lists: position n shows label n as text and image resource n
 * as the icon.
 */
package com.fennotro.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

public final class GridItemAdapter extends BaseAdapter {

    public final Context context;
    public final ArrayList labels, imageResIds;

    public GridItemAdapter(Context context, ArrayList labels, ArrayList imageResIds) {
        this.context = context;
        this.labels = labels;
        this.imageResIds = imageResIds;
    }

    @Override
    public int getCount() {
        // The count comes from labels alone, so imageResIds needs at least as many entries or
        // getView throws at the extra positions.
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A fresh view is inflated on every call and convertView is not reused; labels must hold
        // CharSequence values and imageResIds Integer resource IDs, or the casts below throw.
        View view = layoutInflater.inflate(R.layout.gridview_item, null);
        ImageView gridViewimg = view.findViewById(R.id.imageView);
        TextView gridViewText = view.findViewById(R.id.textView);
        gridViewimg.setImageResource((Integer) imageResIds.get(position));
        gridViewText.setText((CharSequence) labels.get(position));
        return view;
    }

}
