/*
 * Overrides only menuViewType, so the request, filtering and parsing stay those of AddMoneyMenu.
 */
package com.fennotro.add_money;

/**
 * The second variant of the add-money menu: the same list, drawn by RecordListAdapter view type 3,
 * whose rows open AddMoneyPaymentOption1.
 */
public class AddMoneyMenu1 extends AddMoneyMenu {

    @Override
    public int menuViewType() {
        return 3;
    }
}
