// Stand-in for OtpView (com.mukesh, not served): told once the typed OTP has itemCount characters.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
