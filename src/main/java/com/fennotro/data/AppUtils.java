/*
 * Static helpers shared across the app: AES encryption of stored credentials, session state kept
 * in static fields, image loading, preference-backed settings, text styling, a cashback dialog and
 * input validation. encrypt and decrypt work as a pair: encrypt prepends a 16-byte IV to the
 * ciphertext and Base64-encodes the whole, and decrypt splits the decoded bytes at offset 16 to
 * undo it. saveLoginCredentials writes through encrypt into login_pref, and logout wipes the
 * static session fields and the stored preference files, then restarts the process. Most methods
 * catch their own exceptions and only print the stack trace, so failures show up as default values
 * rather than thrown errors.
 */
package com.fennotro.data;

import android.app.Activity;
import androidx.core.text.HtmlCompat;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fennotro.AppConfig;
import com.fennotro.rechargedrive.R;
import com.razorpay.Checkout;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.IndexedListener;

public abstract class AppUtils {
    /**
     * Process-wide session state readable and writable from anywhere; logout resets all five of
     * these to empty values.
     */
    public static String sessionUserId = "";
    public static String sessionPassword = "";
    public static User currentUser = new User();
    public static ArrayList<NewsPanel> operators = new ArrayList();
    public static String sessionMessage = "";

    /**
     * Inverse of encrypt: Base64-decodes the input, takes bytes 0 to 15 as the CBC IV and decrypts
     * the rest with the configured key. Any failure, such as a key of invalid length, input
     * shorter than 16 bytes or a padding error, is caught, and the return value is then the hex
     * field of a HexKey built from null.
     */
    public static String decrypt(String encrypted) {
        HexKey result;
        String str = AppConfig.ENCRYPTION_KEY;
        try {
            // Checked before any decoding, so a key of invalid length fails the call whatever the
            // input; the thrown Exception lands in the catch below.
            if (!HexKey.isValidKeyLength(str)) {
                throw new Exception("Secret key\'s length must be 128, 192 or 256 bits");
            }
            byte[] data = Base64.decode(encrypted, Base64.DEFAULT);
            // The first 16 bytes are the IV, the rest is the ciphertext
            IvParameterSpec iv = new IvParameterSpec(data, 0, 16);
            SecretKeySpec key = new SecretKeySpec(str.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, key, iv);
            // Offset 16 skips the IV; for a 48-byte decoded input the cipher reads 32 bytes, and
            // PKCS5 unpadding then trims them to the plaintext length.
            byte[] decryptedBytes = cipher.doFinal(data, 16, data.length - 16);
            String decrypted = new String(decryptedBytes);
            HexKey.toHex(iv.getIV());
            result = new HexKey(decrypted);
        } catch (Throwable th) {
            th.printStackTrace();
            Object hexDigits = HexKey.HEX_DIGITS;
            th.getMessage();
            result = new HexKey(null);
        }
        return result.hex;
    }

    /**
     * Each call draws fresh random bytes for the IV, so encrypting the same text twice gives
     * different output; decrypt needs only the key because the IV travels inside the result.
     */
    public static String encrypt(String plainText) {
        HexKey result;
        String str = AppConfig.ENCRYPTION_KEY;
        try {
            if (!HexKey.isValidKeyLength(str)) {
                throw new Exception("Secret key\'s length must be 128, 192 or 256 bits");
            }
            SecureRandom secureRandom = new SecureRandom();
            // Eight bytes because their hex form is 16 characters, giving the 16-byte IV that
            // AES-CBC needs and that decrypt slices off.
            byte[] salt = new byte[8];
            secureRandom.nextBytes(salt);
            // The IV is the hex form of 8 random bytes and is prepended to the ciphertext
            byte[] ivBytes = HexKey.toHex(salt).getBytes("UTF-8");
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            SecretKeySpec key = new SecretKeySpec(str.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, key, iv);
            byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
            // Size is IV plus ciphertext; for a 10-byte plaintext PKCS5 pads to 16, so 16 + 16 =
            // 32 bytes are Base64-encoded.
            ByteBuffer byteBuffer = ByteBuffer.allocate(ivBytes.length + encrypted.length);
            byteBuffer.put(ivBytes);
            byteBuffer.put(encrypted);
            result = new HexKey(Base64.encodeToString(byteBuffer.array(), Base64.DEFAULT));
        } catch (Throwable th) {
            th.printStackTrace();
            Object hexDigits = HexKey.HEX_DIGITS;
            th.getMessage();
            result = new HexKey(null);
        }
        return result.hex;
    }

