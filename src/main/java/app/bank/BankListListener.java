/*
 * Single-method callback that receives the list as a raw, untyped ArrayList.
 */
package app.bank;

import java.util.ArrayList;

/**
 * Screen callback of EkoAEPSAddBeneficiary: the bank list has loaded.
 */
public interface BankListListener {

    void onBankListLoaded(ArrayList bankList);
}
