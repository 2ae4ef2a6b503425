/*
 * Builds a settings screen with two sections: a grid of service tiles whose contents depend on the
 * user ID prefix and on permission flags, and a fixed column of seven help and settings rows. For
 * users whose ID starts with "DT" or "MD", onCreateView asks ApiRequestHandler for access codes
 * and registers this fragment as the callback. onFlagsChanged then stores the flags and builds the
 * grid. Other users get their grid built at once with the flags left false. The context field, set
 * on attach and cleared on detach, decides whether a late callback still rebuilds the grid.
 */
package com.fennotro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.listeners.SettingsFragmentClickListener;

import com.fennotro.data.ApiRequestHandler;
import com.fennotro.data.AppUtils;
import com.fennotro.data.CodeMessage;
import com.fennotro.data.SevenFlagCallback;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

import app.submit.FormUtils;

public class SettingsFragment extends Fragment implements SevenFlagCallback {

    public GridLayout servicesGrid;
    public LinearLayout settingsLayout;
    /**
     * Set in onAttach and cleared in onDetach. onFlagsChanged uses it only to test whether the
     * fragment is still attached.
     */
    public Context context;
    /**
     * Boxed flags read by buildServiceItems. They start false, and only onFlagsChanged changes
     * them.
     */
    public Boolean isFundAllowed = false, isFundManager = false, isPackageAllowed = false, isPackageManager = false;

