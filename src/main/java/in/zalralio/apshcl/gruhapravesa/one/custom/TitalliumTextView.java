/*
 * A TextView that shows its text in the titillium-regular.otf font read from the app's assets.
 */
package in.zalralio.apshcl.gruhapravesa.one.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TitalliumTextView extends TextView {
    public TitalliumTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Every construction creates a fresh Typeface from assets rather than reusing one.
        Typeface titilliumTypeFace= Typeface.createFromAsset(context.getAssets(), "fonts/titillium-regular.otf");
        setTypeface(titilliumTypeFace);
    }
}
