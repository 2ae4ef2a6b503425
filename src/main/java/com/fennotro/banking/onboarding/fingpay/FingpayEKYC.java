/*
 * Runs a fingerprint eKYC step. The user picks a biometric device with a chip, the matching device
 * app is asked for device info, then for a fingerprint capture, and the captured PID data is
 * encrypted and posted together with the transaction keys taken from the launching intent. Two
 * activity results drive the flow in a fixed order: request code DEFAULT_CODE brings the device
 * info, which is kept in deviceInfo and needed again to parse the capture result under request
 * code 1. A server reply with status "1" finishes the screen with RESULT_OK, while any other
 * status only shows its message.
 */
package com.fennotro.banking.onboarding.fingpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import chips.ChipCheckListener;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.banking.MoneyTransferInstructions1;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.StatusCallback;
import com.fennotro.home.fingpay_cms.FingpayCMS;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

import org.json.JSONObject;

import aeps.PidData;

import dallavan.DallaVanHelper;

import app.work.ApiResponseHandler;

public class FingpayEKYC extends AppCompatActivity implements BooleanCallback, StatusCallback {

    /**
     * Request code of the device-info intent; onActivityResult treats it as the first step and 1
     * as the capture step.
     */
    public static final int DEFAULT_CODE = 0;
    public TextInputEditText aadharNumberField;
    public ChipGroup chipGroup;
    /**
     * Filled from the info result and passed to parsePidData for the capture result, so a capture
     * is only parsed after an info call has run.
     */
    public DallaVanHelper.DeviceInfo deviceInfo;
    public PidData pidData;
    /**
     * Both stay empty unless the launching intent carries both extras; each is encrypted into the
     * eKYC request.
     */
    public String primaryKey = "", encodeFpTxnId = "";
    /**
     * Decides which screen class the success result intent names.
     */
    public boolean isCmsView = false;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Maps the checked chip to the package of that device's app; returns an empty string when no
     * listed chip matches, for example when nothing is checked and getCheckedChipId gives
     * View.NO_ID (-1).
     */
    public String getPackageForChip(int checkedId) {
        if (checkedId == R.id.chipMantra) {
            return "com.mantra.dallavan";
        } else if (checkedId == R.id.chipMorpho) {
            return "com.scl.dallavan";
        } else if (checkedId == R.id.chipStartek) {
            return "com.acpl.registersdk";
        } else if (checkedId == R.id.chipTatvik) {
            return "com.tatvik.bio.tmf20";
        } else if (checkedId == R.id.chipEvolute) {
            return "com.evolute.dallavan";
        } else if (checkedId == R.id.chipSecuGen) {
            return "com.secugen.dallavan";
        } else if (checkedId == R.id.chipAratek) {
            return "co.aratek.asix_gms.dallavan";
        } else if (checkedId == R.id.chipPrecision) {
            return "com.precision.pb510.dallavan";
        } else if (checkedId == R.id.chipNext) {
            return "com.nextbiometrics.onetouchrdservice";
        } else {
            return "";
        }
    }

