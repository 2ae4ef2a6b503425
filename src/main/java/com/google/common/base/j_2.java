/*
 * Two shared Charset constants looked up once at class load; both names are charsets every Java
 * platform must support, so forName cannot fail here.
 */
package com.google.common.base;

/**
 * Charsets (guava Charsets: a US-ASCII, b UTF-8) (grpc metadata internals) of app.banking.listeners.PercentCodec; no app path reaches it.
 */
import java.nio.charset.Charset;

public class j_2 {
    public static final Charset a = Charset.forName("US-ASCII");
    public static final Charset b = Charset.forName("UTF-8");
}
