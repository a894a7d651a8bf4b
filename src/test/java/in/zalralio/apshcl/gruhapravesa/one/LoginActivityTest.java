/*
 * Checks the sign-in screen against ServiceStub: its fields and permission request at start, a
 * good sign-in leading to the AE's village list, and each way sign-in fails. login returns the
 * next started activity, so null means the screen stayed and the test reads the field error or the
 * latest toast.
 */
package in.zalralio.apshcl.gruhapravesa.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import apshcl.ServiceStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        ServiceStub.start();
        // AsyncTask background work runs synchronously inside performClick, so the looper idle
        // only has posted results left to deliver.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    private Intent login(String aecode, String password) {
        ((EditText) activity.findViewById(R.id.username)).setText(aecode);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsWithItsFieldsAndAsksForPermissions() {
        assertTrue(activity.findViewById(R.id.username).isShown());
        assertTrue(activity.findViewById(R.id.password).isShown());
        assertTrue(activity.findViewById(R.id.login).isShown());
        // 10 is the request code of the permission request that LoginActivity makes at start.
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void signInOpensTheVillageListOfTheAE() {
        Intent next = login("AE043201", "house@123");

        assertEquals(VillageListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AE043201", activity.getSharedPreferences("users", Context.MODE_PRIVATE).getString("aecode", null));
        VillageListActivity villages = Robolectric.buildActivity(VillageListActivity.class, next).setup().get();
        ListView list = villages.findViewById(R.id.village_list_view);
        assertEquals(3, list.getAdapter().getCount());
        // Each village row is itself a TextView holding the village name.
        assertEquals("Ramapuram", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
    }

    @Test
    public void signInErrorsShowWhatTheCodeSays() throws Exception {
        assertNull(login("", "house@123"));
        assertEquals(activity.getString(R.string.error_username), ((EditText) activity.findViewById(R.id.username)).getError());
        // A password of one space gets the same error as an empty one, so blank input counts as
        // missing.
        assertNull(login("AE043201", " "));
        assertEquals(activity.getString(R.string.error_password), ((EditText) activity.findViewById(R.id.password)).getError());

        // From here on the input passes the local checks, and the toast carries the server's own
        // message.
        assertNull(login("AE043201", "wrong"));
        assertEquals("Invalid password for AE043201", ShadowToast.getTextOfLatestToast());
        ServiceStub.stop();
        // With the server stopped the request can't connect; the server is started again for the
        // cases after.
        assertNull(login("AE043201", "house@123"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Server down,"));
        ServiceStub.start();

        // AE043299 signs in but has no villages, so the toast shows the server's responsemessage
        // and the list does not open.
        assertNull(login("AE043299", "nothing@789"));
        assertEquals("No villages are assigned to AE043299", ShadowToast.getTextOfLatestToast());

        // This case comes last because the missing network stays in effect for the rest of the
        // test.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(login("AE043201", "house@123"));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
