/*
 * An EditText whose typed and hint text use the titillium-regular.otf font from the assets folder.
 */
package in.zalralio.apshcl.gruhapravesa.one.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class TitalliumEditText extends EditText {
    /**
     * Only the inflation constructor exists, so the view is meant to be declared in XML.
     */
    public TitalliumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface titilliumTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/titillium-regular.otf");
        setTypeface(titilliumTypeFace);
    }
}
