/*
 * Tests mortality photos for a batch. The capture button starts the camera intent, and a faked
 * RESULT_OK hands back a thumbnail bitmap in the "data" extra. Submit then stores one mort_photo
 * row with its reason, quantity and employee, plus one PNG image row per capture.
 */
package com.belbevia.bms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

/** Photos of a batch's mortality, with a reason and a quantity. */
public class MortalityPhotoTest extends FarmTest {

    /** The camera app answers the screen's capture request with its thumbnail, as Android hands it back. */
    private static void takePhoto(MortalityPhoto screen, int color) {
        click(screen, R.id.btn_photo_capture);
        // Robolectric records the startActivityForResult call instead of opening a camera.
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A different solid colour per call gives each capture its own image.
        thumbnail.eraseColor(color);
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
    }

    @Test
    public void uploadsTwoPhotosWithAReason() throws Exception {
        MortalityPhoto screen = openScreen("a0008e0002", "staff2", 9, MortalityPhoto.class);
        idle();
        // Shed1/B01 had 2 deaths yesterday.
        assertEquals("Shed1/B01", ((Spinner) screen.findViewById(R.id.sp_photo_shedBatch)).getSelectedItem());
        assertEquals("2", ((TextView) screen.findViewById(R.id.txt_photo_mortQty)).getText().toString());

        click(screen, R.id.btn_photo_submit);
        // Submit is refused while no photo has been taken.
        assertEquals("Take Photo First!", shownMessage());

        type(screen, R.id.edt_photo_Mort, "2");
        takePhoto(screen, Color.RED);
        takePhoto(screen, Color.BLUE);
        assertEquals("Image Count : 2", ((TextView) screen.findViewById(R.id.txt_mortality_imageCnt)).getText().toString());
        ((Spinner) screen.findViewById(R.id.sp_photo_reason)).setSelection(1);
        idle();
        click(screen, R.id.btn_photo_submit);

        assertEquals("Image Inserted Successfully.", shownMessage());
        Object[] photo = farm.rows("SELECT m.id, r.name, m.qty, m.emp_id FROM mort_photo m"
                + " JOIN mort_reason r ON r.reason_id = m.reason_id WHERE m.daily_id = 1").get(0);
        assertEquals("Heat stress", photo[1]);
        // qty is read back as an Integer.
        assertEquals(2, photo[2]);
        assertEquals("e0002", photo[3]);
        java.util.List<Object[]> images = farm.rows("SELECT png FROM mort_photo_image WHERE photo_id = ? ORDER BY image_no", photo[0]);
        assertEquals(2, images.size());
        // A PNG file starts with one byte followed by the ASCII letters "PNG", so bytes 1 to 3
        // show that each image was stored as PNG.
        for (Object[] image : images) assertEquals("PNG", new String((byte[]) image[0], 1, 3));
    }
}
