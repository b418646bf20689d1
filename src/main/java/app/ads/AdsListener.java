package app.ads;

/**
 * Receives the ad helper's errors and notes, e.g. a slot without a network or id.
 */
public interface AdsListener
{
    /**
     * slot is the reporting loader's slot name, or empty if none was set.
     */
    void onError(String slot, String message);
}
