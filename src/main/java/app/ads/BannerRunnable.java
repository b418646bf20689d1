/*
 * Builds a banner view for the named network, loads an ad into it, wraps it in a fresh
 * RelativeLayout stored in the shared AdConfig.bannerLayout field, and attaches that layout to the
 * window through the window manager. Before attaching, it runs BannerHider so that a layout
 * already on the window is removed first. An unknown network returns early and leaves any existing
 * banner in place.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner of the given network and id in {@link AdConfig#bannerLayout} and adds that
 * layout to the window manager, replacing a banner shown before. Run it on the main thread.
 */
public class BannerRunnable implements Runnable
{
    private final Context context;
    private final WindowManager windowManager;
    private final String instance;
    private final String instanceId;
    private final WindowManager.LayoutParams params;

    public BannerRunnable(Context context, WindowManager windowManager, String instance, String instanceId,
                          WindowManager.LayoutParams params)
    {
        this.context = context;
        this.windowManager = windowManager;
        this.instance = instance;
        this.instanceId = instanceId;
        this.params = params;
    }

    @Override
    public void run()
    {
        // A null here means the network name matched neither branch of createBannerView; returning
        // before the hider runs keeps the current banner on screen.
        View banner = createBannerView();
        if(banner == null)
        {
            AdHelper.logDebug("no banner view for network " + instance);
            return;
        }

        // This must run before bannerLayout is overwritten below, since BannerHider removes
        // whatever that field points to; reversed, the old layout would stay on the window with no
        // reference left to remove it.
        new BannerHider(windowManager).run();

        RelativeLayout layout = new RelativeLayout(context);
        layout.addView(banner);
        AdConfig.bannerLayout = layout;

        try
        {
            windowManager.addView(layout, params);
        } catch (WindowManager.BadTokenException e)
        {
            // the activity's window is gone (or the context is no activity): no banner then
            AdHelper.logDebug("banner not added: " + e.getMessage());
        }
    }

    private View createBannerView()
    {
        // Network names are compared case-insensitively against the decoded constants, so an
        // instance value in any letter case matches; any other name yields null.
        if(instance.equalsIgnoreCase(Keys.decode(Keys.NETWORK_ADMOB)))
        {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(instanceId);
            adView.loadAd(new AdRequest.Builder().build());
            return adView;
        }
        if(instance.equalsIgnoreCase(Keys.decode(Keys.NETWORK_FACEBOOK)))
        {
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, instanceId,
                    com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adView.loadAd();
            return adView;
        }
        return null;
    }
}
