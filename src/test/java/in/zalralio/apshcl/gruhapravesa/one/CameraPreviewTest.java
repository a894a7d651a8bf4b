/*
 * Drives the photo flow on Robolectric against the local ServiceStub: signIn logs in and builds
 * the village list, pickVillage opens CameraPreview for a row, and captureAndConfirm captures,
 * fills the form, confirms and returns the next started activity, or null when the confirm was
 * refused. AsyncTasks run inline and the main looper is idled after clicks, so server replies are
 * handled before the assertions.
 */
package in.zalralio.apshcl.gruhapravesa.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apshcl.ServiceStub;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Picking a village, photographing and uploading, and the message screen after it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPreviewTest {

    VillageListActivity villages;

    @Before
    public void signIn() throws Exception {
        ServiceStub.start();
        // Runs AsyncTask background work synchronously on the calling thread, so a click's request
        // has finished when performClick returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText("AE043201");
        ((EditText) login.findViewById(R.id.password)).setText("house@123");
        // Drops anything the login screen started while being set up, so getNextStartedActivity
        // returns only what the click started.
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        villages = Robolectric.buildActivity(VillageListActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private CameraPreview pickVillage(int position) {
        ListView list = villages.findViewById(R.id.village_list_view);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Intent next = shadowOf(villages).getNextStartedActivity();
        assertEquals(CameraPreview.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CameraPreview.class, next).setup().get();
    }

    private Intent captureAndConfirm(CameraPreview camera, String description) {
        camera.findViewById(R.id.captureBtn).performClick();
        ((EditText) camera.findViewById(R.id.ben_id)).setText("BEN1001");
        ((EditText) camera.findViewById(R.id.discription)).setText(description);
        camera.findViewById(R.id.confirmBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(camera).getNextStartedActivity();
    }

    @Test
    public void tappingAVillageSavesItsIdsAndOpensTheCamera() {
        // Position 2 is the third village of AE043201, whose three ids the assertions below expect
        // in the users preferences.
        pickVillage(2);
        SharedPreferences users = villages.getSharedPreferences("users", Context.MODE_PRIVATE);
        assertEquals("0433021", users.getString("villageid", null));
        assertEquals("04", users.getString("districtid", null));
        assertEquals("0433", users.getString("mandalid", null));
        assertTrue(villages.isFinishing());
    }

    @Test
    public void capturedPhotoIsUploadedAndItsMessageShown() {
        shadowOf((TelephonyManager) villages.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        CameraPreview camera = pickVillage(1);
        assertEquals(camera.getString(R.string.title_camera), camera.header.title.getText().toString());
        assertTrue(camera.footer.getView().isShown());
        // The uploads folder keeps files between runs, so the later check asks for exactly one new
        // file rather than a total.
        int kept = ServiceStub.UPLOADS.list().length;

        // The description mixes ASCII with non-ASCII characters, to check that they survive the
        // form encoding and come back in the message.
        Intent next = captureAndConfirm(camera, "Roof slab \u0c2a\u0c42\u0c30\u0c4d\u0c24\u0c3f");

        ImageView photo = camera.findViewById(R.id.imageview);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(480, photo.getDrawable().getIntrinsicWidth());
        // Saved photos are named villageid_beneficiary_nanotime.jpg, and 0432012 is the village at
        // position 1, so this also matches earlier uploads for the same pair; hence the separate
        // count check.
        File[] photos = ServiceStub.UPLOADS.listFiles((dir, name) -> name.startsWith("0432012_BEN1001_"));
        assertEquals(kept + 1, ServiceStub.UPLOADS.list().length);
        assertTrue(photos.length > 0);
        MessageDesplay message = Robolectric.buildActivity(MessageDesplay.class, next).setup().get();
        // The replaceAll cuts the trailing " (width x height, bytes)" part, leaving only the fixed
        // wording to compare.
        assertEquals("Photo of beneficiary BEN1001 in Ramapuram uploaded: Roof slab \u0c2a\u0c42\u0c30\u0c4d\u0c24\u0c3f",
                ((TextView) message.findViewById(R.id.textmessage)).getText().toString().replaceAll(" \\(.*", ""));
    }

    @Test
    public void uploadErrorsLeaveTheCameraScreenOpen() throws Exception {
        CameraPreview camera = pickVillage(0);
        // A description of one space counts as empty: nothing starts, and the field shows
        // error_des.
        assertNull(captureAndConfirm(camera, " "));
        assertEquals(camera.getString(R.string.error_des), ((EditText) camera.findViewById(R.id.discription)).getError());

        // Only villageid is overwritten, so district and mandal still come from village 0 and no
        // assigned village matches; the screen below is built without an intent and is expected to
        // take its ids from these preferences.
        villages.getSharedPreferences("users", Context.MODE_PRIVATE).edit().putString("villageid", "0435011").commit();
        ActivityController<CameraPreview> screen = Robolectric.buildActivity(CameraPreview.class).setup();
        Camera device = screen.get().mCamera;
        // recreate destroys the first instance and makes a new one, so the camera the old one held
        // must already be released.
        screen.recreate();
        assertTrue(shadowOf(device).isReleased());
        camera = screen.get();
        assertNull(captureAndConfirm(camera, "Walls up to lintel"));
        assertFalse(camera.isFinishing());
        ServiceStub.stop();
        assertNull(captureAndConfirm(camera, "Walls up to lintel"));
        // With the server stopped the request can't connect, and the toast starts with "Server
        // down,"; the server is started again right after.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Server down,"));
        ServiceStub.start();

        camera.onBackPressed();
        assertEquals(VillageListActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageScreenLeadsToTheCameraOrTheVillageList() {
        Intent upload = new Intent(villages, MessageDesplay.class).putExtra("UpdationMessage", "Photo uploaded");
        MessageDesplay message = Robolectric.buildActivity(MessageDesplay.class, upload).setup().get();
        assertEquals("Photo uploaded", ((TextView) message.findViewById(R.id.textmessage)).getText().toString());
        message.findViewById(R.id.takepic).performClick();
        assertEquals(CameraPreview.class.getName(), shadowOf(message).getNextStartedActivity().getComponent().getClassName());
        assertTrue(message.isFinishing());

        message = Robolectric.buildActivity(MessageDesplay.class, upload).setup().get();
        message.findViewById(R.id.goback).performClick();
        assertEquals(VillageListActivity.class.getName(), shadowOf(message).getNextStartedActivity().getComponent().getClassName());
        assertTrue(message.isFinishing());
    }
}
