/*
 * Turns RD-service intent replies into app objects in two steps: parseDeviceInfo, or its alias
 * getDeviceInfo, reads the INFO reply into a DeviceInfo, and parsePidData later reads the CAPTURE
 * reply into a PidData, filling device fields the PID block lacks from that earlier DeviceInfo.
 * buildPidOptions builds the capture request from the static settings fields, which are shared by
 * every screen and stay set until changed, so they must be written before it is called. Both
 * parsers collect each element's attributes into maps keyed by element name and read them through
 * value, so a missing attribute becomes "" rather than null.
 */
package dallavan;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import aeps.PidData;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;

/**
 * Reads the replies of the fingerprint device's RD service app (the "dallavan" INFO and CAPTURE
 * intents the AEPS screens start):
 * - INFO reply: extra "RD_SERVICE_INFO" (an RDService element whose status is READY when a device
 *   is connected) and extra "DEVICE_INFO" (a DeviceInfo element: dpId, rdsId, rdsVer, dc, mi, mc).
 * - CAPTURE reply: extra "PID_DATA", the PID block: Resp (errCode, errInfo, fCount, fType, iCount,
 *   iType, pCount, pType, nmPoints, qScore), DeviceInfo (as above, with additional_info Param
 *   srno), Skey (ci attribute, session key text), Hmac and Data (type attribute, the encrypted
 *   biometric data).
 * A missing reply, a device that is not ready or a capture error (errCode other than 0) shows the
 * device's message to the user and gives null, which ends the screen's capture flow.
 */
public final class DallaVanHelper {

    private static final String TAG = "DallaVanHelper";

    /** Capture settings written by the screens before buildPidOptions. */
    public static String mode = "1";
    /**
     * Static, so a value written by one screen is still there for the next capture until another
     * screen changes it.
     */
    public static String fCount = "1";
    public static String fType = "2";
    public static String format = "0";
    public static String posh = "UNKNOWN";
    /**
     * When wadh is null or "", buildPidOptions leaves the wadh attribute out altogether.
     */
    public static String wadh = "";
    public static String env = "P";

    /** Not used by the app's flows; kept for the caller that creates one with a kind number. */
    public final int kind;

    /**
     * Only stores kind; the parsing methods are static and never read it.
     */
    public DallaVanHelper(int kind) {
        this.kind = kind;
    }

    /** The connected device, from the INFO reply. */
    public static final class DeviceInfo {
        /**
         * Every field starts as "" rather than null, which the equals("") checks in parsePidData
         * rely on.
         */
        public String status = "";
        public String info = "";
        public String dpId = "";
        public String rdsId = "";
        public String rdsVer = "";
        public String dc = "";
        public String mi = "";
        public String mc = "";
        public String srno = "";
    }

    /**
     * The PidOptions XML for a capture with the current settings (mode only selects the app-side
     * flow and is not part of the XML).
     */
    public static String buildPidOptions() {
        // With the defaults this gives <PidOptions ver="1.0"><Opts env="P" fCount="1" fType="2"
        // iCount="0" format="0" pidVer="2.0" timeout="15000" posh="UNKNOWN" /></PidOptions>. Each
        // piece begins by closing the previous attribute's quote; the wadh piece closes posh's
        // quote and opens its own, which the final literal closes, so the quotes balance whether
        // wadh is present or not.
        return "<PidOptions ver=\"1.0\">"
                + "<Opts env=\"" + env
                + "\" fCount=\"" + fCount
                + "\" fType=\"" + fType
                + "\" iCount=\"0\" format=\"" + format
                + "\" pidVer=\"2.0\" timeout=\"15000\" posh=\"" + posh
                + (wadh == null || wadh.equals("") ? "" : "\" wadh=\"" + wadh)
                + "\" /></PidOptions>";
    }

    public static DeviceInfo getDeviceInfo(Activity activity, Intent data) {
        // Same result as parseDeviceInfo.
        return parseDeviceInfo(activity, data);
    }

