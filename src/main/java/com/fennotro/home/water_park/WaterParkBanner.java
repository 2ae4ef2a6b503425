/*
 * Landing screen for the water-park service. onCreate reads operator, service and charge details
 * from the launching intent, shows the charges along with the current user's photo and first name,
 * and requests the banner list. onStatus turns each banner into a title/image map and hands the
 * list, with code 21, to a DialogMessage used as the carousel listener. Book-now forwards the
 * operator details to Service and closes this screen, while booking-history opens BookingHistory
 * on top of it.
 */
package com.fennotro.home.water_park;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.work.DialogMessage;

import com.jama.carouselview.CarouselView;
import com.fennotro.AppConfig;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.home.Service;
import com.fennotro.rechargedrive.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaterParkBanner extends AppCompatActivity implements StatusCallback {

    /**
     * These fields keep their null or empty defaults unless the intent carries all four expected
     * extras, and onBookNowClick forwards them either way.
     */
    public ServiceStatus selectedService = null;
    public CarouselView carouselView;
    public CircleImageView logoView;
    public TextView chargesView, nameView;
    public String operatorId = "", operatorName = "", charges = "";

    @Override
    public final void onStatus(String response, boolean isError) {
        if (!isError) {
            try {
                ArrayList<HashMap<String, String>> partnersList = new ArrayList<>();

                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Every entry must have both title and slider_image. A missing key throws, the
                    // whole list is abandoned and the carousel is never shown.
                    String createdAt = jsonObject.getString("title");
                    String image = jsonObject.getString("slider_image");

                    HashMap<String, String> data = new HashMap<>();
                    data.put("title", createdAt);
                    data.put("image", image);
                    partnersList.add(data);
                }

                // The carousel is only sized and shown when at least one banner arrived, so an
                // empty array leaves it untouched.
                if (partnersList.size() > 0) {
                    carouselView.setSize(partnersList.size());
                    carouselView.setCarouselViewListener(new DialogMessage(this, partnersList, 21));
                    carouselView.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onBookNowClick(View view) {
        Intent intent = new Intent(WaterParkBanner.this, Service.class);
        intent.putExtra("OperatorID", operatorId);
        intent.putExtra("OperatorName", operatorName);
        // ServiceStatus travels as a Serializable extra, matching how onCreate reads it back.
        intent.putExtra("ServiceStatus", selectedService);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back from Service skips
        // it.
        finish();
    }

    public void onBookingHistoryClick(View view) {
        startActivity(new Intent(this, BookingHistory.class));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_park_banner);

        chargesView = findViewById(R.id.tvCharges);
        logoView = findViewById(R.id.imageView);
        nameView = findViewById(R.id.tvName);
        carouselView = findViewById(R.id.carouselView);

        Intent intent = getIntent();
        // All four extras are required. If any one is missing, none are read and the charges view
        // keeps its layout text.
        if (intent.hasExtra("OperatorID") && intent.hasExtra("OperatorName") && intent.hasExtra("ServiceStatus") && intent.hasExtra("Charges")) {
            selectedService = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            operatorId = intent.getStringExtra("OperatorID");
            operatorName = intent.getStringExtra("OperatorName");
            charges = intent.getStringExtra("Charges");

            BigDecimal s;
            // Charges that are not numeric display as 0. Valid values lose trailing zeros, so
            // "250.00" shows as "250".
            try {
                s = new BigDecimal(charges);
            } catch (Exception e) {
                s = BigDecimal.ZERO;
            }
            chargesView.setText(s.stripTrailingZeros().toPlainString());
        }

        // Relies on AppUtils.currentUser and its photo file name being set before this screen
        // opens. A blank name after trimming skips the image load.
        if (!AppUtils.currentUser.getPhoto_file().trim().equals("")){
            AppUtils.loadImage(WaterParkBanner.this, logoView, AppConfig.PHOTO_BASE_URL + AppUtils.currentUser.getPhoto_file());
        }

        nameView.setText(AppUtils.currentUser.getFname());

        // The banner request runs on every onCreate, including when the activity is recreated, and
        // its result arrives in onStatus.
        ApiRequestTask apiRequestTask = new ApiRequestTask(this, WaterParkBanner.this, ApiUrls.BANNER_LIST_URL, new HashMap<String, String>(), this, true);
        apiRequestTask.b();
    }
}
