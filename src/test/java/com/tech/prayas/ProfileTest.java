/*
 * Checks the dashboard's profile section and the photo change flow that runs through the crop
 * screen. The first test waits for the name and for a photo decoded from a file path, then matches
 * that path with the image cache's naming and reads the details text. A click on change_photo must
 * start a GET_CONTENT pick; a 60 by 40 PNG is handed back as its result, the crop activity the
 * dashboard starts next is built from that intent, and a drag on the crop view is followed by
 * Done. That result is fed back to the dashboard by hand, and the profile must then show a 30 by
 * 20 bitmap. The second test seeds the application's cropped bitmap and checks rotate and reset on
 * the crop screen.
 */
package com.tech.prayas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.tech.customImageView.CropImageView;
import com.zalvitec.Activity.CropImageActivity;
import com.zalvitec.Activity.DashBoard;
import com.zalvitec.Activity.MainApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestCase {

    /**
     * Returns null for any drawable that is not a BitmapDrawable, including none, so waits can
     * poll the photo without a ClassCastException.
     */
    private static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static void touch(CropImageView view, int action, float x, float y) {
        // Builds an event at the current uptime with downTime 0 and metaState 0 and sends it
        // through dispatchTouchEvent, the same route a finger takes to the view's touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void profileShowsDetailsAndAPickedPhotoCropped() throws Exception {
        login("1001");
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class,
                new Intent(context(), DashBoard.class).putExtra("position", 7)).setup().get();
        final TextView name = (TextView) dashBoard.findViewById(R.id.profile_name);
        final ImageView photo = (ImageView) dashBoard.findViewById(R.id.profile_image);
        // Until the photo is loaded the view shows default_img, a bitmap of no file.
        waitFor(() -> name.getText().toString().equals("Asha Verma") && shown(photo) != null
                && shadowOf(shown(photo)).getCreatedFromPath() != null);
        // The photo is the portal's, from the image cache (the cache file is named by its address).
        String url = "http://files.testportal.example/Images/students/1001.jpg";
        // The cache file name is url.hashCode() printed as a decimal int, which can be negative,
        // so the path must end with a slash and that number.
        assertTrue(shadowOf(shown(photo)).getCreatedFromPath().endsWith("/" + url.hashCode()));
        String details = ((TextView) dashBoard.findViewById(R.id.profile_details)).getText().toString();
        assertTrue(details, details.contains("Batch : JEE Main 2027 - A") && details.contains("Email : asha@mail.example"));

        dashBoard.findViewById(R.id.change_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(dashBoard).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File file = new File(context().getCacheDir(), "picked.png");
        // A real PNG of known size gives the crop result something to check against: half of 60 by
        // 40 in each side is the 30 by 20 asserted at the end.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        shadowOf(dashBoard).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        ShadowActivity.IntentForResult crop = shadowOf(dashBoard).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        CropImageView view = (CropImageView) cropper.findViewById(R.id.cropImageView);
        // Mapping the image's own bounds through the image matrix gives where it is drawn inside
        // the view's content area.
        RectF image = new RectF(0, 0, 60, 40);
        view.getImageMatrix().mapRect(image);
        // Adding the padding turns content coordinates into the view coordinates that touch events
        // use.
        image.offset(view.getPaddingLeft(), view.getPaddingTop());
        // The press lands on the drawn image's bottom-right corner and the drag ends at its
        // centre, which halves each side of the crop area.
        touch(view, MotionEvent.ACTION_DOWN, image.right, image.bottom);
        touch(view, MotionEvent.ACTION_MOVE, image.centerX(), image.centerY());
        touch(view, MotionEvent.ACTION_UP, image.centerX(), image.centerY());
        cropper.findViewById(R.id.buttonDone).performClick();
        // The two activities are not linked in the test, so the crop screen's result code and
        // intent are delivered to the dashboard with receiveResult.
        shadowOf(dashBoard).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(30, shown(photo).getWidth());
        assertEquals(20, shown(photo).getHeight());
    }

    /** Rotate turns the image; Reset (the change-image button) brings back the image as it came. */
    @Test
    public void cropRotatesAndResets() throws Exception {
        MainApplication app = (MainApplication) context();
        // Without a started intent the crop screen works on app.cropped; a 60 by 40 bitmap makes a
        // quarter turn show as width 40.
        app.cropped = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        cropper.findViewById(R.id.buttonRotateImage).performClick();
        cropper.findViewById(R.id.buttonDone).performClick();
        assertEquals(40, app.cropped.getWidth());

        // This run starts from the 40 by 60 bitmap the first run left in app.cropped; rotate would
        // make it 60 by 40, and the change-image button must undo that, so Done stores 40 by 60
        // again.
        cropper = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        cropper.findViewById(R.id.buttonRotateImage).performClick();
        cropper.findViewById(R.id.buttonChangeImage).performClick();
        cropper.findViewById(R.id.buttonDone).performClick();
        assertEquals(40, app.cropped.getWidth());
        assertEquals(60, app.cropped.getHeight());
    }
}
