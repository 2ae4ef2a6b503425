// Stand-in for the vendor (Eko) AEPS SDK screen (not served): shows nothing and finishes at once with
// RESULT_CANCELED and a "result" JSON extra, unless a test set another outcome with setTestResult.
package aeps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AepsSdkActivity extends Activity {
    private static volatile int testResultCode = Activity.RESULT_CANCELED;
    private static volatile String testResult = "{\"status\":1,\"message\":\"Transaction cancelled by user\"}";

    /** For tests: the result code and "result" extra the next launch returns. */
    public static void setTestResult(int resultCode, String result) {
        testResultCode = resultCode;
        testResult = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("result", testResult);
        setResult(testResultCode, data);
        finish();
    }
}
