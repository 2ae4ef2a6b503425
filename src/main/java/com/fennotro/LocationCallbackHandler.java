/*
 * Ends a one-shot location request for whichever screen created it and records the fix on that
 * screen. The constructor's kind picks one of twelve cases or the default branch, and each branch
 * casts target to one fixed screen class, so kind and target must agree or the cast throws
 * ClassCastException. Every branch follows the same order: take the last location from the result,
 * unregister the screen's own callback from its location client, hang screen-specific listeners on
 * the returned Task, then copy longitude and latitude onto the screen or show a toast when no
 * location came back.
 */
package com.fennotro;

import android.location.Location;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.q0_2;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.fennotro.banking.MoneyTransferInstructions1;
import com.fennotro.banking.aeps.fingpay.FingpayAEPSActivity;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSAddBeneficiary;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSSettlement;
import com.fennotro.banking.dmt.eko.EkoMoneyTransfer;
import com.fennotro.banking.dmt.eko.EkoNoOpCallbacks;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTAddBeneficiary;
import com.fennotro.banking.onboarding.pay2new.EKYC;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MultiCallbackHandler;
import com.fennotro.home.Service;
import com.fennotro.home.fingpay_cms.FingpayCMS;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.rechargedrive.R;

import app.aeps.ui.EmptyCompleteListener;
import app.banking.listeners.BeneficiaryRequestListener;
import app.banking.listeners.PercentCodec;
import app.banking.listeners.PinRedirectListener;
import app.banking.ui.LocationSettingsListener;
import app.dispatch.CallbackDispatcher;
import app.gradient.LocationFailureListener;
import app.gradient.SuccessListener;
import app.listadapters.GpsResolveListener;
import app.listadapters.ServiceColorListener;
import ekyc.EkycCallbacks;
import ekyc.EkycFinishListener;
import ekyc.OtpResponseListener;

public final class LocationCallbackHandler extends LocationCallback {
    /**
     * Screen whose location client, callback field and coordinate fields each branch reads and
     * writes; it is stored as the common base type and cast back inside each branch.
     */
    public final AppCompatActivity target;
    /**
     * Selects the branch in onLocationResult: 0 through 11 name specific screens, and any other
     * value, negative ones included, goes to the EKYCProfile branch.
     */
    public final int kind;

