/*
 * Holds network names and config key names as encoded constants, never as plain text. Any
 * comparison or JSON lookup must go through decode first, because comparing against a raw constant
 * would not match a plain config value.
 */
package app.ads;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Config keys and network names, stored Base64-encoded; read them through {@link #decode(String)}.
 */
public final class Keys
{
    public static final String NETWORK_ADMOB = "YWRtb2I=";              // admob
    public static final String NETWORK_FACEBOOK = "ZmFjZWJvb2s=";       // facebook
    public static final String NETWORK_UNHANDLED = "dW5pdHk=";          // unity
    public static final String SHOW_COUNT_PREFIX = "c2hvd19jb3VudF8=";  // show_count_
    public static final String ADS_CONFIG = "YWRzX2NvbmZpZw==";         // ads_config
    public static final String INSTANCE = "aW5zdGFuY2U=";               // instance
    public static final String INSTANCE_ID = "aW5zdGFuY2VfaWQ=";        // instance_id
    public static final String LIMIT = "bGltaXQ=";                      // limit
    public static final String WAIT = "d2FpdA==";                       // wait
    public static final String SLOT_NAME = "c2xvdF9uYW1l";              // slot_name
    public static final String BACK_PRESS_CONFIG = "YmFja19wcmVzcw==";  // back_press

    private Keys()
    {
    }

    public static String decode(String encoded)
    {
        // Base64.DEFAULT accepts the standard alphabet with padding, and malformed input makes
        // Android's decoder throw IllegalArgumentException. The decoded bytes are read as UTF-8.
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
