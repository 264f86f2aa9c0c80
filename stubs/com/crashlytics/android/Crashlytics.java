// Stand-in for the Crashlytics crash-reporting kit that Fabric.with takes; it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