    /**
     * Opens the store listing of the missing device app; any failure, such as no app handling
     * market links, is only logged.
     */
    public void openPlayStore(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatus(String response, boolean isError) {
        // Transport errors are ignored; only a parsed reply with status "1" finishes the screen,
        // and malformed JSON or missing keys are logged and swallowed.
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                if (status.equals("1")) {
                    AppUtils.showToast(this, message);
                    Intent intent;
                    if (isCmsView) {
                        intent = new Intent(this, FingpayCMS.class);
                    } else {
                        intent = new Intent(this, MoneyTransferInstructions1.class);
                    }
                    // The intent only carries the target class, with no extras; the caller reads
                    // it in its own activity result.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    AppUtils.showToast(this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request code DEFAULT_CODE is the info answer and 1 is the capture answer, which is
            // the order onCaptureFingerprintClick and the capture intent below set up.
            if (requestCode == DEFAULT_CODE) {
                deviceInfo = DallaVanHelper.getDeviceInfo(this, data);
                // If the device info cannot be read, the flow stops silently and no capture is
                // started.
                if (deviceInfo != null) {
                    Intent pidIntent = new Intent();
                    pidIntent.setAction("in.gov.uidai.dallavan.fp.CAPTURE");
                    pidIntent.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"2\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\" posh=\"UNKNOWN\" /></PidOptions>");

                    // The package is read again from the chip checked now, so the capture goes to
                    // whichever device app is selected at this moment.
                    String packageName = getPackageForChip(chipGroup.getCheckedChipId());
                    pidIntent.setPackage(packageName);
                    startActivityForResult(pidIntent, 1);
                }
            } else if (requestCode == 1) {
                // A null result, for example a failed parse, ends the flow without any request or
                // message.
                pidData = DallaVanHelper.parsePidData(this, data, deviceInfo);
                if (pidData != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("primaryKeyId", AppUtils.encrypt(primaryKey));
                    params.put("encodeFPTxnId", AppUtils.encrypt(encodeFpTxnId));

                    // The PID fields are copied under the key names the server expects, including
                    // the mixed-case keys dpID, rdsID, PidDatatype and Piddata.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errCode", pidData.errCode);
                    jsonObject.put("errInfo", pidData.errInfo);
                    jsonObject.put("fCount", pidData.fCount);
                    jsonObject.put("fType", pidData.fType);
                    jsonObject.put("iCount", pidData.iCount);
                    jsonObject.put("iType", pidData.iType);
                    jsonObject.put("pCount", pidData.pCount);
                    jsonObject.put("pType", pidData.pType);
                    jsonObject.put("nmPoints", pidData.nmPoints);
                    jsonObject.put("qScore", pidData.qScore);
                    jsonObject.put("dpID", pidData.dpId);
                    jsonObject.put("rdsID", pidData.rdsId);
                    jsonObject.put("rdsVer", pidData.rdsVer);
                    jsonObject.put("dc", pidData.dc);
                    jsonObject.put("mi", pidData.mi);
                    jsonObject.put("mc", pidData.mc);
                    jsonObject.put("ci", pidData.ci);
                    jsonObject.put("sessionKey", pidData.sessionKey);
                    jsonObject.put("hmac", pidData.hmac);
                    jsonObject.put("PidDatatype", pidData.pidDataType);
                    jsonObject.put("Piddata", pidData.pidDataValue);

                    // The whole JSON is encrypted as one string rather than field by field.
                    params.put("biometricData", AppUtils.encrypt(jsonObject.toString()));
                    // This activity is passed as the callback arguments; onStatus reads the status
                    // and message of the reply.
                    new ApiRequestTask(this, this, ApiUrls.fingpayEkycUrl, params, this, true).b();
                }
            }
        } catch (Exception e) {
            // JSON building errors and intent failures in either branch end here and are only
            // logged.
            e.printStackTrace();
        }
    }

    public void onCaptureFingerprintClick(View view) {
        String packageName = getPackageForChip(chipGroup.getCheckedChipId());
        // If the device app is not installed, the user is sent to its store page instead of
        // starting the capture.
        if (AppUtils.isPackageInstalled(this, packageName)) {
            try {
                Intent callGPSSettingIntent = new Intent();
                callGPSSettingIntent.setAction("in.gov.uidai.dallavan.fp.INFO");
                callGPSSettingIntent.setPackage(packageName);
                // The info answer returns with DEFAULT_CODE, which makes onActivityResult start
                // the capture.
                startActivityForResult(callGPSSettingIntent, DEFAULT_CODE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                AppUtils.showToast(this, getResources().getString(R.string.no_application_found_to_perform_this_action));
            }
        } else {
            openPlayStore(packageName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingpay_ekyc);

        getSupportActionBar().setTitle(R.string.ekyc);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        aadharNumberField = findViewById(R.id.txtAadharNumber);
        chipGroup = findViewById(R.id.chip_group);

        Intent intent = getIntent();
        // Keys and the CMS flag are only read when both key extras are present; otherwise the keys
        // stay empty and isCmsView stays false.
        if (intent.hasExtra("primaryKeyId") && intent.hasExtra("encodeFPTxnId")) {
            primaryKey = intent.getStringExtra("primaryKeyId");
            encodeFpTxnId = intent.getStringExtra("encodeFPTxnId");
            if (intent.hasExtra("isCMSView")) {
                isCmsView = intent.getBooleanExtra("isCMSView", false);
            }
        }

        // This activity is passed in as callbacks; onBoolean, below, fills the Aadhaar field from
        // AppUtils.currentUser.
        new ApiResponseHandler(this, this, this, true, 7).sendRequest();

        chipGroup.setOnCheckedChangeListener(new ChipCheckListener(this));
    }

    @Override
    public void onBoolean(Boolean status) {
        // The status flag is not checked, so the field is filled whenever this callback runs.
        aadharNumberField.setText(AppUtils.currentUser.getAdhar_no());
    }
}
