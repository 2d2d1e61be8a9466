/*
 * Declares an empty final class with no fields or methods.
 */
package com.lantevik.plugin;

public final class PluginHolder {
}
