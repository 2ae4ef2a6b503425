/*
 * Callback contract for home fragments: openMoneyTransfer must be implemented, while the two long
 * flag methods have empty defaults so an implementer overrides only the set it uses.
 */
package menu;

/**
 * Fragment callback of HomeFragment4 and HomeFragment5: money transfer menu and dashboard flags. Each fragment takes its own flag set, so those two methods are optional.
 */
public interface MenuPermissionsListener {

    /**
     * Passes whether money transfer and AEPS are active.
     */
    void openMoneyTransfer(boolean isMoneyTransferActive, boolean isAEPSActive);

    /**
     * Receives one flag per photo service, bill type and feature, plus a contact number, a store
     * link and two status messages. Each Boolean may be null, so test it with
     * Boolean.TRUE.equals(flag) rather than unboxing it.
     */
    default void onFlagsUpdated(Boolean photo_prepaid_status, String photo_prepaid_status_message, Boolean photo_dth_status, String photo_dth_status_message, Boolean photo_electricity_status, Boolean photo_gas_status, Boolean photo_broadband_status, Boolean photo_landline_status, Boolean photo_water_status, Boolean photo_insurance_status, Boolean photo_loan_repayment_status, Boolean photo_lpg_gas_status, Boolean aadhar_pay, Boolean money_transfer_2, Boolean bbps_payment, Boolean money_transfer_3, Boolean money_transfer, Boolean mobile_prepaid, Boolean dth_recharge, Boolean electricity_bill_payment, Boolean water_bill_payment, Boolean gas_bill_payment, Boolean landline_bill_payment_status, Boolean broadband_bill_payment_status, Boolean google_play_status, Boolean aeps_status, Boolean order_mobile_device_status, Boolean credit_card_status, Boolean fastag_status, Boolean qr_status, String emergency_contact_no, String playstore_link, Boolean company_bank_list_status, Boolean my_commission_status, Boolean refer_earn_status, Boolean rewards_status, Boolean apply_for_pan_card_status, Boolean booking_status, Boolean utilities_status, Boolean social_media_status, Boolean upi_status) {
    }

    /**
     * Receives the dashboard feature flags with the GST number, firm name and two cart strings.
     * Argument order alone links each value to its meaning, so caller and implementer must list
     * them identically; swapping two adjacent Booleans still compiles.
     */
    default void onDashboardStatus(Boolean gst, String gst_number, Boolean mst, String firm_name, Boolean ekyc, Boolean dmt, Boolean airpay, Boolean bbps, Boolean tds, Boolean registration_type, Boolean emd, Boolean secured_loan, Boolean aeps, Boolean payout, Boolean paytm, Boolean influencers_panel, Boolean banking, Boolean lic, Boolean refer_earn, Boolean p2a, Boolean pg, Boolean credit_card, Boolean marketplace, Boolean qr_code, Boolean prime_pg, Boolean dmt1, Boolean dmt2, Boolean digio, Boolean dmt3, Boolean static_qr_code, String prepaid_cart, String other_cart, Boolean hyper_verge, Boolean cart, Boolean bharatx, Boolean bbps_main, Boolean dynamic_qr_code, Boolean top_slab, Boolean is_retailer_autopay_enable, Boolean cms, Boolean pan_card) {
    }
}
