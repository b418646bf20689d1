/*
 * Crops a bitmap to the centred square of its shorter side and paints that square as an
 * anti-aliased circle. The circle is drawn into a bitmap taken from Glide's pool, or into a new
 * one when the pool has none, and transform ignores the requested output width and height.
 */
package com.ixderex.instaprank.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransformation extends BitmapTransformation {

    public CircleCropTransformation(Context context) {
        super(context);
    }
    private static Bitmap toCircle(BitmapPool bitmapPool, Bitmap bitmap) {
        if(bitmap==null){
            return  null;
        }
        // For a 300×200 input, size is 200, x is 50 and y is 0, so the middle 200×200 square is
        // kept.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(bitmap, x, y, size, size);
        Bitmap result = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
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

    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return toCircle(pool, toTransform);
    }

    @Override public String getId() {
        // The key is the class name alone, so every instance shares one cache identity.
        return getClass().getName();
    }
}
