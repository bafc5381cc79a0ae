package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Fabric: keeps the kits the app starts; they report nothing.
 */
public class Fabric {

    private static Fabric singleton;
    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        singleton = new Fabric(Arrays.asList(kits));
        return singleton;
    }
}
