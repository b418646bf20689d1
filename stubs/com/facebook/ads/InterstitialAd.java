// Stand-in for the Facebook Audience Network SDK class com.facebook.ads.InterstitialAd; no network.
// It "loads" by posting to the main thread and records the placement ids it has shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd implements Ad
{
    /** The placement ids of the interstitials shown, in order. */
    public static final List<String> shown = new ArrayList<>();

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId)
    {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                loaded = true;
                if(listener != null)
                    listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public boolean isAdLoaded()
    {
        return loaded;
    }

    public boolean show()
    {
        if(!loaded)
            return false;
        loaded = false;
        shown.add(placementId);
        return true;
    }
}
