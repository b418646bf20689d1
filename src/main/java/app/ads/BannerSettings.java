package app.ads;

public final class BannerSettings
{
    /** Banners go in a panel window instead of a dialog window attached to the activity. */
    public static boolean usePanelWindow = false;

    /**
     * Never instantiated: the class only holds the static setting.
     */
    private BannerSettings()
    {
    }
}
