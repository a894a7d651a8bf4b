/*
 * Opens HelpDesk from the login screen's help desk button, lets the contact request finish and
 * checks the rows the list shows and what the call icon does. row builds a fresh row view from the
 * adapter, so each click below acts on a new, unattached view whose listener still runs.
 */
package in.zalralio.apshcl.gruhapravesa.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import apshcl.ServiceStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HelpDeskTest {

    ListView contacts;

    @Before
    public void setUp() throws Exception {
        ServiceStub.start();
        // AsyncTask work runs inline; idling the looper after HelpDesk is built delivers the reply
        // that fills the list.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.help_desk_login).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        HelpDesk helpDesk = Robolectric.buildActivity(HelpDesk.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        contacts = helpDesk.findViewById(R.id.helpDesk_list);
    }

    private View row(int position) {
        return contacts.getAdapter().getView(position, null, contacts);
    }

    @Test
    public void helpDeskListsTheContacts() {
        // The asserted values are those returned for the first contact; row 2 has no mobile
        // number, so its number and call icon are hidden.
        assertEquals(3, contacts.getAdapter().getCount());
        View first = row(0);
        assertEquals("K. Srinivasa Rao", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("Executive Engineer", ((TextView) first.findViewById(R.id.designation)).getText().toString());
        assertEquals("9848012345", ((TextView) first.findViewById(R.id.mobile_number)).getText().toString());
        assertEquals("ee.krishna@apshcl.example", ((TextView) first.findViewById(R.id.email)).getText().toString());
        assertEquals("District", ((TextView) first.findViewById(R.id.category)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.call).getVisibility());
        View noMobile = row(2);
        assertEquals(View.GONE, noMobile.findViewById(R.id.mobile_number).getVisibility());
        assertEquals(View.GONE, noMobile.findViewById(R.id.call).getVisibility());
    }

    @Test
    public void callIconCallsTheContactOnlyWithThePermission() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        // With CALL_PHONE denied, the click starts no activity.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        row(1).findViewById(R.id.call).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        row(1).findViewById(R.id.call).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // ACTION_CALL places the call directly to the row's mobile number as a tel: URI, instead
        // of opening a dialer screen.
        assertEquals("tel:9848054321", call.getDataString());
    }
}
