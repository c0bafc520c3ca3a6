/*
 * Stand-in for the Crashlytics kit (the crash-reporting service is not available here).
 * Handed to Fabric.with, it reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
