/*
 * One call delivers the remitter details, the limits as strings and a raw beneficiaries ArrayList
 * that readers must cast.
 */
package remitter;

import java.util.ArrayList;

/**
 * Screen callback of INSTPayBeneficiaries: the remitter details and beneficiaries.
 */
public interface RemitterListener {

    void onRemitterDetails(String name, String mobile, String total, String consumed, String remaining, String city, String pincode, String remitterId, ArrayList beneficiaries, String imps, String neft);
}
