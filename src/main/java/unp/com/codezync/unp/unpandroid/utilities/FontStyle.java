/*
 * Loads three Open Sans typefaces from the app's assets folder when constructed and exposes them
 * as public fields.
 */
package unp.com.codezync.unp.unpandroid.utilities;

import android.content.Context;
import android.graphics.Typeface;

public class FontStyle {

    public Typeface open_sans_bold;
    public  Typeface open_sans_extra_bold;
    public Typeface open_sans_regular;

    public FontStyle(Context context) {
        // Each new FontStyle reloads all three files from assets. createFromAsset throws if a file
        // is absent.
        open_sans_bold = Typeface.createFromAsset(context.getAssets(), "open_sans_bold.ttf");
        open_sans_extra_bold = Typeface.createFromAsset(context.getAssets(), "open_sans_extra_bold.ttf");
        open_sans_regular = Typeface.createFromAsset(context.getAssets(), "open_sans_regular.ttf");
    }
}
