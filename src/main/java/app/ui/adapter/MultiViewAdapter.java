/*
 * Builds one list row per item for four screens chosen by viewType: INSTPay beneficiaries (0),
 * Pay2New beneficiaries (1), members (2) and commission rates (any other value). getView fills
 * each row and attaches listeners that are given this adapter. onStatus then handles the server's
 * JSON reply to a delete request by showing a toast, refreshing the host's list, or opening a
 * verification screen. The host activity is cast to the concrete screen for the current viewType,
 * so each viewType must be paired with that activity. The shared items field is read by both
 * onStatus and getFilter.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.c_2;

import app.ecommerce.ui.ClickDispatcher;
import app.filter.SearchFilter2;
import app.format.FormHelpers;
import app.submit.FormUtils;

import com.fennotro.banking.dmt.instant_pay.INSTPayBeneficiaries;
import com.fennotro.banking.dmt.instant_pay.INSTPayRemitterVerificationCode;
import com.fennotro.banking.dmt.instant_pay.data.INSTPayBeneficiary;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTBeneficiaries;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTVerificationCode;
import com.fennotro.banking.dmt.pay2new.data.Pay2NewDMTBeneficiary;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.settings.FundTransfer.Member;
import com.fennotro.data.OneTwoCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.StatusValues;
import com.fennotro.rechargedrive.R;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.settings.CommissionItem;
import com.fennotro.settings.MyCommission;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements StatusCallback, so replies reach onStatus and are handled using this adapter's
 * viewType and host.
 */
public final class MultiViewAdapter extends ArrayAdapter implements StatusCallback {
    // Holds the beneficiary ID for view type 0, or the lazily created filter for view types 2 and 3.
    public Object items;

    /**
     * Picks the branch in getView, onStatus and getFilter. In onStatus, every value other than 0,
     * including 2 and 3, takes the Pay2New branch.
     */
    public final int viewType;

    /**
     * Cast to MemberTransactionHistory, MyCommission, INSTPayBeneficiaries or
     * Pay2NewDMTBeneficiaries depending on viewType. A mismatched host raises ClassCastException.
     */
    public final AppCompatActivity host;

    public final Context context;

    /**
     * Inflated for every row, so the layout must contain every view ID that the chosen getView
     * branch looks up.
     */
    public final int layoutRes;

    /**
     * The same list given to ArrayAdapter. Each element is cast by index to the item class for the
     * current viewType.
     */
    public final ArrayList data;

    public MultiViewAdapter(
            AppCompatActivity adapterHost,
            @NonNull Context context,
            @LayoutRes int layoutRes,
            @NonNull ArrayList objects,
            int viewType
    ) {
        super(context, layoutRes, objects);
        this.viewType = viewType;
        this.host = adapterHost;
        // Starts as an empty string, not null. getFilter creates its filter only when items is
        // null, so the filtering view types 2 and 3 go with the six-argument constructor.
        this.items = "";
        this.context = context;
        this.layoutRes = layoutRes;
        this.data = objects;
    }

    // The extra argument only selects this overload, which leaves items unset.
    public MultiViewAdapter(
            AppCompatActivity adapterHost,
            @NonNull Context context,
            @LayoutRes int layoutRes,
            @NonNull ArrayList objects,
            int viewType,
            int ignored
    ) {
        // items stays null here, which lets getFilter create the SearchFilter2 on its first call.
        super(context, layoutRes, objects);
        this.viewType = viewType;
        this.host = adapterHost;
        this.context = context;
        this.data = objects;
        this.layoutRes = layoutRes;
    }

