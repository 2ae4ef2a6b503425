/*
 * Builds one row per PackageDetails for EditPackageDetails. Each row shows operator name and
 * image, active or deactive status, a self commission or surcharge, and a given one. Each coded
 * field is compared with the toString text of a OneTwoValues, OneTwoCodes or StatusValues
 * constant. A value matching neither constant leaves that label at its layout default, or its
 * amount empty. The edit button hands the row's PackageDetails and this adapter to
 * ClickDispatcher.
 */
package com.fennotro.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.OneTwoCodes;
import com.fennotro.data.OneTwoValues;
import com.fennotro.data.PackageDetails;
import com.fennotro.data.StatusValues;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

import app.ecommerce.ui.ClickDispatcher;
import androidx.core.content.ContextCompat;
import app.submit.FormUtils;

public final class PackageDetailsAdapter extends ArrayAdapter {
    public final Context context;
    public final int layoutResourceId;
    public final ArrayList items;
    public final EditPackageDetails editPackageDetails;

    public PackageDetailsAdapter(EditPackageDetails editPackageDetails, Context context, ArrayList data) {
        super(context, R.layout.commission_view, data);
        this.editPackageDetails = editPackageDetails;
        this.context = context;
        this.layoutResourceId = R.layout.commission_view;
        this.items = data;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row from commission_view and ignores convertView.
        View listItem = LayoutInflater.from(this.context).inflate(this.layoutResourceId, null);
        TextView tvOperator = (TextView)listItem.findViewById(R.id.tvOperator);
        TextView tvCommission = (TextView)listItem.findViewById(R.id.tvCommission);
        TextView tvCommissionLabel = (TextView)listItem.findViewById(R.id.tvCommissionLabel);
        TextView tvGivenCommission = (TextView)listItem.findViewById(R.id.tvGivenCommission);
        TextView tvGivenCommissionLabel = (TextView)listItem.findViewById(R.id.tvGivenCommissionLabel);
        ImageView imgOperator = (ImageView)listItem.findViewById(R.id.imageView);
        Button btnEdit = (Button)listItem.findViewById(R.id.btnEdit);
        TextView tvStatus = (TextView)listItem.findViewById(R.id.tvStatus);
        PackageDetails packageDetails = (PackageDetails)this.items.get(position);
        tvOperator.setText(packageDetails.getOperator_name());
        // The image address is ApiUrls.IMAGE_PATH followed directly by the operator image name,
        // with no separator added.
        AppUtils.loadImage(this.context, imgOperator, ApiUrls.IMAGE_PATH + packageDetails.getOperator_image());
        // Every equals call below is made on a getter result, so a null status, type or
        // flat/percent field throws NullPointerException.
        if ((packageDetails.getStatus()).equals(OneTwoValues.ONE.toString())) {
            tvStatus.setText(R.string.active);
            tvStatus.setTextColor(ContextCompat.getColor(this.context, R.color.green));
        } else if ((packageDetails.getStatus()).equals(OneTwoValues.TWO.toString())) {
            tvStatus.setText(R.string.deactive);
            tvStatus.setTextColor(ContextCompat.getColor(this.context, android.R.color.holo_red_dark));
        }

        if ((packageDetails.getSelf_type()).equals(OneTwoCodes.ONE.toString())) {
            tvCommissionLabel.setText(R.string.commission);
        } else if ((packageDetails.getSelf_type()).equals(OneTwoCodes.TWO.toString())) {
            tvCommissionLabel.setText(R.string.surcharge);
        }

        String commission = "";
        // Flag ONE appends a percent sign and flag TWO prefixes the rupee string. A self
        // commission of 2.5 shows "2.5%" or the rupee string followed by "2.5"; any other flag
        // leaves the text empty.
        if ((packageDetails.getSelf_flat_percent()).equals(StatusValues.ONE.toString())) {
            commission = packageDetails.getSelf_commission() + "%";
        } else if ((packageDetails.getSelf_flat_percent()).equals(StatusValues.TWO.toString())) {
            commission = this.editPackageDetails.getResources().getString(R.string.rupee) + packageDetails.getSelf_commission();
        }

        tvCommission.setText(commission);
        // The given side's label and amount come from separate fields, type and is_flat_percent,
        // so the two sides can differ: for example, a percent commission next to a flat surcharge.
        if ((packageDetails.getType()).equals(OneTwoCodes.ONE.toString())) {
            tvGivenCommissionLabel.setText(R.string.given_commission);
        } else if ((packageDetails.getType()).equals(OneTwoCodes.TWO.toString())) {
            tvGivenCommissionLabel.setText(R.string.given_surcharge);
        }

        String givenCommission = "";
        if ((packageDetails.getIs_flat_percent()).equals(StatusValues.ONE.toString())) {
            givenCommission = packageDetails.getCommission_surcharge() + "%";
        } else if ((packageDetails.getIs_flat_percent()).equals(StatusValues.TWO.toString())) {
            givenCommission = this.editPackageDetails.getResources().getString(R.string.rupee) + packageDetails.getCommission_surcharge() ;
        }

        tvGivenCommission.setText(givenCommission);
        // ClickDispatcher receives this adapter and the row's own PackageDetails, so the edit acts
        // on the tapped row.
        btnEdit.setOnClickListener(new ClickDispatcher(26, this, packageDetails));
        FormUtils.styleButton(btnEdit);
        return listItem;
    }
}
