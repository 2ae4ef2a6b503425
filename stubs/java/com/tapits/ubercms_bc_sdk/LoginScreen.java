// Stand-in for the Fingpay CMS SDK login screen (not served): shows nothing and finishes at once with
// RESULT_CANCELED and a status message extra (under the "" key the caller reads), unless a test set another outcome.
package com.tapits.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LoginScreen extends Activity {
    private static volatile int testResultCode = Activity.RESULT_CANCELED;
    private static volatile String testMessage = "Transaction cancelled";

    /** For tests: the result code and status message the next launch returns. */
    public static void setTestResult(int resultCode, String message) {
        testResultCode = resultCode;
        testMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("", testMessage);
        setResult(testResultCode, data);
        finish();
    }
}
