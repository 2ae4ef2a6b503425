package com.fennotro.add_money.payumoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J49 (PayU, the chooser's PayU row): the checks before the order. The order's reply goes to
 * PayUMoneyPayment, whose body did not survive in the source (it throws), so the checkout itself
 * is not run.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyPayUMoneyTest extends AppTest {

    private AddMoneyPayUMoney open() {
        signIn("9876543210");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMoneyPayUMoney.class)
                .putExtra("netbanking", true).putExtra("debit_card", false).putExtra("upi", false)
                .putExtra("wallet", false).putExtra("credit_card", false).putExtra("upi_msg", "")
                .putExtra("nb_msg", "").putExtra("cc_msg", "").putExtra("dc_msg", "").putExtra("wallet_msg", "");
        AddMoneyPayUMoney screen = Robolectric.buildActivity(AddMoneyPayUMoney.class, intent).setup().get();
        String minimum = screen.getString(R.string.inst_1, "100");
        waitFor(() -> minimum.contentEquals(((TextView) screen.findViewById(R.id.text1)).getText()));
        return screen;
    }

    @Test
    public void amountBelowTheMinimumIsRefused() {
        AddMoneyPayUMoney screen = open();
        EditText amount = screen.findViewById(R.id.txtUPIAmount);
        amount.setText("20");
        screen.findViewById(R.id.btnPayAmount).performClick();
        assertEquals(screen.getString(R.string.inst_1, "100"), String.valueOf(amount.getError()));
        assertFalse(SERVER.backend.calls.contains("ADD_MONEY_URL"));
    }

    @Test
    public void noPaymentModeIsRefused() {
        AddMoneyPayUMoney screen = open();
        ((EditText) screen.findViewById(R.id.txtUPIAmount)).setText("500");
        screen.findViewById(R.id.btnPayAmount).performClick();
        assertEquals(screen.getString(R.string.please_select_payment_mode), ShadowToast.getTextOfLatestToast());
        assertFalse(SERVER.backend.calls.contains("ADD_MONEY_URL"));
    }
}
