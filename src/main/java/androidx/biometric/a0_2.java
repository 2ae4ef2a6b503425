/*
 * Button handler of the location-required dialogs. Pressing it sends the user back into the
 * location permission flow of the screen that showed the dialog. The type code picks the screen
 * class and owner is cast to it, so both must be chosen together when the listener is built. Most
 * cases call the screen's own permission method. Case 10 does the check inline with ContextCompat
 * and ActivityCompat, and codes with no case do nothing. The dialog and which arguments are never
 * read.
 */
package androidx.biometric;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennotro.LoginActivity;
import com.fennotro.banking.MoneyTransferInstructions1;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSAddBeneficiary;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSSettlement;
import com.fennotro.banking.dmt.eko.EkoMoneyTransfer;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTAddBeneficiary;
import com.fennotro.banking.onboarding.pay2new.EKYC;
import com.fennotro.home.Service;
import com.fennotro.home.fingpay_cms.FingpayCMS;
import com.fennotro.profile.EKYCProfile;

/**
 * The "enable location" button of the location-required dialogs. Each case asks its screen for
 * the location permission again (or starts the updates when it is already granted).
 */
public final class a0_2 implements DialogInterface.OnClickListener {

    public final Object owner;
    /**
     * Codes 2, 3 and 6 to 14 have cases. Any other code, such as 4 or 5, reaches default.
     */
    public final int type;

    public a0_2(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 2:
                ((LoginActivity) owner).checkLocationPermission();
                break;
            case 3:
                ((MoneyTransferInstructions1) owner).requestLocationPermission();
                break;
            case 6:
                ((Pay2NewAEPSAddBeneficiary) owner).requestLocationPermission();
                break;
            case 7:
                ((Pay2NewAEPSSettlement) owner).requestLocationPermission();
                break;
            case 8:
                ((EkoMoneyTransfer) owner).requestLocationPermission();
                break;
            case 9:
                ((Pay2NewDMT) owner).requestLocationPermission();
                break;
            case 10: {
                // This screen has no permission method of its own; its result handler takes
                // request code 101.
                Pay2NewDMTAddBeneficiary activity = (Pay2NewDMTAddBeneficiary) owner;
                // Only fine location is checked. When it is already granted, no prompt appears and
                // location updates start at once.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // The answer comes back through the activity's permission result callback with
                    // this code. If the code here changes and the handler's code does not, the
                    // grant is never acted on.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                } else {
                    activity.requestLocationUpdates();
                }
                break;
            }
            case 11:
                ((EKYC) owner).checkLocationPermission();
                break;
            case 12:
                ((Service) owner).requestLocationPermission();
                break;
            case 13:
                ((FingpayCMS) owner).checkLocationPermission();
                break;
            case 14:
                ((EKYCProfile) owner).checkLocationPermission();
                break;
            default:
                break;
        }
    }
}
