/*
 * Builds a multipart upload request for one of three forms (a fund request, an e-KYC profile or a
 * plain profile), chosen by the integer kind given to the constructor. The source object carries
 * an activity whose input views are read only when the request asks for its parameters. Values
 * therefore reflect what is on screen at that moment, not at construction. getParams turns the
 * text fields into one JSON object, adds session values and a stored password, and returns it
 * encrypted under "data" beside a "hash" of the same text. getFileParams gathers image bytes under
 * fixed part names. Both kind and source are final, so an instance builds the same form every time
 * it is asked.
 */
package app.submit;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.google.android.gms.common.util.IOUtils;
import com.fennotro.AppConfig;
import com.fennotro.add_money.FundRequest;
import com.fennotro.data.AppUtils;
import com.fennotro.data.KycStatus;
import com.fennotro.data.MultipartRequest;
import com.fennotro.data.NamedBytes;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.profile.Profile;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.work.DialogMessage;
import app.work.DialogTitle;
import app.work.DynamicLinkShareListener;

/**
 * Subclasses MultipartRequest and overrides its text-parameter and file-parameter hooks; the
 * Volley listener pair is handed straight to the superclass.
 */
public final class RequestData extends MultipartRequest {
    /**
     * Holder whose activity field supplies the form. It must be a DialogTitle when kind is 0, a
     * DynamicLinkShareListener when kind is 1, and a DialogMessage for any other value, or the
     * casts in both overrides throw ClassCastException.
     */
    public final Object source;
    /**
     * Form selector: 0 is the fund request and 1 the e-KYC profile; every other value, negatives
     * included, falls to the profile branch.
     */
    public final int kind;

    public RequestData(Object source, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener, int kind) {
        // The superclass gets the URL and callbacks first; kind and source are only read later,
        // inside the overridden hooks.
        super(url, listener, errorListener);
        this.kind = kind;
        this.source = source;
    }