    /**
     * Rebuilds the service tiles from the ID prefix and the four stored flags. Privileged users
     * get seven fixed tiles plus up to two flag-gated ones. Others get six, without member
     * registration. Example: an "MD" user with isFundManager true and both package flags false
     * gets 8 tiles, with add debit fund first and no create package.
     */
    public final void buildServiceItems() {
        ArrayList<CodeMessage> items = new ArrayList<>();

        boolean isPrivileged = AppUtils.currentUser.getId().startsWith("DT") ||
                AppUtils.currentUser.getId().startsWith("MD");

        if (isPrivileged) {
            if (isFundAllowed || isFundManager) {
                items.add(new CodeMessage(R.drawable.ic_debit_fund,
                        getResources().getString(R.string.add_debit_fund)));
            }

            items.add(new CodeMessage(R.drawable.ic_my_commission,
                    getResources().getString(R.string.my_commission)));
            items.add(new CodeMessage(R.drawable.ic_bank_details,
                    getResources().getString(R.string.bank_details)));
            items.add(new CodeMessage(R.drawable.ic_register,
                    getResources().getString(R.string.member_registration)));
            items.add(new CodeMessage(R.drawable.ic_complaint,
                    getResources().getString(R.string.dispute_settlement)));
            items.add(new CodeMessage(R.drawable.ic_customer_care,
                    getResources().getString(R.string.customer_care)));
            items.add(new CodeMessage(R.drawable.ic_add_bank,
                    getResources().getString(R.string.add_bank)));

            if (isPackageAllowed || isPackageManager) {
                items.add(new CodeMessage(R.drawable.ic_create_package,
                        getResources().getString(R.string.create_package)));
            }

            items.add(new CodeMessage(R.drawable.ic_gift,
                    getResources().getString(R.string.rewards)));
        } else {
            items.add(new CodeMessage(R.drawable.ic_my_commission,
                    getResources().getString(R.string.my_commission)));
            items.add(new CodeMessage(R.drawable.ic_bank_details,
                    getResources().getString(R.string.bank_details)));
            items.add(new CodeMessage(R.drawable.ic_complaint,
                    getResources().getString(R.string.dispute_settlement)));
            items.add(new CodeMessage(R.drawable.ic_customer_care,
                    getResources().getString(R.string.customer_care)));
            items.add(new CodeMessage(R.drawable.ic_add_bank,
                    getResources().getString(R.string.add_bank)));
            items.add(new CodeMessage(R.drawable.ic_gift,
                    getResources().getString(R.string.rewards)));
        }

        // Cleared first because this method runs again on each onFlagsChanged. Without the clear,
        // every call would append another full set of tiles.
        servicesGrid.removeAllViews();

        for (int i = 0; i < items.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(requireContext());
            // Inflated with no parent, so layout attributes on the item's root are ignored and the
            // GridLayout params set below decide its size.
            View view = inflater.inflate(R.layout.gridview_item_1, null);
            ImageView icon = view.findViewById(R.id.imageView);
            TextView message = view.findViewById(R.id.textView);
            CodeMessage item = items.get(i);

            icon.setImageResource(item.code);
            message.setText(item.message);

            // The listener gets the tile's item and 1, while the settings rows in onCreateView
            // pass 0.
            view.setOnClickListener(new SettingsFragmentClickListener(this, item, 1));
            FormUtils.applyTouchFeedback(view);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // A column weight of 1 with width 0 makes the grid share each row's width evenly among
            // its columns, whatever each tile's content measures.
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.width = 0;
            servicesGrid.addView(view, params);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        servicesGrid = view.findViewById(R.id.glOtherServices);
        settingsLayout = view.findViewById(R.id.llSettings);

        // Privileged users wait for access codes, and the grid is filled when onFlagsChanged
        // arrives. Other users need no flags and get their tiles now.
        if (AppUtils.currentUser.getId().startsWith("DT") || AppUtils.currentUser.getId().startsWith("MD")) {
            new ApiRequestHandler(requireContext(), requireActivity(), this, 1).requestAccessCodes();
        } else {
            buildServiceItems();
        }

        // Fixed rows. Their order must match the switch below, which picks each row's subheading
        // by index.
        ArrayList<CodeMessage> services = new ArrayList<>();
        services.add(new CodeMessage(R.drawable.ic_outline_live_help_24, getResources().getString(R.string.help)));
        services.add(new CodeMessage(R.drawable.ic_outline_call_24, getResources().getString(R.string.support)));
        services.add(new CodeMessage(R.drawable.ic_baseline_help_outline_24, getResources().getString(R.string.faq)));
        services.add(new CodeMessage(R.drawable.ic_baseline_security_24, getResources().getString(R.string.privacy_policy)));
        services.add(new CodeMessage(R.drawable.ic_outline_book_24, getResources().getString(R.string.terms_and_conditions)));
        services.add(new CodeMessage(R.drawable.ic_outline_rate_review_24, getResources().getString(R.string.rate_app)));
        services.add(new CodeMessage(R.drawable.ic_outline_settings_24, getResources().getString(R.string.app_settings)));

        // Drops any children the layout file placed in llSettings before the seven rows are added.
        settingsLayout.removeAllViews();

        for (int i = 0; i < services.size(); i++) {
            LayoutInflater inflater2 = LayoutInflater.from(requireContext());
            View view2 = inflater2.inflate(R.layout.settings_view, null);
            ImageView icon = view2.findViewById(R.id.imageView);
            TextView message = view2.findViewById(R.id.textView);
            TextView help = view2.findViewById(R.id.tvHelp);

            // Example: index 3 is the privacy policy row and gets privacy_policy_subheading. A row
            // added without a matching case keeps whatever text tvHelp has in settings_view.
            switch (i) {
                case 0:
                    help.setText(R.string.help_subheading);
                    break;
                case 1:
                    help.setText(R.string.support_subheading);
                    break;
                case 2:
                    help.setText(R.string.faq_subheading);
                    break;
                case 3:
                    help.setText(R.string.privacy_policy_subheading);
                    break;
                case 4:
                    help.setText(R.string.terms_and_conditions_subheading);
                    break;
                case 5:
                    help.setText(R.string.rate_app_subheading);
                    break;
                case 6:
                    help.setText(R.string.app_settings_subheading);
                    break;
            }

            CodeMessage item = services.get(i);
            icon.setImageResource(item.code);
            message.setText(item.message);
            view2.setOnClickListener(new SettingsFragmentClickListener(this, item, 0));
            FormUtils.applyTouchFeedback(view2);
            settingsLayout.addView(view2);
        }

        return view;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * Stores four of the seven flags and rebuilds the grid. The PIN, device and news flags are not
     * used here.
     */
    @Override
    public final void onFlagsChanged(Boolean isFundAllowed, Boolean isFundManager, Boolean isPackageAllowed, Boolean isPackageManager, Boolean isPinManager, Boolean isDeviceManager, Boolean isNewsNotification) {
        // Skipped once the fragment is detached, because buildServiceItems calls getResources and
        // requireContext, which throw when the fragment has no host.
        if (context != null) {
            this.isFundAllowed = isFundAllowed;
            this.isFundManager = isFundManager;
            this.isPackageAllowed = isPackageAllowed;
            this.isPackageManager = isPackageManager;
            buildServiceItems();
        }
    }
}
