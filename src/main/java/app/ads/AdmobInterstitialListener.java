/*
 * Shows an AdMob interstitial as soon as the SDK reports it loaded, with no ready flag or
 * pending-show state; this listener only logs a load failure and does not retry it.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows an AdMob interstitial as soon as it has loaded.
 */
public class AdmobInterstitialListener extends AdListener
{
    private final InterstitialAd interstitial;

    public AdmobInterstitialListener(InterstitialAd interstitial)
    {
        this.interstitial = interstitial;
    }

    @Override
    public void onAdLoaded()
    {
        interstitial.show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        AdHelper.logDebug("admob interstitial failed to load, code " + errorCode);
    }
}