    /**
     * Parses the INFO reply. Null when there is no reply, or when the RD service says the device
     * is not READY.
     */
    public static DeviceInfo parseDeviceInfo(Activity activity, Intent data) {
        if (data == null) {
            return null;
        }
        String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
        String deviceInfoXml = data.getStringExtra("DEVICE_INFO");
        // A reply carrying neither extra returns null without any message.
        if (rdServiceInfo == null && deviceInfoXml == null) {
            return null;
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        try {
            if (rdServiceInfo != null) {
                // Later elements of the same name overwrite earlier ones in the map.
                HashMap<String, HashMap<String, String>> elements = readElements(rdServiceInfo);
                HashMap<String, String> service = elements.get("RDService");
                if (service != null) {
                    deviceInfo.status = value(service, "status");
                    deviceInfo.info = value(service, "info");
                }
            }
            if (deviceInfoXml != null) {
                fillDevice(deviceInfo, readElements(deviceInfoXml));
            }
        } catch (Exception e) {
            Log.w(TAG, "Unreadable RD service info", e);
            // A parse failure returns null silently, unlike the not-ready case below, which shows
            // a message.
            return null;
        }
        // The READY check runs only when RD_SERVICE_INFO came back; a reply with only DEVICE_INFO
        // is accepted as is. The match ignores case, so "ready" passes; status "NOTREADY" with
        // empty info shows "Device not ready".
        if (rdServiceInfo != null && !deviceInfo.status.equalsIgnoreCase("READY")) {
            showMessage(activity, deviceInfo.info.equals("") ? "Device not ready" : deviceInfo.info);
            return null;
        }
        return deviceInfo;
    }

    /**
     * The PID block of a CAPTURE reply, for the AEPS transaction and Fingpay e-KYC screens, or null
     * (with a message) when there is none or the capture failed.
     */
    public static PidData parsePidData(Activity activity, Intent data, DeviceInfo deviceInfo) {
        // A missing intent and a missing PID_DATA extra get the same message.
        if (data == null || data.getStringExtra("PID_DATA") == null) {
            showMessage(activity, "No fingerprint data");
            return null;
        }
        PidData parsed = new PidData();
        // A fresh DeviceInfo collects the PID block's device fields, so the caller's deviceInfo is
        // only read, never changed.
        DeviceInfo device = new DeviceInfo();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(data.getStringExtra("PID_DATA")));
            HashMap<String, HashMap<String, String>> elements = new HashMap<>();
            String current = null;
            // A single pass over the PID XML; current holds the most recent open tag and is
            // cleared at each end tag, so text outside an element is not credited to it.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    current = parser.getName();
                    HashMap<String, String> attributes = new HashMap<>();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    // Param elements are not stored in elements; only a Param named srno is kept,
                    // and other Param entries are dropped.
                    if (current.equals("Param")) {
                        if ("srno".equals(attributes.get("name"))) {
                            device.srno = value(attributes, "value");
                        }
                    } else {
                        elements.put(current, attributes);
                    }
                } else if (event == XmlPullParser.TEXT && current != null) {
                    // Text is trimmed; it only matters inside Skey, Hmac or Data, and whitespace
                    // inside other elements is ignored.
                    String text = parser.getText().trim();
                    if (current.equals("Skey")) {
                        parsed.sessionKey = text;
                    } else if (current.equals("Hmac")) {
                        parsed.hmac = text;
                    } else if (current.equals("Data")) {
                        parsed.data = text;
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    current = null;
                }
            }
            // Without a Resp element the response fields keep whatever PidData starts with.
            HashMap<String, String> resp = elements.get("Resp");
            if (resp != null) {
                parsed.errCode = value(resp, "errCode");
                parsed.errInfo = value(resp, "errInfo");
                parsed.fCount = value(resp, "fCount");
                parsed.fType = value(resp, "fType");
                parsed.iCount = value(resp, "iCount");
                parsed.iType = value(resp, "iType");
                parsed.pCount = value(resp, "pCount");
                parsed.pType = value(resp, "pType");
                parsed.nmPoints = value(resp, "nmPoints");
                parsed.qScore = value(resp, "qScore");
            }
            // fillDevice overwrites srno when an element literally named srno exists; if that
            // gives "", the Param value saved here is put back.
            String srno = device.srno;
            fillDevice(device, elements);
            if (device.srno.equals("")) {
                device.srno = srno;
            }
            HashMap<String, String> skey = elements.get("Skey");
            if (skey != null) {
                parsed.ci = value(skey, "ci");
            }
            HashMap<String, String> dataElement = elements.get("Data");
            if (dataElement != null) {
                parsed.pidDataType = value(dataElement, "type");
            }
        } catch (Exception e) {
            Log.w(TAG, "Unreadable PID data", e);
            showMessage(activity, "Invalid fingerprint data");
            return null;
        }
        // Only errCode "0" counts as success; any other value, including "" from a missing
        // attribute, shows errInfo or the fallback text and returns null.
        if (!parsed.errCode.equals("0")) {
            showMessage(activity, parsed.errInfo.equals("") ? "Fingerprint capture failed" : parsed.errInfo);
            return null;
        }
        // The INFO reply fills device fields the PID block left out.
        if (deviceInfo != null) {
            // Only empty fields are taken from the INFO reply, so the PID block wins: PID dpId "X"
            // and INFO dpId "Y" give "X", while a PID block without mc takes INFO's mc.
            if (device.dpId.equals("")) device.dpId = deviceInfo.dpId;
            if (device.rdsId.equals("")) device.rdsId = deviceInfo.rdsId;
            if (device.rdsVer.equals("")) device.rdsVer = deviceInfo.rdsVer;
            if (device.dc.equals("")) device.dc = deviceInfo.dc;
            if (device.mi.equals("")) device.mi = deviceInfo.mi;
            if (device.mc.equals("")) device.mc = deviceInfo.mc;
            if (device.srno.equals("")) device.srno = deviceInfo.srno;
        }
        parsed.dpId = device.dpId;
        parsed.rdsId = device.rdsId;
        parsed.rdsVer = device.rdsVer;
        parsed.dc = device.dc;
        parsed.mi = device.mi;
        parsed.mc = device.mc;
        parsed.srno = device.srno;
        // The same encrypted data text goes into three fields, so it is there under whichever name
        // a reader uses.
        parsed.pidData = parsed.data;
        parsed.pidDataValue = parsed.data;
        return parsed;
    }

    /**
     * A DeviceInfo element overwrites all six fields, setting "" for any attribute it lacks.
     */
    private static void fillDevice(DeviceInfo deviceInfo, HashMap<String, HashMap<String, String>> elements) {
        HashMap<String, String> device = elements.get("DeviceInfo");
        if (device != null) {
            deviceInfo.dpId = value(device, "dpId");
            deviceInfo.rdsId = value(device, "rdsId");
            deviceInfo.rdsVer = value(device, "rdsVer");
            deviceInfo.dc = value(device, "dc");
            deviceInfo.mi = value(device, "mi");
            deviceInfo.mc = value(device, "mc");
        }
        HashMap<String, String> srno = elements.get("srno");
        if (srno != null) {
            deviceInfo.srno = value(srno, "value");
        }
    }

    /** Each element's attributes by element name; Param name="srno" is stored as "srno". */
    private static HashMap<String, HashMap<String, String>> readElements(String xml) throws Exception {
        // Only START_TAG events are looked at; text content is ignored here.
        HashMap<String, HashMap<String, String>> elements = new HashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                HashMap<String, String> attributes = new HashMap<>();
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                String name = parser.getName();
                // A Param with a name attribute is stored under that name, e.g. name="srno"
                // value="123" becomes key "srno", whose value fillDevice reads; a Param without a
                // name stays under "Param".
                if (name.equals("Param") && attributes.get("name") != null) {
                    name = attributes.get("name");
                }
                elements.put(name, attributes);
            }
        }
        return elements;
    }

    private static String value(HashMap<String, String> attributes, String name) {
        String value = attributes.get(name);
        // Turns a missing attribute into "" so callers can use equals without null checks.
        return value == null ? "" : value;
    }

    private static void showMessage(Activity activity, String message) {
        // With a null activity nothing is shown, and the caller still returns null without telling
        // the user.
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
