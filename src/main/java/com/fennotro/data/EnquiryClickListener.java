package com.fennotro.data;

/**
 * Screen callback of Pay2NewAEPSActivity; its replies arrive through StatusCallback and MessageCallback.
 */
public interface EnquiryClickListener {
}
