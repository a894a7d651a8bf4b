/*
 * A Button that draws its label in the LemonMilk.otf font, loaded from the app's assets folder.
 */
package in.zalralio.apshcl.gruhapravesa.one.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class LemonMilkButton extends Button {
    public LemonMilkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each new instance loads its own Typeface; nothing here caches it.
        Typeface lemonMilkTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/LemonMilk.otf");
        setTypeface(lemonMilkTypeFace);
    }
}
