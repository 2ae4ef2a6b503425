/*
 * Handles two buttons on the ServiceConfirm screen, chosen by actionId. 0 opens promo code
 * selection. Any other id removes the applied promo by clearing its id, code and description and
 * swapping the promo panel for the apply label.
 */
package app.listadapters;

import android.content.Intent;
import android.view.View;

import com.fennotro.home.SelectPromocode;
import com.fennotro.home.ServiceConfirm;

public final class ServiceConfirmClickListener implements View.OnClickListener {

	public final int actionId;
	public final ServiceConfirm confirmScreen;

	public ServiceConfirmClickListener(ServiceConfirm confirmScreen, int id) {
		this.actionId = id;
		this.confirmScreen = confirmScreen;
	}

	@Override
	public void onClick(View v) {
		switch (actionId) {
			case 0:
				Intent intent = new Intent(confirmScreen, SelectPromocode.class);
				intent.putExtra("recharge_amount", confirmScreen.amountInput.getText().toString().trim());
				intent.putExtra("operator_id", confirmScreen.operatorId);
				// The chosen promo comes back through ServiceConfirm's onActivityResult with
				// request code 1234. The amount is sent trimmed, along with the operator id.
				confirmScreen.startActivityForResult(intent, 1234);
				break;
			default:
				confirmScreen.promoIdText.setText("");
				confirmScreen.promoCodeText.setText("");
				confirmScreen.promoDescription.setText("");
				confirmScreen.promoLayout.setVisibility(View.GONE);
				confirmScreen.applyPromoLabel.setVisibility(View.VISIBLE);
		}
	}
}
