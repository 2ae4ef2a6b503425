/*
 * Shows strings in list_item rows through their txt TextView and supplies a SearchFilter2 whose
 * mode depends on filterType: 0 selects mode 3, and any other value selects mode 4.
 */
package com.fennotro.settings;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.fennotro.rechargedrive.R;
import app.filter.SearchFilter2;

import java.util.ArrayList;

public final class FilterArrayAdapter extends ArrayAdapter {
    public final int filterType;

    public FilterArrayAdapter(Context context, ArrayList list, int type) {
        super(context, R.layout.list_item, R.id.txt, list);
        this.filterType = type;
    }

    @Override
    public final Filter getFilter() {
        if (this.filterType != 0) {
            return new SearchFilter2(this, 4);
        } else {
            return new SearchFilter2(this, 3);
        }
    }
}
