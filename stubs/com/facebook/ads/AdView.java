// Stand-in for the Facebook Audience Network SDK class com.facebook.ads.AdView; no network:
// an empty view that keeps its placement id and size.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad
{
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize)
    {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void loadAd()
    {
    }
}
