package app.ads;

import android.content.Context;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * A {@link BannerRunnable} that also aligns the banner inside its layout by the screen
 * position AdConfig uses (position % 6: 0 top left, 1 top centre, 2 top right,
 * 3 bottom right, 4 bottom centre, 5 bottom left).
 */
public class BannerShower extends BannerRunnable
{
    private final int position;

    public BannerShower(Context context, WindowManager windowManager, String instance, String instanceId,
                        WindowManager.LayoutParams params, int position)
    {
        super(context, windowManager, instance, instanceId, params);
        this.position = position;
    }

    @Override
    protected void placeBanner(RelativeLayout.LayoutParams bannerParams)
    {
        int place = position % 6;
        bannerParams.addRule(place <= 2 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        if(place == 0 || place == 5)
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        else if(place == 2 || place == 3)
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        else
            bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }
}
