/*
 * Marks a tapped operator row as selected by writing its position into the shared adapter, then
 * redraws the list.
 */
package app.listeners;

import android.view.View;

import app.listadapters.OperatorAdapter2;

/**
 * Row click of the operator list (case 6): the tapped row becomes the selected one and the list
 * is redrawn to show it.
 */
public final class OperatorClickListener implements View.OnClickListener {

    public final OperatorAdapter2 adapter;
    public final int position;
    public final int type;

    public OperatorClickListener(OperatorAdapter2 adapter, int position, int type) {
        this.adapter = adapter;
        this.position = position;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // The position is fixed when the listener is created, so a rebound row needs a fresh
        // listener to select the right entry.
        adapter.selectedPosition = position;
        // A full refresh rebinds every visible row, so both the old and the new selection are
        // redrawn.
        adapter.notifyDataSetChanged();
    }
}