    /**
     * Runs for each batch of updates the client delivers while this callback is registered;
     * because each branch removes the screen's callback field, the first batch is the last one
     * handled as long as that field refers to this same object.
     */
    @Override
    public final void onLocationResult(LocationResult result) {
        switch (kind) {
            // Login screen: completion and success go to LoginLocationHandler, whose onComplete
            // and onSuccess bodies are empty, and failures go to DefaultCallbacks, which prints
            // the stack trace.
            case 0:
                LoginActivity activity = (LoginActivity) target;
                super.onLocationResult(result);
                // getLastLocation returns the most recent fix in the batch and may be null, which
                // the check below handles.
                Location location = result.getLastLocation();
                // The overloads that take the activity tie each listener to it, so Play services
                // drops the listener when the activity stops instead of calling into a stopped
                // screen.
                activity.fusedLocationClient.removeLocationUpdates(activity.locationCallback)
                        .addOnCompleteListener(activity, new LoginLocationHandler(activity, 2))
                        .addOnSuccessListener(activity, new LoginLocationHandler(activity))
                        .addOnFailureListener(activity, new DefaultCallbacks());

                // On null the previous longitude and latitude stay on the screen untouched; only a
                // toast tells the user.
                if (location != null) {
                    activity.longitude = location.getLongitude();
                    activity.latitude = location.getLatitude();
                } else {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            // Money transfer instruction screen: LocationSettingsListener receives both completion
            // and success, and LocationFailureListener handles failure.
            case 1:
                MoneyTransferInstructions1 bankAcountVerified = (MoneyTransferInstructions1) target;
                super.onLocationResult(result);
                Location location1 = result.getLastLocation();
                bankAcountVerified.fusedLocationClient.removeLocationUpdates(bankAcountVerified.locationCallback)
                        .addOnCompleteListener(bankAcountVerified, new LocationSettingsListener(bankAcountVerified))
                        .addOnSuccessListener(bankAcountVerified, new LocationSettingsListener(bankAcountVerified))
                        .addOnFailureListener(bankAcountVerified, new LocationFailureListener());

                if (location1 != null) {
                    bankAcountVerified.longitude = location1.getLongitude();
                    bankAcountVerified.latitude = location1.getLatitude();
                } else {
                    AppUtils.showToast(bankAcountVerified, bankAcountVerified.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            // FingpayAEPSActivity attaches only a completion listener, so success and failure have
            // no dedicated handler here.
            case 2:
                FingpayAEPSActivity fingpayAEPSActivity = (FingpayAEPSActivity) target;
                super.onLocationResult(result);
                Location location2 = result.getLastLocation();
                fingpayAEPSActivity.fusedLocationClient.removeLocationUpdates(fingpayAEPSActivity.locationCallback)
                        .addOnCompleteListener(fingpayAEPSActivity, new MultiActionListener(fingpayAEPSActivity, 9));

                if (location2 != null) {
                    fingpayAEPSActivity.longitude = location2.getLongitude();
                    fingpayAEPSActivity.latitude = location2.getLatitude();
                } else {
                    AppUtils.showToast(fingpayAEPSActivity, fingpayAEPSActivity.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            // Pay2NewAEPSActivity, like case 2, attaches only a completion listener.
            case 3:
                Pay2NewAEPSActivity pay2NewAEPSActivity = (Pay2NewAEPSActivity) target;
                super.onLocationResult(result);
                Location location3 = result.getLastLocation();
                pay2NewAEPSActivity.fusedLocationClient.removeLocationUpdates(pay2NewAEPSActivity.locationCallback)
                        .addOnCompleteListener(pay2NewAEPSActivity, new q0_2(pay2NewAEPSActivity, 17));

                if (location3 != null) {
                    pay2NewAEPSActivity.longitude = location3.getLongitude();
                    pay2NewAEPSActivity.latitude = location3.getLatitude();
                } else {
                    AppUtils.showToast(pay2NewAEPSActivity, pay2NewAEPSActivity.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            // Pay2New AEPS beneficiary screen; completion goes to a CallbackDispatcher built with
            // this screen and 18.
            case 4:
                Pay2NewAEPSAddBeneficiary pay2NewAEPSAddBeneficiary = (Pay2NewAEPSAddBeneficiary) target;
                super.onLocationResult(result);
                Location location4 = result.getLastLocation();
                pay2NewAEPSAddBeneficiary.fusedLocationClient.removeLocationUpdates(pay2NewAEPSAddBeneficiary.locationCallback)
                        .addOnCompleteListener(pay2NewAEPSAddBeneficiary, new CallbackDispatcher(pay2NewAEPSAddBeneficiary, 18));

                if (location4 != null) {
                    pay2NewAEPSAddBeneficiary.longitude = location4.getLongitude();
                    pay2NewAEPSAddBeneficiary.latitude = location4.getLatitude();
                } else {
                    AppUtils.showToast(pay2NewAEPSAddBeneficiary, pay2NewAEPSAddBeneficiary.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            // Settlement screen, which names its client locationClient; completion goes to
            // EmptyCompleteListener.
            case 5:
                Pay2NewAEPSSettlement pay2NewAEPSSettlement = (Pay2NewAEPSSettlement) target;
                super.onLocationResult(result);
                Location location5 = result.getLastLocation();
                pay2NewAEPSSettlement.locationClient.removeLocationUpdates(pay2NewAEPSSettlement.locationCallback)
                        .addOnCompleteListener(pay2NewAEPSSettlement, new EmptyCompleteListener());

                if (location5 != null) {
                    pay2NewAEPSSettlement.longitude = location5.getLongitude();
                    pay2NewAEPSSettlement.latitude = location5.getLatitude();
                } else {
                    AppUtils.showToast(pay2NewAEPSSettlement, pay2NewAEPSSettlement.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            // Eko money transfer screen; completion goes to EkoNoOpCallbacks.
            case 6:
                EkoMoneyTransfer ekoMoneyTransfer = (EkoMoneyTransfer) target;
                super.onLocationResult(result);
                Location location6 = result.getLastLocation();
                ekoMoneyTransfer.locationClient.removeLocationUpdates(ekoMoneyTransfer.locationCallback)
                        .addOnCompleteListener(ekoMoneyTransfer, new EkoNoOpCallbacks());

                if (location6 != null) {
                    ekoMoneyTransfer.longitude = location6.getLongitude();
                    ekoMoneyTransfer.latitude = location6.getLatitude();
                } else {
                    AppUtils.showToast(ekoMoneyTransfer, ekoMoneyTransfer.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            // Pay2NewDMT attaches all three listener kinds, with a PinRedirectListener built with
            // this screen and 2 taking the success event.
            case 7:
                Pay2NewDMT pay2NewDMT = (Pay2NewDMT) target;
                super.onLocationResult(result);
                Location location7 = result.getLastLocation();
                pay2NewDMT.locationClient.removeLocationUpdates(pay2NewDMT.locationCallback)
                        .addOnCompleteListener(pay2NewDMT, new com.google.common.reflect.t_2())
                        .addOnSuccessListener(pay2NewDMT, new PinRedirectListener(pay2NewDMT, 2))
                        .addOnFailureListener(pay2NewDMT, new com.google.common.reflect.t_2());

                if (location7 != null) {
                    pay2NewDMT.longitude = location7.getLongitude();
                    pay2NewDMT.latitude = location7.getLatitude();
                } else {
                    AppUtils.showToast(pay2NewDMT, pay2NewDMT.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            // DMT beneficiary screen: BeneficiaryRequestListener takes completion and success, and
            // PercentCodec takes failure.
            case 8:
                Pay2NewDMTAddBeneficiary pay2NewDMTAddBeneficiary = (Pay2NewDMTAddBeneficiary) target;
                super.onLocationResult(result);
                Location location8 = result.getLastLocation();

                pay2NewDMTAddBeneficiary.locationClient.removeLocationUpdates(pay2NewDMTAddBeneficiary.locationCallback)
                        .addOnCompleteListener(pay2NewDMTAddBeneficiary, new BeneficiaryRequestListener(pay2NewDMTAddBeneficiary))
                        .addOnSuccessListener(pay2NewDMTAddBeneficiary, new BeneficiaryRequestListener(pay2NewDMTAddBeneficiary))
                        .addOnFailureListener(pay2NewDMTAddBeneficiary, new PercentCodec());

                if (location8 != null) {
                    pay2NewDMTAddBeneficiary.longitude = location8.getLongitude();
                    pay2NewDMTAddBeneficiary.latitude = location8.getLatitude();
                } else {
                    AppUtils.showToast(pay2NewDMTAddBeneficiary, pay2NewDMTAddBeneficiary.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            // Onboarding EKYC screen: OtpResponseListener on completion, EkycFinishListener on
            // success, and EkycCallbacks built with 0 on failure.
            case 9:
                EKYC ekyc = (EKYC) target;
                super.onLocationResult(result);
                Location location9 = result.getLastLocation();
                ekyc.fusedLocationClient.removeLocationUpdates(ekyc.locationCallback)
                        .addOnCompleteListener(ekyc, new OtpResponseListener(ekyc))
                        .addOnSuccessListener(ekyc, new EkycFinishListener(ekyc))
                        .addOnFailureListener(ekyc, new EkycCallbacks(ekyc, 0));

                if (location9 != null) {
                    ekyc.longitude = location9.getLongitude();
                    ekyc.latitude = location9.getLatitude();
                } else {
                    AppUtils.showToast(ekyc, ekyc.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            // Service screen, the only branch that also writes the fix into form fields.
            case 10:
                Service service = (Service) target;
                super.onLocationResult(result);
                Location location10 = result.getLastLocation();
                service.locationClient.removeLocationUpdates(service.locationCallback)
                        .addOnCompleteListener(service, new GpsResolveListener(service))
                        .addOnSuccessListener(service, new SuccessListener())
                        .addOnFailureListener(service, new ServiceColorListener(service));

                if (location10 != null) {
                    service.longitude = location10.getLongitude();
                    service.latitude = location10.getLatitude();
                    // Without loaded service parameters there are no form rows to fill, so only
                    // the two coordinate fields are set.
                    if (service.serviceParameters != null) {
                        // A result of -1 or below is treated as no such row; otherwise the value
                        // is used directly as the child position in parametersLayout, so it must
                        // line up with the row order there. For example, if the latitude row sits
                        // at index 2, child 2's txtParameter EditText receives the latitude text.
                        int latitude = service.indexOfBackendName("latitude");
                        if (latitude > -1) {
                            ((EditText) service.parametersLayout.getChildAt(latitude).findViewById(R.id.txtParameter)).setText(service.latitude.toString());
                        }

                        int longitude = service.indexOfBackendName("longitude");
                        if (longitude > -1) {
                            ((EditText) service.parametersLayout.getChildAt(longitude).findViewById(R.id.txtParameter)).setText(service.longitude.toString());
                        }
                    }
                } else {
                    AppUtils.showToast(service, service.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            // Fingpay CMS screen, the only branch that continues its own flow by calling
            // checkLocationAndProceed once coordinates are stored; on a null fix it stops at the
            // toast.
            case 11:
                FingpayCMS fingpayCMS = (FingpayCMS) target;
                super.onLocationResult(result);
                Location location11 = result.getLastLocation();
                fingpayCMS.fusedLocationClient.removeLocationUpdates(fingpayCMS.locationCallback)
                        .addOnCompleteListener(fingpayCMS, new MultiActionListener(fingpayCMS, 25));

                if (location11 != null) {
                    fingpayCMS.longitude = location11.getLongitude();
                    fingpayCMS.latitude = location11.getLatitude();
                    // Called only after both coordinates are written, so the next step sees the
                    // new fix.
                    fingpayCMS.checkLocationAndProceed();
                } else {
                    AppUtils.showToast(fingpayCMS, fingpayCMS.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            // Any kind outside 0 to 11 lands here and must come with an EKYCProfile target.
            default:
                EKYCProfile editProfile = (EKYCProfile) target;
                super.onLocationResult(result);
                Location location12 = result.getLastLocation();

                // Completion uses the LocationSettingsListener from app.profile, a different class
                // from the one in case 1.
                editProfile.fusedLocationClient.removeLocationUpdates(editProfile.locationCallback)
                        .addOnCompleteListener(editProfile, new app.profile.LocationSettingsListener(editProfile))
                        .addOnSuccessListener(editProfile, new MultiActionListener(editProfile, 27))
                        .addOnFailureListener(editProfile, new MultiCallbackHandler(editProfile, 8));

                if (location12 != null) {
                    editProfile.longitude = location12.getLongitude();
                    editProfile.latitude = location12.getLatitude();
                } else {
                    AppUtils.showToast(editProfile, editProfile.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
        }
    }

    /**
     * Nothing here ties kind to target's class; a mismatch only shows up as a ClassCastException
     * when a location arrives.
     */
    public LocationCallbackHandler(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
