/*
 * Exercises the image questions on the last page of form 302 for an existing client. One test
 * picks a photo from the gallery through the image picker, tags amounts on ImageMarking, and
 * returns the marked picture to the form. It checks the upload's size against the marking board,
 * then reopens the form and previews the saved photo on ImagePreview. The other test draws on the
 * body chart in a SignaturePad dialog, clears once, saves once and checks the uploaded chart the
 * same way. Results pass between activities by hand through receiveResult.
 */
package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.drjacky.imagepicker.ImagePickerActivity;
import com.github.gcacace.signaturepad.views.SignaturePad;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Image questions of form 302: a photo marked on ImageMarking and previewed, and the body chart. */
public class ImageMarkingTest extends JobTestBase {

    /**
     * The picture the gallery hands back. An app resource: Robolectric cannot close the file
     * descriptor of a file: or content: picture under Java 17 (java.io is not opened to it).
     */
    private static final Uri PICTURE = Uri.parse("android.resource://com.renvirel.intakeforms/" + R.drawable.body);

    @Test
    public void photoMarkedWithAnAmountIsUploadedAndPreviewed() throws Exception {
        StaffAccessDataActivityWithViewPager form = openFormFor("302", "Jane Doe");
        View page = lastPageOf302(form);
        ImageView photo = imageOf(page, "Photo of the treatment area");

        photo.performClick();
        idle();
        // The photo slot lists its sources in an AlertDialog. Gallery is clicked through
        // performItemClick at its own position.
        ListView sources = ((AlertDialog) latestShowingDialog()).getListView();
        View gallery = text(sources, "Gallery");
        sources.performItemClick(gallery, sources.getPositionForView(gallery), 0);
        // pickFromGallery plays the picker and returns the Intent for ImageMarking, and the
        // marking screen is then built from that Intent.
        Intent marking = pickFromGallery(form, shadowOf(form).getNextStartedActivity());
        ImageMarking marker = Robolectric.buildActivity(ImageMarking.class, marking).setup().get();

        View board = marker.findViewById(R.id.view_root);
        // Tags of 5 and 3 ml make a total of 8 ml. The child count is taken before the 1.5 entry,
        // so the test can show that entry adds no tag and leaves the total unchanged.
        placeTag(board, 50, 60, "5");
        placeTag(board, 120, 80, "3");
        int tags = ((ViewGroup) board).getChildCount();
        placeTag(board, 90, 90, "1.5");
        assertEquals("an amount that is not whole ml places no tag", tags, ((ViewGroup) board).getChildCount());
        TextView total = marker.findViewById(R.id.total_quantity);
        assertEquals("Total: 8ml", total.getText().toString());
        // The tag text starts with a Unicode bullet. The tag's view, which is its label's parent,
        // sits at the touched point, 50 by 60.
        View tag = (View) text(board, "\u2022 5ml").getParent();
        assertEquals(50f, tag.getX(), 0f);
        assertEquals(60f, tag.getY(), 0f);
        TextView second = text(board, "\u2022 3ml");
        // Touching a tag brings up its delete view. Deleting the 3 ml tag takes the total from 8
        // down to 5 ml.
        touch(second, 1, 1);
        ((View) second.getParent()).findViewById(R.id.delete_view).performClick();
        assertEquals("Total: 5ml", total.getText().toString());
        // Saving hands the marked picture back to the form. The slot's content description becomes
        // the total, and its bitmap is as tall as the board.
        marker.findViewById(R.id.save_image).performClick();
        shadowOf(form).receiveResult(marking, shadowOf(marker).getResultCode(), shadowOf(marker).getResultIntent());
        assertEquals("Total: 5ml", String.valueOf(photo.getContentDescription()));
        assertEquals("the slot shows the marked picture", board.getHeight(), bitmapOf(photo).getHeight());

        signAndSubmit302(page);
        // The upload is read back over its URL with ImageIO, and its size must equal the board's.
        // That shows the marked board was uploaded rather than the picked picture.
        BufferedImage uploaded = ImageIO.read(new URL(lastSubmission().getJSONObject("answers").getString("220")));
        assertEquals(board.getWidth(), uploaded.getWidth());
        assertEquals(board.getHeight(), uploaded.getHeight());

        // Reopening form 302 for the same client loads the saved photo through Picasso.
        StaffAccessDataActivityWithViewPager again = openFormFor("302", "Jane Doe");
        ImageView saved = imageOf(lastPageOf302(again), "Photo of the treatment area");
        // Picasso hands finished images over in batches, every 200 ms of the (Robolectric) clock
        waitUntil("the saved photo", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return String.valueOf(saved.getDrawable()).contains("picasso");
        });
        // Tapping a saved photo shows a dialog whose takephoto view starts ImagePreview.
        saved.performClick();
        latestShowingDialog().findViewById(R.id.takephoto).performClick();
        Intent preview = shadowOf(again).getNextStartedActivity();
        assertEquals(ImagePreview.class.getName(), preview.getComponent().getClassName());
        ImagePreview previewScreen = Robolectric.buildActivity(ImagePreview.class, preview).setup().get();
        // assertSame proves the preview shows the very bitmap object the slot holds, not another
        // decoded copy.
        assertSame(bitmapOf(saved), bitmapOf(previewScreen.findViewById(R.id.image_to_marking)));
    }

    @Test
    public void marksOnTheBodyChartAreSavedIntoTheUploadedImage() throws Exception {
        StaffAccessDataActivityWithViewPager form = openFormFor("302", "Jane Doe");
        View page = lastPageOf302(form);
        ImageView chart = imageOf(page, "Mark the areas to treat");
        // The blank chart is 600 pixels high, which lets the test tell it apart from a marked copy
        // taken at the board's size.
        assertEquals(600, bitmapOf(chart).getHeight());

        chart.performClick();
        idle();
        SignaturePad board = latestShowingDialog().findViewById(R.id.client_body);
        drawStroke(board);
        ((androidx.appcompat.app.AlertDialog) latestShowingDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("Clear puts the blank chart back", 600, bitmapOf(chart).getHeight());

        chart.performClick();
        idle();
        board = latestShowingDialog().findViewById(R.id.client_body);
        drawStroke(board);
        ((androidx.appcompat.app.AlertDialog) latestShowingDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("the chart shows the marked copy", board.getHeight(), bitmapOf(chart).getHeight());

        signAndSubmit302(page);
        BufferedImage uploaded = ImageIO.read(new URL(lastSubmission().getJSONObject("answers").getString("221")));
        assertEquals(board.getWidth(), uploaded.getWidth());
        assertEquals(board.getHeight(), uploaded.getHeight());
    }

    /** Plays the image picker's gallery: it hands back PICTURE; returns the marking screen the form then starts. */
    private static Intent pickFromGallery(Activity form, Intent picker) {
        // The picker screen is built from the form's Intent and starts a GET_CONTENT request,
        // which is answered with PICTURE. Its own result is then handed to the form, which starts
        // ImageMarking.
        ImagePickerActivity pickerScreen = Robolectric.buildActivity(ImagePickerActivity.class, picker).setup().get();
        Intent gallery = shadowOf(pickerScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(pickerScreen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(PICTURE));
        shadowOf(form).receiveResult(picker, shadowOf(pickerScreen).getResultCode(), shadowOf(pickerScreen).getResultIntent());
        idle();
        Intent marking = shadowOf(form).getNextStartedActivity();
        assertEquals(ImageMarking.class.getName(), marking.getComponent().getClassName());
        return marking;
    }

    private static ImageView imageOf(View page, String question) {
        return first(text(page, question).getParent(), ImageView.class);
    }

    private static Bitmap bitmapOf(View imageView) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) imageView).getDrawable();
        assertNotNull(drawable);
        return drawable.getBitmap();
    }

    /** Long-presses the marking screen, touches where the tag goes and enters its amount. */
    private static void placeTag(View board, float x, float y, String ml) {
        // The long press comes before the touch, and the touch sets where the tag goes. The amount
        // dialog then appears, and Positive places the tag.
        board.performLongClick();
        touch(board, x, y);
        EditText amount = latestShowingDialog().findViewById(R.id.add_ml);
        amount.setText(ml);
        ((androidx.appcompat.app.AlertDialog) latestShowingDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void touch(View view, float x, float y) {
        // Only an ACTION_DOWN is sent, with the same down time and event time. The event is
        // recycled after dispatch, as an obtained MotionEvent should be, and idle runs whatever
        // the touch queued.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
        idle();
    }
}
