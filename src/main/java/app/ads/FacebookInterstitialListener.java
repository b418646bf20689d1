/*
 * Shows a Facebook interstitial as soon as the SDK calls onAdLoaded, and only logs a load error.
 */
package app.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Shows a Facebook interstitial as soon as it has loaded.
 */
public class FacebookInterstitialListener implements InterstitialAdListener
{
    private final InterstitialAd interstitial;

    public FacebookInterstitialListener(InterstitialAd interstitial)
    {
        this.interstitial = interstitial;
    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        // The stored interstitial is shown, not the Ad argument, so this listener has to be set on
        // the same ad it was built with.
        interstitial.show();
    }

    @Override
    public void onError(Ad ad, AdError error)
    {
        AdHelper.logDebug("facebook interstitial failed to load: " + error.getErrorMessage());
    }
}
