package com.lantevik.plugin;

/**
 * Layout resource IDs used in the Game Assist plugin.
 */
public final class ResourceIds {
    /**
     * Consecutive values: layoutIdSecond is always layoutIdMain plus one.
     */
    public static final int layoutIdMain = 0x7f030000;
    public static final int layoutIdSecond = 0x7f030001;
}
