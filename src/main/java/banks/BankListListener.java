/*
 * A single callback that hands an implementer the loaded bank list.
 */
package banks;

import java.util.ArrayList;

/**
 * Screen callback of EkoAddRecipient: the bank list has loaded.
 */
public interface BankListListener {

    void onBanksLoaded(ArrayList arrayList);
}
