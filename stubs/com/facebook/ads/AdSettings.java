// Stand-in for the Facebook Audience Network SDK class com.facebook.ads.AdSettings; no network.
package com.facebook.ads;

public class AdSettings
{
    public static void addTestDevice(String deviceIdHash)
    {
        // the stand-in serves no ads, so it has no test devices to tell apart
    }
}
