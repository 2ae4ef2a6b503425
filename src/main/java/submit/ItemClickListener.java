/*
 * Turns a pick in a fund request list into a value kept in a hidden text view. The type fixed at
 * construction tells which list fired, and so how the clicked item is read.
 */
package submit;

import android.view.View;
import android.widget.AdapterView;

import com.fennotro.add_money.FundRequest;
import com.fennotro.data.NameValuePair;
import com.fennotro.rechargedrive.R;

/**
 * Picks in the fund request lists. A bank pick (1 from-bank, 2 to-bank) keeps the bank id in the
 * hidden id view. A payment mode pick (0) keeps the mode code the submit checks read (1 cash,
 * 2 cheque, 3 NEFT, 4 RTGS, 5 IMPS, 6 UPI, 7 payment gateway, 8 third-party app) and shows the
 * slip upload.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public final FundRequest activity;
    public final int type;

    public ItemClickListener(FundRequest activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (type) {
            case 1: {
                // The bank list must hold NameValuePair items, or this cast throws; the pair's
                // name field is what gets stored.
                NameValuePair bank = (NameValuePair) parent.getItemAtPosition(position);
                activity.fromBankIdText.setText(bank.name);
                break;
            }
            case 2: {
                NameValuePair bank = (NameValuePair) parent.getItemAtPosition(position);
                activity.toBankIdText.setText(bank.name);
                break;
            }
            // Any type other than 1 or 2, including 0, reads the item as a String, so the payment
            // mode list must hold plain strings.
            default: {
                String mode = (String) parent.getItemAtPosition(position);
                String code;
                // Matching compares the shown text with the current locale's strings, so the list
                // must be filled from the same resources; for example, picking the text of
                // R.string.neft stores 3.
                if (mode.equals(activity.getResources().getString(R.string.cash))) {
                    code = "1";
                } else if (mode.equals(activity.getResources().getString(R.string.cheque))) {
                    code = "2";
                } else if (mode.equals(activity.getResources().getString(R.string.neft))) {
                    code = "3";
                } else if (mode.equals(activity.getResources().getString(R.string.rtgs))) {
                    code = "4";
                } else if (mode.equals(activity.getResources().getString(R.string.imps))) {
                    code = "5";
                } else if (mode.equals(activity.getResources().getString(R.string.upi))) {
                    code = "6";
                } else if (mode.equals(activity.getResources().getString(R.string.payment_gateway))) {
                    code = "7";
                } else {
                    code = "8";
                }
                activity.paymentModeText.setText(code);
                // The slip upload row is shown for every mode, cash included, and nothing here
                // hides it again.
                activity.photoLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
