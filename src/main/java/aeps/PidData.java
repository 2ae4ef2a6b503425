/*
 * Plain holder with public string fields that the parser fills and the screens read; it has no
 * behaviour of its own. Every field starts as an empty string rather than null, so a field the
 * parsed block lacks can still be read, compared or sent without a null check.
 */
package aeps;

/**
 * The RD-service PID block of a fingerprint capture, as parsed by DallaVanHelper for the AEPS
 * transaction screens and the Fingpay e-KYC screen: the Resp attributes (errCode ... qScore), the
 * DeviceInfo attributes (dpId ... srno), the Skey ci, the session key, the Hmac, the Data type and
 * the Data text. pidData, data and pidDataValue all hold the Data text (the screens read it under
 * those names).
 */
public class PidData {
    public String errCode = "";
    public String errInfo = "";
    public String fCount = "";
    public String fType = "";
    public String iCount = "";
    public String iType = "";
    public String pCount = "";
    public String pType = "";
    public String nmPoints = "";
    public String qScore = "";
    public String dpId = "";
    public String rdsId = "";
    public String rdsVer = "";
    public String dc = "";
    public String mi = "";
    public String mc = "";
    public String srno = "";
    public String ci = "";
    public String sessionKey = "";
    public String hmac = "";
    public String pidDataType = "";
    public String pidData = "";
    public String data = "";
    public String pidDataValue = "";
}
