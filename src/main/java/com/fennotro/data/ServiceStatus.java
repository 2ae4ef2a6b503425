/*
 * Describes one service entry: its name, on/off flag, id, image, type, default flag, access code
 * and charges. Static helpers scan a list of these entries to answer two questions about one
 * service, whether it is on and what its access code is. Each helper returns the first match in
 * list order, or a fallback value when nothing matches.
 */
package com.fennotro.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceStatus implements Serializable
{
    /**
     * These fields are package-private, so other classes in com.fennotro.data can read them
     * without the getters. The charges value is text, such as "0.00". No field is transient, so
     * all of them are serialized.
     */
    String service_name;
    Boolean status;
    String service_id;
    String image;
    String type;
    Boolean is_default;
    String access_code;
    String charges;

    /**
     * Scans the list linearly and stops at the first entry whose name equals serviceName, so a
     * later entry with the same name is never read. If nothing matches, the result is false. A
     * matched entry whose status is null returns null. An entry with a null name throws
     * NullPointerException before the scan reaches the entries after it.
     */
    public static Boolean getServiceStatus(String serviceName, ArrayList<ServiceStatus> serviceStatus)
    {
        Boolean status = false;
        for(ServiceStatus serviceStatus1 : serviceStatus)
        {
            if(serviceStatus1.getService_name().equals(serviceName))
            {
                status = serviceStatus1.getStatus();
                break;
            }
        }
        return status;
    }

    /**
     * Converts the id with toString, so 7 is compared against "7". An entry stored as "07" does
     * not match. A null serviceID throws NullPointerException.
     */
    public static Boolean getServiceStatus(Integer serviceID, ArrayList<ServiceStatus> serviceStatus)
    {
        Boolean status = false;
        for(ServiceStatus serviceStatus1 : serviceStatus)
        {
            if(serviceStatus1.getService_id().equals(serviceID.toString()))
            {
                status = serviceStatus1.getStatus();
                break;
            }
        }
        return status;
    }

    /**
     * Returns the access code of the first entry whose id matches, or "" when no entry matches. A
     * caller cannot tell a missing service from one whose code is empty.
     */
    public static String getAccessCode(String serviceID, ArrayList<ServiceStatus> serviceStatus)
    {
        String accessCode = "";
        for(ServiceStatus serviceStatus1 : serviceStatus)
        {
            if(serviceStatus1.getService_id().equals(serviceID))
            {
                accessCode = serviceStatus1.getAccess_code();
                break;
            }
        }
        return accessCode;
    }

    /**
     * Fills every other field with "", sets is_default to true and charges to "0.00". With an
     * empty id, the Integer lookup never finds this entry, because toString never yields "". The
     * String lookup finds it only when called with "".
     */
    public ServiceStatus(String service_name, Boolean status)
    {
        this.service_name = service_name;
        this.status = status;
        this.service_id = "";
        this.image = "";
        this.type = "";
        this.is_default = true;
        this.access_code = "";
        this.charges = "0.00";
    }

    /**
     * Sets id, image and type from the arguments. The default flag, access code and charges get
     * the same defaults as the two-argument form.
     */
    public ServiceStatus(String service_name, Boolean status, String service_id, String image, String type)
    {
        this.service_name = service_name;
        this.status = status;
        this.service_id = service_id;
        this.image = image;
        this.type = type;
        this.is_default = true;
        this.access_code = "";
        this.charges = "0.00";
    }

    /**
     * Stores every argument as given, including nulls.
     */
    public ServiceStatus(String service_name, Boolean status, String service_id, String image, String type, Boolean is_default, String access_code, String charges) {
        this.service_name = service_name;
        this.status = status;
        this.service_id = service_id;
        this.image = image;
        this.type = type;
        this.is_default = is_default;
        this.access_code = access_code;
        this.charges = charges;
    }

    public String getAccess_code() {
        return access_code;
    }

    public String getCharges() {
        return charges;
    }

    public String getImage() {
        return image;
    }

    public Boolean getIs_default() {
        return is_default;
    }

    public String getService_id() {
        return service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setAccess_code(String access_code) {
        this.access_code = access_code;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_default(Boolean is_default) {
        this.is_default = is_default;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
