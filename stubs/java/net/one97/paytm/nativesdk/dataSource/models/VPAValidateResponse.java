// Stand-in for the Paytm native SDK (not served): the answer of validateVPA.
package net.one97.paytm.nativesdk.dataSource.models;

public class VPAValidateResponse {
    private final String vpa;
    private final boolean valid;

    public VPAValidateResponse(String vpa, boolean valid) {
        this.vpa = vpa;
        this.valid = valid;
    }

    public String getVpa() {
        return vpa;
    }

    public boolean isValid() {
        return valid;
    }
}
