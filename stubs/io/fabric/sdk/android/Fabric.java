// Stand-in for Fabric's SDK start-up (crash reporting and analytics), which no reachable registry
// serves: it starts nothing and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static void with(Context context, Crashlytics crashlytics) {
    }
}