    /**
     * An empty string shows the gray drawable directly; otherwise Glide loads the string with that
     * drawable as a placeholder and caches both source and transformed images on disk. A null
     * string throws at equals inside the try and is only logged, leaving the ImageView unchanged.
     */
    public static void loadImage(Context context, ImageView imageView, String s) {
        try {
            if (!s.equals("")) {
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
                com.bumptech.glide.RequestBuilder<Drawable> request = requestManager.load(s);
                request.placeholder(R.drawable.gray_background).apply(options).into(imageView);
            }
            else {
                imageView.setImageResource(R.drawable.gray_background);
            }
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Runs in a fixed order: clears Razorpay checkout data, resets the static fields, wipes eight
     * preference files (language_pref is not among them, so the chosen language survives), then
     * relaunches the launch activity in a fresh task and ends the process.
     */
    public static void logout(Context context) {
        Checkout.clearUserData(context);
        SharedPreferences.Editor editor = context.getSharedPreferences("login_pref", 0).edit();
        AppUtils.sessionUserId = "";
        AppUtils.sessionPassword = "";
        AppUtils.currentUser = new User();
        AppUtils.operators = new ArrayList();
        AppUtils.sessionMessage = "";
        editor.clear();
        // commit writes synchronously, so each cleared file is on disk before System.exit runs.
        editor.commit();
        editor = context.getSharedPreferences("notif_pref", 0).edit();
        editor.clear();
        editor.commit();
        editor = context.getSharedPreferences("image_pref", 0).edit();
        editor.clear();
        editor.commit();
        editor = context.getSharedPreferences("pin_pref", 0).edit();
        editor.clear();
        editor.commit();
        editor = context.getSharedPreferences("fingerprint_pref", 0).edit();
        editor.clear();
        editor.commit();
        editor = context.getSharedPreferences("google_login_pref", 0).edit();
        editor.clear();
        editor.commit();
        editor = context.getSharedPreferences("ift_pin_pref", 0).edit();
        editor.clear();
        editor.commit();
        editor = context.getSharedPreferences("login_pin_pref", 0).edit();
        editor.clear();
        editor.commit();
        context.startActivity(Intent.makeRestartActivityTask(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent()));
        // Ends the process right after scheduling the restart, so no in-memory static state
        // carries into the relaunched app.
        System.exit(0);
    }

    /**
     * Returns null for a null bitmap; the quality value 100 is ignored for PNG, which is lossless.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        byte[] bytes = null;
        if(bitmap != null) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            bytes = outputStream.toByteArray();
        }
        return bytes;
    }

    /**
     * Falls back to en both when the key is absent and as the getString default.
     */
    public static String getLanguageCode(Context context) {
        String s = "en";
        SharedPreferences sharedPreferences = context.getSharedPreferences("language_pref", 0);
        if(sharedPreferences.contains("language_code")) {
            s = sharedPreferences.getString("language_code", "en");
        }
        return s;
    }

    /**
     * API 24 and above use HtmlCompat in legacy mode; older versions use the single-argument
     * Html.fromHtml.
     */
    public static Spanned toSpanned(String s) {
        return Build.VERSION.SDK_INT >= 24 ? HtmlCompat.fromHtml(s, HtmlCompat.FROM_HTML_MODE_LEGACY) : Html.fromHtml(s);
    }

    /**
     * Linear search over a raw list whose items must be Operator or the cast throws; the first
     * match by operator_id wins, and null is returned when none matches or the list is empty.
     */
    public static Bitmap getOperatorImage(String s, ArrayList list) {
        Bitmap image = null;
        for(int v = 0; v < list.size(); ++v) {
            Operator operator = (Operator)list.get(v);
            if(operator.operator_id.equals(s)) {
                image = operator.operator_image;
                break;
            }
        }
        return image;
    }

    /**
     * Same search as getOperatorImage, but returns image_name, or an empty string when nothing
     * matches.
     */
    public static String getOperatorImageName(String s, ArrayList list) {
        String imageName = "";
        for(int v = 0; v < list.size(); ++v) {
            Operator operator = (Operator)list.get(v);
            if(operator.operator_id.equals(s)) {
                imageName = operator.image_name;
                break;
            }
        }
        return imageName;
    }

    /**
     * Returns the position of the first Operator whose id equals s, or -1 when there is none.
     */
    public static int indexOfOperator(String s, ArrayList list) {
        int index = -1;
        for(int v = 0; v < list.size(); ++v) {
            if(((Operator)list.get(v)).getOperator_id().equals(s)) {
                index = v;
                break;
            }
        }
        return index;
    }

    // Resource URI chosen by recharge status
    public static Uri getRechargeStatusImageUri(Context context, String s) {
        // SUCCESS and any unrecognised status, e.g. an empty string, give the same resource id,
        // while PENDING and FAILED each get their own; matching is exact and case-sensitive.
        return Uri.parse((!s.equals("RECHARGE SUCCESS") ? (s.equals("RECHARGE PENDING") ? "android.resource://" + context.getPackageName() + "/2131951619" : (s.equals("RECHARGE FAILED") ? "android.resource://" + context.getPackageName() + "/2131951616" : "android.resource://" + context.getPackageName() + "/2131951620")) : "android.resource://" + context.getPackageName() + "/2131951620"));
    }

    /**
     * Checks prefixes in a fixed order and returns the first hit, e.g. id RT1024 gives RT; ids
     * with none of the eight prefixes give all.
     */
    public static String getUserType(User user) {
        String s = "all";
        if(user.getId().startsWith("MA")) {
            s = "MA";
        }
        else if(user.getId().startsWith("MD")) {
            s = "MD";
        }
        else if(user.getId().startsWith("DT")) {
            s = "DT";
        }
        else if(user.getId().startsWith("RT")) {
            s = "RT";
        }
        else if(user.getId().startsWith("CT")) {
            s = "CT";
        }
        else if(user.getId().startsWith("WL")) {
            s = "WL";
        }
        else if(user.getId().startsWith("AU")) {
            s = "AU";
        }
        else if(user.getId().startsWith("PT")) {
            s = "PT";
        }
        return s;
    }

    /**
     * getPackageInfo throws when the package is absent, which is the only path to false; the stack
     * trace is printed even in that expected case.
     */
    public static Boolean isPackageInstalled(Context context, String s) {
        PackageManager packageManager = context.getPackageManager();
        Boolean ret = false;
        try {
            packageManager.getPackageInfo(s, 1);
            ret = true;
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Asks for only the top running task and compares its top activity's package with the app's
     * fixed package name; an empty task list or any other exception leaves the result false.
     */
    public static boolean isAppInForeground(Context context) {
        Boolean ret = false;
        try {
            List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
            ComponentName componentInfo = (tasks.get(0)).topActivity;
            ret = componentInfo.getPackageName().equals("com.fennotro.rechargedrive");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Each pair's first element is the phrase to mark, and the whole pair goes to PairLinkSpan;
     * only the first occurrence of each phrase gets a span. A phrase not found gives index -1,
     * setSpan throws, and the catch skips the remaining pairs and the setText.
     */
    public static void linkifyText(TextView textView, Pair[] pairs) {
        try {
            SpannableString spannableString = new SpannableString(textView.getText());
            for(int v = 0; v < pairs.length; ++v) {
                Pair pair = pairs[v];
                PairLinkSpan pairLinkSpan = new PairLinkSpan(pair);
                int start = textView.getText().toString().indexOf(((String)pair.first));
                spannableString.setSpan(pairLinkSpan, start, start + ((String)pair.first).length(), 33);
            }
            new LinkMovementMethod();
            // The movement method must be set, or taps on the clickable spans are not delivered.
            MovementMethod movementMethod = LinkMovementMethod.getInstance();
            textView.setMovementMethod(movementMethod);
            textView.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void markFieldRequired(TextView textView) {
        // Trims the current text and appends a red asterisk as HTML, so calling it twice adds a
        // second asterisk; parsing uses the same version split as toSpanned.
        String s = textView.getText().toString().trim() + "<font color=\'#cc0000\'>&#42;</font>";
        textView.setText(Build.VERSION.SDK_INT >= 24 ? HtmlCompat.fromHtml(s, HtmlCompat.FROM_HTML_MODE_LEGACY) : Html.fromHtml(s));
    }

    /**
     * Shows the success toast, then stores s as username and s1 as password, both passed through
     * encrypt; the encrypted flag tells readers to decrypt, and is_new is set true on every save.
     */
    public static void saveLoginCredentials(Context context, String s, String s1) {
        int loginFlag = LoginState.flag;
        AppUtils.showToast(context, context.getResources().getString(R.string.login_successful));
        SharedPreferences.Editor editor = context.getSharedPreferences("login_pref", 0).edit();
        editor.putString("username", AppUtils.encrypt(s));
        editor.putString("password", AppUtils.encrypt(s1));
        editor.putBoolean("encrypted", true);
        editor.putBoolean("is_new", true);
        editor.commit();
    }

    /**
     * Lower-cases the code first, so EN and en give the same Locale; the locale is applied through
     * both setLocale and the public locale field, each followed by updateConfiguration on this
     * activity's resources.
     */
    public static void setAppLocale(AppCompatActivity activity, String s) {
        Configuration configuration;
        Resources resources;
        DisplayMetrics displayMetrics;
        try {
            resources = activity.getResources();
            displayMetrics = resources.getDisplayMetrics();
            configuration = resources.getConfiguration();
            configuration.setLocale(new Locale(s.toLowerCase()));
            resources.updateConfiguration(configuration, displayMetrics);
            configuration.locale = new Locale(s.toLowerCase());
            resources.updateConfiguration(configuration, displayMetrics);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shows the scratch-card dialog first, then marks the entry whose id equals
     * cashbackNotificationId as shown in the JSON array stored under notif in notif_pref; the
     * dialog appears even when that preference or id is missing.
     */
    public static void showCashbackDialog(Context context, Activity activity, String str, String str2, int cashbackNotificationId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(context).inflate(R.layout.cashback_view, null);
        TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
        TextView messageView = (TextView) view.findViewById(R.id.tvMessage);
        ScratchView scratchView = (ScratchView) view.findViewById(R.id.scratch_view);
        IndexedListener revealListener = new IndexedListener(14);
        scratchView.setRevealListener(revealListener);
        titleView.setText(str);
        messageView.setText(AppUtils.toSpanned(str2));
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Colour 0 is fully transparent, so only the inflated layout shows and not the dialog's
        // default background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        SharedPreferences sharedPreferences = context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("notif")) {
            String notificationJson = sharedPreferences.getString("notif", "");

            try {
                JSONArray notifications = new JSONArray(notificationJson);
                JSONArray newNotifications = new JSONArray();

                // Every element is copied into the new array whether or not it matches; a matching
                // id only gains is_cashback_shown true, and several entries with the same id all
                // get it.
                for (int i = 0; i < notifications.length(); i++) {
                    JSONObject notification = notifications.getJSONObject(i);

                    if (notification.getInt("id") == cashbackNotificationId) {
                        notification.put("is_cashback_shown", true);
                    }

                    newNotifications.put(notification);

                    // The preference is rewritten after each element is appended, so after the
                    // last pass it holds the full array.
                    String updatedNotifications = newNotifications.toString();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("notif", updatedNotifications);
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void showToast(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
    }

    public static void subscribeTopic(String s) {
        // Subscription completes asynchronously, so this method returns before the listener sees
        // the outcome.
        FirebaseMessaging.getInstance().subscribeToTopic(s).addOnCompleteListener(new IndexedListener(13));
    }

    /**
     * find() accepts any string containing a match. The pattern is a code 01 to 37, five capital
     * letters, four digits, a capital letter, a digit 1-9 or capital letter, Z or z, then one
     * digit or capital letter; e.g. 27ABCDE1234F1Z5 passes.
     */
    public static Boolean isValidGstin(String s) {
        return Pattern.compile("([0][1-9]|[1-2][0-9]|[3][0-7])([A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}[zZ]{1}[0-9A-Z]{1})").matcher(s).find();
    }

    /**
     * Ten digits starting with 6 to 9, e.g. 9876543210 passes and 5876543210 fails; because of
     * find(), longer input containing such a run also passes.
     */
    public static Boolean isValidMobile(String s) {
        return Pattern.compile("[6-9][0-9]{9}").matcher(s).find();
    }

    /**
     * Five capital letters, four digits and a capital letter, e.g. ABCDE1234F; lower-case input
     * fails, and find() lets surrounding characters through.
     */
    public static Boolean isValidPan(String s) {
        return Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}").matcher(s).find();
    }
}
