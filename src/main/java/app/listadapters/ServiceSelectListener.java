/*
 * Handles the confirm click of a dialog that asks for a customer number. The dialog is closed
 * first. If the trimmed number is neither empty nor the text "null", the activity returns the
 * operator's id and name with that number as an OK result and finishes.
 */
package app.listadapters;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.data.Operator;
import com.fennotro.home.MobileToDTHID;
import com.fennotro.home.Service;

public final class ServiceSelectListener implements View.OnClickListener {

    public final int type;
    public final MobileToDTHID activity;
    public final AlertDialog dialog;
    public final TextView textView;
    /**
     * Gives the id and name placed in the result along with the typed number.
     */
    public final Operator operator;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                dialog.dismiss();
                // The dialog closes even when the number is rejected; in that case the activity
                // stays open.
                String number = textView.getText().toString().trim();
                // The literal text "null" is rejected just like an empty field.
                if (!number.equals("") && !number.equals("null")) {
                    Intent intent = new Intent(activity, (Class<?>) Service.class);
                    intent.putExtra("OperatorID", operator.getOperator_id());
                    intent.putExtra("OperatorName", operator.getOperator_name());
                    intent.putExtra("CustomerNumber", number);
                    // -1 equals Activity.RESULT_OK. The intent names Service but is only handed
                    // back as result data; it is never started here.
                    activity.setResult(-1, intent);
                    activity.finish();
                }
                break;
            }
            default: {
                // Same steps as type 0, so the type value does not change the outcome.
                dialog.dismiss();
                String number = textView.getText().toString().trim();
                if (!number.equals("") && !number.equals("null")) {
                    Intent intent = new Intent(activity, (Class<?>) Service.class);
                    intent.putExtra("OperatorID", operator.getOperator_id());
                    intent.putExtra("OperatorName", operator.getOperator_name());
                    intent.putExtra("CustomerNumber", number);
                    activity.setResult(-1, intent);
                    activity.finish();
                }
                break;
            }
        }
    }
    /**
     * type is stored, but both branches of onClick behave the same.
     */
    public ServiceSelectListener(MobileToDTHID activity, AlertDialog dialog, TextView textView, Operator operator, int i) {
        this.type = i;
        this.activity = activity;
        this.dialog = dialog;
        this.textView = textView;
        this.operator = operator;
    }
}
