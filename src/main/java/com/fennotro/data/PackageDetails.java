/*
 * Serializable holder for one package detail row. It keeps operator and service ids, names and
 * image strings, the status, and commission or surcharge settings, all stored exactly as given.
 */
package com.fennotro.data;

import java.io.Serializable;

public class PackageDetails implements Serializable {

    /**
     * No field is parsed or checked, and null is stored as is. Values such as
     * commission_surcharge, self_commission or is_flat_percent stay text, so callers do any number
     * or flag conversion.
     */
    private String operator_id;
    private String details_id;
    private String package_id;
    private String commission_surcharge;
    private String service_id;
    private String is_flat_percent;
    private String self_type;
    private String self_commission;
    /**
     * A string here, unlike the Bitmap in Operator, stored without loading anything.
     */
    private String operator_image;
    private String type;
    private String service;
    private String status;
    private String operator_name;
    private String self_flat_percent;
    private String service_image;


    /**
     * The parameter order differs from the field order: details_id, operator_id, package_id,
     * operator_name, status, self_commission, self_type, self_flat_percent, commission_surcharge,
     * service_id, service, type, is_flat_percent, operator_image, service_image. All fifteen are
     * Strings, so arguments passed in the wrong order still compile and land in the wrong fields.
     */
    public PackageDetails(String details_id, String operator_id, String package_id, String operator_name, String status, String self_commission, String self_type, String self_flat_percent, String commission_surcharge, String service_id, String service, String type, String is_flat_percent, String operator_image,String service_image) {
        this.details_id = details_id;
        this.operator_id = operator_id;
        this.package_id = package_id;
        this.operator_name = operator_name;
        this.status = status;
        this.self_commission = self_commission;
        this.self_type = self_type;
        this.self_flat_percent = self_flat_percent;
        this.commission_surcharge = commission_surcharge;
        this.service_id = service_id;
        this.service = service;
        this.type = type;
        this.is_flat_percent = is_flat_percent;
        this.operator_image = operator_image;
        this.service_image = service_image;
    }

    public String getCommission_surcharge() {
        return commission_surcharge;
    }

    public String getDetails_id() {
        return details_id;
    }

    public String getIs_flat_percent() {
        return is_flat_percent;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public String getService_image() {
        return service_image;
    }


    public String getOperator_image() {
        return operator_image;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getSelf_commission() {
        return self_commission;
    }

    public String getSelf_flat_percent() {
        return self_flat_percent;
    }

    public String getSelf_type() {
        return self_type;
    }

    public String getService() {
        return service;
    }

    public String getService_id() {
        return service_id;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    /**
     * Every field has a plain setter, so an instance can be changed after construction, including
     * after it has been passed to other code.
     */
    public void setCommission_surcharge(String commission_surcharge) {
        this.commission_surcharge = commission_surcharge;
    }

    public void setDetails_id(String details_id) {
        this.details_id = details_id;
    }

    public void setIs_flat_percent(String is_flat_percent) {
        this.is_flat_percent = is_flat_percent;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public void setOperator_image(String operator_image) {
        this.operator_image = operator_image;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setSelf_commission(String self_commission) {
        this.self_commission = self_commission;
    }

    public void setSelf_flat_percent(String self_flat_percent) {
        this.self_flat_percent = self_flat_percent;
    }

    public void setSelf_type(String self_type) {
        this.self_type = self_type;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setService_image(String service_image) {
        this.service_image = service_image;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
