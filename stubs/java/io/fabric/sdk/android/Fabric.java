/*
 * Stand-in for Fabric's start-up call (the crash-reporting service is not available here).
 * It takes the kits it is handed and does nothing with them.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        // Returns a new object on each call; Fabric keeps one instance.
        return new Fabric();
    }
}
