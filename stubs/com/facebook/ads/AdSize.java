// Stand-in for the Audience Network ad SDK, which is not rebuilt here: no ad server is reached.
package com.facebook.ads;

public class AdSize {
    /**
     * Holds no width or height, unlike the SDK's AdSize.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
