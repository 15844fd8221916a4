// Stand-in for Fabric (io.fabric.sdk.android): accepts the kits and does nothing else.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
