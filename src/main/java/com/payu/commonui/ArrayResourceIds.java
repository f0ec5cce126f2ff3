/*
 * Exposes four array resource IDs as public static int fields; they are not final, so any code can
 * reassign them at runtime.
 */
package com.payu.commonui;

/**
 * This class represents a generated constant holder for resources.
 *
 */
public final class ArrayResourceIds {
    public static int com_google_android_gms_fonts_certs = 2130903048;
    public static int com_google_android_gms_fonts_certs_dev = 2130903049;
    public static int com_google_android_gms_fonts_certs_prod = 2130903050;
    public static int userCancellationFeedback = 2130903077;
}
