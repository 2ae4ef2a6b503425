/*
 * Backend endpoints and request values, held as static constants and computed once when the class
 * loads. Each overridable value falls back to its default when its system property is unset. Every
 * site path is derived from BASE_URL, so app.base_url moves all of them together, and several
 * names are aliases holding the very same string.
 */
package com.fennotro;

/**
 * Settings of the backend the app talks to. Each value can be set with a system property of the
 * same name (app.base_url, app.encryption_key, app.security_token); the defaults point at the
 * backend stand-in (stubs/server) on this machine.
 */
public final class AppConfig {
    public static final String BASE_URL = System.getProperty("app.base_url", "http://127.0.0.1:8765/api/");
    /**
     * The last four characters are always cut off, on the assumption that BASE_URL ends in api/,
     * which leaves the site root with its trailing slash; a base shorter than four characters
     * makes loading the class fail.
     */
    public static final String SITE_URL = BASE_URL.substring(0, BASE_URL.length() - "api/".length());

    /** AES key of the data field: 16, 24 or 32 characters. */
    public static final String ENCRYPTION_KEY = System.getProperty("app.encryption_key", "R3ch4rg3Dr1v3K3y");
    public static final String securityToken = System.getProperty("app.security_token", "rd-security-token");

    /**
     * Folder URLs end in a slash so that a file name can be appended directly; the page and link
     * URLs below have none.
     */
    public static final String IMAGE_URL = SITE_URL + "images/";
    public static final String IMAGE_BASE_URL = IMAGE_URL;
    public static final String imageBaseUrl = IMAGE_URL;
    public static final String FILE_URL = SITE_URL + "files/";
    public static final String PHOTO_BASE_URL = SITE_URL + "photos/";
    public static final String photoBaseUrl = PHOTO_BASE_URL;
    public static final String PROFILE_IMAGE_URL = PHOTO_BASE_URL;
    public static final String PROFILE_PHOTO_URL = PHOTO_BASE_URL;
    public static final String popupImageBaseUrl = SITE_URL + "popup/";
    public static final String PLAN_IMAGE_URL = SITE_URL + "plans/";
    public static final String UPI_APP_LOGO_URL = SITE_URL + "upi_apps/";
    public static final String upi_url = UPI_APP_LOGO_URL;
    public static final String privacyPolicyUrl = SITE_URL + "privacy-policy";
    public static final String termsAndConditionsUrl = SITE_URL + "terms-and-conditions";
    public static final String TERMS_URL = termsAndConditionsUrl;
    public static final String DOMAIN_URI_PREFIX = SITE_URL + "link";
    public static final String DYNAMIC_LINK_PREFIX = DOMAIN_URI_PREFIX;
}
