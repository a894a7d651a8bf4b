/*
 * Static state shared across the app: preference-file names, location and beneficiary ids, and a
 * preferences handle with its editor.
 */
package in.zalralio.apshcl.gruhapravesa.one.Utils;

import android.content.SharedPreferences;

public class GlobalDeclarations {

    public static final   String PREFS_NAME = "MLS";
    public static final   String USERS_PREFS_NAME = "users";
    public static String villageid = "";
    public static String districtid = "";
    public static String mandalid = "";
    /**
     * Unlike the location ids above, starts null, as do preferences and editor until assigned
     * elsewhere.
     */
    public static String beneficiaryId;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
}