    /**
     * Inflates a new row on every call rather than reusing the recycled view argument. Because the
     * parent is null, the root's XML layout params are not applied.
     */
    @NonNull
    @Override
    public View getView(int index, @Nullable View view, @NonNull ViewGroup viewGroup) {
        switch (viewType) {
            case 0 -> {
                View itemView = LayoutInflater.from(context).inflate(layoutRes, null);

                TextView tvBeneficiaryName = itemView.findViewById(R.id.tvBeneficiaryName);
                TextView tvBeneficiaryCode = itemView.findViewById(R.id.tvBeneficiaryCode);
                TextView tvAccountNumber = itemView.findViewById(R.id.tvAccountNumber);
                TextView tvIFSCCode = itemView.findViewById(R.id.tvIFSCCode);
                TextView tvBank = itemView.findViewById(R.id.tvBank);
                Button btnSelect = itemView.findViewById(R.id.btnSelect);
                Button btnDelete = itemView.findViewById(R.id.btnDelete);
                TextView tvBeneficiaryMobile = itemView.findViewById(R.id.tvBeneficiaryMobile);
                LinearLayout bankLayout = itemView.findViewById(R.id.bankLayout);
                LinearLayout ifscLayout = itemView.findViewById(R.id.ifscLayout);
                TextView accountNumberLabel = itemView.findViewById(R.id.accountNumberLabel);
                Button btnVerify = itemView.findViewById(R.id.btnVerify);

                // View type 0 expects every element to be an INSTPayBeneficiary.
                INSTPayBeneficiary instPayBeneficiary = (INSTPayBeneficiary) data.get(index);

                tvBeneficiaryName.setText(instPayBeneficiary.getBene_name());
                tvBeneficiaryCode.setText(instPayBeneficiary.getBeneficiary_id());
                tvAccountNumber.setText(instPayBeneficiary.getAccount());
                tvIFSCCode.setText(instPayBeneficiary.getIfsc());
                tvBank.setText(instPayBeneficiary.getBank());
                tvBeneficiaryMobile.setText(instPayBeneficiary.getBene_mobile());

                // Select and verify use the same listener class, told apart by the last argument
                // (0 or 1), and each holds this row's beneficiary.
                btnSelect.setOnClickListener(new BeneficiaryClickListener(this, instPayBeneficiary, 0));
                btnDelete.setOnClickListener(new c_2(22, this, tvBeneficiaryCode));
                btnVerify.setOnClickListener(new BeneficiaryClickListener(this, instPayBeneficiary, 1));

                FormUtils.applyStyle(btnDelete, btnSelect, btnVerify);

                return itemView;
            }
            case 1 -> {
                View itemView = LayoutInflater.from(context).inflate(layoutRes, null);

                TextView tvBeneficiaryName = itemView.findViewById(R.id.tvBeneficiaryName);
                TextView tvBeneficiaryID = itemView.findViewById(R.id.tvBeneficiaryID);
                TextView tvAccountNumber = itemView.findViewById(R.id.tvAccountNumber);
                TextView tvIFSCCode = itemView.findViewById(R.id.tvIFSCCode);
                TextView tvBank = itemView.findViewById(R.id.tvBank);
                Button btnSelect = itemView.findViewById(R.id.btnSelect);
                Button btnDelete = itemView.findViewById(R.id.btnDelete);

                // View type 1 expects Pay2NewDMTBeneficiary elements. Unlike type 0, it fills no
                // mobile number and has no verify button.
                Pay2NewDMTBeneficiary pay2NewDMTBeneficiary = (Pay2NewDMTBeneficiary) data.get(index);

                tvBeneficiaryName.setText(pay2NewDMTBeneficiary.getName());
                tvBeneficiaryID.setText(pay2NewDMTBeneficiary.getId());
                tvAccountNumber.setText(pay2NewDMTBeneficiary.getAccount());
                tvIFSCCode.setText(pay2NewDMTBeneficiary.getIfsc());
                tvBank.setText(pay2NewDMTBeneficiary.getBank());

                btnSelect.setOnClickListener(new c_2(23, this, pay2NewDMTBeneficiary));
                btnDelete.setOnClickListener(new c_2(24, this, tvBeneficiaryID));

                FormUtils.applyStyle(btnDelete, btnSelect);

                return itemView;
            }
            case 2 -> {
                View itemView = LayoutInflater.from(context).inflate(layoutRes, null);

                TextView tvMemberName = itemView.findViewById(R.id.tvMemberName);
                TextView tvDisplayID = itemView.findViewById(R.id.tvDisplayID);
                ImageView ivCall = itemView.findViewById(R.id.ivCall);
                TextView txtBusinessName = itemView.findViewById(R.id.txtBusinessName);
                TextView txtMobileNumber = itemView.findViewById(R.id.txtMobileNumber);

                // Both fields are hidden before they are filled, so their text is set but never
                // shown in this row.
                txtBusinessName.setVisibility(View.GONE);
                txtMobileNumber.setVisibility(View.GONE);

                Member member = (Member) data.get(index);

                // Joins first and last name with one space; for example "A" and "B" give "A B".
                tvMemberName.setText(member.getFirstName() + " " + member.getLastName());
                tvDisplayID.setText(member.getDisplayID());
                txtBusinessName.setText(member.getBusinessName());
                txtMobileNumber.setText(member.getMobileNumber());

                // Only the host's hideCall flag decides whether the call icon shows, which
                // requires the host to be a MemberTransactionHistory.
                if (((MemberTransactionHistory) host).hideCall) {
                    ivCall.setVisibility(View.GONE);
                }

                // The whole row is clickable. The dispatcher receives 20, this adapter and the
                // row's member.
                itemView.setOnClickListener(new ClickDispatcher(20, this, member));
                FormUtils.applyStyle(itemView);

                return itemView;
            }
            default -> {
                // Stays empty when the type pair matches none of the four branches below, leaving
                // the commission cell blank.
                String commission = "";

                View itemView = LayoutInflater.from(context).inflate(layoutRes, null);

                TextView tvOperator = itemView.findViewById(R.id.tvOperator);
                TextView tvCommission = itemView.findViewById(R.id.tvCommission);
                TextView tvServiceType = itemView.findViewById(R.id.tvServiceType);
                ImageView imageView = itemView.findViewById(R.id.imageView);

                CommissionItem commissionItem = (CommissionItem) data.get(index);

                tvOperator.setText(commissionItem.name);
                tvServiceType.setText(commissionItem.category);
                AppUtils.loadImage(context, imageView, ApiUrls.imageBaseUrl + commissionItem.imageName);

                String commissionType = commissionItem.commissionType;
                String value = commissionItem.value;
                String valueType = commissionItem.valueType;

                // Commission type and value type together choose the wording. For example, type
                // TWO with value type ONE and value "2.5" gives "2.5 % " followed by the surcharge
                // string. equals is called on the item's fields, so a null commissionType or
                // valueType throws NullPointerException.
                if (commissionType.equals(OneTwoCodes.TWO.toString()) && valueType.equals(StatusValues.ONE.toString())) {
                    commission = FormHelpers.toStringBuilder(value).append(" % ").append(((MyCommission) host).getResources().getString(R.string.surcharge)).toString();
                } else if (commissionType.equals(OneTwoCodes.ONE.toString()) && valueType.equals(StatusValues.TWO.toString())) {
                    // Type ONE with value type TWO is a flat amount: the rupee string, the value,
                    // then the flat string. For example, value "10" gives rupee + " 10 " + flat.
                    commission = ((MyCommission) host).getResources().getString(R.string.rupee) + " " + value + " " + ((MyCommission) host).getResources().getString(R.string.flat);
                } else if (commissionType.equals(OneTwoCodes.ONE.toString()) && valueType.equals(StatusValues.ONE.toString())) {
                    // Type ONE with value type ONE is a bare percentage; "5" gives "5 %" with no
                    // trailing word.
                    commission = FormHelpers.toStringBuilder(value).append(" %").toString();
                } else if (commissionType.equals(OneTwoCodes.TWO.toString()) && valueType.equals(StatusValues.TWO.toString())) {
                    // Type TWO with value type TWO is a fixed rupee amount followed by the
                    // surcharge string.
                    commission = ((MyCommission) host).getResources().getString(R.string.rupee) + " " + value + " " + ((MyCommission) host).getResources().getString(R.string.surcharge);
                }

                tvCommission.setText(commission);

                return itemView;
            }
        }
    }

