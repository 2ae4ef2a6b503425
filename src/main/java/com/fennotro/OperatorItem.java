/*
 * A mutable record with public fields and no checks. The constructor copies its six string
 * arguments into the fields in the same order, nulls included, and nothing here derives or
 * validates them.
 */
package com.fennotro;

/**
 * One operator found by the AllServices search: serviceType is the service id (compared with the
 * RequestCodes action codes), serviceName the service, operatorId and operatorName the operator,
 * operatorImage its icon path and serviceCode the service's type.
 */
public class OperatorItem {
    public String serviceType;
    public String serviceName;
    public String operatorId;
    public String operatorName;
    public String operatorImage;
    public String serviceCode;

    public OperatorItem(String serviceType, String serviceName, String operatorId, String operatorName,
                        String operatorImage, String serviceCode) {
        this.serviceType = serviceType;
        this.serviceName = serviceName;
        this.operatorId = operatorId;
        this.operatorName = operatorName;
        this.operatorImage = operatorImage;
        this.serviceCode = serviceCode;
    }
}
