/*
 * Reads a Base64-encoded JSON ad configuration from shared preferences, finds the entry for a
 * named ad slot and a default entry, and keeps a per-slot request counter that decides whether an
 * ad is due now. When the saved JSON is absent, or the first three ad methods find no ads section
 * in it, loadConfigFor rebuilds a config of the same shape from the fallback values stored by
 * setDefaultAds. loadAds creates AdLoader objects and parks them in the static pendingAds list so
 * that showAds can later show the loader with the same slot name, while loadAndShowAds builds a
 * fresh loader and shows it straight away. Banners are added as window-manager windows from the
 * main looper, placed by a position number. Every preference name and JSON key goes through
 * decodeString, whose tables the static initializer fills when the class is loaded.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.launch.AppLaunchHelper;

public class AdConfig
{

    /**
     * Loaders created by loadAds, matched by slot name ignoring case in loadAds and showAds. The
     * code shown only ever adds to this list and never removes entries.
     */
    static ArrayList<AdSlot> pendingAds;
    /**
     * defaultConfigSeen turns true once loadAds or loadAndShowAds meets the default key in a
     * config. The static initializer sets both flags false.
     */
    static boolean ready, defaultConfigSeen;
    static RelativeLayout bannerLayout;

    /**
     * Encoded form of every key and preference name, filled by the static initializer;
     * decodeString reads entries by index.
     */
    private static final String[] encodedStrings;

    /**
     * Cache of decoded entries, same length as encodedStrings; an entry stays null until
     * decodeString first decodes it.
     */
    private static final String[] decodedStrings;

    /**
     * Read once at the start of loadAds. When true, the default entry also counts as the slot's
     * config, and a reused pending loader does not end the call. loadAds flips it when a request
     * is not due.
     */
    public static boolean reloadEnabled;

    /**
     * May be null; every error report checks for null first. setAdListener sets it and also passes
     * it to AdLoader.
     */
    private static app.ads.AdsListener listener;

    // seed table, indexed by the first character of an encoded string
    private static final int[] DECODE_TABLE = {
            74, 130, 69, 101, 162, 126, 226, 243, 65, 12,
            156, 48, 170, 154, 185, 0, 210, 81, 241, 86,
            159, 149, 203, 10, 67, 173, 181, 191, 235, 254,
            46, 8, 28, 2, 193, 227, 220, 216, 79, 43,
            219, 147, 114, 200, 29, 177, 245, 163, 217, 115,
            230, 106, 119, 171, 122, 56, 242, 246, 183, 128,
            228, 137, 134, 152, 94, 204, 140, 14, 175, 78,
            188, 96, 222, 160, 251, 194, 232, 172, 250, 33,
            197, 238, 132, 77, 58, 15, 212, 97, 102, 178,
            111, 120, 19, 155, 27, 224, 167, 87, 125, 75,
            113, 199, 23, 40, 44, 63, 229, 61, 68, 57,
            231, 83, 148, 53, 3, 64, 47, 141, 30, 36,
            91, 145, 51, 112, 117, 131, 32, 255, 161, 9,
            109, 80, 182, 253, 174, 201, 165, 39, 195, 110,
            236, 108, 21, 158, 214, 60, 124, 59, 82, 168,
            207, 38, 98, 164, 192, 84, 85, 202, 55, 93,
            151, 218, 205, 150, 41, 6, 88, 95, 5, 234,
            144, 24, 133, 89, 129, 72, 179, 90, 190, 239,
            252, 237, 16, 121, 157, 37, 45, 215, 176, 103,
            35, 186, 104, 76, 4, 240, 198, 1, 249, 118,
            66, 247, 49, 18, 233, 20, 92, 99, 107, 138,
            73, 189, 71, 143, 166, 208, 52, 223, 70, 11,
            213, 211, 100, 22, 169, 146, 139, 187, 221, 105,
            26, 225, 142, 13, 123, 196, 206, 153, 184, 116,
            34, 135, 42, 17, 31, 25, 248, 136, 50, 127,
            180, 209, 62, 54, 244, 7
    };

    /**
     * Decodes one table entry on first use and caches it, so later calls for the same id return
     * the cached string and ignore their key. The id picks the slot and the key picks the two
     * starting XOR bytes, so both must match the values used when the table was built.
     */
    private static String decodeString(int id, int key)
    {
        // Maps the id to a table index by XOR with 0x236e. For example 9038 gives 0x234e ^ 0x236e
        // = 0x20, index 32, and 9070 gives index 0. The ids used here give indices 0 to 33, which
        // fits the 34-entry table.
        int index = (id ^ 0x236e) & 0xffff;
        if(decodedStrings[index] == null)
        {
            // Works on a copy of the chars, so the encoded table is left as it is.
            char[] chars = encodedStrings[index].toCharArray();
            // DECODE_TABLE has 256 entries and the index is masked to one byte, so any first
            // character gives a valid seed.
            int seed = DECODE_TABLE[chars[0] & 0xff];
            // The low byte of the key, minus the seed and wrapped into 0..255, is the starting key
            // for even positions. For example key -26132 masks to 0x99ec, so the even stream
            // starts from 0xec minus the seed.
            int evenKey = (key & 0xff) - seed;
            if(evenKey < 0)
                evenKey += 256;
            // The second byte of the key, minus the same seed and wrapped, starts the odd
            // positions. For -26132 that byte is 0x99.
            int oddKey = ((key & 0xffff) >>> 8) - seed;
            if(oddKey < 0)
                oddKey += 256;
            // Even and odd positions run two separate key streams, so each stream depends only on
            // the characters at its own positions.
            for(int pos = 0; pos < chars.length; pos++)
                if(pos % 2 == 0)
                {
                    // After the XOR, chars[pos] holds the decoded character. The next key is the
                    // old key rotated left by five bits within a byte, then XORed with that
                    // character, so every output char feeds into the key for the next char of the
                    // same parity.
                    chars[pos] ^= evenKey;
                    evenKey = 255 & ((evenKey << 5 | evenKey >>> 3) ^ chars[pos]);
                } else
                {
                    chars[pos] ^= oddKey;
                    oddKey = 255 & ((oddKey << 5 | oddKey >>> 3) ^ chars[pos]);
                }

            // Interned before caching, so callers that compare these names by reference see a
            // single instance per entry.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Builds a config object from a preference file that the code shown reads but never writes. It
     * returns null when that file's identifier is empty or absent.
     */
    private static JSONObject loadSavedConfig(Context context)
    {
        JSONObject config = null;
        // An empty identifier means nothing is stored there, so the method skips all other reads
        // and returns null.
        if(!context.getSharedPreferences(decodeString(9058, -26132), Context.MODE_PRIVATE).getString(decodeString(9038, -2596), "").equalsIgnoreCase(""))
        {
            SharedPreferences sp = context.getSharedPreferences(decodeString(9058, -26132), Context.MODE_PRIVATE);
            String identifier = sp.getString(decodeString(9038, -2596), "");
            String name = sp.getString(decodeString(9083, -9559), "");
            // Missing values default to 1 for the two slot numbers and to 0 for the four counters.
            int adSlot = sp.getInt(decodeString(9070, -11240), 1);
            int flashR = sp.getInt(decodeString(9077, -2827), 1);
            int limit = sp.getInt(decodeString(9039, 16111), 0);
            int wait = sp.getInt(decodeString(9068, -9432), 0);
            int show = sp.getInt(decodeString(9078, 8730), 0);
            int skip = sp.getInt(decodeString(9062, 2927), 0);
            try
            {
                // The four counters go two levels down, under two fixed keys, while identifier,
                // name and the two slot numbers stay at the top level. loadConfigFor builds the
                // same shape.
                config = new JSONObject()
                        .put(decodeString(9038, -2596), identifier)
                        .put(decodeString(9083, -9559), name)
                        .put(decodeString(9070, -11240), adSlot)
                        .put(decodeString(9077, -2827), flashR)
                        .put(decodeString(9071, 11787), new JSONObject()
                        .put(decodeString(9064, -19117), new JSONObject()
                        .put(decodeString(9078, 8730), show)
                        .put(decodeString(9062, 2927), skip)
                        .put(decodeString(9039, 16111), limit)
                        .put(decodeString(9068, -9432), wait)));
            } catch (JSONException jsonException)
            {
                // If any put throws, config keeps its null value and the method returns null.
                jsonException.printStackTrace();
            }
        }

        return config;
    }

    /**
     * Rebuilds an ads config from the values setDefaultAds stored, so loadAds, loadAndShowAds and
     * showAds can run their normal key scan when no saved JSON is usable. The result is never
     * null; at minimum it holds the slot entry under the key s.
     */
    private static JSONObject loadConfigFor(String s, Context ctx)
    {

        String identifier,  name;
        int adSlot,  flashR,  skip,  show, limit,  wait;
                JSONObject temp = null;

        // Uses the per-slot file (prefix plus s, for example prefix + "home") when its identifier
        // is non-empty. Otherwise it uses the global file written by the first setDefaultAds
        // overload, so a slot without its own values shares the global ones.
        SharedPreferences sp = ctx.getSharedPreferences(decodeString(9065, 2601) + s, Context.MODE_PRIVATE).getString(decodeString(9038, -2596), "")
                .equalsIgnoreCase("") ? ctx.getSharedPreferences(decodeString(9076, 21554), Context.MODE_PRIVATE)
                :ctx.getSharedPreferences(decodeString(9065, 2601) + s, Context.MODE_PRIVATE);

        // A file that was never written still gives an empty identifier and name with the default
        // numbers, so the slot entry is always present.
        identifier = sp.getString(decodeString(9038, -2596), "");
        name = sp.getString(decodeString(9083, -9559), "");
        adSlot = sp.getInt(decodeString(9070, -11240), 1);
        flashR = sp.getInt(decodeString(9077, -2827), 1);
        limit = sp.getInt(decodeString(9039, 16111), 0);
        wait = sp.getInt(decodeString(9068, -9432), 0);
        show = sp.getInt(decodeString(9078, 8730), 0);
        skip = sp.getInt(decodeString(9062, 2927), 0);

        // The slot entry is placed under the key s itself, which lets the callers'
        // case-insensitive match on the slot name find it.
        temp = new JSONObject();

        try {

            temp.put(s, new JSONObject()
                    .put(decodeString(9038, -2596), identifier)
                    .put(decodeString(9083, -9559), name)
                    .put(decodeString(9070, -11240), adSlot)
                    .put(decodeString(9077, -2827), flashR)
                    .put(decodeString(9071, 11787), new JSONObject().put(decodeString(9064, -19117), new JSONObject().put(decodeString(9078, 8730), show)
                            .put(decodeString(9062, 2927), skip)
                            .put(decodeString(9039, 16111), limit)
                            .put(decodeString(9068, -9432), wait))));


            // When the other preference file holds an identifier, its object is added under the
            // key that the callers' scans treat as the default entry, so it becomes their
            // defaultConfig.
            if(!ctx.getSharedPreferences(decodeString(9058, -26132), Context.MODE_PRIVATE).getString(decodeString(9038, -2596), "")
                    .equalsIgnoreCase(""))
            {
                temp.put(decodeString(9064, -19117),loadSavedConfig(ctx));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }



        // The object is returned even after a JSONException, holding whatever was put before the
        // failure.
        return temp;
    }

    /**
     * Posts an ActivityToast with the message to the activity's UI thread, so this can be called
     * from any thread.
     */
    public static void runOnUi(Activity activity, String message)
    {
        activity.runOnUiThread(new ActivityToast(activity, message));
    }

    /**
     * Same as createBanner; position has the same placement meaning.
     */
    static void showBannerOnce(final Context context, int position) {
        createBanner(context, position);
    }

    /**
     * Passes the device hash straight to the Facebook audience network settings.
     */
    public static void addTestDevice(String deviceIdHash)
    {
        AdSettings.addTestDevice(deviceIdHash);
    }

    /**
     * Loads, but does not show, an interstitial for the network named by adType, compared without
     * case against the decoded network names. An empty adType or pid does nothing.
     */
    public static void loadInterstitial(String adType, String pid,final Context context)
    {

        if(!TextUtils.isEmpty(adType))
        {
            if(adType.equalsIgnoreCase(Keys.decode(Keys.NETWORK_ADMOB)))
            {
                if(!TextUtils.isEmpty(pid))
                {
                    // A new AdMob interstitial object is made on every call; only its listener
                    // keeps a reference to it after this method returns.
                    final com.google.android.gms.ads.InterstitialAd admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);

                    admobInterstitial.setAdUnitId(pid);

                    // The request has no targeting; setAdListener runs right after loadAd on the
                    // same thread.
                    admobInterstitial.loadAd(new AdRequest.Builder().build());

                    admobInterstitial.setAdListener(new AdmobInterstitialListener(admobInterstitial));
                }

            }
            else if(adType.equalsIgnoreCase(Keys.decode(Keys.NETWORK_UNHANDLED)))
            {
                if(!TextUtils.isEmpty(pid))
                {

                }

            }else if(adType.equalsIgnoreCase(Keys.decode(Keys.NETWORK_FACEBOOK)))
            {
                if(!TextUtils.isEmpty(pid))
                {
                    // The Facebook ad gets its placement id in the constructor, and its listener
                    // is attached before loadAd so it is in place when the load starts.
                    final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, pid);

                    interstitialAd.setAdListener(new FacebookInterstitialListener(interstitialAd));

                    interstitialAd.loadAd();
                }
            }
        }

    }

    /**
     * Decides from the stored request count whether this request is due. Callers increment the
     * count before asking, so the first request for a slot sees 1.
     */
    private static boolean isDueForShow(String slot, int limit, int wait, Context context)
    {
        // A limit or wait of zero turns the slot off; this is also the result when no slot entry
        // was found, because callers then pass limit and wait as 0.
        if(limit==0 || wait==0)
            return false;

        SharedPreferences sp = context.getSharedPreferences(decodeString(9073, -14062), Context.MODE_PRIVATE);
        // The counter key is a prefix plus the slot name exactly as given, so "Home" and "home"
        // keep separate counts even though the config lookup ignores case.
        int currentCount = sp.getInt(Keys.decode(Keys.SHOW_COUNT_PREFIX)+""+slot, 0);

        if(currentCount >= limit )
        {
            // Due at the count equal to limit, then every wait requests after it. With limit 3 and
            // wait 2, counts 3, 5 and 7 are due, while 1, 2, 4 and 6 are not.
            if(currentCount == limit || (currentCount-limit)%wait == 0 )
                return true;
        }else {
            return false;
        }

        return false;
    }

    /**
     * Reads the saved ads config, takes instance and instanceId from the network entry under one
     * fixed key, and posts a BannerRunnable to the main looper with a window layout. showBanner
     * does the same with a different entry key and a BannerShower.
     */
    private static void createBanner(final Context ctx, final int position) {
        AdHelper.logDebug(decodeString(9072, -9015));
        String instance = "";
        String instanceId = "";
        JSONObject bannerConfig = null;

        // The same preference file holds the Base64 config and the per-slot request counters.
        SharedPreferences sc = ctx.getSharedPreferences(decodeString(9073, -14062), Context.MODE_PRIVATE);

        try {

            // An absent value gives an empty string, which ConfigReader.isJson decides about
            // before any parsing.
            String savedConf = sc.getString(decodeString(9060, -1041), "");

            // Invalid Base64 or JSON throws into the catch below, leaving bannerConfig null, so
            // the method only logs.
            String ss = new String(Base64.decode(savedConf.getBytes(), Base64.CRLF));

            // A saved config with no ads section also leaves bannerConfig null.
            if (ConfigReader.isJson(ss)) {
                JSONObject jes = new JSONObject(ss);
                if (jes.has(Keys.decode(Keys.ADS_CONFIG))) {
                    bannerConfig = (JSONObject) jes.get(Keys.decode(Keys.ADS_CONFIG));
                }
            }

        } catch (Exception e) {

            e.printStackTrace();


        }

        if (bannerConfig != null) {

            try {

                // Scans all keys because the entry is matched ignoring case. If two keys differ
                // only in case, the one iterated last wins.
                Iterator<String> x = bannerConfig.keys();

                String jsonKey;

                while (x.hasNext()) {
                    jsonKey = x.next();

                    // Values that are not JSON objects are skipped, so a string or number under
                    // the banner key is ignored.
                    if (bannerConfig.get(jsonKey) instanceof JSONObject) {

                        JSONObject networkConfig = (JSONObject) bannerConfig.get(jsonKey);

                        if (jsonKey.equalsIgnoreCase(decodeString(9087, 168))) {

                            // Both values default to empty, and the check below needs both to be
                            // non-empty before anything is shown.
                            instance = ConfigReader.getString(networkConfig, Keys.decode(Keys.INSTANCE), "");
                            instanceId = ConfigReader.getString(networkConfig, Keys.decode(Keys.INSTANCE_ID), "");

                        }

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();

            }

            if (TextUtils.isEmpty(instance) || TextUtils.isEmpty(instanceId)) {

                AdHelper.logDebug(decodeString(9082, -21951));

            } else {
                // Printed to standard output, not through AdHelper.logDebug.
                System.out.println(decodeString(9066, 18885)+instance + decodeString(9056, 19352) + instanceId);

                // Default placement, kept when position % 6 matches no case. Java's remainder is
                // negative for negative input, so position -2 gives -2 and the banner goes
                // top-centre.
                int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

                WindowManager windowManager;


                // 0 is top-left, 1 top-centre, 2 top-right, 3 bottom-right, 4 bottom-centre and 5
                // bottom-left; the pattern repeats, so position 7 is top-centre.
                switch (position % 6) {

                    case 1:

                        gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;


                        break;

                    case 2:

                        gravity = Gravity.TOP | Gravity.RIGHT;


                        break;

                    case 3:

                        gravity = (Gravity.BOTTOM | Gravity.RIGHT);


                        break;

                    case 4:

                        gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;


                        break;

                    case 5:

                        gravity = (Gravity.BOTTOM | Gravity.LEFT);

                        break;

                    case 0:

                        gravity = (Gravity.TOP | Gravity.LEFT);

                        break;

                }

                // The service name comes from the table, and the result is cast to WindowManager.
                windowManager =(WindowManager) ctx.getSystemService(decodeString(9081, -14291));

                WindowManager.LayoutParams params;

                // Both layouts wrap their content, are translucent and not focusable, so the
                // banner window does not take key focus from the app; FLAG_LAYOUT_NO_LIMITS lets
                // it extend past the screen edges. The flag only chooses between a panel window
                // type and an attached-dialog type.
                if(BannerSettings.usePanelWindow)
                    params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
                else
                    params= new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
                // Gravity is the only placement set; no x or y offset is given.
                params.gravity = gravity;




                try {
                    // Posted to the main looper so the window work runs on the UI thread whichever
                    // thread called this.
                    new Handler(Looper.getMainLooper()).post(new BannerRunnable(ctx, windowManager,  instance, instanceId, params));

                } catch (Exception e) {

                    e.printStackTrace();
                }


            }

        } else {
            // Reached when there is no saved config or it has no ads section.
            AdHelper.logDebug(decodeString(9057, -16033));

        }

    }

    /**
     * Posts a BannerHider with the window manager to the main looper, so hiding runs on the UI
     * thread like showing does.
     */
    public static void hideBanner(final Context ctx)
    {
        WindowManager windowManager =(WindowManager) ctx.getSystemService(decodeString(9081, -14291));

        try {
            new Handler(Looper.getMainLooper()).post(new BannerHider(windowManager));

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Finds the slot's config, counts the request, and if the request is due loads an ad into a
     * loader kept in pendingAds for showAds. It reuses a pending loader with the same name when
     * there is one. When not due, it reports an error and may flip reloadEnabled.
     */
    public static void loadAds(String s, Activity a)
    {
        AdHelper.logDebug(decodeString(9085, 24473)+s);

        // A snapshot, so the flip of reloadEnabled at the end of this call cannot change how this
        // call scans.
        boolean reloading = reloadEnabled;

        SharedPreferences sc = a.getSharedPreferences(decodeString(9073, -14062), Context.MODE_PRIVATE);

        JSONObject adsConfig = null;

        try {

            // The same saved value and Base64 decode as createBanner; a failure here is reported,
            // then the fallback below is used.
            String savedConf = sc.getString(decodeString(9060, -1041), "");

            String ss = new String(Base64.decode(savedConf.getBytes(), Base64.CRLF));

            if(ConfigReader.isJson(ss))
            {
                JSONObject jes = new JSONObject(ss);
                if (jes.has(Keys.decode(Keys.ADS_CONFIG))) {
                    adsConfig = (JSONObject)jes.get(Keys.decode(Keys.ADS_CONFIG));
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

            if(listener!=null)
                listener.onError(s , decodeString(9067, 30635));

        }



        if(adsConfig==null)
        {
            // loadConfigFor never returns null, so adsConfig is non-null from here on.
            adsConfig = loadConfigFor(s, a);

        }

        JSONObject slotConfig = null, defaultConfig = null;

        int limit = 0, wait=0, showCount=0;

        boolean checkPassed = false;

        try {

            // A JSONException inside the scan stops it where it is; slotConfig and limits keep
            // whatever was found before, and an error is reported.
            Iterator<String> x = adsConfig.keys();

            String jsonKey;

            while (x.hasNext()) {

                jsonKey = x.next();

                if (adsConfig.get(jsonKey) instanceof JSONObject) {

                    JSONObject instanceObj = (JSONObject) adsConfig.get(jsonKey);

                    // Flagged for any entry with the default key, whether or not it is used.
                    if(jsonKey.equalsIgnoreCase(decodeString(9064, -19117)))
                    {
                        defaultConfigSeen = true;
                    }

                    // While reloading, the default entry is accepted as the slot config too.
                    // Whichever of the slot entry and the default entry comes later in key order
                    // sets slotConfig, limit and wait.
                    if (jsonKey.equalsIgnoreCase(s) || (jsonKey.equalsIgnoreCase(decodeString(9064, -19117)) && reloading)) {

                        // A default entry taken as slotConfig still becomes defaultConfig as well.
                        if (!jsonKey.equalsIgnoreCase(s)) defaultConfig = instanceObj;

                        // Missing limit or wait read as 1, so an entry without them is due on
                        // every request.
                        limit = ConfigReader.getInt(instanceObj, Keys.decode(Keys.LIMIT), 1);
                        wait = ConfigReader.getInt(instanceObj, Keys.decode(Keys.WAIT), 1);

                        // Stamps the matched key into the parsed object in memory only; the saved
                        // preference value is not rewritten.
                        instanceObj.put(Keys.decode(Keys.SLOT_NAME), jsonKey);

                        checkPassed = true;

                        slotConfig = instanceObj;

                    }else {
                        // Outside reloading, the default entry is kept only as the fallback config
                        // for the loader.
                        if (jsonKey.equalsIgnoreCase(decodeString(9064, -19117))) defaultConfig = instanceObj;
                    }


                }

            }

        }catch (Exception e)
        {
            e.printStackTrace();
            if(listener!=null)
                listener.onError(s , decodeString(9059, 2976));
        }

        // Reported when no entry matched; the call goes on, and with limit 0 the due check then
        // fails.
        if(!checkPassed && listener!=null) listener.onError(s , decodeString(9069, 30877)+s+ decodeString(9080, -29195));
        ///put count and check
        showCount = sc.getInt(Keys.decode(Keys.SHOW_COUNT_PREFIX)+s, 0);

        showCount++;

        // commit writes synchronously, so the count is on disk before isDueForShow reads it back
        // from the same file.
        sc.edit().putInt(Keys.decode(Keys.SHOW_COUNT_PREFIX)+s, showCount).commit();

        //check if in show ratio

        if(isDueForShow(s,  limit,  wait, a)) {


            //check if any is already pending

                for(int x =0; x < pendingAds.size(); x++)
                {
                    // Looks for a loader already parked for this slot, matched ignoring case.
                    AdSlot adSlot = pendingAds.get(x);

                    if(adSlot.getSlotName().equalsIgnoreCase(s))
                    {
                        // The pending loader is reconfigured with this call's slot config before
                        // loading again.
                        adSlot.getLoader().setConfig(slotConfig, a, false);

                        adSlot.getLoader().setDefaultConfig(defaultConfig);

                        // Re-sends the current listener to AdLoader, because setAdListener may
                        // have changed it since this loader was made.
                        AdLoader.setListener(listener);

                        // Loads only when the loader reports both an ad type and an ad id.
                        if(!TextUtils.isEmpty(adSlot.getLoader().getAdType()) && !TextUtils.isEmpty(adSlot.getLoader().getAdId()))
                        {
                            // Marked not ready before loading.
                            adSlot.getLoader().setReady(false);

                            adSlot.getLoader().loadAds(a);

                        }
                        else
                        {
                            if(listener!=null)
                            listener.onError(adSlot.getLoader().getSlotName() , decodeString(9086, -19478)+adSlot.getLoader().getSlotName());

                            // Ends the call, so no new loader is made when a pending one has no
                            // type or id.
                            return;
                        }

                        // When reloading, the scan goes on and a new loader is made and added
                        // after the loop. Otherwise the first match ends the call.
                        if(reloading)
                            continue;
                        else
                            return;
                    }


                }

            // Made when no pending loader matched, or after the reload scan.
            AdLoader ads = new AdLoader(slotConfig, a, listener);

            ads.setDefaultConfig(defaultConfig);

            ads.setSlotName(s);

            // The new loader loads only when it has both a type and an id; otherwise an error is
            // reported.
            if(!TextUtils.isEmpty(ads.getAdType())&& !TextUtils.isEmpty(ads.getAdId()))
            {
                ads.loadAds(a);
            }
            else
            {
                if(listener!=null)
                    listener.onError(ads.getSlotName() , decodeString(9086, -19478)+ads.getSlotName());
            }

            // the slot's ad is kept in the pending list for showAds, reloading or not
            AdSlot q = new AdSlot(ads, s);

            // Added even without a type or id, so later showAds calls for this slot find it and
            // report the same error.
            pendingAds.add(q);

            return;

        }

        // The flip below happens only when a listener is set.
        if(listener!=null) {

            listener.onError( s, decodeString(9074, 28080)+s);

            // With a non-zero launch count, each request that is not due flips reloadEnabled, so
            // false becomes true and the next non-due request turns it back to false.
            if(AppLaunchHelper.launchCount!=0) {



                reloadEnabled = !reloading;

            }

        }

    }

    /**
     * Same lookup and counting as loadAds, but only an exact slot key match is used, nothing goes
     * into pendingAds, and a due request creates a new loader and shows it at once.
     */
    public static void loadAndShowAds(String s, Activity a)
    {
        AdHelper.logDebug(decodeString(9075, -26193)+s);

        // Reads and increments the same counter as loadAds, so calls to both methods for one slot
        // share one count.
        SharedPreferences sc = a.getSharedPreferences(decodeString(9073, -14062), Context.MODE_PRIVATE);

        JSONObject adsConfig = null;

        try {

            String savedConf = sc.getString(decodeString(9060, -1041), "");

            String ss = new String(Base64.decode(savedConf.getBytes(), Base64.CRLF));

            if(ConfigReader.isJson(ss))
            {
                JSONObject jes = new JSONObject(ss);
                if (jes.has(Keys.decode(Keys.ADS_CONFIG))) adsConfig = (JSONObject)jes.get(Keys.decode(Keys.ADS_CONFIG));
            }

        } catch (Exception e) {

            e.printStackTrace();

            if(listener!=null)
                listener.onError(s , decodeString(9067, 30635));

        }

        // The fallback config is logged in full when it is used.
        if(adsConfig==null)
        {
            adsConfig = loadConfigFor(s, a);

            AdHelper.logDebug(adsConfig.toString());
        }

        JSONObject slotConfig = null, defaultConfig = null;

        int limit = 0, wait=0, showCount=0;

        boolean checkPassed = false;

        try {

            Iterator<String> x = adsConfig.keys();

            String jsonKey;

            while (x.hasNext()) {

                jsonKey = x.next();

                if (adsConfig.get(jsonKey) instanceof JSONObject) {

                    JSONObject instanceObj = (JSONObject) adsConfig.get(jsonKey);

                    if(jsonKey.equalsIgnoreCase(decodeString(9064, -19117)))
                    {
                        defaultConfigSeen = true;
                    }

                    // The default entry is never taken as the slot config here, whatever
                    // reloadEnabled holds.
                    if (jsonKey.equalsIgnoreCase(s)) {

                        limit = ConfigReader.getInt(instanceObj, Keys.decode(Keys.LIMIT), 1);

                        wait = ConfigReader.getInt(instanceObj, Keys.decode(Keys.WAIT), 1);

                        instanceObj.put(Keys.decode(Keys.SLOT_NAME), jsonKey);

                        checkPassed = true;

                        slotConfig = instanceObj;

                    }else {
                        if (jsonKey.equalsIgnoreCase(decodeString(9064, -19117))) {
                            defaultConfig = instanceObj;
                        }
                    }

                }

            }

        }catch (Exception e)
        {

            e.printStackTrace();

            if(listener!=null)
                listener.onError(s , decodeString(9059, 2976));

        }

        // On this error slotConfig stays null, and the new loader below would get a null config,
        // but with limit 0 the request is not due.
        if(!checkPassed && listener!=null) listener.onError(s , decodeString(9069, 30877)+s+ decodeString(9080, -29195));
        ///put count and check

        showCount = sc.getInt(Keys.decode(Keys.SHOW_COUNT_PREFIX)+s, 0);

        // Incremented and committed before the due check, as in loadAds.
        showCount++;

        sc.edit().putInt(Keys.decode(Keys.SHOW_COUNT_PREFIX)+s, showCount).commit();

        //check if in show ratio

        if(isDueForShow(s,  limit,  wait, a) ) {

            // A fresh loader each due call; it is not kept after showAds.
            AdLoader ads = new AdLoader(slotConfig, a, listener);

            ads.setDefaultConfig(defaultConfig);

            ads.setSlotName(s);

            // Shows only when both ad type and ad id are present.
            if(!TextUtils.isEmpty(ads.getAdType())&& !TextUtils.isEmpty(ads.getAdId()))
            {
                // Marked not ready before showAds.
                ads.setReady(false);

                ads.showAds(a);

            }else {

                if (listener != null)
                    listener.onError(ads.getSlotName() , decodeString(9086, -19478)+ads.getSlotName());
            }


        }else{

            // Reported with its own message when the request is not due.
            if(listener!=null)
                listener.onError( s, decodeString(9063, 28551)+s);
        }


    }

    public static void onBackPress(Activity activity)
    {

        SharedPreferences sc = activity.getSharedPreferences(decodeString(9073, -14062), Context.MODE_PRIVATE);
        String savedConf = sc.getString(decodeString(9060, -1041), "");

        String con = new String(Base64.decode(savedConf.getBytes(), Base64.CRLF));

        // JSONException from a missing back-press section or a bad body is caught and printed.
        try {

            // the result of the check is not used
            if(ConfigReader.isJson(con) && !TextUtils.isEmpty(ConfigReader.getString((new JSONObject(con)).getJSONObject(Keys.decode(Keys.BACK_PRESS_CONFIG)), Keys.decode(Keys.INSTANCE_ID), "")))
            {
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the listener for this class and hands it to AdLoader. The reuse path in loadAds
     * passes it again before each reload.
     */
    public static void setAdListener(app.ads.AdsListener a)
    {
        listener = a;
        AdLoader.setListener(listener);
    }

    /**
     * Writes the global fallback values that loadConfigFor uses when a slot has no per-slot
     * values. Each value gets its own synchronous commit, so this makes eight disk writes.
     */
    public static void setDefaultAds(Context context, String id, String name, int adSlot, int flashR, int limit, int wait, int show, int skip)
    {


        SharedPreferences sp = context.getSharedPreferences(decodeString(9076, 21554), Context.MODE_PRIVATE);

        // An empty id makes loadConfigFor treat this global file like an empty one.
        sp.edit().putString(decodeString(9038, -2596), id).commit();

        sp.edit().putString(decodeString(9083, -9559), name).commit();

        sp.edit().putInt(decodeString(9070, -11240), adSlot).commit();

        sp.edit().putInt(decodeString(9077, -2827), flashR).commit();

        sp.edit().putInt(decodeString(9039, 16111), limit).commit();

        sp.edit().putInt(decodeString(9068, -9432), wait).commit();

        sp.edit().putInt(decodeString(9078, 8730), show).commit();

        sp.edit().putInt(decodeString(9062, 2927), skip).commit();

    }

    /**
     * Writes fallback values for one slot into a file named by a prefix plus s. loadConfigFor
     * prefers this file over the global one only when its stored id is non-empty.
     */
    public static void setDefaultAds(Context context, String s, String id, String name, int adSlot, int flashR, int limit, int wait, int show, int skip)
    {


        // The file name uses s exactly, so a different case gives a different file.
        SharedPreferences sp = context.getSharedPreferences(decodeString(9065, 2601)+s, Context.MODE_PRIVATE);


        sp.edit().putString(decodeString(9038, -2596), id).commit();

        sp.edit().putString(decodeString(9083, -9559), name).commit();

        sp.edit().putInt(decodeString(9070, -11240), adSlot).commit();

        sp.edit().putInt(decodeString(9077, -2827), flashR).commit();

        sp.edit().putInt(decodeString(9039, 16111), limit).commit();

        sp.edit().putInt(decodeString(9068, -9432), wait).commit();

        sp.edit().putInt(decodeString(9078, 8730), show).commit();

        sp.edit().putInt(decodeString(9062, 2927), skip).commit();

    }

    /**
     * Shows the pending loaders for a slot if its request counter is due. It does not increment
     * the counter, so the due check sees the count left by the last loadAds or loadAndShowAds call
     * for this slot.
     */
    public static void showAds(String s, Activity a)
    {

        AdHelper.logDebug(decodeString(9079, -7364)+s);

        SharedPreferences sc = a.getSharedPreferences(decodeString(9073, -14062), Context.MODE_PRIVATE);

        JSONObject adsConfig = null;

        try {

            // The same saved value and decode as loadAds; here a non-JSON result goes straight to
            // loadConfigFor.
            String savedConf = sc.getString(decodeString(9060, -1041), "");

            String ss = new String(Base64.decode(savedConf.getBytes(), Base64.CRLF));


            if(!ConfigReader.isJson(ss))
            {
                adsConfig = loadConfigFor(s, a);
            }
            else
            {
                JSONObject jes = new JSONObject(ss);
                if (jes.has(Keys.decode(Keys.ADS_CONFIG))) {
                    adsConfig = (JSONObject) jes.get(Keys.decode(Keys.ADS_CONFIG));
                }

            }

        } catch (Exception e) {

            e.printStackTrace();

            if(listener!=null)
                listener.onError(s , decodeString(9067, 30635));

        }

        // Also covers valid JSON with no ads section.
        if(adsConfig==null)
        {
            adsConfig = loadConfigFor(s, a);
        }

        JSONObject defaultConfig = null;

        int limit = 0, wait=0;


        try {

            // Only limit and wait are read from the slot entry; the slot config itself is not
            // passed to the loaders here.
            Iterator<String> x = adsConfig.keys();

            String jsonKey;

            while (x.hasNext()) {

                jsonKey = x.next();

                if (adsConfig.get(jsonKey) instanceof JSONObject) {

                    JSONObject instanceObj = (JSONObject) adsConfig.get(jsonKey);


                    if (jsonKey.equalsIgnoreCase(s)) {


                        // Defaults of 1 when the keys are missing; with no slot entry both stay 0
                        // and nothing is shown.
                        limit = ConfigReader.getInt(instanceObj, Keys.decode(Keys.LIMIT), 1);
                        wait = ConfigReader.getInt(instanceObj, Keys.decode(Keys.WAIT), 1);

                    }else {
                        // The default entry becomes each matched loader's default config.
                        if (jsonKey.equalsIgnoreCase(decodeString(9064, -19117))) {
                            defaultConfig = instanceObj;
                        }
                    }

                }

            }

        }catch (Exception e)
        {
            e.printStackTrace();
            if(listener!=null)
                listener.onError(s , decodeString(9059, 2976));
        }

        // When the request is not due, nothing is shown and no error is reported.
        if(isDueForShow(s,  limit,  wait, a) ) {

            // Every pending loader with a matching name is shown, which can be more than one after
            // reloading calls to loadAds.
            for(int x =0; x < pendingAds.size(); x++)
            {
                AdSlot adSlot = pendingAds.get(x);

                if(adSlot.getSlotName().equalsIgnoreCase(s))
                {
                    AdLoader loader = adSlot.getLoader();


                    // Set before the type and id check, so even a loader that then fails the check
                    // gets the new default.
                    loader.setDefaultConfig(defaultConfig);



                    // A loader with no type or id reports an error and is left in the list.
                    if(TextUtils.isEmpty(loader.getAdType())  || TextUtils.isEmpty(loader.getAdId()))
                    {
                        if(listener!=null)
                        listener.onError(loader.getSlotName(), decodeString(9086, -19478)+loader.getSlotName());

                    }
                    else
                    {
                        // Marked not ready before showAds.
                        loader.setReady(false);

                        loader.showAds(a);

                    }
                }

            }
        }


    }

    /**
     * Same lookup and placement as createBanner, but it reads the network entry under a different
     * key and posts a BannerShower that also gets the position.
     */
    public static void showBanner(final Context ctx, int position) {
        String instance = "";
        String instanceId = "";
        JSONObject bannerConfig = null;

        SharedPreferences sc = ctx.getSharedPreferences(decodeString(9073, -14062), Context.MODE_PRIVATE);

        try {

            String savedConf = sc.getString(decodeString(9060, -1041), "");

            String ss = new String(Base64.decode(savedConf.getBytes(), Base64.CRLF));

            if (ConfigReader.isJson(ss)) {
                JSONObject jes = new JSONObject(ss);

                if(jes.has(Keys.decode(Keys.ADS_CONFIG)))
                bannerConfig = (JSONObject)jes.get(Keys.decode(Keys.ADS_CONFIG));

            }

        } catch (Exception e) {

            e.printStackTrace();


        }


        if (bannerConfig != null) {

            try {

                Iterator<String> x = bannerConfig.keys();

                String jsonKey;

                while (x.hasNext()) {
                    jsonKey = x.next();

                    if (bannerConfig.get(jsonKey) instanceof JSONObject) {

                        JSONObject networkConfig = (JSONObject) bannerConfig.get(jsonKey);

                        // This entry key is not the one createBanner uses, so the two methods can
                        // show different banner entries.
                        if (jsonKey.equalsIgnoreCase(decodeString(9084, -6609))) {

                            instance = ConfigReader.getString(networkConfig, Keys.decode(Keys.INSTANCE), "");
                            instanceId = ConfigReader.getString(networkConfig, Keys.decode(Keys.INSTANCE_ID), "");

                        }

                    }
                }


            } catch (Exception e) {
                e.printStackTrace();

            }

            if (TextUtils.isEmpty(instance) || TextUtils.isEmpty(instanceId)) {

                AdHelper.logDebug(decodeString(9061, -9554));

            } else {
                // Printed to standard output, as in createBanner.
                System.out.println(decodeString(9066, 18885)+instance + decodeString(9056, 19352) + instanceId);

                int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

                WindowManager windowManager;


                // The same mapping as createBanner: 0 top-left through 5 bottom-left, with
                // negative positions left at top-centre.
                switch (position % 6) {

                    case 1:

                        gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;


                        break;

                    case 2:

                        gravity = Gravity.TOP | Gravity.RIGHT;


                        break;

                    case 3:

                        gravity = (Gravity.BOTTOM | Gravity.RIGHT);


                        break;

                    case 4:

                        gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;


                        break;

                    case 5:

                        gravity = (Gravity.BOTTOM | Gravity.LEFT);

                        break;

                    case 0:

                        gravity = (Gravity.TOP | Gravity.LEFT);

                        break;

                }

                windowManager =(WindowManager) ctx.getSystemService(decodeString(9081, -14291));

                WindowManager.LayoutParams params;

                if(BannerSettings.usePanelWindow)
                    params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
                else
                    params= new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
                params.gravity = gravity;





                try {

                    // Posted to the main looper so the window is added on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new BannerShower(ctx, windowManager,  instance, instanceId, params, position));

                } catch (Exception e) {

                    e.printStackTrace();
                }


            }

        } else {
            // Reached when there is no saved config or it has no ads section.
            AdHelper.logDebug(decodeString(9057, -16033));

        }


    }

    /**
     * Runs at class initialization before any static method can run, so decodeString always finds
     * both arrays filled. DECODE_TABLE is declared above this block and is therefore already set.
     */
    static
    {
        // the table is stored as length-prefixed segments in two parts
        String[] strings = new String[34];
        // Number of segments stored so far; it is also the index of the next table entry.
        int count = 0;
        // Read from the start; the next segment's length is taken from the character right after
        // each segment.
        String data = "\266\016a\222\247\005\341g\334\031\255";
        int dataLength = "\266\016a\222\247\005\341g\334\031\255".length();
        // Length of the first segment in this part; later lengths come from the data itself.
        int segmentLength = 5;
        // One before the first char, so the first segment starts at index 0.
        int position = -1;
        // Marks that the loop is reading the second part, so it stops when that part runs out.
        boolean secondPart = false;
        while (true)
        {
            // Skips the length character that ended the previous segment.
            int start = position + 1;
            // A length character that runs past the end of the data would throw here and fail
            // class initialization.
            char[] chars = data.substring(start, start + segmentLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                // A seven-value XOR mask repeats across each segment and restarts at index 0 for
                // every segment.
                switch (index % 7)
                {
                    case 0:
                        mask = 118;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 102;
                        break;
                    case 3:
                        mask = 16;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 1;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                // XOR with the same mask reverses itself, so applying it here undoes the mask used
                // when the table was built.
                chars[index] = (char) (mask ^ chars[index]);
                index++;
            } while (index < chars.length);

            // Each masked segment is still in the form decodeString expects; it is interned and
            // stored in order.
            strings[count++] = new String(chars).intern();

            // Now points at the length character of the next segment, or past the end of the data.
            position = start + segmentLength;
            if (position < dataLength)
            {
                // The char value itself is the next segment's length.
                segmentLength = data.charAt(position);
                continue;
            }
            // After the second part is used up the table is complete.
            if (secondPart)
                break;

            // The second part, read the same way once the first is used up.
            data = "\020\253Z\235\005vL0\315\007\010w\250\"\347!.a\217\032\204\"S\275\025]\235\275\273\224\355PZv\320\317Lb\203\211\233\312:{\267\207\007O\324\317\343\205^\251\0118z\221)\377\376;\034\337\004V\212\026\366\021\012\233>\000\372Rd\347F\037\301\342t\242\252\244_\014\317\271:\3168L:\004C\314s\367\024\205\250\233$\225\307'hPL\204a\362~\302g\301\304%\303\0217\247p\222\303\204\245\356\015\343\374\016\022\337\313\277~\024\260x\323U\222\310\000\205\250|:f\357\270\247L\001'\242\254\005\027\223\012\335*\022Z\305`\212\357?\300\372\034\023\230\014t\317\235\3673\363\032\256\036\376\376=\013\257\242{\025\242h\001\031#\006\250\237\375(\253\034XYO*\013\263\220\236\340\266\316\366\334a\322;\0065\267N\004\254R\025Pq\"\031\303\246\355\0012\310\251rM\263'\261\003\257\261c\"\031\330H08\340D\211\030\205=2\336\244\253\355\272^\347\2145\352\301\301.\261\010\003-\377\243 \343\234\354\021\3500\360\301\320H\347\334zs\363F6\037tL\353\006\236]\214Z\376\327\007|\347\202\334/\352A\025\021\335\370xW\373\177\252`\275\343\334\004f\016\013&\370\025\211\266\013\365n(\253\337\247\303\012\302\310&\013w\035\016V\367\322\254\324;\240\223\026\264\010\2753T\010\245\006\353\306\000\304\352\240@\251\002\253\253\004Vt!-@\215?6bS\231\345\321D\032\020\271&@\207.pER\276\021\267\210\036\312\327@\327\322\276[\017\346z\036\303\335_\231\236\325\222.\261\345F;\011]k=\013i\244\200\230\317\0132&\331\302\344\317\004i\265%\267\005w\333\312\207N";
            dataLength = "\020\253Z\235\005vL0\315\007\010w\250\"\347!.a\217\032\204\"S\275\025]\235\275\273\224\355PZv\320\317Lb\203\211\233\312:{\267\207\007O\324\317\343\205^\251\0118z\221)\377\376;\034\337\004V\212\026\366\021\012\233>\000\372Rd\347F\037\301\342t\242\252\244_\014\317\271:\3168L:\004C\314s\367\024\205\250\233$\225\307'hPL\204a\362~\302g\301\304%\303\0217\247p\222\303\204\245\356\015\343\374\016\022\337\313\277~\024\260x\323U\222\310\000\205\250|:f\357\270\247L\001'\242\254\005\027\223\012\335*\022Z\305`\212\357?\300\372\034\023\230\014t\317\235\3673\363\032\256\036\376\376=\013\257\242{\025\242h\001\031#\006\250\237\375(\253\034XYO*\013\263\220\236\340\266\316\366\334a\322;\0065\267N\004\254R\025Pq\"\031\303\246\355\0012\310\251rM\263'\261\003\257\261c\"\031\330H08\340D\211\030\205=2\336\244\253\355\272^\347\2145\352\301\301.\261\010\003-\377\243 \343\234\354\021\3500\360\301\320H\347\334zs\363F6\037tL\353\006\236]\214Z\376\327\007|\347\202\334/\352A\025\021\335\370xW\373\177\252`\275\343\334\004f\016\013&\370\025\211\266\013\365n(\253\337\247\303\012\302\310&\013w\035\016V\367\322\254\324;\240\223\026\264\010\2753T\010\245\006\353\306\000\304\352\240@\251\002\253\253\004Vt!-@\215?6bS\231\345\321D\032\020\271&@\207.pER\276\021\267\210\036\312\327@\327\322\276[\017\346z\036\303\335_\231\236\325\222.\261\345F;\011]k=\013i\244\200\230\317\0132&\331\302\344\317\004i\265%\267\005w\333\312\207N".length();
            // The second part's first segment has a fixed length of 4, and position restarts at -1
            // so reading starts at index 0.
            segmentLength = 4;
            position = -1;
            secondPart = true;
        }

        // Published only after both parts are read; strings has room for 34 entries, matching the
        // index range decodeString computes.
        encodedStrings = strings;
        // Same size as the encoded table and filled lazily by decodeString.
        decodedStrings = new String[34];
        // Created empty here, before any loadAds or showAds call can use it.
        pendingAds = new ArrayList<>();
        defaultConfigSeen = false;
        ready = false;
    }
}
