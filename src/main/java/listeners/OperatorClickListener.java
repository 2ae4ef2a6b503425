/*
 * Records the tapped row's position as the selection in one of three list adapters, chosen by
 * type. The adapter field must be of the class the type expects, or the cast throws
 * ClassCastException.
 */
package listeners;

import android.view.View;

import app.listadapters.OperatorAdapter;
import app.listadapters.OperatorSelectAdapter;

import payment.ui.PaymentModeAdapter;

/**
 * Row click of the selectable lists: the tapped row becomes the selected one and the list is
 * redrawn to show it (1 payment modes, 4 operator select list, 5 operator grid).
 */
public final class OperatorClickListener implements View.OnClickListener {

    public final Object adapter;
    public final int position;
    public final int type;

    public OperatorClickListener(Object adapter, int position, int type) {
        this.adapter = adapter;
        this.position = position;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // Type 1 goes through the payment mode adapter's setter; 4 and any other value, not only
        // 5, set selectedPosition directly and then notify.
        switch (type) {
            case 1:
                ((PaymentModeAdapter) adapter).setSelectedPosition(position);
                break;
            case 4: {
                OperatorSelectAdapter operatorSelectAdapter = (OperatorSelectAdapter) adapter;
                operatorSelectAdapter.selectedPosition = position;
                // notifyDataSetChanged rebinds every row, so the old selection is cleared and the
                // new one shown in one pass.
                operatorSelectAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                OperatorAdapter operatorAdapter = (OperatorAdapter) adapter;
                operatorAdapter.selectedPosition = position;
                operatorAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
