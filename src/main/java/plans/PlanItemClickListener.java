/*
 * Sends the tapped plan back to the screen that opened the plan list. The row's amount and
 * description text, trimmed, become result extras, and then the list activity finishes.
 */
package plans;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennotro.RecordListAdapter;
import com.fennotro.home.PlansActivity;
import com.fennotro.home.Service;

/**
 * Row click of the plan list (case 11): the plan shown in the row goes back to the recharge
 * screen as its amount and description, and the list closes.
 */
public final class PlanItemClickListener implements View.OnClickListener {

    public final RecordListAdapter adapter;
    public final int type;
    public final TextView amountView;
    public final TextView descriptionView;

    public PlanItemClickListener(RecordListAdapter adapter, int type, TextView amountView, TextView descriptionView) {
        this.adapter = adapter;
        this.type = type;
        this.amountView = amountView;
        this.descriptionView = descriptionView;
    }

    @Override
    public void onClick(View view) {
        // The adapter's owner must be a PlansActivity, or this cast throws ClassCastException.
        PlansActivity activity = (PlansActivity) adapter.owner;
        // Only the Amount and Description extras carry data; setResult hands this intent to
        // onActivityResult of the screen that started the list.
        Intent intent = new Intent(adapter.context, Service.class);
        intent.putExtra("Amount", amountView.getText().toString().trim());
        intent.putExtra("Description", descriptionView.getText().toString().trim());
        activity.setResult(Activity.RESULT_OK, intent);
        // setResult comes before finish because the result is delivered when the activity
        // finishes.
        activity.finish();
    }
}
