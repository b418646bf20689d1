package app.ads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values out of the ad config JSON, falling back to a default.
 */
public final class ConfigReader
{
    private ConfigReader()
    {
    }

    /** True when the text is a JSON object. */
    public static boolean isJson(String text)
    {
        if(text == null || text.trim().isEmpty())
            return false;
        try
        {
            new JSONObject(text);
            return true;
        } catch (JSONException e)
        {
            return false;
        }
    }

    public static String getString(JSONObject object, String key, String def)
    {
        if(object == null || object.isNull(key))
            return def;
        return object.optString(key, def);
    }

    /** The value as an int, or def when it is missing or not a number. */
    public static int getInt(JSONObject object, String key, int def)
    {
        if(object == null)
            return def;
        try
        {
            return object.getInt(key);
        } catch (JSONException e)
        {
            return def;
        }
    }
}
