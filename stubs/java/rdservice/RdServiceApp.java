// Stand-in for the fingerprint device's RD-service app (not part of the app): the vendor apps
// (com.mantra.dallavan, com.scl.dallavan, ...) answer the "in.gov.uidai.dallavan.fp.INFO" and
// "...fp.CAPTURE" intents the AEPS screens start for result. This machine has neither the apps nor
// a device, so answer() builds the reply such an app gives: for INFO the RD_SERVICE_INFO
// (RDService status READY, or NOTREADY when no device is connected) and DEVICE_INFO extras, for
// CAPTURE the PID_DATA block (Resp errCode 0 with fingerprint data, or the device's error).
package rdservice;

import android.content.Intent;

public final class RdServiceApp {
    public static final String INFO = "in.gov.uidai.dallavan.fp.INFO";
    public static final String CAPTURE = "in.gov.uidai.dallavan.fp.CAPTURE";

    /** Whether a fingerprint device is connected to the phone. */
    public static boolean deviceConnected = true;

    private RdServiceApp() {
    }

    /** The result intent the RD-service app returns (with RESULT_OK) for this request. */
    public static Intent answer(Intent request) {
        String device = "<DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.WIN.001\" rdsVer=\"1.0.8\" dc=\"dc-"
                + request.getPackage() + "\" mi=\"MFS100\" mc=\"MIIEGDCCAwCgAwIBAgIEAeRh\">"
                + "<additional_info><Param name=\"srno\" value=\"2104817\"/></additional_info></DeviceInfo>";
        Intent reply = new Intent();
        if (INFO.equals(request.getAction())) {
            String status = deviceConnected ? "READY" : "NOTREADY";
            reply.putExtra("RD_SERVICE_INFO", "<RDService status=\"" + status + "\" info=\""
                    + (deviceConnected ? "Mantra Authentication Vendor Device Manager" : "Device not ready") + "\">"
                    + "<Interface id=\"CAPTURE\" path=\"" + CAPTURE + "\"/><Interface id=\"DEVICEINFO\" path=\"" + INFO + "\"/>"
                    + "</RDService>");
            reply.putExtra("DEVICE_INFO", device);
        } else if (CAPTURE.equals(request.getAction())) {
            // The request's PID options are never read, so every capture claims one finger. Its
            // Skey, Hmac and Data are the same fixed text each time, where an RD service follows
            // the options and encrypts each capture afresh.
            if (deviceConnected) {
                reply.putExtra("PID_DATA", "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"1\" fType=\"2\""
                        + " iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" nmPoints=\"38\" qScore=\"72\"/>" + device
                        + "<Skey ci=\"20250923\">c2Vzc2lvbi1rZXk=</Skey><Hmac>aG1hYy12YWx1ZQ==</Hmac>"
                        + "<Data type=\"X\">ZmluZ2VycHJpbnQtZGF0YQ==</Data></PidData>");
            } else {
                reply.putExtra("PID_DATA", "<PidData><Resp errCode=\"720\" errInfo=\"Device not ready\" fCount=\"0\""
                        + " fType=\"0\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" nmPoints=\"0\" qScore=\"0\"/></PidData>");
            }
        }
        return reply;
    }
}
