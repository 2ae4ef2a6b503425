/*
 * Shows member rows from a list of HashMaps in a filterable list and lets a row start a phone
 * call. getView inflates member_view for each position and fills it from the map keys. getFilter
 * hands out one SearchFilter2 built on this adapter, and a row click goes to ClickDispatcher
 * together with the mobile-number view. When the CALL_PHONE permission answer arrives,
 * onRequestPermissionsResult dials phoneNumber, so that field has to be set before the request is
 * made.
 */
package app.reports.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ecommerce.ui.ClickDispatcher;
import app.filter.SearchFilter2;
import app.submit.FormUtils;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;
import com.fennotro.reports.MemberReport;

import java.util.ArrayList;
import java.util.HashMap;

public final class MemberListAdapter extends ArrayAdapter implements androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Created on the first getFilter call and reused on every later call.
     */
    public SearchFilter2 filter;
    public final MemberReport context;
    // The same screen as context, under the name SearchFilter2 and ClickDispatcher use
    public final MemberReport report;
    public final Context context1;
    /**
     * Each element is a HashMap whose values getView reads by key; the same list is also handed to
     * ArrayAdapter.
     */
    public final ArrayList items;
    // Number to call once the CALL_PHONE permission is granted
    public String phoneNumber;
    public final int resourceId;

    public MemberListAdapter(MemberReport paramContext, Context paramContext1, ArrayList paramArrayList) {
        super(paramContext1, R.layout.member_view, paramArrayList);
        this.context = paramContext;
        this.report = paramContext;
        this.context1 = paramContext1;
        this.resourceId = R.layout.member_view;
        this.items = paramArrayList;
    }

    /**
     * The number is dialled with +91 put in front of it; ACTION_CALL places the call at once and
     * needs the CALL_PHONE permission.
     */
    public final void callNumber(String paramString) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:+91" + paramString));
        context.startActivity(intent);
    }

    public final Filter getFilter() {
        if (this.filter == null)
            this.filter = new SearchFilter2(this);
        return (Filter)this.filter;
    }

    @Override
    public final View getView(final int paramInt, View paramView, ViewGroup paramViewGroup) {
        final TextView tvMobileNumber;
        // A new row is inflated on every call with no parent, so the paramView passed in is never
        // reused.
        paramView = LayoutInflater.from(this.context1).inflate(this.resourceId, (ViewGroup)null);
        TextView tvMemberName = (TextView)paramView.findViewById(R.id.tvMemberName);
        tvMobileNumber = (TextView)paramView.findViewById(R.id.tvMobileNumber);
        TextView tvBalance = (TextView)paramView.findViewById(R.id.tvBalance);
        ImageView ivCall = (ImageView)paramView.findViewById(R.id.ivCall);
        TextView tvBusinessName = paramView.findViewById(R.id.tvBusinessName);
        TextView tvDisplayID = paramView.findViewById(R.id.tvDisplayID);
        LinearLayout packageLayout = paramView.findViewById(R.id.packageLayout);
        TextView tvPackage = paramView.findViewById(R.id.tvPackage);

        // These three views are hidden, so the business name, display id and package text set
        // below are not shown.
        tvBusinessName.setVisibility(View.GONE);
        tvDisplayID.setVisibility(View.GONE);
        packageLayout.setVisibility(View.GONE);

        ArrayList<?> arrayList = this.items;
        HashMap hashMap = (HashMap)arrayList.get(paramInt);
        tvMemberName.setText((CharSequence)hashMap.get("member_name"));
        tvMobileNumber.setText((CharSequence)hashMap.get("mobile_number"));
        tvBalance.setText((CharSequence)hashMap.get("balance"));
        tvBusinessName.setText((CharSequence)hashMap.get("business_name"));
        tvDisplayID.setText((CharSequence)hashMap.get("customer_display_id"));
        tvPackage.setText((CharSequence)hashMap.get("package_name"));

        paramView.setOnClickListener(new ClickDispatcher(19, this, tvMobileNumber));

        FormUtils.applyStyle(paramView);
        return paramView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 6479 has to match the request code used when CALL_PHONE was asked for; any other code is
        // ignored. An empty grantResults, as when the request is cancelled, counts as denied and
        // shows the permission_denied toast.
        if (requestCode == 6479) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                callNumber(phoneNumber);
            else
                AppUtils.showToast(context, context.getResources().getString(R.string.permission_denied));
        }
    }
}
