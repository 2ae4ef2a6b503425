/*
 * Carries out one of many small click actions across the banking, recharge, report and settings
 * screens, picked by the kind number given when the listener is built. The three Object fields
 * hold what that action needs, such as the host activity or adapter, a dialog to close, a flag, a
 * text view or a data item. Each branch casts them to the types it expects, so a listener built
 * with arguments that do not fit its kind fails with a ClassCastException on click. Most branches
 * dismiss their dialog first, then start a screen, return a result to the caller or show a toast.
 */
package app.banking.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.listadapters.ParameterMenuListener;
import app.listadapters.ReportRowAdapter;
import app.submit.FormUtils;

import com.fennotro.RecordListAdapter;
import com.fennotro.add_money.cashfree.AddMoneyCashfreeVPA;
import com.fennotro.banking.MoneyTransferAEPS;
import com.fennotro.banking.MoneyTransferAEPS1;
import com.fennotro.banking.MoneyTransferAEPS2;
import com.fennotro.banking.MoneyTransferAEPS3;
import com.fennotro.banking.aeps.eko.EkoAEPSBeneficiaries;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;
import com.fennotro.banking.dmt.eko.EkoAddRecipient;
import com.fennotro.banking.dmt.netlink.NetlinkAddBeneficiary;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Application;
import com.fennotro.data.ApiRequestHandler;
import com.fennotro.data.FiveCodes;
import com.fennotro.data.ServiceParametersDetails;
import com.fennotro.data.ServiceStatus;
import com.fennotro.home.HeavyRefresh;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.MobilePrepaidConfirm;
import com.fennotro.home.PlansActivity;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectDTHBoxPackage;
import com.fennotro.home.SelectOTTPlan;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectSetTopBox;
import com.fennotro.home.SelectVIPNumber;
import com.fennotro.home.Service;
import com.fennotro.home.ServiceConfirm;
import com.fennotro.profile.ReferAndEarn;
import com.fennotro.rechargedrive.R;
import com.fennotro.reports.TransactionHistory;
import com.fennotro.reports.TransactionReport;
import com.fennotro.settings.BankAccountItem;
import com.fennotro.settings.BankDetails;
import com.fennotro.settings.EditPackage;
import com.fennotro.settings.EditPackageDetails;
import com.fennotro.settings.ServiceGroup;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActionClickListener implements View.OnClickListener {
    // Selects which of the click actions below this listener performs.
    public final int kind;
    /**
     * Usually the host activity or adapter, but for kind 7 the VPA string; its real type depends
     * on kind.
     */
    public final Object value;
    /**
     * The dialog to dismiss in most kinds; in others it holds a type code, a text view, a
     * parameter, a bank item or a service instead.
     */
    public final Object dialog;
    /**
     * Extra input for the action, such as a flag, a name, a code, a text view, a context or a
     * group, depending on kind.
     */
    public final Object arg;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                Context context = (MoneyTransferAEPS) value;
                AlertDialog dialog = (AlertDialog) this.dialog;
                boolean status = (Boolean) arg;
                dialog.dismiss();
                // True opens the Pay2New beneficiary list and false opens the Eko one.
                if (status) {
                    context.startActivity(new Intent(context, Pay2NewAEPSBeneficiaries.class));
                } else {
                    context.startActivity(new Intent(context, EkoAEPSBeneficiaries.class));
                }
                break;

            }

            case 1: {
                Context context = (MoneyTransferAEPS1) value;
                AlertDialog dialog = (AlertDialog) this.dialog;
                boolean status = (Boolean) arg;
                dialog.dismiss();
                // AepsMenuClickListener builds this kind for the settlement dialog's bank option.
                // It passes true for the second settlement entry and false for the first, and
                // false shows a coming-soon toast instead of a screen.
                if (status) {
                    context.startActivity(new Intent(context, Pay2NewAEPSBeneficiaries.class));
                } else {
                    AppCompatActivity activity = (MoneyTransferAEPS1) context;
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.coming_soon));
                }
                break;
            }

            case 2: {
                Context context = (MoneyTransferAEPS2) value;
                AlertDialog dialog = (AlertDialog) this.dialog;
                boolean status = (Boolean) arg;
                dialog.dismiss();
                // With false the dialog only closes.
                if (status) {
                    context.startActivity(new Intent(context, Pay2NewAEPSBeneficiaries.class));
                }
                break;
            }

            case 3: {
                Context context = (MoneyTransferAEPS3) value;
                AlertDialog dialog = (AlertDialog) this.dialog;
                boolean status = (Boolean) arg;
                dialog.dismiss();
                context.startActivity(
                        status
                                ? new Intent(context, Pay2NewAEPSBeneficiaries.class)
                                : new Intent(context, EkoAEPSBeneficiaries.class)
                );
                break;
            }

            case 4: {
                EkoAddRecipient context = (EkoAddRecipient) value;
                AlertDialog dialog = (AlertDialog) this.dialog;
                String name = (String) arg;
                dialog.dismiss();
                // Fills in the beneficiary name, then disables the field and greys its box so the
                // name cannot be edited.
                context.beneficiaryName.setText(name);
                context.beneficiaryName.setEnabled(false);
                context.beneficiaryNameLayout.setBoxBackgroundColorResource(R.color.light_gray);
                break;
            }

            case 5: {
                NetlinkAddBeneficiary context = (NetlinkAddBeneficiary) value;
                AlertDialog dialog = (AlertDialog) this.dialog;
                String name = (String) arg;
                dialog.dismiss();
                // Same locking of the name field as kind 4, on the Netlink screen's own views.
                context.beneficiaryNameInput.setText(name);
                context.beneficiaryNameInput.setEnabled(false);
                context.nameLayout.setBoxBackgroundColorResource(R.color.light_gray);
                break;
            }

            case 6: {
                Context context = (Application) value;
                AlertDialog dialog = (AlertDialog) this.dialog;
                Context destination = (Context) arg;
                dialog.dismiss();
                // The intent's component is built from the destination context in arg, but the
                // intent is started from the context in value.
                Intent intent = new Intent(destination, ReferAndEarn.class);
                context.startActivity(intent);
                break;
            }

            case 7: {
                Context context = (Context) arg;
                AlertDialog dialog = (AlertDialog) this.dialog;
                // Here value holds the VPA. The two-argument constructor sets it to an empty
                // string, which is then sent as the vpa extra.
                String vpa = (String) value;
                dialog.dismiss();
                Intent intent = new Intent(context, AddMoneyCashfreeVPA.class);
                intent.putExtra("vpa", vpa);
                context.startActivity(intent);
                break;
            }

            case 8: {
                HeavyRefresh context = (HeavyRefresh) value;
                AlertDialog dialog = (AlertDialog) this.dialog;
                String code = (String) arg;
                dialog.dismiss();
                // Only code "1" closes the HeavyRefresh screen; any other code just dismisses the
                // dialog.
                if (code.equals("1")) {
                    context.finish();
                }
                break;
            }

            case 9: {
                Context context = (MobilePrepaid) value;
                String rechargeId = (String) arg;
                String type = (String) dialog;

                // A type equal to FiveCodes.TWO or FiveCodes.FIVE opens TransactionHistory, and
                // any other type opens TransactionReport.
                Intent intent = (!type.equals(FiveCodes.TWO.toString()) &&
                        !type.equals(FiveCodes.FIVE.toString()))
                        ? new Intent(context, TransactionReport.class)
                        : new Intent(context, TransactionHistory.class);

                // Both target screens receive the recharge id under the same key.
                intent.putExtra("recharge_id", rechargeId);
                context.startActivity(intent);
                break;
            }

            case 10: {
                MobilePrepaidConfirm context = (MobilePrepaidConfirm) value;
                android.app.AlertDialog dialog = (android.app.AlertDialog) this.dialog;
                TextView wallet = (TextView) arg;
                dialog.dismiss();
                BigDecimal w, a;
                // Text that BigDecimal cannot parse, such as an empty field, counts as zero for
                // both the wallet and the amount.
                try {
                    w = new BigDecimal(wallet.getText().toString().trim());
                } catch (Exception ex) {
                    w = BigDecimal.ZERO;
                }
                try {
                    a = new BigDecimal(context.amountInput.getText().toString().trim());
                } catch (Exception ex) {
                    a = BigDecimal.ZERO;
                }
                // Submits only when the wallet covers the amount. A wallet of 250.00 and an amount
                // of 300 give compareTo -1 and the low-balance toast, while equal values submit.
                // compareTo ignores scale, so 300 and 300.00 count as equal.
                if (w.compareTo(a) < 0) {
                    AppUtils.showToast(context, context.getResources().getString(R.string.your_wallet_balance_is_low));
                } else {
                    context.submitRecharge();
                }
                break;
            }

            case 11: {
                RecordListAdapter adapter = (RecordListAdapter) value;
                TextView amountView = (TextView) this.dialog;
                TextView descriptionView = (TextView) arg;
                // The intent targets Service but is only used as the result data for whatever
                // started PlansActivity.
                Intent intent = new Intent(adapter.context, Service.class);
                FormUtils.putTextExtra(amountView, intent, "Amount");
                FormUtils.putTextExtra(descriptionView, intent, "Description");
                // The adapter's owner must be a PlansActivity; it returns RESULT_OK with the
                // amount and description and then closes.
                PlansActivity activity = (PlansActivity) adapter.owner;
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            }

            case 12: {
                ReportRowAdapter adapter = (ReportRowAdapter) value;
                SelectVIPNumber context = (SelectVIPNumber) adapter.activity;
                TextView numberView = (TextView) this.dialog;
                TextView amountView = (TextView) arg;
                Intent intent = new Intent(context, SelectOperator.class);
                intent.putExtra("ServiceStatus", context.selectedService);
                // The extras are filled in before the branch below, so the same intent serves
                // either as the start intent or as the returned result.
                FormUtils.putTextExtra(numberView, intent, "Number");
                FormUtils.putTextExtra(amountView, intent, "Amount");
                // Opened by the service form's number field (request 8888, no service): the number
                // and amount go back to the form instead.
                if (context.selectedService == null) {
                    context.setResult(Activity.RESULT_OK, intent);
                    context.finish();
                    break;
                }
                context.startActivity(intent);
                break;
            }

            case 13: {
                Context context = (Service) value;
                String rechargeId = (String) arg;
                String type = (String) dialog;

                // Same routing as kind 9, but launched from the Service screen.
                Intent intent = (!type.equals(FiveCodes.TWO.toString()) &&
                        !type.equals(FiveCodes.FIVE.toString()))
                        ? new Intent(context, TransactionReport.class)
                        : new Intent(context, TransactionHistory.class);

                intent.putExtra("recharge_id", rechargeId);
                context.startActivity(intent);
                break;
            }

            case 14: {
                Service context = (Service) value;
                EditText amountView = (EditText) arg;
                ServiceParametersDetails parameter = (ServiceParametersDetails) dialog;
                // The parameter's extra code picks the action. Each picker is started with its own
                // request code, which comes back with its result.
                String code = parameter.getExtra_parameter();

                // Code "1" opens no screen. It calls requestAccessCodes on a new ApiRequestHandler
                // built with the Service activity as each of its first three arguments.
                if (code.equals("1")) {
                    new ApiRequestHandler(context, context, context, 0).requestAccessCodes();
                } else if (code.equals("2")) {
                    Intent intent = new Intent(context, SelectBillingUnit.class);
                    context.startActivityForResult(intent, 9999);
                } else if (code.equals("6")) {
                    // The OTT and set-top-box pickers need an operator first: an operator id text
                    // of "" or "0" shows a toast and opens nothing.
                    if (FormUtils.textEquals(context.operatorIdView, "")
                            || FormUtils.textEquals(context.operatorIdView, "0")) {
                        AppUtils.showToast(context, context.getResources().getString(R.string.please_select_operator));
                    } else {
                        Intent intent = new Intent(context, SelectOTTPlan.class);
                        FormUtils.putTextExtra(context.operatorIdView, intent, "OperatorID");
                        context.startActivityForResult(intent, 1111);
                    }
                } else if (code.equals("3")) {
                    Intent intent = new Intent(context, SelectVIPNumber.class);
                    context.startActivityForResult(intent, 8888);
                } else if (code.equals("4")) {
                    if (FormUtils.textEquals(context.operatorIdView, "")
                            || FormUtils.textEquals(context.operatorIdView, "0")) {
                        AppUtils.showToast(context, context.getResources().getString(R.string.please_select_operator));
                    } else {
                        Intent intent = new Intent(context, SelectSetTopBox.class);
                        FormUtils.putTextExtra(context.operatorIdView, intent, "OperatorID");
                        context.startActivityForResult(intent, 7777);
                    }
                } else if (code.equals("5")) {
                    Intent intent = new Intent(context, SelectDTHBoxPackage.class);
                    // The package list comes from the Service screen's dthPackages field.
                    intent.putExtra("PackageList", context.dthPackages);
                    context.startActivityForResult(intent, 5555);
                } else {
                    // Any other parameter offers the values from its JSON data in a popup menu.
                    try {
                        if (!parameter.getData().isEmpty()) {
                            // The menu is anchored to the field passed in arg.
                            PopupMenu menu = new PopupMenu(context, amountView);
                            JSONArray items = new JSONArray();
                            // If the data is not a JSON array, the error is printed and the array
                            // stays empty, so the menu is shown with no entries.
                            try {
                                String json = parameter.getData();
                                items = new JSONArray(json);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Each object's "value" becomes an entry whose group, id and order are
                            // all its index: [{"value":"A"},{"value":"B"}] gives entry 0 "A" and
                            // entry 1 "B". An object without "value" throws; the outer catch
                            // prints the error and the menu is not shown.
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject obj = items.getJSONObject(i);
                                menu.getMenu().add(i, i, i, obj.getString("value"));
                            }
                            // The menu listener is given this listener, so it reaches the same
                            // service, parameter and field.
                            menu.setOnMenuItemClickListener(new ParameterMenuListener(this));
                            menu.show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }

            case 15: {
                ServiceConfirm context = (ServiceConfirm) value;
                // Like kind 10, this casts to the framework android.app.AlertDialog rather than
                // the AndroidX one used by most other kinds.
                android.app.AlertDialog dialog = (android.app.AlertDialog) this.dialog;
                TextView wallet = (TextView) arg;
                dialog.dismiss();
                BigDecimal w, a;
                try {
                    w = new BigDecimal(wallet.getText().toString().trim());
                } catch (Exception ex) {
                    w = BigDecimal.ZERO;
                }
                try {
                    a = new BigDecimal(context.amountInput.getText().toString().trim());
                } catch (Exception ex) {
                    a = BigDecimal.ZERO;
                }
                if (w.compareTo(a) < 0) {
                    AppUtils.showToast(context, context.getResources().getString(R.string.your_wallet_balance_is_low));
                } else {
                    context.submitRecharge();
                }
                break;
            }

            case 16: {
                ReportRowAdapter adapter = (ReportRowAdapter) value;
                BankDetails context = (BankDetails) adapter.activity;
                BankAccountItem item = (BankAccountItem) this.dialog;
                TextView accountType = (TextView) arg;

                // Builds plain text with the bank name on the first line. One "label: value" line
                // follows for each of holder, account number, IFSC, account type (read from the
                // row's text view) and branch, with labels from string resources.
                String content =
                        item.bankName + "\n" +
                                context.getResources().getString(R.string.account_holder) + ": " + item.accountHolder + "\n" +
                                context.getResources().getString(R.string.account_number) + ": " + item.accountNumber + "\n" +
                                context.getResources().getString(R.string.ifsc_code) + ": " + item.ifsc + "\n" +
                                context.getResources().getString(R.string.account_type) + ": " + accountType.getText().toString().trim() + "\n" +
                                context.getResources().getString(R.string.branch) + ": " + item.branch;

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, content);
                // The chooser lets the user pick which app receives the shared text.
                context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_to)));
                break;
            }

            default: {
                // Any kind without its own case lands here. The adapter's activity must be an
                // EditPackage screen, which starts EditPackageDetails for a result with request
                // code 1.
                ReportRowAdapter adapter = (ReportRowAdapter) value;
                Context context = adapter.context;
                ServiceStatus service = (ServiceStatus) dialog;
                ServiceGroup group = (ServiceGroup) arg;
                Intent intent = new Intent(context, EditPackageDetails.class);
                intent.putExtra("ServiceID", service.getService_id());
                intent.putExtra("ServiceName", service.getService_name());
                intent.putExtra("PackageList", group.packages);
                ((EditPackage) adapter.activity).startActivityForResult(intent, 1);
                break;
            }
        }
    }
    /**
     * Arguments come in the order value, kind, dialog, arg, unlike the field order. Each caller
     * must pair kind with arguments of the types that branch casts to, as in new
     * ActionClickListener(ctx, 1, dialog, true) for the settlement bank option.
     */
    public ActionClickListener(Object value, int kind, Object dialog, Object arg) {
        this.kind = kind;
        this.value = value;
        this.dialog = dialog;
        this.arg = arg;
    }

    /**
     * Shortcut for kind 7: the AndroidX dialog to close and the context that starts the VPA
     * screen.
     */
    public ActionClickListener(AlertDialog dialog, Context context) {
        this.kind = 7;
        this.dialog = dialog;
        this.arg = context;
        this.value = "";
    }
}
