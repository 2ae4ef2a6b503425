/*
 * Reruns the WalletSummary search whenever the checked radio button changes, by clicking its
 * search button in code.
 */
package app.reports.adapter;

import android.widget.RadioGroup;

import com.fennotro.reports.WalletSummary;

public final class WalletSummaryRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final WalletSummary walletSummary;

    public WalletSummaryRadioListener(WalletSummary walletSummary) {
        this.walletSummary = walletSummary;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        walletSummary.searchButton.performClick();
    }
}
