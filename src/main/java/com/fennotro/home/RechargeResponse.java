/*
 * Shows the outcome of a recharge from intent extras. The operator and service images are built
 * from base URLs plus the given file names, the text fields are copied as they are, and the status
 * code picks one of four colour and icon sets. All ten extras must be present; if any is missing,
 * nothing is filled in and the layout stays as inflated.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.FiveCodes;
import com.fennotro.rechargedrive.R;

import androidx.core.content.ContextCompat;

public class RechargeResponse extends AppCompatActivity {

    public View view;
    public ImageView ivStatus, ivOperator, ivServiceImage;
    public TextView tvOperator, tvNumber, tvAmount, tvTransactionID, tvStatus, tvService, tvOperatorReference, tvMessage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_response);

        view = findViewById(R.id.view);
        ivStatus = findViewById(R.id.ivStatus);

        ivOperator = findViewById(R.id.ivOperator);
        tvOperator = findViewById(R.id.tvOperator);
        tvNumber = findViewById(R.id.tvNumber);
        tvAmount = findViewById(R.id.tvAmount);
        tvTransactionID = findViewById(R.id.tvTransactionID);
        tvStatus = findViewById(R.id.tvStatus);

        ivServiceImage = findViewById(R.id.ivServiceImage);
        tvService = findViewById(R.id.tvService);
        tvOperatorReference = findViewById(R.id.tvOperatorReference);
        tvMessage = findViewById(R.id.tvMessage);

        Intent intent = getIntent();
        if(intent.hasExtra("status") && intent.hasExtra("operator_image") && intent.hasExtra("operator") && intent.hasExtra("number") && intent.hasExtra("amount") && intent.hasExtra("txn_id") && intent.hasExtra("service_image") && intent.hasExtra("service") && intent.hasExtra("op_ref") && intent.hasExtra("message")) {
            // The extras hold only the image file names; the ApiUrls base URLs are prepended
            // before AppUtils.loadImage is called.
            String OperatorImage = ApiUrls.OPERATOR_IMAGE_URL + intent.getStringExtra("operator_image");
            String ServiceImage = ApiUrls.SERVICE_IMAGE_URL + intent.getStringExtra("service_image");
            AppUtils.loadImage(this, ivOperator, OperatorImage);
            AppUtils.loadImage(this, ivServiceImage, ServiceImage);
            tvOperator.setText(intent.getStringExtra("operator"));
            tvNumber.setText(intent.getStringExtra("number"));
            tvAmount.setText(intent.getStringExtra("amount"));
            tvTransactionID.setText(intent.getStringExtra("txn_id"));
            tvService.setText(intent.getStringExtra("service"));
            tvOperatorReference.setText(intent.getStringExtra("op_ref"));
            tvMessage.setText(intent.getStringExtra("message"));

            // status is compared as a string against the text of FiveCodes.ONE, TWO and THREE, in
            // that order.
            String status = intent.getStringExtra("status");
            if (status.equals(FiveCodes.ONE.toString())) {
                // Each branch applies one colour to the status text, the background of view and
                // the icon tint, so all three always match.
                int color = ContextCompat.getColor(this, R.color.green);
                tvStatus.setTextColor(color);
                tvStatus.setText(R.string.success);
                view.setBackgroundColor(color);
                ivStatus.setColorFilter(color);
                ivStatus.setImageResource(R.drawable.ic_check);
            } else if (status.equals(FiveCodes.TWO.toString())) {
                int color = ContextCompat.getColor(this, android.R.color.holo_red_dark);
                tvStatus.setTextColor(color);
                tvStatus.setText(R.string.failed);
                view.setBackgroundColor(color);
                ivStatus.setColorFilter(color);
                ivStatus.setImageResource(R.drawable.ic_baseline_cancel_24);
            } else if (status.equals(FiveCodes.THREE.toString())) {
                int color = ContextCompat.getColor(this, R.color.yellow);
                tvStatus.setTextColor(color);
                tvStatus.setText(R.string.pending);
                view.setBackgroundColor(color);
                ivStatus.setColorFilter(color);
                ivStatus.setImageResource(R.drawable.ic_baseline_access_time_24);
            } else {
                int color = ContextCompat.getColor(this, R.color.gray);
                tvStatus.setTextColor(color);
                tvStatus.setText(R.string.unknown);
                view.setBackgroundColor(color);
                ivStatus.setColorFilter(color);
                ivStatus.setImageResource(R.drawable.ic_baseline_error_24);
            }
        }
    }
}
