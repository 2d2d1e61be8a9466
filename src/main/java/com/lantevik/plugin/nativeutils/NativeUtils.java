package com.lantevik.plugin.nativeutils;

/**
 * Calling nativeDoCheat before its native library loads throws UnsatisfiedLinkError.
 */
public class NativeUtils {

    // Implemented in the plugin's native library.
    public static native void nativeDoCheat(int pid, int address, int value);
}
