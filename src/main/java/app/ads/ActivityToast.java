package app.ads;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a short toast on the activity; run it on the UI thread.
 */
public class ActivityToast implements Runnable
{
    private final Activity activity;
    private final String message;

    public ActivityToast(Activity activity, String message)
    {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run()
    {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
