// Stand-in for the Facebook Audience Network SDK interface com.facebook.ads.InterstitialAdListener; no network.
package com.facebook.ads;

public interface InterstitialAdListener
{
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);
}