    /**
     * Does nothing when error is true. Otherwise the reply must be JSON with string fields status
     * and message; a missing field makes getString throw, and the exception is only printed.
     */
    @Override
    public void onStatus(String response, boolean error) {
        switch (viewType) {
            // Arrow cases do not fall through, so only view type 0 runs this branch.
            case 0 -> {
                if (!error) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        // Status "1" opens the remitter verification screen to complete the
                        // delete. Any other status only shows the message.
                        if (status.equals("1")) {
                            AppUtils.showToast(context, message);

                            Intent intent = new Intent(context, INSTPayRemitterVerificationCode.class);
                            // items is cast to String and sent as the beneficiary ID, so it must
                            // hold that ID by the time the reply arrives.
                            intent.putExtra("BeneficiaryID", (String) items);
                            intent.putExtra("RemitterID", ((INSTPayBeneficiaries)host).remitterId);
                            // Flags the intent as a delete; the host receives the outcome under
                            // request code 2222.
                            intent.putExtra("isDeleteBeneficiary", true);
                            ((INSTPayBeneficiaries)host).startActivityForResult(intent, 2222);
                        } else {
                            AppUtils.showToast(context, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            default -> {
                if (!error) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        // Status "1" means the delete is done, so the host reloads its beneficiary
                        // list.
                        if (status.equals("1")) {
                            AppUtils.showToast(context, message);
                            ((Pay2NewDMTBeneficiaries) host).fetchBeneficiaries();
                        } else if (status.equals("4")) {
                            // Status "4" requires OTP confirmation. data.otpReference is passed to
                            // the verification screen with isDelete set, and the result returns
                            // under 2222.
                            AppUtils.showToast((Pay2NewDMTBeneficiaries) host, message);

                            // getJSONObject throws when data is absent. The broad catch below also
                            // absorbs that, along with any ClassCastException on host.
                            JSONObject object = jsonObject.getJSONObject("data");
                            String otpReference = object.getString("otpReference");

                            Intent intent = new Intent((Pay2NewDMTBeneficiaries) host, Pay2NewDMTVerificationCode.class);
                            intent.putExtra("otpReference", otpReference);
                            intent.putExtra("isDelete", true);
                            ((Pay2NewDMTBeneficiaries) host).startActivityForResult(intent, 2222);
                        } else {
                            AppUtils.showToast(context, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * View types 2 and 3 get a SearchFilter2 that is created once and kept in items; the two
     * differ only in which constructor overload is used. All other view types use ArrayAdapter's
     * default filter.
     */
    @NonNull
    @Override
    public Filter getFilter() {
        switch (viewType) {
            case 2 -> {
                if (items == null) {
                    items = new SearchFilter2(this);
                }
                // The cast relies on items holding the filter, which is true only if items was
                // null on the first call.
                return (SearchFilter2) items;
            }
            case 3 -> {
                if (items == null) {
                    items = new SearchFilter2(this, 0);
                }
                return (SearchFilter2) items;
            }
            default -> {
                return super.getFilter();
            }
        }
    }
}
