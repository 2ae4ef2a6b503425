/*
 * When the switch is turned on, shows the source amount as a plain number with no trailing zeros.
 * Turning it off leaves the output unchanged.
 */
package app.listadapters;

import android.widget.CompoundButton;
import android.widget.TextView;

import java.math.BigDecimal;

public final class PlainAmountToggleListener implements CompoundButton.OnCheckedChangeListener {

	public final AmountInput source;
	public final TextView output;

	public PlainAmountToggleListener(AmountInput source, TextView output) {
		this.source = source;
		this.output = output;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			String raw = source.amount;
			BigDecimal parsed;
			try {
				parsed = new BigDecimal(raw.trim());
			} catch (Exception ex) {
				// A null, blank or non-numeric amount shows as 0.
				parsed = BigDecimal.ZERO;
			}
			// "100.50" gives 100.5 and "100.00" gives 100; toPlainString avoids the 1E+2 form that
			// stripTrailingZeros produces.
			String formatted = parsed.stripTrailingZeros().toPlainString();
			output.setText(formatted);
		}
	}

}
