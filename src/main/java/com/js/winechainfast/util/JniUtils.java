/*
 * Loads the native "encryption" library and exposes one native String method.
 */
package com.js.winechainfast.util;

public final class JniUtils {
    static {
        System.loadLibrary("encryption");
    }

    public static native String encryptionAesKey();

}
