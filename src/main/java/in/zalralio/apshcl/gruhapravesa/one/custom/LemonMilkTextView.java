/*
 * A TextView that draws its text in the LemonMilk.otf font, read from the assets folder.
 */
package in.zalralio.apshcl.gruhapravesa.one.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class LemonMilkTextView extends TextView {
    /**
     * Only the constructor that layout inflation calls is provided, so the view is meant for XML
     * layouts.
     */
    public LemonMilkTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Typeface lemonMilkTypeFace= Typeface.createFromAsset(context.getAssets(), "fonts/LemonMilk.otf");
        setTypeface(lemonMilkTypeFace);
    }
}
