/*
 * One click listener shared by many screens: the constructor stores a target object and an action
 * number, and onClick switches on that number, casts the target to the screen type that branch
 * expects and does one UI step. The steps are expanding a search view, showing a dropdown, taking
 * a picture, opening a birth-date picker, asking for storage permission or starting another
 * activity, some of them for a result under a request code. The action number and target type must
 * match, or the cast throws ClassCastException.
 */
package app.listadapters;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.engine.orchestrator.CameraState;
import com.fennotro.AppConfig;
import com.fennotro.DatePickerListener;
import com.fennotro.WebViewActivity;
import com.fennotro.home.SelectState;
import com.fennotro.home.SelectVIPNumber;
import com.fennotro.home.uti_services.ApplyCoupon;
import com.fennotro.home.uti_services.UTIServices;
import com.fennotro.home.water_park.Ticket;
import com.fennotro.profile.CameraActivity;
import com.fennotro.profile.Profile;
import com.fennotro.rechargedrive.R;
import com.fennotro.reports.MemberReport;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.settings.AddBank;
import com.fennotro.settings.CreatePackage;
import com.fennotro.settings.CustomerBanks;
import com.fennotro.settings.Dispute1;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.FundTransfer;
import com.fennotro.settings.MobileVerification;
import com.fennotro.settings.Packages;
import com.fennotro.settings.Support;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import app.submit.FormUtils;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 15 each have their own case, and any other value,
     * negative ones included, runs the default branch.
     */
    public final int action;
    /**
     * Screen or adapter the chosen branch casts to; its required type depends on action, for
     * example SelectState for 0 and Packages for the default.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0: {
                SelectState activity = (SelectState) target;
                activity.searchView.onActionViewExpanded();
                return;
            }
            case 1: {
                SelectVIPNumber activity = (SelectVIPNumber) target;
                activity.searchView.onActionViewExpanded();
                return;
            }
            // The target is a ReportRowAdapter whose activity field must hold a SelectVIPNumber,
            // which is both the Intent context and the activity that starts Support.
            case 2: {
                ReportRowAdapter reportRowAdapter = (ReportRowAdapter) target;
                SelectVIPNumber selectVIPNumber = (SelectVIPNumber) reportRowAdapter.activity;
                Intent intent = new Intent(selectVIPNumber, Support.class);
                SelectVIPNumber selectVIPNumber2 = (SelectVIPNumber) reportRowAdapter.activity;
                selectVIPNumber2.startActivity(intent);
                return;
            }
            case 3: {
                ApplyCoupon activity = (ApplyCoupon) target;
                activity.quantityInput.showDropDown();
                return;
            }
            case 4: {
                UTIServices activity = (UTIServices) target;
                Intent intent = new Intent(activity, ApplyCoupon.class);
                // The service's psaId travels to ApplyCoupon under key psa_id, and the coupon
                // screen's result returns to UTIServices with request code 1234.
                String str = activity.psaId;
                intent.putExtra("psa_id", str);
                int i = 1234;
                activity.startActivityForResult(intent, i);
                return;
            }
            case 5: {
                int intValue = Build.VERSION.SDK_INT;
                Ticket ticket = (Ticket) target;
                // From API 29 the write-permission check is skipped; below it, 0 is
                // PackageManager.PERMISSION_GRANTED, so the image is saved only when the
                // permission is already held.
                if (intValue >= 29 || ContextCompat.checkSelfPermission(ticket, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    int i = Ticket.DEFAULT_CODE;
                    ticket.saveTicketImage();
                } else {
                    ActivityCompat.shouldShowRequestPermissionRationale(ticket, "android.permission.WRITE_EXTERNAL_STORAGE");
                    // Both write and read storage permissions are requested together; Android
                    // reports the answer to Ticket's onRequestPermissionsResult with request code
                    // 1234, and this branch does not save the image itself.
                    String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                    int i = 1234;
                    ActivityCompat.requestPermissions(ticket, permissions, i);
                }
                return;
            }
            case 6: {
                CameraActivity activity = (CameraActivity) target;
                CameraView cameraView = activity.cameraView;
                // takePicture schedules the capture on the camera engine's orchestrator as "take
                // picture" with CameraState.BIND, rather than running it in the click handler.
                cameraView.takePicture();
                return;
            }
            case 7: {
                Profile profile = (Profile) target;
                int NONE = Profile.DEFAULT_INDEX;
                Calendar instance = Calendar.getInstance();
                // With an empty birth date the calendar stays at the current day; otherwise the
                // text is parsed as dd/MM/yyyy so the picker opens on the stored date, and a
                // ParseException goes to FormUtils.rethrow.
                boolean isEmpty = FormUtils.inputEquals(profile.birthDate, "");
                if (!isEmpty) {
                    Date time;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    try {
                        time = simpleDateFormat.parse(profile.birthDate.getText().toString().trim());
                    } catch (ParseException parseException) {
                        time = FormUtils.rethrow(parseException);
                    }
                    instance.setTime(time);
                }
                // 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; MONTH is zero-based, so
                // March gives 2, which is the form DatePickerDialog expects.
                int year = instance.get(1);
                int month = instance.get(2);
                int day = instance.get(5);
                // The chosen date is delivered to a DatePickerListener built from the profile and
                // 5.
                DatePickerListener dateSetListener = new DatePickerListener(profile, 5);
                DatePickerDialog datePickerDialog = new DatePickerDialog(profile, dateSetListener, year, month, day);
                FormUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);

                return;
            }
            case 8: {
                MemberReport memberReport = (MemberReport) target;
                memberReport.searchItem.onActionViewExpanded();
                return;
            }
            case 9: {
                MemberTransactionHistory activity = (MemberTransactionHistory) target;
                activity.searchItem.onActionViewExpanded();
                return;
            }
            case 10: {
                AddBank activity = (AddBank) target;
                activity.accountTypeField.showDropDown();
                return;
            }
            case 11: {
                CustomerBanks customerBanks = (CustomerBanks) target;
                Intent intent = new Intent(customerBanks, AddBank.class);
                // AddBank's result comes back to CustomerBanks with request code 1111.
                int i = 1111;
                customerBanks.startActivityForResult(intent, i);
                return;
            }
            case 12: {
                Dispute1 activity = (Dispute1) target;
                activity.issueField.showDropDown();
                return;
            }
            case 13: {
                DisputeSummary summary = (DisputeSummary) target;
                Intent intent = new Intent(summary, Dispute1.class);
                boolean flag = summary.isDmt;
                // The flag is read from isDmt but sent under key "isDMT", and the key casing must
                // match what Dispute1 reads.
                intent.putExtra("isDMT", flag);
                int i = 1234;
                summary.startActivityForResult(intent, i);
                return;
            }
            case 14: {
                FundTransfer transfer = (FundTransfer) target;
                transfer.searchView.onActionViewExpanded();
                return;
            }
            case 15: {
                MobileVerification settlement = (MobileVerification) target;
                Intent intent = new Intent(settlement, WebViewActivity.class);
                // WebViewActivity receives the localized terms_and_conditions text under "Title"
                // and AppConfig.TERMS_URL under "Url".
                String titleKey = "Title";
                Resources resources = settlement.getResources();
                int titleRes = R.string.terms_and_conditions;
                String text = resources.getString(titleRes);
                intent.putExtra(titleKey, text);
                String urlKey = "Url";
                String url = AppConfig.TERMS_URL;
                intent.putExtra(urlKey, url);
                settlement.startActivity(intent);
                return;
            }
            // Reached for every action outside 0 to 15, so target must then be Packages;
            // CreatePackage's result returns with request code 3333.
            default: {
                Packages packages = (Packages) target;
                Intent intent = new Intent(packages, CreatePackage.class);
                packages.startActivityForResult(intent, 3333);
                return;
            }
        }
    }

    /**
     * The target comes first and the action number second.
     */
    public ActionClickListener(Object target, int i) {
        this.action = i;
        this.target = target;
    }
}
