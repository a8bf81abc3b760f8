/*
 * Keeps asset paths for three font files under fonts/ and turns any such asset path into a
 * Typeface.
 */
package com.dorvalio.com;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {
    public static final String ROOT = "fonts/",
            FONTAWESOME = ROOT + "Fantasise.ttf";
    public static final String ROOT2 = "fonts/",
            FONTAWESOME2 = ROOT2 + "Fantasiseregular.ttf";
    public static final String ROOT3 = "fonts/",
            BRANDS = ROOT3 + "brands.ttf";

    public static Typeface getTypeface(Context context, String font) {
        // This builds a new Typeface on each call with no caching, and a path with no matching
        // asset makes createFromAsset throw.
        return Typeface.createFromAsset(context.getAssets(), font);
    }

}
