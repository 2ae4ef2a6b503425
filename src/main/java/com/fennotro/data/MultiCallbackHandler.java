/*
 * Acts as one adapter object for many unrelated listener interfaces: dialog buttons, Volley
 * results, Play services task results, shape paths, paging range events, a camera result, a search
 * bar and a port lookup. The constructor stores a target object, and each callback casts that
 * target to the type it expects. Some methods switch on kind to choose their behaviour, while
 * others ignore kind and always cast target to one fixed type. A caller must therefore pair each
 * kind with a target of the matching type, or the cast throws ClassCastException when the callback
 * fires. Several branches build a map of encrypted form values and start an API request with the
 * target as context and result callback.
 */
package com.fennotro.data;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.TextView;

import androidx.appcompat.widget.ApiRequestTask;

import com.android.volley.VolleyError;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennotro.RecordListAdapter;
import com.fennotro.ecommerce.DeliveryAddressList;
import com.fennotro.ecommerce.OrdersDetailsActivity;
import com.fennotro.ecommerce.data.ActionClickListener;
import com.fennotro.home.fingpay_cms.FingpayCMS;
import com.fennotro.home.nsdl_pan.NSDLPan;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.profile.PhotoCameraActivity;
import com.fennotro.profile.Profile;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.EmailVerification;
import com.fennotro.settings.VerifyFirebaseMobileOTP;
import com.fennotro.ui.HomeFragment3;

