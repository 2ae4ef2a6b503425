/*
 * Mutable holder for the signed-in customer's profile, built with the implicit no-argument
 * constructor and filled field by field through setters as a reply is read. Every field is a
 * String and nothing is derived or validated, so the object only reflects what was last assigned.
 * Getters hand the stored values back unchanged for screens that show or check the profile.
 */
package com.fennotro.data;

import java.io.Serializable;

/**
 * The signed-in customer (AppUtils.currentUser), filled from the profile reply with setters.
 * Fields a reply does not carry stay null. Serializable: the application keeps it in the saved
 * instance state ("USER").
 */
public class User implements Serializable {
    /**
     * Fields are package-private, so classes in com.fennotro.data can also assign them directly,
     * bypassing the setters below.
     */
    String id;
    String type;
    /**
     * First, middle and last names are separate fields; nothing here joins them, so a full display
     * name is assembled by the caller.
     */
    String fname;
    String middle_name;
    String lname;
    String address;
    String dob;
    /**
     * Pincode is kept as text, so leading zeros survive; nothing here checks its length or digits.
     */
    String pincode;
    String city;
    String dist;
    String taluka;
    String state;
    String email;
    String mobile;
    /**
     * Document numbers are stored exactly as received, including any spaces or letter case, since
     * no setter trims or normalises them.
     */
    String adhar_no;
    String pan_no;
    String business_name;
    String gst_number;
    /**
     * These hold whatever text the reply gave for each uploaded document; this class never reads
     * or checks what that text refers to.
     */
    String adhar_file;
    String adhar_file_back;
    String pan_file;
    String photo_file;
    /**
     * Status strings are copied raw; any meaning given to particular values lives in the code that
     * compares them.
     */
    String kyc_status;
    String ekyc_status;
    String aadhaar_name;
    String icici_qr;
    String kyc_alert;
    String fk_ekyc;

    /**
     * Getters return the stored reference as is, so a field the reply lacked comes back null and
     * callers must test for null before calling methods on it.
     */
    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getFname() {
        return fname;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public String getLname() {
        return lname;
    }

    public String getAddress() {
        return address;
    }

    public String getDob() {
        return dob;
    }

    public String getPincode() {
        return pincode;
    }

    public String getCity() {
        return city;
    }

    public String getDist() {
        return dist;
    }

    public String getTaluka() {
        return taluka;
    }

    public String getState() {
        return state;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAdhar_no() {
        return adhar_no;
    }

    public String getPan_no() {
        return pan_no;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getGst_number() {
        return gst_number;
    }

    public String getAdhar_file() {
        return adhar_file;
    }

    public String getAdhar_file_back() {
        return adhar_file_back;
    }

    public String getPan_file() {
        return pan_file;
    }

    public String getPhoto_file() {
        return photo_file;
    }

    public String getKyc_status() {
        return kyc_status;
    }

    public String getEkyc_status() {
        return ekyc_status;
    }

    public String getAadhaar_name() {
        return aadhaar_name;
    }

    public String getFk_ekyc() {
        return fk_ekyc;
    }

    /**
     * Setters assign without checks; passing null clears a field, and a second call simply
     * overwrites the first.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public void setTaluka(String taluka) {
        this.taluka = taluka;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAdhar_no(String adhar_no) {
        this.adhar_no = adhar_no;
    }

    public void setPan_no(String pan_no) {
        this.pan_no = pan_no;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public void setGst_number(String gst_number) {
        this.gst_number = gst_number;
    }

    public void setAdhar_file(String adhar_file) {
        this.adhar_file = adhar_file;
    }

    public void setAdhar_file_back(String adhar_file_back) {
        this.adhar_file_back = adhar_file_back;
    }

    public void setPan_file(String pan_file) {
        this.pan_file = pan_file;
    }

    public void setPhoto_file(String photo_file) {
        this.photo_file = photo_file;
    }

    public void setKyc_status(String kyc_status) {
        this.kyc_status = kyc_status;
    }

    public void setEkyc_status(String ekyc_status) {
        this.ekyc_status = ekyc_status;
    }

    public void setAadhaar_name(String aadhaar_name) {
        this.aadhaar_name = aadhaar_name;
    }

    public void setIcici_qr(String icici_qr) {
        this.icici_qr = icici_qr;
    }

    public void setKyc_alert(String kyc_alert) {
        this.kyc_alert = kyc_alert;
    }

    public void setFk_ekyc(String fk_ekyc) {
        this.fk_ekyc = fk_ekyc;
    }
}