    // Builds the encrypted "data" payload and its "hash" for the selected form
    @Override
    public final Map getParams() {
        // Each branch returns a fresh map with exactly two keys, data and hash, both derived from
        // the one JSON object the branch fills.
        switch (kind) {
            case 0: {
                DialogTitle dialogTitle = (DialogTitle) source;
                Map<String, String> selectionResult = new HashMap<>();
                JSONObject jsonObject = new JSONObject();
                try {
                    // Every field is read from the activity's view and trimmed, so surrounding
                    // spaces are not sent; an empty view is sent as an empty string rather than
                    // omitted.
                    jsonObject.put("from_bank", ((FundRequest) dialogTitle.activity).fromBankIdText.getText().toString().trim());
                    jsonObject.put("to_bank", ((FundRequest) dialogTitle.activity).toBankIdText.getText().toString().trim());
                    jsonObject.put("amount", ((FundRequest) dialogTitle.activity).amountInput.getText().toString().trim());
                    jsonObject.put("payment_mode", ((FundRequest) dialogTitle.activity).paymentModeText.getText().toString().trim());
                    jsonObject.put("utr_number", ((FundRequest) dialogTitle.activity).transactionNumberInput.getText().toString().trim());

                    String paymentDate = "";
                    try {
                        // The on-screen date is day/month/year with slashes and is rewritten as
                        // year-month-day with dashes. SimpleDateFormat is lenient by default, so
                        // an out-of-range day such as 32 rolls into the next month instead of
                        // failing.
                        SimpleDateFormat parser = new SimpleDateFormat("dd/MM/yyyy");
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = parser.parse(((FundRequest) dialogTitle.activity).paymentDateInput.getText().toString().trim());
                        paymentDate = formatter.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    jsonObject.put("payment_date", paymentDate);
                    jsonObject.put("remark", ((FundRequest) dialogTitle.activity).remarkInput.getText().toString().trim());

                    // Recharge maps to "1" and utilities to "2". Recharge is tested first, and
                    // with neither radio checked the type is sent as an empty string.
                    String type = "";
                    if (((FundRequest) dialogTitle.activity).rechargeRadio.isChecked()) type = "1";
                    else if (((FundRequest) dialogTitle.activity).utilitiesRadio.isChecked()) type = "2";

                    jsonObject.put("fund_request_type", type);
                    // These values come from static fields shared across the app and are read at
                    // the moment the parameters are built.
                    jsonObject.put("securityToken", AppConfig.securityToken);
                    jsonObject.put("comman_token", AppUtils.sessionPassword);
                    jsonObject.put("customer_id", AppUtils.sessionUserId);
                    jsonObject.put("firebase_token", AppUtils.sessionMessage);
                    // Stored password comes from the Google login prefs first, then from the normal login prefs
                    String password = "";
                    // The google_login_pref file wins whenever it holds a pass key, even if
                    // login_pref also has a password; if neither key exists the password is sent
                    // as an empty string.
                    SharedPreferences sharedPreferences = ((FundRequest) dialogTitle.activity).getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);
                    if (sharedPreferences.contains("pass"))
                        password = AppUtils.decrypt(sharedPreferences.getString("pass", ""));
                    else {
                        sharedPreferences = ((FundRequest) dialogTitle.activity).getSharedPreferences("login_pref", Context.MODE_PRIVATE);
                        if (sharedPreferences.contains("password"))
                            password = AppUtils.decrypt(sharedPreferences.getString("password", ""));
                    }
                    jsonObject.put("password", password);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // encrypt and the hash call each serialise the object separately, so both see
                // identical text only because nothing changes the object between the two calls.
                String enc_data = AppUtils.encrypt(jsonObject.toString());
                String hashData = com.bumptech.glide.f_2.t(jsonObject.toString());
                selectionResult.put("data", enc_data);
                selectionResult.put("hash", hashData);
                return selectionResult;
            }
            case 1: {
                // Same payload shape as the fund request, but the field set depends on the current
                // user's verification statuses.
                DynamicLinkShareListener dynamicKey = (DynamicLinkShareListener) source;
                Map<String, String> keyData = new HashMap<>();
                JSONObject keyValue = new JSONObject();
                try {
                    // Personal details are only sent while the e-KYC is not yet verified
                    if (!AppUtils.currentUser.getEkyc_status().equals(KycStatus.VERIFIED.toString())) {
                        keyValue.put("first_name", ((EKYCProfile) dynamicKey.activity).firstName.getText().toString().trim());
                        keyValue.put("last_name", ((EKYCProfile) dynamicKey.activity).lastName.getText().toString().trim());
                        keyValue.put("full_name", ((EKYCProfile) dynamicKey.activity).fullName.getText().toString().trim());

                        String date_of_birth = "";
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                            Date date = sdf.parse(((EKYCProfile) dynamicKey.activity).birthDate.getText().toString().trim());
                            SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd");
                            date_of_birth = output.format(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        keyValue.put("date_of_birth", date_of_birth);
                        keyValue.put("address", ((EKYCProfile) dynamicKey.activity).address.getText().toString().trim());
                        keyValue.put("pincode", ((EKYCProfile) dynamicKey.activity).pinCode.getText().toString().trim());
                        keyValue.put("village", ((EKYCProfile) dynamicKey.activity).city.getText().toString().trim());
                        keyValue.put("taluka", ((EKYCProfile) dynamicKey.activity).taluka.getText().toString().trim());
                        keyValue.put("district", ((EKYCProfile) dynamicKey.activity).district.getText().toString().trim());
                        keyValue.put("state", ((EKYCProfile) dynamicKey.activity).state.getText().toString().trim());
                    }
                    // Aadhaar and PAN numbers need both statuses unverified. For example, a user
                    // whose KYC is verified but whose e-KYC is not still sends the name and
                    // address fields from the block above, but no aadhaar_number or pan_number.
                    if (!AppUtils.currentUser.getKyc_status().equals(KycStatus.VERIFIED.toString()) && !AppUtils.currentUser.getEkyc_status().equals(KycStatus.VERIFIED.toString())) {
                        keyValue.put("aadhaar_number", ((EKYCProfile) dynamicKey.activity).aadhaarNumber.getText().toString().trim());
                        keyValue.put("pan_number", ((EKYCProfile) dynamicKey.activity).panNumber.getText().toString().trim());
                    }
                    // Business name and GST number are sent in every e-KYC request whatever the
                    // statuses are.
                    keyValue.put("business_name", ((EKYCProfile) dynamicKey.activity).businessName.getText().toString().trim());
                    keyValue.put("gst_number", ((EKYCProfile) dynamicKey.activity).gstNumber.getText().toString().trim());
                    keyValue.put("securityToken", AppConfig.securityToken);
                    keyValue.put("comman_token", AppUtils.sessionPassword);
                    keyValue.put("customer_id", AppUtils.sessionUserId);
                    keyValue.put("firebase_token", AppUtils.sessionMessage);

                    // Same two-step password lookup as the fund request branch, here reading
                    // preferences through the e-KYC activity.
                    String password = "";
                    SharedPreferences sharedPreferences = ((EKYCProfile) dynamicKey.activity).getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);
                    if (sharedPreferences.contains("pass")) {
                        password = AppUtils.decrypt(sharedPreferences.getString("pass", ""));
                    } else {
                        sharedPreferences = ((EKYCProfile) dynamicKey.activity).getSharedPreferences("login_pref", Context.MODE_PRIVATE);
                        if (sharedPreferences.contains("password")) {
                            password = AppUtils.decrypt(sharedPreferences.getString("password", ""));
                        }
                    }
                    keyValue.put("password", password);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // As in the first branch, data and hash come from two separate serialisations of
                // the same unchanged object.
                String enc_data = AppUtils.encrypt(keyValue.toString());
                String hashData = com.bumptech.glide.f_2.t(keyValue.toString());
                keyData.put("data", enc_data);
                keyData.put("hash", hashData);
                return keyData;
            }
            // Reached for every kind other than 0 and 1. Unlike the e-KYC branch, it sends all
            // personal and identity fields with no status checks.
            default: {
                DialogMessage dialogMessage = (DialogMessage) source;
                Map<String, String> messageMap = new HashMap<>();
                JSONObject messageObject = new JSONObject();
                try {
                    messageObject.put("first_name", ((Profile) dialogMessage.activity).firstName.getText().toString().trim());
                    messageObject.put("last_name", ((Profile) dialogMessage.activity).lastName.getText().toString().trim());

                    String date_of_birth = "";
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        // Same day-first to year-first conversion; an unparsable birth date is
                        // printed and sent as an empty string.
                        Date date = sdf.parse(((Profile) dialogMessage.activity).birthDate.getText().toString().trim());
                        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd");
                        date_of_birth = output.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    messageObject.put("date_of_birth", date_of_birth);
                    messageObject.put("address", ((Profile) dialogMessage.activity).address.getText().toString().trim());
                    messageObject.put("village", ((Profile) dialogMessage.activity).city.getText().toString().trim());
                    messageObject.put("pincode", ((Profile) dialogMessage.activity).pinCode.getText().toString().trim());
                    messageObject.put("taluka", ((Profile) dialogMessage.activity).taluka.getText().toString().trim());
                    messageObject.put("district", ((Profile) dialogMessage.activity).district.getText().toString().trim());
                    messageObject.put("state", ((Profile) dialogMessage.activity).state.getText().toString().trim());
                    messageObject.put("aadhaar_number", ((Profile) dialogMessage.activity).aadhaarNumber.getText().toString().trim());
                    messageObject.put("pan_number", ((Profile) dialogMessage.activity).panNumber.getText().toString().trim());
                    messageObject.put("business_name", ((Profile) dialogMessage.activity).businessName.getText().toString().trim());
                    messageObject.put("gst_number", ((Profile) dialogMessage.activity).gstNumber.getText().toString().trim());
                    // email is the only optional key: it is left out entirely when the trimmed
                    // field is empty, rather than sent as an empty string.
                    if (!((Profile) dialogMessage.activity).emailId.getText().toString().trim().equals("")) {
                        messageObject.put("email", ((Profile) dialogMessage.activity).emailId.getText().toString().trim());
                    }
                    messageObject.put("securityToken", AppConfig.securityToken);
                    messageObject.put("comman_token", AppUtils.sessionPassword);
                    messageObject.put("customer_id", AppUtils.sessionUserId);
                    messageObject.put("firebase_token", AppUtils.sessionMessage);

                    // Password lookup again prefers google_login_pref's pass over login_pref's
                    // password, through the profile activity.
                    String password = "";
                    SharedPreferences sharedPreferences = ((Profile) dialogMessage.activity).getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);
                    if (sharedPreferences.contains("pass")) {
                        password = AppUtils.decrypt(sharedPreferences.getString("pass", ""));
                    } else {
                        sharedPreferences = ((Profile) dialogMessage.activity).getSharedPreferences("login_pref", Context.MODE_PRIVATE);
                        if (sharedPreferences.contains("password")) {
                            password = AppUtils.decrypt(sharedPreferences.getString("password", ""));
                        }
                    }
                    messageObject.put("password", password);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String enc_data = AppUtils.encrypt(messageObject.toString());
                String hashData = com.bumptech.glide.f_2.t(messageObject.toString());
                messageMap.put("data", enc_data);
                messageMap.put("hash", hashData);
                return messageMap;
            }
        }
    }

    // Collects the image attachments for the selected form
    @Override
    public final HashMap getFileParams() {
        // Part names are fixed per image: photo_file, aadhar_file, aadhaar_back_file and pan_file.
        // A map left empty means the request carries no file parts.
        switch (kind) {
            case 0:
                HashMap<String, NamedBytes> photoAttachment = new HashMap<>();
                DialogTitle dialogTitle = (DialogTitle) source;

                // The activity keeps the chosen file's URI as text in a view, so it is parsed back
                // here on every call.
                Uri uri = Uri.parse(((FundRequest) dialogTitle.activity).uriFileNameText.getText().toString().trim());
                if (uri != null) {
                    FundRequest fundRequest = (FundRequest) dialogTitle.activity;
                    String userId = AppUtils.sessionUserId;
                    byte[] imageBytes = null;
                    String mimeType = null;
                    String extension = null;

                    try {
                        // The whole file is read into memory. If opening or reading fails,
                        // imageBytes stays null and the photo is dropped at the final check.
                        InputStream inputStream = fundRequest.getContentResolver().openInputStream(uri);
                        imageBytes = IOUtils.toByteArray(inputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Content URIs get their MIME type from the provider. Any other scheme,
                        // including none, falls back to looking up the lower-cased extension taken
                        // from the URI string; an unknown extension leaves mimeType null.
                        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                            ContentResolver cr = fundRequest.getContentResolver();
                            mimeType = cr.getType(uri);
                        } else {
                            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Here getScheme() is dereferenced directly, so a scheme-less string
                        // throws a NullPointerException that the catch swallows, leaving extension
                        // null.
                        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                            ContentResolver cr = fundRequest.getContentResolver();
                            String type = cr.getType(uri);
                            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                        } else {
                            // For non-content URIs only the path is wrapped as a file URI before
                            // the extension is taken, so any query or fragment in the original
                            // string plays no part.
                            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // All three pieces must be present or nothing is attached. For example, at
                    // 1000 ms with extension jpg and type image/jpeg, the part is named
                    // photo_1000.jpg under key photo_file.
                    if (imageBytes != null && mimeType != null && extension != null) {
                        NamedBytes namedBytes = new NamedBytes("photo_" + System.currentTimeMillis() + "." + extension, mimeType, imageBytes);
                        photoAttachment.put("photo_file", namedBytes);
                    }
                }
                return photoAttachment;
            case 1:
                HashMap<String, NamedBytes> attachment = new HashMap<>();
                // One timestamp is taken for the whole request, so every file in it shares the
                // same suffix: 1000 gives aadhar_1000.jpg, aadhar_back1000.jpg, pan_1000.jpg and
                // photo_1000.jpg.
                long currentTimeMillis = System.currentTimeMillis();
                DynamicLinkShareListener linkShareListener = (DynamicLinkShareListener) source;

                // An image is attached only when its lock flag is false and its view holds a
                // drawable. The drawable is cast to BitmapDrawable, re-encoded by the activity's
                // compressImage and labelled image/jpeg.
                if (!((EKYCProfile) linkShareListener.activity).aadhaarLocked && ((EKYCProfile) linkShareListener.activity).aadhaarImage.getDrawable() != null) {
                    Bitmap aadhaarBitmap = ((BitmapDrawable) ((EKYCProfile) linkShareListener.activity).aadhaarImage.getDrawable()).getBitmap();
                    NamedBytes aadhaarBytes = new NamedBytes("aadhar_" + currentTimeMillis + ".jpg", "image/jpeg", ((EKYCProfile) linkShareListener.activity).compressImage(aadhaarBitmap));
                    attachment.put("aadhar_file", aadhaarBytes);
                }
                // Same rule for the back side, sent under aadhaar_back_file, a key spelled
                // differently from the front's aadhar_file.
                if (!((EKYCProfile) linkShareListener.activity).aadhaarBackLocked && ((EKYCProfile) linkShareListener.activity).aadhaarBackImage.getDrawable() != null) {
                    Bitmap aadhaarBackBitmap = ((BitmapDrawable) ((EKYCProfile) linkShareListener.activity).aadhaarBackImage.getDrawable()).getBitmap();
                    NamedBytes aadhaarBackBytes = new NamedBytes("aadhar_back" + currentTimeMillis + ".jpg", "image/jpeg", ((EKYCProfile) linkShareListener.activity).compressImage(aadhaarBackBitmap));
                    attachment.put("aadhaar_back_file", aadhaarBackBytes);
                }
                // PAN image follows the same lock-and-drawable rule under pan_file.
                if (!((EKYCProfile) linkShareListener.activity).panLocked && ((EKYCProfile) linkShareListener.activity).panImage.getDrawable() != null) {
                    Bitmap panBitmap = ((BitmapDrawable) ((EKYCProfile) linkShareListener.activity).panImage.getDrawable()).getBitmap();
                    NamedBytes panBytes = new NamedBytes("pan_" + currentTimeMillis + ".jpg", "image/jpeg", ((EKYCProfile) linkShareListener.activity).compressImage(panBitmap));
                    attachment.put("pan_file", panBytes);
                }
                // Portrait photo uses the same rule and key photo_file, the key the fund request
                // branch also uses.
                if (!((EKYCProfile) linkShareListener.activity).photoLocked && ((EKYCProfile) linkShareListener.activity).photoImage.getDrawable() != null) {
                    Bitmap photoBitmap = ((BitmapDrawable) ((EKYCProfile) linkShareListener.activity).photoImage.getDrawable()).getBitmap();
                    NamedBytes photoBytes = new NamedBytes("photo_" + currentTimeMillis + ".jpg", "image/jpeg", ((EKYCProfile) linkShareListener.activity).compressImage(photoBitmap));
                    attachment.put("photo_file", photoBytes);
                }
                return attachment;
            // Mirrors the e-KYC branch, but checks aadhaarFrontLocked for the front side and
            // compresses through the activity's compressBitmap.
            default:
                HashMap<String, NamedBytes> files = new HashMap<>();
                long currentMillis = System.currentTimeMillis();
                DialogMessage dialogMessage = (DialogMessage) source;

                // Each of the four images is checked on its own, so any subset from none to all
                // four may be attached.
                if (!((Profile) dialogMessage.activity).aadhaarFrontLocked && ((Profile) dialogMessage.activity).aadhaarImage.getDrawable() != null) {
                    Bitmap aadhaarBitmap = ((BitmapDrawable) ((Profile) dialogMessage.activity).aadhaarImage.getDrawable()).getBitmap();
                    NamedBytes aadhaarBytes = new NamedBytes("aadhar_" + currentMillis + ".jpg", "image/jpeg", ((Profile) dialogMessage.activity).compressBitmap(aadhaarBitmap));
                    files.put("aadhar_file", aadhaarBytes);
                }
                if (!((Profile) dialogMessage.activity).aadhaarBackLocked && ((Profile) dialogMessage.activity).aadhaarBackImage.getDrawable() != null) {
                    Bitmap aadhaarBackBitmap = ((BitmapDrawable) ((Profile) dialogMessage.activity).aadhaarBackImage.getDrawable()).getBitmap();
                    NamedBytes aadhaarBackBytes = new NamedBytes("aadhar_back" + currentMillis + ".jpg", "image/jpeg", ((Profile) dialogMessage.activity).compressBitmap(aadhaarBackBitmap));
                    files.put("aadhaar_back_file", aadhaarBackBytes);
                }
                if (!((Profile) dialogMessage.activity).panLocked && ((Profile) dialogMessage.activity).panImage.getDrawable() != null) {
                    Bitmap panBitmap = ((BitmapDrawable) ((Profile) dialogMessage.activity).panImage.getDrawable()).getBitmap();
                    NamedBytes panBytes = new NamedBytes("pan_" + currentMillis + ".jpg", "image/jpeg", ((Profile) dialogMessage.activity).compressBitmap(panBitmap));
                    files.put("pan_file", panBytes);
                }
                if (!((Profile) dialogMessage.activity).photoLocked && ((Profile) dialogMessage.activity).photoImage.getDrawable() != null) {
                    Bitmap photoBitmap = ((BitmapDrawable) ((Profile) dialogMessage.activity).photoImage.getDrawable()).getBitmap();
                    NamedBytes photoBytes = new NamedBytes("photo_" + currentMillis + ".jpg", "image/jpeg", ((Profile) dialogMessage.activity).compressBitmap(photoBitmap));
                    files.put("photo_file", photoBytes);
                }
                // Returned map holds only the images that passed their checks, all stamped with
                // currentMillis.
                return files;
        }
    }
}
