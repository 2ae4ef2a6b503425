/*
 * Forwards a row tap to a new ActionClickListener built from the same adapter and type, so both
 * listeners share one click behaviour per type.
 */
package app.listadapters;

import android.view.View;

/**
 * "Enquiry" of a VIP number row (case 2): opens the support screen, as ActionClickListener case 2
 * does.
 */
public final class RowClickListener implements View.OnClickListener {

    public final ReportRowAdapter adapter;
    public final int type;

    public RowClickListener(ReportRowAdapter adapter, int type) {
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        new ActionClickListener(adapter, type).onClick(view);
    }
}
