/*
 * A TextView that renders its text in the "Toe the Lineless.ttf" font from the assets folder.
 */
package in.zalralio.apshcl.gruhapravesa.one.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class ToetheLineless extends TextView {
    public ToetheLineless(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The file name contains spaces, and the path must match it exactly.
        Typeface toeTheLinelessTypeFace= Typeface.createFromAsset(context.getAssets(), "fonts/Toe the Lineless.ttf");
        setTypeface(toeTheLinelessTypeFace);
    }
}