import app.ecommerce.ui.AddressActionListener;
import app.profile.OtpVerifyClickListener;
import app.profile.ProfileTabHolder;
import app.format.FormHelpers;
import io.github.florent37.shapeofview.shapes.ArcView;
import io.github.florent37.shapeofview.shapes.DottedEdgesCutCornerView;
import io.grpc.internal.g3_2;
import io.grpc.okhttp.OkHttpChannelBuilder;
import app.work.DialogMessage;
import app.work.DynamicLinkShareListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public final class MultiCallbackHandler implements dev.shreyaspatil.MaterialDialog.AbstractDialog.OnClickListener, com.android.volley.Response.ErrorListener, transform.Transformer, OnFailureListener, com.android.volley.Response.Listener, shape.PathCreator, OnCompleteListener, camera.PhotoCallback, g3_2, events.EmptyStateListener, observable.ItemRangeListener,
        com.arlib.floatingsearchview.FloatingSearchView.OnHomeActionClickListener {

    // Selects which of the callback behaviours below this instance provides.
    public int kind;
    /**
     * The object that every callback reads or acts on. Its runtime type must match what the method
     * and kind cast it to: an activity, fragment, adapter, view, comparator, builder or String
     * array.
     */
    public final Object target;

    @Override
    public void onClick(final dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface actionCallback, int which) {
        // Every branch dismisses the dialog first, so the dialog closes whichever button was
        // pressed. Kinds 0, 5, 11, 14, 17 and any unlisted kind do nothing more.
        switch (this.kind) {
            case 0:
                actionCallback.dismiss();
                break;
            case 2:
                actionCallback.dismiss();
                HashMap map = new HashMap();
                // Kind 2: the target must be an AddressActionListener. Its adapter supplies the
                // context and the callback, and the adapter's owner is cast to DeliveryAddressList
                // as the request's owner.
                AddressActionListener addressActionListener = (AddressActionListener) target;
                // The address id is encrypted before it is put in the map, as every value sent by
                // this class is.
                map.put("address_id", AppUtils.encrypt(addressActionListener.address.getAddressId()));
                RecordListAdapter recordListAdapter = addressActionListener.adapter;
                new ApiRequestTask(recordListAdapter.context, (DeliveryAddressList) recordListAdapter.owner, ApiUrls.ADDRESS_ACTION, map, recordListAdapter, Boolean.TRUE).b();
                break;
            case 3:
                actionCallback.dismiss();
                HashMap map2 = new HashMap();
                OrdersDetailsActivity ordersDetailsActivity = (OrdersDetailsActivity) target;
                map2.put("order_id", AppUtils.encrypt(ordersDetailsActivity.Id));
                // Kind 3: the order activity serves as context, owner and result callback for the
                // order action request.
                new androidx.appcompat.widget.ModeRequest(ordersDetailsActivity, ordersDetailsActivity, ApiUrls.ORDER_ACTION, map2, ordersDetailsActivity, Boolean.TRUE, 19).l();
                break;
            case 5:
                actionCallback.dismiss();
                break;
            case 7:
                actionCallback.dismiss();
                HashMap<String, String> hashMap = new HashMap();
                // Kind 7: collects the PAN form fields, trimming each value before it is
                // encrypted.
                NSDLPan nsdlPan = (NSDLPan) target;
                hashMap.put("pan_type", AppUtils.encrypt(nsdlPan.panType.getText().toString().trim()));
                hashMap.put("title", AppUtils.encrypt(nsdlPan.salutations.getText().toString().trim()));
                FormHelpers.putEncodedText(nsdlPan.firstName, hashMap, "firstname");
                FormHelpers.putEncodedText(nsdlPan.middleName, hashMap, "middlename");
                FormHelpers.putEncodedText(nsdlPan.lastName, hashMap, "lastname");
                hashMap.put("gender", AppUtils.encrypt(nsdlPan.gender.getText().toString().trim()));
                // The radio choice is sent as "P" when the physical option is checked and as "E"
                // otherwise.
                hashMap.put("mode", AppUtils.encrypt(nsdlPan.physicalPanRadio.isChecked() ? "P" : "E"));
                hashMap.put("email", AppUtils.encrypt(nsdlPan.email.getText().toString().trim()));
                new ApiRequestTask(nsdlPan, nsdlPan, ApiUrls.NSDL_PAN, hashMap, nsdlPan, Boolean.TRUE).b();
                break;
            case 11:
                actionCallback.dismiss();
                break;
            case 14:
                actionCallback.dismiss();
                break;
            case 17:
                actionCallback.dismiss();
                break;
            case 18:
                actionCallback.dismiss();
                HomeFragment3 homeFragment3 = (HomeFragment3) target;
                // Kind 18: opens EKYCProfile from the fragment's context, with the QR view flag
                // set.
                Intent intent = new Intent(homeFragment3.requireContext(), EKYCProfile.class);
                intent.putExtra("is_qr_view", true);
                homeFragment3.startActivity(intent);
                break;
            default:
                actionCallback.dismiss();
                break;
        }
    }

    @Override
    public void onItemsInserted(app.paging.ProductList items, int positionStart, int itemCount) {
        // Ignores kind and always treats the target as a RechargeHistoryAdapter. refreshItems runs
        // before the notify call, so the adapter's list is refreshed before RecyclerView hears
        // about the inserted range.
        app.paging.RechargeHistoryAdapter rechargeHistoryAdapter = (app.paging.RechargeHistoryAdapter) target;
        rechargeHistoryAdapter.refreshItems();
        rechargeHistoryAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public Object apply(Object value) {
        // Sorts the given list in place with the target as Comparator and returns that same list.
        // An empty list comes back unchanged, and a value that is not a List throws
        // ClassCastException.
        Collections.sort((List) value, (Comparator) target);
        return (List) value;
    }

    // Default port for the channel's negotiation type.
    @Override
    public int b() {
        // Used with kind 23, which the channel-builder constructor sets; the target must be the
        // channel builder.
        io.grpc.okhttp.k_2 channelBuilder = (io.grpc.okhttp.k_2) target;
        io.grpc.okhttp.NegotiationType negotiationType = channelBuilder.g;
        int port;
        // The lookup table turns the negotiation type into case 1 or 2. Case 1 gives port 80 and
        // case 2 gives port 443; any type the table does not map throws AssertionError.
        switch (io.grpc.okhttp.g_2.$SwitchMap$io$grpc$okhttp$OkHttpChannelBuilder$NegotiationType[negotiationType.ordinal()]) {
            case 1:
                port = 80;
                break;
            case 2:
                port = 443;
                break;
            default:
                throw new AssertionError(negotiationType + " not handled");
        }
        return port;
    }

    @Override
    public void onItemChanged(app.paging.ProductList items, int position) {
        app.paging.RechargeHistoryAdapter rechargeHistoryAdapter = (app.paging.RechargeHistoryAdapter) target;
        rechargeHistoryAdapter.refreshItems();
        // A single-item change is reported as a range of one at that position, with no payload.
        rechargeHistoryAdapter.notifyItemRangeChanged(position, 1, null);
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        switch (this.kind) {
            case 1:
                // Kind 1: the target is the ApiRequestTask whose request failed. The error is
                // shown with the task's own context and URL fields, then the task's callback is
                // told the outcome with an empty message.
                ApiRequestTask apiRequestTask = (ApiRequestTask) target;
                ApiRequestTask.a(apiRequestTask);
                CommonUtils.showVolleyError(apiRequestTask.d, volleyError, apiRequestTask.f);
                ((StatusCallback) apiRequestTask.p).onStatus("", true);
                break;
            case 10:
                OtpVerifyClickListener otpVerifyClickListener = (OtpVerifyClickListener) target;
                // Kind 10: a failed IP lookup shows a toast and records the Volley error in
                // Crashlytics, after two breadcrumb log lines.
                AppUtils.showToast(otpVerifyClickListener.profile, "Error fetching IP Address.");
                FirebaseCrashlytics.getInstance().log("https://checkip.amazonaws.com");
                FirebaseCrashlytics.getInstance().log("IP Address Error");
                FirebaseCrashlytics.getInstance().recordException(volleyError);
                break;
            case 12:
                DynamicLinkShareListener dynamicLinkShareListener = (DynamicLinkShareListener) target;
                Dialog shareDialog = dynamicLinkShareListener.progressDialog;
                // The progress dialog is dismissed only if it exists and is showing. Any exception
                // thrown by dismiss is printed and swallowed, so the error message below is still
                // shown.
                if (shareDialog != null && shareDialog.isShowing()) {
                    try {
                        dynamicLinkShareListener.progressDialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Kind 12 reports the error against the EKYCProfile owner. The default branch
                // below does the same against a Profile owner, and both pass the profile-details
                // URL.
                CommonUtils.showVolleyError((EKYCProfile) dynamicLinkShareListener.owner, volleyError, ApiUrls.PROFILE_DETAILS);
                break;
            default:
                DialogMessage dialogMessage = (DialogMessage) target;
                Dialog messageDialog = dialogMessage.progressDialog;
                if (messageDialog != null && messageDialog.isShowing()) {
                    try {
                        dialogMessage.progressDialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                CommonUtils.showVolleyError((Profile) dialogMessage.owner, volleyError, ApiUrls.PROFILE_DETAILS);
                break;
        }
    }

    @Override
    public void onItemsRemoved(app.paging.ProductList items, int positionStart, int itemCount) {
        app.paging.RechargeHistoryAdapter rechargeHistoryAdapter = (app.paging.RechargeHistoryAdapter) target;
        rechargeHistoryAdapter.refreshItems();
        // Same order as the insert and change handlers: refresh the items first, then announce the
        // removed range.
        rechargeHistoryAdapter.notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void onComplete(Task task) {
        // Ignores kind; the target must be the OTP verification activity.
        VerifyFirebaseMobileOTP verifyFirebaseMobileOTP = (VerifyFirebaseMobileOTP) target;
        if (task.isSuccessful()) {
            Intent intent = new Intent(verifyFirebaseMobileOTP, EmailVerification.class);
            intent.putExtra("MobileNumber", verifyFirebaseMobileOTP.mobileNumber);
            // On success the email verification screen opens with the mobile number, and this
            // screen finishes so Back does not return to it.
            verifyFirebaseMobileOTP.startActivity(intent);
            verifyFirebaseMobileOTP.finish();
        } else {
            // Failures other than invalid credentials return silently. An invalid code shows a
            // toast, and the user stays on the screen.
            if (!(task.getException() instanceof FirebaseAuthInvalidCredentialsException)) {
                return;
            }
            AppUtils.showToast(verifyFirebaseMobileOTP, verifyFirebaseMobileOTP.getResources().getString(R.string.invalid_code));
        }
    }

    @Override
    public void onFailure(Exception exc) {
        switch (this.kind) {
            case 6:
                // Kind 6: the exception is cast to ApiException, so any other exception type
                // throws here.
                ApiException apiException = (ApiException) exc;
                int statusCode = apiException.getStatusCode();
                // Status 6 tries to start the resolution flow with request code 100 on the
                // FingpayCMS activity. If that intent cannot be sent, a toast is shown instead.
                // Status 8502 shows the GPS-not-enabled toast, and any other status does nothing.
                if (statusCode == 6) {
                    try {
                        ((ResolvableApiException) apiException).startResolutionForResult((FingpayCMS) target, 100);
                    } catch (IntentSender.SendIntentException unused) {
                        FingpayCMS fingpayCMS = (FingpayCMS) target;
                        AppUtils.showToast(fingpayCMS, fingpayCMS.getResources().getString(R.string.unable_to_execute_request));
                    }
                } else if (statusCode == 8502) {
                    FingpayCMS fingpayCMS = (FingpayCMS) target;
                    AppUtils.showToast(fingpayCMS, fingpayCMS.getResources().getString(R.string.gps_not_enabled));
                }
                break;
            default:
                // Any kind other than 6 only prints the failure's stack trace.
                exc.printStackTrace();
                break;
        }
    }

    @Override
    public void onResponse(Object response) {
        // Ignores kind. The response string is used as the device's IP address and trimmed before
        // it is encrypted.
        String ipAddress = (String) response;
        DecimalFormat decimalFormat = new DecimalFormat();
        // Exactly four fraction digits are kept, so a latitude of 12.3 is sent as "12.3000" and
        // 77.594566 as "77.5946".
        decimalFormat.setMinimumFractionDigits(4);
        decimalFormat.setMaximumFractionDigits(4);
        HashMap map = new HashMap();
        ActionClickListener actionClickListener = (ActionClickListener) target;
        // The target's title and detail views hold the PAN and Aadhaar numbers, and its container
        // view holds the email.
        map.put("pan_number", AppUtils.encrypt(actionClickListener.titleView.getText().toString().trim()));
        map.put("aadhaar_number", AppUtils.encrypt(actionClickListener.detailView.getText().toString().trim()));
        map.put("email", AppUtils.encrypt(((TextView) actionClickListener.container).getText().toString().trim()));
        map.put("latitude", AppUtils.encrypt(decimalFormat.format(((EKYCProfile) actionClickListener.owner).latitude)));
        map.put("longitude", AppUtils.encrypt(decimalFormat.format(((EKYCProfile) actionClickListener.owner).longitude)));
        map.put("ip", AppUtils.encrypt(ipAddress.trim()));
        map.put("terms_agree", AppUtils.encrypt("Y"));
        EKYCProfile ekycProfile = (EKYCProfile) actionClickListener.owner;
        // requestType is set before the request starts; EKYCProfile serves as context, owner and
        // result callback.
        ekycProfile.requestType = ekycProfile.otpRequest;
        new ApiRequestTask(ekycProfile, ekycProfile, ApiUrls.EKYC_SUBMIT, map, ekycProfile, Boolean.TRUE).b();
        ((androidx.appcompat.app.AlertDialog) actionClickListener.extraView).dismiss();
    }

    // Prints the alternating name/value array as "name: value" lines.
    @Override
    public String toString() {
        if (this.kind != 24) {
            return super.toString();
        }
        StringBuilder builder = new StringBuilder();
        Object namesAndValues = target;
        // Walks the array two entries at a time, so ["Accept", "json", "X", "1"] prints "Accept:
        // json\nX: 1\n". An odd trailing name is dropped, so ["a", "b", "c"] prints only "a: b\n".
        for (int pair = 0; pair < ((String[]) namesAndValues).length / 2; pair++) {
            int nameIndex = pair * 2;
            String name = null;
            if (nameIndex >= 0 && nameIndex < ((String[]) namesAndValues).length) {
                name = ((String[]) namesAndValues)[nameIndex];
            }
            builder.append(name);
            builder.append(": ");
            int valueIndex = nameIndex + 1;
            String value = valueIndex >= 0 && valueIndex < ((String[]) namesAndValues).length ? ((String[]) namesAndValues)[valueIndex] : null;
            builder.append(value);
            builder.append("\n");
        }
        return builder.toString();
    }

    @Override
    public void onPhotoCaptured(File file) {
        // Ignores kind. The target's activity returns the photo's absolute path under "file_path",
        // with result code -1, which is Activity.RESULT_OK, and then finishes.
        Intent intent = new Intent((PhotoCameraActivity) ((ProfileTabHolder) target).activity, EKYCProfile.class);
        intent.putExtra("file_path", file.getAbsolutePath());
        ((PhotoCameraActivity) ((ProfileTabHolder) target).activity).setResult(-1, intent);
        ((PhotoCameraActivity) ((ProfileTabHolder) target).activity).finish();
    }

    /**
     * The int argument is ignored; this builds the same kind-24 header printer as the one-argument
     * form.
     */
    public MultiCallbackHandler(headers.HeadersBuilder headersBuilder, int i) {
        this(headersBuilder);
    }

    public MultiCallbackHandler(io.grpc.okhttp.k_2 channelBuilder) {
        // Fixes kind 23 for the port lookup in b().
        this(channelBuilder, 23);
    }

    public MultiCallbackHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public MultiCallbackHandler(headers.HeadersBuilder headersBuilder) {
        // Kind 24 enables the header printing in toString. The builder's name/value list is turned
        // into a String array when the handler is created, so that array is what toString reads.
        this.kind = 24;
        List list = headersBuilder.namesAndValues;
        this.target = (String[]) list.toArray(new String[list.size()]);
    }

    @Override
    public Path createPath(int width, int height) {
        Object owner = this.target;
        // Stays 0 unless the view's bottom-right cut is non-negative, matching the clamping of the
        // other three cuts below.
        float bottomRightCut = 0.0f;
        switch (this.kind) {
            case 21:
                Path path = new Path();
                ArcView arcView = (ArcView) owner;
                // Kind 21 draws an ArcView outline. Crop direction 1 makes the arc curve inward;
                // any other value makes it bulge outward.
                boolean cropInside = arcView.getCropDirection() == 1;
                float abs = Math.abs(arcView.getArcHeight());
                int position = arcView.getArcPosition();
                // Position 1 curves the bottom edge, 2 the top, 3 the left and 4 the right. Any
                // other position returns an empty, unclosed path.
                if (position != 1) {
                    if (position != 2) {
                        if (position != 3) {
                            if (position != 4) {
                                return path;
                            }
                            // Position 4: both side lines meet the right edge at right - abs when
                            // bulging, and the control point at right + abs puts the curve's
                            // midpoint exactly on the right edge.
                            path.moveTo(0.0f, 0.0f);
                            float right = width;
                            if (cropInside) {
                                path.lineTo(right, 0.0f);
                                path.quadTo(right - (abs * 2.0f), height / 2, right, height);
                            } else {
                                float edge = right - abs;
                                path.lineTo(edge, 0.0f);
                                path.quadTo(right + abs, height / 2, edge, height);
                            }
                            path.lineTo(0.0f, height);
                        } else {
                            // Position 3 mirrors position 4 on the left edge, with the control
                            // point at -abs when bulging and at 2 × abs when cropped inward.
                            float right = width;
                            path.moveTo(right, 0.0f);
                            if (cropInside) {
                                path.lineTo(0.0f, 0.0f);
                                path.quadTo(abs * 2.0f, height / 2, 0.0f, height);
                            } else {
                                path.lineTo(abs, 0.0f);
                                path.quadTo(-abs, height / 2, abs, height);
                            }
                            path.lineTo(right, height);
                        }
                    } else if (!cropInside) {
                        // Position 2 bulging: the corners sit abs down from the top, and the
                        // control point at -abs lifts the curve's middle to y = 0.
                        path.moveTo(0.0f, abs);
                        path.quadTo(width / 2, -abs, width, abs);
                        path.lineTo(width, height);
                        path.lineTo(0.0f, height);
                    } else {
                        path.moveTo(0.0f, height);
                        path.lineTo(0.0f, 0.0f);
                        path.quadTo(width / 2, abs * 2.0f, width, 0.0f);
                        path.lineTo(width, height);
                    }
                } else {
                    // Position 1: a quadratic's midpoint is halfway between the end height and the
                    // control height. With height 100 and abs 20, cropping inward puts the curve's
                    // middle at y = 80. Bulging instead ends the sides at 80 and lifts the middle
                    // back to 100. The integer division width / 2 puts the control at x = 50 for a
                    // width of 101.
                    path.moveTo(0.0f, 0.0f);
                    float bottom = height;
                    if (cropInside) {
                        path.lineTo(0.0f, bottom);
                        path.quadTo(width / 2, bottom - (abs * 2.0f), width, bottom);
                    } else {
                        float edge = bottom - abs;
                        path.lineTo(0.0f, edge);
                        path.quadTo(width / 2, bottom + abs, width, edge);
                    }
                    path.lineTo(width, 0.0f);
                }
                path.close();
                return path;
            default:
                // Every kind other than 21 draws a DottedEdgesCutCornerView outline. Its rectangle
                // t is reset to the full size on each call, u, v, w and x are the corner cuts, z
                // is the dot radius, A is the gap before each dot, and y holds the edge flags.
                app.shape.DottedEdgesShape dottedView = app.shape.DottedEdgesShape.of((DottedEdgesCutCornerView) owner);
                dottedView.t.set(0.0f, 0.0f, width, height);
                RectF rectF = dottedView.t;
                float topLeftCut = dottedView.u;
                float topRightCut = dottedView.v;
                float rawBottomRightCut = dottedView.w;
                float bottomLeftCut = dottedView.x;
                Path path2 = new Path();
                // Negative cuts are treated as 0, so those corners stay square.
                if (topLeftCut < 0.0f) {
                    topLeftCut = 0.0f;
                }
                if (topRightCut < 0.0f) {
                    topRightCut = 0.0f;
                }
                if (bottomLeftCut < 0.0f) {
                    bottomLeftCut = 0.0f;
                }
                if (!(rawBottomRightCut < 0.0f)) {
                    bottomRightCut = rawBottomRightCut;
                }
                // The outline runs clockwise: top edge, top-right cut, right edge, bottom-right
                // cut, bottom edge, bottom-left cut, left edge, top-left cut.
                path2.moveTo(rectF.left + topLeftCut, rectF.top);
                // Flag 2: dotted top edge.
                if ((dottedView.y | 2) == dottedView.y) {
                    // Dot i starts at left + topLeftCut + A·i + 2z·(i−1), with positions truncated
                    // to whole pixels. With A = 10, z = 5, no cuts and a right edge at 100, dots
                    // start at 10, 30, 50, 70 and 90. The loop keeps going while the next dot's
                    // start stays within right - topRightCut.
                    int dotStart = (int) (dottedView.z * 2.0f * 0 + (dottedView.A * 1 + (rectF.left + topLeftCut)));
                    int index = 1;
                    while (dotStart + dottedView.A + dottedView.z * 2.0f <= rectF.right - topRightCut) {
                        dotStart = (int) (dottedView.z * 2.0f * (index - 1) + (dottedView.A * index + (rectF.left + topLeftCut)));
                        float dotX = dotStart;
                        path2.lineTo(dotX, rectF.top);
                        float radius = dottedView.z;
                        float top = rectF.top;
                        // Each dot is a dip of depth radius, 2z wide, curving down from the top
                        // edge.
                        path2.quadTo(dotX + radius, top + radius, radius * 2.0f + dotX, top);
                        index++;
                    }
                }
                path2.lineTo(rectF.right - topRightCut, rectF.top);
                path2.lineTo(rectF.right, rectF.top + topRightCut);
                // Flag 8: dotted right edge.
                if ((dottedView.y | 8) == dottedView.y) {
                    // The right edge is first traced as a strip inset by the dot radius. It then
                    // returns to the outer edge to draw dots upward from the bottom cut, and the
                    // inset strip is traced again after the loop.
                    path2.lineTo(rectF.right - dottedView.z, rectF.top + topRightCut);
                    path2.lineTo(rectF.right - dottedView.z, rectF.bottom - bottomRightCut);
                    path2.lineTo(rectF.right, rectF.bottom - bottomRightCut);
                    int dotStart = (int) (rectF.bottom - bottomRightCut - dottedView.A * 1 - dottedView.z * 2.0f * 0);
                    int index = 1;
                    while (dotStart - dottedView.A - dottedView.z * 2.0f >= rectF.top + topRightCut) {
                        dotStart = (int) (rectF.bottom - bottomRightCut - dottedView.A * index - dottedView.z * 2.0f * (index - 1));
                        float dotY = dotStart;
                        path2.lineTo(rectF.right, dotY);
                        float right = rectF.right;
                        float radius = dottedView.z;
                        // Right-edge dots dip inward by the radius and advance upward by 2z each.
                        path2.quadTo(right - radius, dotY - radius, right, dotY - radius * 2.0f);
                        index++;
                    }
                    path2.lineTo(rectF.right, rectF.top + topRightCut);
                    path2.lineTo(rectF.right - dottedView.z, rectF.top + topRightCut);
                    path2.lineTo(rectF.right - dottedView.z, rectF.bottom - bottomRightCut);
                }
                path2.lineTo(rectF.right, rectF.bottom - bottomRightCut);
                path2.lineTo(rectF.right - bottomRightCut, rectF.bottom);
                // Flag 1: dotted bottom edge.
                if ((dottedView.y | 1) == dottedView.y) {
                    // Bottom-edge dots run leftward from the bottom-right cut, each dipping up by
                    // the radius, and stop once the next start would pass left + bottomLeftCut.
                    int dotStart = (int) (rectF.right - bottomRightCut - dottedView.A * 1 - dottedView.z * 2.0f * 0);
                    int index = 1;
                    while (dotStart - dottedView.A - dottedView.z * 2.0f >= rectF.left + bottomLeftCut) {
                        dotStart = (int) (rectF.right - bottomRightCut - dottedView.A * index - dottedView.z * 2.0f * (index - 1));
                        float dotX = dotStart;
                        path2.lineTo(dotX, rectF.bottom);
                        float radius = dottedView.z;
                        float bottom = rectF.bottom;
                        path2.quadTo(dotX - radius, bottom - radius, dotX - radius * 2.0f, bottom);
                        index++;
                    }
                    path2.lineTo(rectF.left + bottomLeftCut, rectF.bottom);
                } else {
                    path2.lineTo(rectF.left + bottomLeftCut, rectF.bottom);
                }
                path2.lineTo(rectF.left, rectF.bottom - bottomLeftCut);
                // Flag 4: dotted left edge.
                if ((dottedView.y | 4) == dottedView.y) {
                    // Left-edge dots run upward from the bottom-left cut, each dipping inward by
                    // the radius, until the next start would pass top + topLeftCut.
                    int dotStart = (int) (rectF.bottom - bottomLeftCut - dottedView.A * 1 - dottedView.z * 2.0f * 0);
                    int index = 1;
                    while (dotStart - dottedView.A - dottedView.z * 2.0f >= rectF.top + topLeftCut) {
                        dotStart = (int) (rectF.bottom - bottomLeftCut - dottedView.A * index - dottedView.z * 2.0f * (index - 1));
                        float dotY = dotStart;
                        path2.lineTo(rectF.left, dotY);
                        float left = rectF.left;
                        float radius = dottedView.z;
                        path2.quadTo(left + radius, dotY - radius, left, dotY - radius * 2.0f);
                        index++;
                    }
                    path2.lineTo(rectF.left, rectF.top + topLeftCut);
                } else {
                    path2.lineTo(rectF.left, rectF.top + topLeftCut);
                }
                // Returns to the starting point after the top-left cut before closing.
                path2.lineTo(rectF.left + topLeftCut, rectF.top);
                path2.close();
                return path2;
        }
    }

    @Override
    public void onEmpty() {
    }

    /**
     * Kind 4, the SearchActivity's search bar: its home (back) action closes the screen.
     */
    @Override
    public void onHomeClicked() {
        ((com.fennotro.ecommerce.SearchActivity) target).finish();
    }
}
