/*
 * Holds the single KYC status code that the app treats as verified.
 */
package com.fennotro.data;

/**
 * KYC status of the user as the server sends it; "2" means verified.
 */
public abstract class KycStatus {
    public static final Integer VERIFIED = 2;
}
