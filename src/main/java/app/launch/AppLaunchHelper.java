package app.launch;

public final class AppLaunchHelper
{
    /** How many times the launcher screen has started; the launcher screen increments it. */
    public static int launchCount;

    private AppLaunchHelper()
    {
    }
}
