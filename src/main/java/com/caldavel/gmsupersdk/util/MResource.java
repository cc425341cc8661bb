/*
 * Looks up resources by type and name at runtime through Resources.getIdentifier in the host app's
 * package, so layouts, ids and styles resolve without compile-time R references. The string and
 * bitmap helpers build on an id found this way or passed in.
 */
package com.caldavel.gmsupersdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * 按名字查找资源(不直接使用R类)
 */
public class MResource {

    /**
     * @param className 资源类型："id"、"layout"、"string"、"drawable"、"color"、"style"
     * @param name      资源名
     * @return 资源id，找不到时为0
     */
    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }

    /**
     * 返回名为 name 的字符串资源的文本
     */
    public static String getStringById(Context context, String name) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return context.getString(getIdByName(context, "string", name));
    }

    /**
     * 把图片资源设置到 ImageView 上
     */
    public static void loadBitmapResourcesFormGlide(Context context, ImageView imageView, int drawableResId) {
        imageView.setImageResource(drawableResId);
    }

    /**
     * 把图片资源解码并缩放为 width x height，不能解码(例如不是位图)时返回 null
     */
    public static Bitmap getAssetsBitmapResourceDecodeFromResources(Context context, int drawableResId, int width, int height) {
        // decodeResource returns null for drawables that are not bitmaps, such as XML shapes,
        // which leads to the null return.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableResId);
        if (bitmap == null) {
            return null;
        }
        // Scaling ignores aspect ratio; for example, a 200x100 image asked for at 100x100 is
        // squashed horizontally.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
