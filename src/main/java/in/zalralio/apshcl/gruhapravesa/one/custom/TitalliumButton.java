/*
 * A Button that renders its label in the titillium-regular.otf font taken from the app's assets.
 */
package in.zalralio.apshcl.gruhapravesa.one.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class TitalliumButton extends Button {
    public TitalliumButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The path is relative to the assets root, so the file must sit in its fonts subfolder.
        Typeface titilliumTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/titillium-regular.otf");
        setTypeface(titilliumTypeFace);
    }
}
