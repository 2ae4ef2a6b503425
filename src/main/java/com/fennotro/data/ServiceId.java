/*
 * Holds one boxed service id constant; compare it with equals, not ==.
 */
package com.fennotro.data;

/**
 * Service id of the web-link service (opens ApiUrls.webLink). The other service ids are the
 * RequestCodes.ACTION_CODE_* fields set from Remote Config.
 */
public abstract class ServiceId {
    public static final Integer WEB_LINK = 100;
}
