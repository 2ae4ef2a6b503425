/*
 * Handles the promo-code controls on MobilePrepaidConfirm. Type 0 opens SelectPromocode for a
 * result under request code 1234, passing the amount, operator and service. Any other type removes
 * the applied code and shows the apply button again.
 */
package app.listadapters;

import android.content.Intent;
import android.view.View;

import com.fennotro.home.MobilePrepaidConfirm;
import com.fennotro.home.SelectPromocode;

public final class PromoClickListener implements View.OnClickListener {
    public final int type;
    public final MobilePrepaidConfirm target;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                MobilePrepaidConfirm prepaidConfirm = target;
                Intent intent = new Intent(prepaidConfirm, (Class<?>) SelectPromocode.class);
                // The amount goes as trimmed text, exactly as typed; it is not parsed or checked
                // here.
                intent.putExtra("recharge_amount", prepaidConfirm.amountInput.getText().toString().trim());
                intent.putExtra("operator_id", prepaidConfirm.operatorId);
                intent.putExtra("service_id", prepaidConfirm.serviceStatus.getService_id());
                prepaidConfirm.startActivityForResult(intent, 1234);
                break;
            }
            default: {
                MobilePrepaidConfirm prepaidConfirm = target;
                // Clears the code's id, text and description. The promo layout is then hidden and
                // the apply button shown, so no applied code stays on the screen.
                prepaidConfirm.promocodeIdView.setText("");
                prepaidConfirm.promocodeView.setText("");
                prepaidConfirm.promocodeDescriptionView.setText("");
                prepaidConfirm.promocodeLayout.setVisibility(View.GONE);
                prepaidConfirm.applyPromoView.setVisibility(View.VISIBLE);
            }
        }
    }
    public PromoClickListener(MobilePrepaidConfirm mobilePrepaidConfirm, int i) {
        this.type = i;
        this.target = mobilePrepaidConfirm;
    }
}
