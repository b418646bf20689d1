// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdView; no network:
// an empty view that keeps its size and ad unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout
{
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context)
    {
        super(context);
    }

    public void setAdSize(AdSize adSize)
    {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    /**
     * Empty; the SDK fetches and shows an ad.
     */
    public void loadAd(AdRequest request)
    {
    }
}
