package com.ixderex.instaprank.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.a.a.d.b.a.c;
import com.a.a.d.d.a.d;

public class CircleCropTransformation extends d {

    public CircleCropTransformation(Context context) {
        super(context);
    }
    private static Bitmap toCircle(c bitmapPool, Bitmap bitmap) {
        if(bitmap==null){
            return  null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(bitmap, x, y, size, size);
        Bitmap result = bitmapPool.a(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override protected Bitmap a(c pool, Bitmap toTransform, int outWidth, int outHeight) {
        return toCircle(pool, toTransform);
    }

    @Override public String a() {
        return getClass().getName();
    }
}
