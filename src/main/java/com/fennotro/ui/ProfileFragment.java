/*
 * Shows the current user's name, ID and mobile number above a set of action rows, all set up in
 * onCreateView from AppUtils.currentUser and HomeActivity.serviceStatusList, which HomeFragment4
 * fills when home details load. It starts an ApiResponseHandler request with this fragment as
 * listener and loads the profile photo in onBoolean, while onStatus ignores every response. The
 * context field tracks attachment so onBoolean does nothing after onDetach.
 */
package com.fennotro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.AppConfig;
import com.fennotro.HomeActivity;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.image.ImageDownloadTask;

import app.ui.listeners.ProfileFragmentClickListener;

import app.work.ApiResponseHandler;

public class ProfileFragment extends Fragment implements BooleanCallback, StatusCallback {

    public Context context;
    public ImageView photo;
    public TextView customerName, userId, mobileNumber;
    public LinearLayout changePasswordLayout, changePinLayout, referEarnLayout, logoutLayout, rateAppLayout, ekycLayout;
    public FloatingActionButton editButton;
    public static final int initialValue = 0;

    @Override
    public void onStatus(String response, boolean status) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);

        photo = v.findViewById(R.id.ivPhoto);
        customerName = v.findViewById(R.id.tvCustomerName);
        userId = v.findViewById(R.id.tvUserID);
        mobileNumber = v.findViewById(R.id.tvMobileNumber);
        changePasswordLayout = v.findViewById(R.id.change_password_layout);
        changePinLayout = v.findViewById(R.id.change_pin_layout);
        referEarnLayout = v.findViewById(R.id.refer_and_earn_layout);
        logoutLayout = v.findViewById(R.id.logout_layout);
        editButton = v.findViewById(R.id.fabEdit);
        rateAppLayout = v.findViewById(R.id.rate_app_layout);
        ekycLayout = v.findViewById(R.id.ekyc_layout);

        // The eKYC row is hidden each time the view is created.
        ekycLayout.setVisibility(View.GONE);

        // Reads AppUtils.currentUser directly, so it must be non-null by the time this view is
        // built.
        customerName.setText(AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());
        userId.setText(AppUtils.currentUser.getId());
        mobileNumber.setText(AppUtils.currentUser.getMobile());

        // Uses the same request code 7 that HomeFragment4 sends after handling home details.
        new ApiResponseHandler(requireContext(), requireActivity(), this, false, 7).sendRequest();

        // The index, 0 to 6, tells ProfileFragmentClickListener which row was tapped.
        editButton.setOnClickListener(new ProfileFragmentClickListener(this, 0));
        changePasswordLayout.setOnClickListener(new ProfileFragmentClickListener(this, 1));
        changePinLayout.setOnClickListener(new ProfileFragmentClickListener(this, 2));
        referEarnLayout.setOnClickListener(new ProfileFragmentClickListener(this, 3));
        logoutLayout.setOnClickListener(new ProfileFragmentClickListener(this, 4));
        rateAppLayout.setOnClickListener(new ProfileFragmentClickListener(this, 5));
        ekycLayout.setOnClickListener(new ProfileFragmentClickListener(this, 6));

        // Shown only when the shared list reports Refer & Earn as enabled; HomeFragment4 adds that
        // entry from the refer_earn status.
        if (ServiceStatus.getServiceStatus("Refer & Earn", HomeActivity.serviceStatusList)) {
            referEarnLayout.setVisibility(View.VISIBLE);
        } else {
            referEarnLayout.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onBoolean skips the photo download after detach.
        context = null;
    }

    @Override
    public void onBoolean(Boolean status) {
        // Needs status true, an attached fragment and a photo file name that isn't blank after
        // trimming; ImageDownloadTask gets AppConfig.IMAGE_URL with the file name appended.
        if (status && context != null) {
            if (!AppUtils.currentUser.getPhoto_file().trim().equals("")) {
                String imageURL = AppConfig.IMAGE_URL + AppUtils.currentUser.getPhoto_file();
                new ImageDownloadTask(this).execute(imageURL);
            }
        }
    }
}
