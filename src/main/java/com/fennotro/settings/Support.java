/*
 * Shows support and sales contact details fetched from the server and turns them into actions:
 * phone numbers dial, the WhatsApp number opens a chat, and the address opens a map. onCreate
 * wires the views and click handlers, sets requestState and starts the request; onStatus fills the
 * views only when requestState equals requestStateDone. Each phone view has its own request code.
 * dialWithPermission dials at once if CALL_PHONE is granted and otherwise requests it, and
 * onRequestPermissionsResult maps the code back to the view to dial. Numbers are read from the
 * views when dialing.
 */
package com.fennotro.settings;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ServerResponseListener;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.submit.FormUtils;

public class Support extends AppCompatActivity implements ServerResponseListener {

    public TextView customerSupport1, customerSupport2, salesSupport1, salesSupport2, whatsAppView, supportEmailView, salesEmailView, addressView;
    public LinearLayout contactLayout1, contactLayout2;
    /**
     * onStatus fills the views only while this equals requestStateDone; it starts at 0.
     */
    public Integer requestState = 0;
    public final Integer requestStateDone = 1;

    // Same as dialWithPermission (used by SupportClickListener)
    public static void callWithPermission(Support support, int requestCode) {
        dialWithPermission(support, requestCode);
    }

    // Asks for the call permission first; the request code tells which number to dial
    public static void dialWithPermission(Support support, int requestCode) {
        // Without the permission nothing is dialed here. If the user grants it,
        // onRequestPermissionsResult places the call.
        if (ContextCompat.checkSelfPermission(support, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(support, Manifest.permission.CALL_PHONE);
            ActivityCompat.requestPermissions(support, new String[]{Manifest.permission.CALL_PHONE}, requestCode);
        } else if (requestCode == 6479) {
            support.dialNumber(support.customerSupport1.getText().toString().trim());
        } else if (requestCode == 6578) {
            support.dialNumber(support.customerSupport2.getText().toString().trim());
        } else if (requestCode == 3678) {
            support.dialNumber(support.salesSupport1.getText().toString().trim());
        } else if (requestCode == 3154) {
            support.dialNumber(support.salesSupport2.getText().toString().trim());
        }
    }

    @Override
    public void onStatus(String result, boolean isError) {
        if (!isError) {
            if (requestState.compareTo(requestStateDone) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Every key is read before any view is set, so a missing key throws and leaves
                    // all views unchanged.
                    String customerSupport = "";
                    customerSupport = customerSupport + jsonObject.getString("customer_support");

                    String salesSupport = "";
                    salesSupport = salesSupport + jsonObject.getString("sales_support");


                    String whatsAppSupport = jsonObject.getString("whatsapp_support");
                    String supportEmail = jsonObject.getString("support_email");
                    String salesEmail = jsonObject.getString("sales_email");
                    String address = jsonObject.getString("address");

                    // Only the first two comma-separated numbers are used: "A, B" fills both views
                    // and "A,B,C" drops C. split with -1 keeps a trailing empty part, so "A," sets
                    // the second view to empty text. Without a comma, the whole value goes to the
                    // first view and the second keeps its earlier text.
                    if (customerSupport.contains(",")) {
                        String[] customerCareNo = customerSupport.split(",", -1);
                        customerSupport1.setText(customerCareNo[0].trim());
                        customerSupport2.setText(customerCareNo[1].trim());
                    } else {
                        customerSupport1.setText(customerSupport);
                    }

                    // Sales numbers are split the same way as customer numbers.
                    if (salesSupport.contains(",")) {
                        String[] salesSupportNo = salesSupport.split(",", -1);
                        salesSupport1.setText(salesSupportNo[0].trim());
                        salesSupport2.setText(salesSupportNo[1].trim());
                    } else {
                        salesSupport1.setText(salesSupport);
                    }

                    whatsAppView.setText(whatsAppSupport);
                    supportEmailView.setText(supportEmail);
                    salesEmailView.setText(salesEmail);
                    addressView.setText(address);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        getSupportActionBar().setTitle(R.string.support);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        customerSupport1 = findViewById(R.id.tvCustomerSupport1);
        customerSupport2 = findViewById(R.id.tvCustomerSupport2);
        salesSupport1 = findViewById(R.id.tvSalesSupport1);
        salesSupport2 = findViewById(R.id.tvSalesSupport2);
        whatsAppView = findViewById(R.id.tvWhatsAppSupport);
        supportEmailView = findViewById(R.id.tvSupportEmail);
        salesEmailView = findViewById(R.id.tvSalesEmail);
        addressView = findViewById(R.id.tvAddress);
        contactLayout1 = findViewById(R.id.linear1);
        contactLayout2 = findViewById(R.id.linear2);

        Intent intent = getIntent();
        // The mere presence of the email extra, whatever its value, hides both contact layouts.
        if(intent.hasExtra("email")) {
            contactLayout1.setVisibility(View.GONE);
            contactLayout2.setVisibility(View.GONE);
        }

        // Underlines the five tappable contact entries; the address is tappable but not
        // underlined.
        customerSupport1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        customerSupport2.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        salesSupport1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        salesSupport2.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        whatsAppView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        customerSupport1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 6479 ties this view to customerSupport1 in both dialWithPermission
                // and onRequestPermissionsResult.
                dialWithPermission(Support.this, 6479);
            }
        });

        customerSupport2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialWithPermission(Support.this, 6578);
            }
        });

        salesSupport1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialWithPermission(Support.this, 3678);
            }
        });

        salesSupport2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialWithPermission(Support.this, 3154);
            }
        });

        whatsAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    String PACKAGE_NAME = "com.whatsapp";
                    // Spaces are stripped from the shown number, and the text parameter is left
                    // empty, so the chat opens with no message.
                    Uri uri = Uri.parse("http://api.whatsapp.com/send?phone=" + whatsAppView.getText().toString().trim().replaceAll(" ", "") + "&text=");
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // Restricting the intent to the WhatsApp package makes startActivity throw
                    // when the app is absent, and the catch turns that into a toast.
                    sendIntent.setPackage(PACKAGE_NAME);
                    startActivity(sendIntent);
                } catch (Exception e){
                    AppUtils.showToast(Support.this, getResources().getString(R.string.whatsapp_not_found_in_your_device));
                }
            }
        });

        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address text is appended as-is as the daddr destination of a maps URL, with
                // no encoding.
                String uri = "http://maps.google.com/maps?daddr=" + addressView.getText().toString();
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            }
        });


        // Set before the task starts so onStatus does not discard the reply.
        requestState = requestStateDone;
        new ApiRequestTask(Support.this, Support.this, ApiUrls.SUPPORT_DETAILS, new HashMap<>(), Support.this, true).b();

        FormUtils.setupViews(customerSupport1, customerSupport2, salesSupport1, salesSupport2, whatsAppView, addressView);
    }

    public final void dialNumber(String number) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // Every number gets +91 in front of the view's trimmed text, so a view showing N dials
        // tel:+91N.
        intent.setData(Uri.parse("tel:+91" + number));
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes other than the four dial codes are ignored.
        switch (requestCode) {
            case 6479:
                // The call is placed only if the first result is a grant; an empty result array
                // counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialNumber(customerSupport1.getText().toString().trim());
                } else {
                    AppUtils.showToast(Support.this, getResources().getString(R.string.permission_denied));
                }
                break;

            case 6578:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialNumber(customerSupport2.getText().toString().trim());
                } else {
                    AppUtils.showToast(Support.this, getResources().getString(R.string.permission_denied));
                }
                break;

            case 3678:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialNumber(salesSupport1.getText().toString().trim());
                } else {
                    AppUtils.showToast(Support.this, getResources().getString(R.string.permission_denied));
                }
                break;

            case 3154:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialNumber(salesSupport2.getText().toString().trim());
                } else {
                    AppUtils.showToast(Support.this, getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }
}
