/*
 * Holds numeric service codes and picks the screen a service opens from its id.
 */
package com.fennotro.data;

import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.PlanSheet1;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectVIPNumber;
import com.fennotro.home.fingpay_cms.FingpayCMS;
import com.fennotro.home.nsdl_pan.NSDLPan;

public abstract class RequestCodes {
    /**
     * Public, non-final Integer codes; serviceScreen reads their current values at each call.
     */
    public static Integer ACTION_CODE_1 = 1;
    public static Integer ACTION_CODE_2 = 2;
    public static Integer ACTION_CODE_4 = 4;
    public static Integer ACTION_CODE_9 = 9;
    public static Integer ACTION_CODE_7 = 7;
    public static Integer ACTION_CODE_16 = 16;
    public static Integer ACTION_CODE_27 = 27;
    public static Integer ACTION_CODE_29 = 29;
    public static Integer ACTION_CODE_17 = 17;
    public static Integer ACTION_CODE_15 = 15;
    public static Integer ACTION_CODE_30 = 30;
    public static Integer ACTION_CODE_31 = 31;
    public static Integer ACTION_CODE_32 = 32;

    /**
     * The screen a service tile opens with its "ServiceStatus" extra: prepaid (ACTION_CODE_1), NSDL
     * PAN (15), CMS (30), VIP number (31), water park (32), else operator selection.
     */
    public static Class<?> serviceScreen(String serviceId) {
        // Ids are compared as text with each code's decimal string. "15" matches, "015" or " 15"
        // do not, and so fall through to SelectOperator. A null id throws NullPointerException.
        if (serviceId.equals(ACTION_CODE_1.toString())) return MobilePrepaid.class;
        if (serviceId.equals(ACTION_CODE_15.toString())) return NSDLPan.class;
        if (serviceId.equals(ACTION_CODE_30.toString())) return FingpayCMS.class;
        if (serviceId.equals(ACTION_CODE_31.toString())) return SelectVIPNumber.class;
        if (serviceId.equals(ACTION_CODE_32.toString())) return PlanSheet1.class;
        return SelectOperator.class;
    }
}
