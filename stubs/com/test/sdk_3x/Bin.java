// Stand-in for the unknown SDK class com.test.sdk_3x.Bin; no network, does nothing.
package com.test.sdk_3x;

import android.content.Context;

public final class Bin
{
    private Bin()
    {
    }

    public static void init(Context context)
    {
    }
}
