/*
 * Stand-in for the Crashlytics kit (Fabric), which is not served: a plain kit object that the
 * application hands to KitRegistry. It reports nothing anywhere.
 */
package com.crashlytics.android;

public class Crashlytics {
}
