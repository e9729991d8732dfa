/*
 * Supplies drawables for img tags when text is rendered with Html.fromHtml, chosen by the tag's
 * source string. Only the three names checked below map to bundled drawables; any other name
 * returns null.
 */
package com.selnovia.wanyemarket.utils.span;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.selnovia.wanyemarket.R;

public class DrawableImageGetter implements Html.ImageGetter {
    Context context;

    @Override
    public Drawable getDrawable(String person) {
        int resId = context.getResources().getIdentifier(person, "drawable", context.getPackageName());
        Drawable drawable = null;
        if (person.equals("xianjin")) {
            drawable = context.getResources().getDrawable(R.drawable.xianjin);
        } else if (person.equals("hongbao")) {
            drawable = context.getResources().getDrawable(R.drawable.hongbao);
        } else if (person.equals("jifen")) {
            drawable = context.getResources().getDrawable(R.drawable.jifen);
        } else {
            return null;
        }

        // Html image spans draw using the drawable's bounds, so without this the image would have
        // no size; it uses the intrinsic pixel size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * The context is needed for resource lookups in getDrawable.
     */
    public DrawableImageGetter(Context context) {
        this.context = context;
    }
}
