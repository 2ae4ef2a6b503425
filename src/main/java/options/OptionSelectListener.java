/*
 * Copies the code of a clicked NSDL PAN list row into a form label. The clicked OptionItem is read
 * back from the adapter at that position, and the type fixed at construction picks which label
 * receives it.
 */
package options;

import android.view.View;
import android.widget.AdapterView;

import com.fennotro.home.nsdl_pan.NSDLPan;

import java.util.ArrayList;

/**
 * Picks in the NSDL PAN lists: the code of the picked option is kept in the hidden label of its
 * list (0 PAN type, 1 salutation, 2 gender), which the form sends.
 */
public final class OptionSelectListener implements AdapterView.OnItemClickListener {

    public final NSDLPan activity;
    public final ArrayList options;
    public final int type;

    public OptionSelectListener(NSDLPan activity, ArrayList options, int type) {
        this.activity = activity;
        this.options = options;
        this.type = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's adapter must hold OptionItem objects, or this cast throws ClassCastException.
        OptionItem item = (OptionItem) parent.getItemAtPosition(position);
        switch (type) {
            case 0:
                activity.panTypeLabel.setText(item.code);
                break;
            case 1:
                activity.salutationsLabel.setText(item.code);
                break;
            // Any type other than 0 or 1 writes the gender label.
            default:
                activity.genderLabel.setText(item.code);
                break;
        }
    }
}
