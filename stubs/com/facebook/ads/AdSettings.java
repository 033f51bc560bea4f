// Stand-in for the Audience Network ad SDK, which is not rebuilt here: no ad server is reached.
package com.facebook.ads;

public class AdSettings {
    /**
     * Empty, so no test device is registered.
     */
    public static void addTestDevice(String deviceHash) {
    }
}
