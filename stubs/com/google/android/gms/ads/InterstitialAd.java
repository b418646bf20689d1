// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.InterstitialAd; no network.
// It "loads" by posting to the main thread and records the ad unit ids it has shown;
// while a test sets noFill, loads fail as the real SDK's do when it has no ad to serve.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class InterstitialAd
{
    /** The ad unit ids of the interstitials shown, in order. */
    public static final List<String> shown = new ArrayList<>();

    /** Set by a test: loads fail with the no-fill error code (3). */
    public static boolean noFill;

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, which throws IllegalStateException, this stub loads even with no ad unit id
     * set.
     */
    public void loadAd(AdRequest request)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if(noFill)
                {
                    if(listener != null)
                        listener.onAdFailedToLoad(3);
                    return;
                }
                loaded = true;
                if(listener != null)
                    listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        if(!loaded)
            return;
        loaded = false;
        shown.add(adUnitId);
    }
}
