package com.fennotro.add_money;

/**
 * AddMoneyPaymentOption as opened from AddMoneyMenu1: same extra ("ServiceStatus") and routing.
 */
public class AddMoneyPaymentOption1 extends AddMoneyPaymentOption {
}
