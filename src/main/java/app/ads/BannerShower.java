package app.ads;

import android.content.Context;
import android.view.WindowManager;

/**
 * The banner of AdConfig.showBanner: a {@link BannerRunnable}; the window params' gravity
 * already holds the screen position.
 */
public class BannerShower extends BannerRunnable
{
    public BannerShower(Context context, WindowManager windowManager, String instance, String instanceId,
                        WindowManager.LayoutParams params, int position)
    {
        super(context, windowManager, instance, instanceId, params);
    }
}
