/*
 * Stand-in for Fabric's start-up call (the crash-reporting service is not available here).
 * It keeps the kits it is handed and does nothing else.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private final Object[] kits;

    private Fabric(Object[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Object... kits) {
        return new Fabric(kits);
    }
}
