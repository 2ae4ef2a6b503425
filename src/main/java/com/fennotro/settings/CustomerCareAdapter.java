/*
 * Lists customer care entries, each a HashMap with operator_name, care_number and operator_image
 * keys. Each row shows the logo, loaded from the base URL plus the image path, along with the name
 * and the number. Row clicks go to a ClickDispatcher holding this adapter and the number's
 * TextView. When the permission result arrives with request code 6479, a grant dials
 * pendingNumber, and a denial or empty result shows a toast.
 */
package com.fennotro.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ecommerce.ui.ClickDispatcher;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;
import permissions.PermissionCallback;
import app.submit.FormUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class CustomerCareAdapter extends ArrayAdapter implements PermissionCallback {

    public final Context context;
    public final ArrayList items;
    public final int layoutId;

    /**
     * Must hold the number to dial before the permission result arrives, because the grant branch
     * calls makeCall with whatever it holds at that moment.
     */
    public String pendingNumber;

    public final DTHCustomerCare activity;

    public CustomerCareAdapter(DTHCustomerCare activity, Context context, ArrayList items) {
        super(context, R.layout.customer_care_view, items);
        this.activity = activity;
        this.context = context;
        layoutId = R.layout.customer_care_view;
        this.items = items;
    }

    public void makeCall(String phoneNumber) {
        // ACTION_CALL places the call directly instead of opening the dialler, which is why it
        // depends on the call permission handled below.
        final Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        activity.startActivity(intent);
    }

    @Override
    public final View getView(int position, View view, final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh row is inflated on every call, and the recycled view argument is not used. With
        // a null parent, the row root's layout_ attributes are not applied.
        View root = inflater.inflate(layoutId, null);

        ImageView operatorImageView = root.findViewById(R.id.ivOperator);
        ImageView ivCall = root.findViewById(R.id.ivCall);
        TextView operatorNameTextView = root.findViewById(R.id.tvOperatorName);
        TextView careNumberTextView = root.findViewById(R.id.tvCustomerCare);

        HashMap<String, String> item = (HashMap<String, String>) items.get(position);
        String operatorId = item.get("operator_id");
        String operatorName = item.get("operator_name");
        String careNumber = item.get("care_number");
        String operatorImage = item.get("operator_image");

        AppUtils.loadImage(context, operatorImageView, ApiUrls.BASE_URL + operatorImage);

        operatorNameTextView.setText(operatorName);
        careNumberTextView.setText(careNumber);

        root.setOnClickListener(new ClickDispatcher(24, CustomerCareAdapter.this, careNumberTextView));

        FormUtils.applyClickEffect(root);

        return root;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 6479:
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    makeCall(pendingNumber);
                } else {
                    AppUtils.showToast(context, activity.getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }
}
