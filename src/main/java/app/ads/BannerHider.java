package app.ads;

import android.view.WindowManager;

/**
 * Takes {@link AdConfig#bannerLayout} off the window if it is on it. Run it on the main thread.
 */
public class BannerHider implements Runnable
{
    private final WindowManager windowManager;

    public BannerHider(WindowManager windowManager)
    {
        this.windowManager = windowManager;
    }

    @Override
    public void run()
    {
        // a view added to a window manager has the window's root as its parent
        if(AdConfig.bannerLayout != null && AdConfig.bannerLayout.getParent() != null)
            windowManager.removeView(AdConfig.bannerLayout);
    }
}
