/*
 * Stand-in for the device's camera: a Robolectric shadow of android.hardware.Camera, registered for
 * every run in src/test/resources/robolectric.properties. Robolectric's own stand-in hands the JPEG
 * callback an empty array; this one hands it a real JPEG of a plain picture, made with ImageIO.
 */
package apshcl;

import android.hardware.Camera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class CameraStub extends ShadowCamera {

    @RealObject
    Camera camera;

    /**
     * Unlike the real Camera, this never needs a started preview and calls the shutter, raw and
     * JPEG callbacks at once on the calling thread, always with the same 640x480 picture.
     */
    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        BufferedImage picture = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(0x90CAF9));
        g.fillRect(0, 0, 640, 480);
        g.setColor(new Color(0xA1887F));
        g.fillRect(220, 200, 200, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (shutter != null) {
            shutter.onShutter();
        }
        if (raw != null) {
            raw.onPictureTaken(null, camera);
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }
}
