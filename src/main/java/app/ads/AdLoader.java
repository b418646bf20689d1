package app.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;

/**
 * One slot's interstitial: loads it from the slot's network and shows it.
 * The network and id come from the slot's config, else from the default config.
 */
public class AdLoader
{
    // all loaders report to the one listener AdConfig has
    private static AdsListener listener;

    private JSONObject config;
    private JSONObject defaultConfig;
    private String slotName = "";

    // true once the interstitial has loaded; AdConfig clears it before it reloads or shows
    private boolean ready;
    private boolean showWhenLoaded;

    private InterstitialAd admobInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;

    /**
     * Only stores the config. Nothing loads until loadAds, showAds, or setConfig with loadNow
     * true.
     */
    public AdLoader(JSONObject config, Activity activity, AdsListener listener)
    {
        setListener(listener);
        setConfig(config, activity, false);
    }

    /**
     * The field is static, so this replaces the listener for every loader. With null, errors only
     * reach the debug log.
     */
    public static void setListener(AdsListener adsListener)
    {
        listener = adsListener;
    }

    public void setConfig(JSONObject config, Activity activity, boolean loadNow)
    {
        this.config = config;
        if(loadNow)
            loadAds(activity);
    }

    public void setDefaultConfig(JSONObject defaultConfig)
    {
        this.defaultConfig = defaultConfig;
    }

    public void setSlotName(String slotName)
    {
        this.slotName = slotName;
    }

    public String getSlotName()
    {
        return slotName;
    }

    /** The network name, e.g. "admob". */
    public String getAdType()
    {
        return configValue(Keys.decode(Keys.INSTANCE));
    }

    /** The network's ad unit or placement id. */
    public String getAdId()
    {
        return configValue(Keys.decode(Keys.INSTANCE_ID));
    }

    public void setReady(boolean ready)
    {
        this.ready = ready;
    }

    /** Starts loading a fresh interstitial from the slot's network. */
    public void loadAds(Activity activity)
    {
        // Network and id are read at each load, so a setConfig or setDefaultConfig change applies
        // from the next load on.
        String network = getAdType();
        String id = getAdId();
        // Both references are dropped first, so at most one network's interstitial is held.
        // isInterstitialLoaded never sees an older one.
        admobInterstitial = null;
        facebookInterstitial = null;
        ready = false;

        // Names match case-insensitively. A name matching neither network is reported in the else
        // branch and leaves both references null, so the next showAds tries a fresh load.
        if(network.equalsIgnoreCase(Keys.decode(Keys.NETWORK_ADMOB)))
        {
            admobInterstitial = new InterstitialAd(activity);
            admobInterstitial.setAdUnitId(id);
            admobInterstitial.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    onInterstitialLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                    // dropped, so that the next showAds loads a new one
                    admobInterstitial = null;
                    reportError("admob interstitial failed to load, code " + errorCode);
                }
            });
            admobInterstitial.loadAd(new AdRequest.Builder().build());
        }
        else if(network.equalsIgnoreCase(Keys.decode(Keys.NETWORK_FACEBOOK)))
        {
            facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, id);
            facebookInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener()
            {
                @Override
                public void onAdLoaded(Ad ad)
                {
                    onInterstitialLoaded();
                }

                @Override
                public void onError(Ad ad, AdError error)
                {
                    facebookInterstitial = null;
                    reportError("facebook interstitial failed to load: " + error.getErrorMessage());
                }
            });
            facebookInterstitial.loadAd();
        }
        else
        {
            reportError("unknown ad network '" + network + "' for slot " + slotName);
        }
    }

    /** Shows the interstitial if it has loaded; otherwise shows it once it loads. */
    public void showAds(Activity activity)
    {
        // Set before the check, so an interstitial loading now, or started just below, shows as
        // soon as it loads.
        showWhenLoaded = true;
        if(isInterstitialLoaded())
            showInterstitial();
        else if(admobInterstitial == null && facebookInterstitial == null)
            loadAds(activity);
        // else: a load is under way and onInterstitialLoaded shows it
    }

    /**
     * Both networks' load callbacks end here. Without a pending showAds the interstitial stays
     * preloaded until showAds finds it.
     */
    private void onInterstitialLoaded()
    {
        ready = true;
        if(showWhenLoaded)
            showInterstitial();
    }

    /**
     * False while nothing is held or a load is still running. AdMob is checked first, though
     * loadAds only ever keeps one network's interstitial.
     */
    private boolean isInterstitialLoaded()
    {
        if(admobInterstitial != null)
            return admobInterstitial.isLoaded();
        return facebookInterstitial != null && facebookInterstitial.isAdLoaded();
    }

    /**
     * Clearing showWhenLoaded first means a later loadAds only preloads and does not show by
     * itself.
     */
    private void showInterstitial()
    {
        showWhenLoaded = false;
        ready = false;
        if(admobInterstitial != null)
            admobInterstitial.show();
        else if(facebookInterstitial != null)
            facebookInterstitial.show();
        // an interstitial shows once: the next show loads a new one
        admobInterstitial = null;
        facebookInterstitial = null;
    }

    /**
     * A null or empty slot value falls back to the same key in defaultConfig.
     */
    private String configValue(String key)
    {
        String value = ConfigReader.getString(config, key, "");
        if(TextUtils.isEmpty(value))
            value = ConfigReader.getString(defaultConfig, key, "");
        return value;
    }

    /**
     * Every failure is written to the debug log. The listener hears it only when one is set.
     */
    private void reportError(String message)
    {
        AdHelper.logDebug(message);
        if(listener != null)
            listener.onError(slotName, message);
    }
}
