/*
 * One-method callback r with no arguments or result; implementors supply the action.
 */
package common;

/**
 * OTP-complete hook implemented by the merged ChartHostAdapter (kinds 27, 28 and default); no app path creates those kinds.
 */
public interface HostCallback {
    void r();
}
