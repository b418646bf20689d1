/*
 * Robolectric tests of AdConfig's interstitial slots, banners and toast helper. Each test resets
 * AdConfig's static state, may save a config into shared preferences, calls AdConfig, then idles
 * the main looper so posted loads and shows run. Results are read from the static shown lists on
 * the two SDK InterstitialAd classes and from the errors the listener collects.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest
{
    private Activity activity;
    /**
     * Filled by the listener as "slot: message" in tests that set one.
     */
    private final List<String> errors = new ArrayList<>();

    // what the stand-in SDKs have shown: AdMob ad unit ids, Facebook placement ids
    private final List<String> admobShown = com.google.android.gms.ads.InterstitialAd.shown;
    /**
     * These lists are static, so setUp clears them or earlier tests' ids would leak in.
     */
    private final List<String> facebookShown = com.facebook.ads.InterstitialAd.shown;

    @Before
    public void setUp()
    {
        // Robolectric keeps JVM statics from one test to the next
        AdConfig.pendingAds.clear();
        AdConfig.reloadEnabled = false;
        AdConfig.bannerLayout = null;
        AdConfig.setAdListener(null);
        // Loads succeed unless a test turns noFill on.
        com.google.android.gms.ads.InterstitialAd.noFill = false;
        admobShown.clear();
        facebookShown.clear();
        // A new activity for each test, so no window or banner carries over.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void saveConfig(String adsConfig)
    {
        // The slots go under "ads_config", and the whole JSON is Base64-encoded without line
        // breaks under "saved_config" in "ads_prefs"; commit writes synchronously, so AdConfig
        // sees it at once.
        String json = "{\"ads_config\": " + adsConfig + "}";
        activity.getSharedPreferences("ads_prefs", Context.MODE_PRIVATE).edit()
                .putString("saved_config", Base64.encodeToString(json.getBytes(), Base64.NO_WRAP))
                .commit();
    }

    private static void idle()
    {
        // Runs the tasks posted to the main thread; loads complete and ads show only here, as the
        // assert before idle in loadInterstitialShowsAdmobAndFacebookOnceLoaded relies on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void defaultsFromSetDefaultAdsShowTheSlotsInterstitial()
    {
        // A default AdMob config plus a Facebook config for "chat"; "edit" has none of its own, so
        // it falls back to the default.
        AdConfig.setDefaultAds(activity, "admob-default", "admob", 1, 1, 1, 1, 1, 0);
        AdConfig.setDefaultAds(activity, "chat", "fb-chat", "facebook", 1, 1, 1, 1, 1, 0);

        AdConfig.loadAndShowAds("edit", activity);
        AdConfig.loadAndShowAds("chat", activity);
        idle();

        assertEquals(Collections.singletonList("admob-default"), admobShown);
        assertEquals(Collections.singletonList("fb-chat"), facebookShown);
    }

    @Test
    public void savedConfigShowsAtLimitThenEveryWaitVisits()
    {
        // With limit 2 and wait 3 the ad shows at visit 2, then every third visit: 5 and 8 within
        // eight visits. The Facebook default never applies because "chat" names its own network
        // and id.
        saveConfig("{\"chat\": {\"instance\": \"admob\", \"instance_id\": \"x\", \"limit\": 2, \"wait\": 3},"
                + " \"default\": {\"instance\": \"facebook\", \"instance_id\": \"fb-default\"}}");

        List<Integer> shownAtVisit = new ArrayList<>();
        for(int visit = 1; visit <= 8; visit++)
        {
            int before = admobShown.size();
            AdConfig.loadAndShowAds("chat", activity);
            idle();
            if(admobShown.size() > before)
                shownAtVisit.add(visit);
        }

        assertEquals(Arrays.asList(2, 5, 8), shownAtVisit);
        assertTrue(facebookShown.isEmpty());
    }

    @Test
    public void showAdsShowsTheInterstitialLoadAdsPreloaded()
    {
        saveConfig("{\"chat\": {\"instance\": \"admob\", \"instance_id\": \"x\", \"limit\": 1, \"wait\": 1}}");

        // loadAds only preloads: nothing is shown after idling.
        AdConfig.loadAds("chat", activity);
        idle();
        assertTrue(admobShown.isEmpty());

        // no idling: only an interstitial that has already loaded can show now
        AdConfig.showAds("chat", activity);
        // Shown at once without idling, which proves the preload finished.
        assertEquals(Collections.singletonList("x"), admobShown);
    }

    @Test
    public void loadAdsKeepsItsAdWhileReloadingIsOn()
    {
        saveConfig("{\"chat\": {\"instance\": \"admob\", \"instance_id\": \"x\", \"limit\": 1, \"wait\": 1}}");
        AdConfig.setAdListener((slot, message) -> errors.add(slot + ": " + message));
        // With reloading on, the preloaded ad must still be the one shown, with no error reported
        // and the flag left on.
        AdConfig.reloadEnabled = true;

        AdConfig.loadAds("chat", activity);
        idle();
        AdConfig.showAds("chat", activity);

        assertEquals(Collections.singletonList("x"), admobShown);
        assertTrue(errors.toString(), errors.isEmpty());
        assertTrue(AdConfig.reloadEnabled);
    }

    @Test
    public void anInterstitialThatFailedToLoadIsLoadedAgainByTheNextShow()
    {
        saveConfig("{\"chat\": {\"instance\": \"admob\", \"instance_id\": \"x\", \"limit\": 1, \"wait\": 1}}");
        // The first load fails; AdLoader drops a failed interstitial, so the later showAds starts
        // a new load instead of waiting.
        com.google.android.gms.ads.InterstitialAd.noFill = true;
        AdConfig.loadAds("chat", activity);
        idle();

        com.google.android.gms.ads.InterstitialAd.noFill = false;
        AdConfig.showAds("chat", activity);
        idle();

        assertEquals(Collections.singletonList("x"), admobShown);
    }

    @Test
    public void loadInterstitialShowsAdmobAndFacebookOnceLoaded()
    {
        AdConfig.loadInterstitial("admob", "a-id", activity);
        AdConfig.loadInterstitial("facebook", "f-id", activity);
        // An unknown network shows nothing and reports nothing here.
        AdConfig.loadInterstitial("unity", "u-id", activity);
        assertTrue(admobShown.isEmpty() && facebookShown.isEmpty());

        idle();

        assertEquals(Collections.singletonList("a-id"), admobShown);
        assertEquals(Collections.singletonList("f-id"), facebookShown);
    }

    @Test
    public void bannersGoOnTheWindowAtTheirPositionAndHideBannerRemovesThem()
    {
        saveConfig("{\"banner\": {\"instance\": \"admob\", \"instance_id\": \"b\"},"
                + " \"banner_once\": {\"instance\": \"facebook\", \"instance_id\": \"fb-b\"}}");

        // Position 4 gives bottom centre, and position 2 below gives top right, as the gravity
        // asserts check.
        AdConfig.showBanner(activity, 4);
        idle();
        RelativeLayout first = AdConfig.bannerLayout;
        assertNotNull(first);
        assertNotNull(first.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravityOf(first));
        assertTrue(first.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        // The new banner replaces the first: the first layout must be off the window and the new
        // one on it.
        AdConfig.showBannerOnce(activity, 2);
        idle();
        RelativeLayout second = AdConfig.bannerLayout;
        assertNotSame(first, second);
        assertNull(first.getParent());
        assertNotNull(second.getParent());
        assertEquals(Gravity.TOP | Gravity.RIGHT, gravityOf(second));
        assertTrue(second.getChildAt(0) instanceof com.facebook.ads.AdView);

        AdConfig.hideBanner(activity);
        idle();
        // A null parent means the window manager no longer holds the layout.
        assertNull(second.getParent());
    }

    private static int gravityOf(RelativeLayout layout)
    {
        // The layout's params are window params because it was added straight to the window.
        return ((WindowManager.LayoutParams) layout.getLayoutParams()).gravity;
    }

    @Test
    public void slotWithoutNetworkOrIdIsReportedToTheListener()
    {
        // A slot with only limit and wait has no network or id, so the listener gets that message
        // prefixed with the slot name by the lambda.
        saveConfig("{\"chat\": {\"limit\": 1, \"wait\": 1}}");
        AdConfig.setAdListener((slot, message) -> errors.add(slot + ": " + message));

        AdConfig.loadAndShowAds("chat", activity);
        idle();

        assertEquals(Collections.singletonList("chat: no network or id for slot chat"), errors);
        assertTrue(admobShown.isEmpty() && facebookShown.isEmpty());
    }

    @Test
    public void runOnUiShowsItsToast()
    {
        // The toast is posted, so it only appears after idling.
        AdConfig.runOnUi(activity, "saved");
        idle();

        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freshInstallShowsNothing()
    {
        // No saved config and no defaults were set in this test, so no ad may show.
        AdConfig.loadAndShowAds("chat", activity);
        idle();

        assertTrue(admobShown.isEmpty() && facebookShown.isEmpty());
    }
}
