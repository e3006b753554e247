/*
 * Tests the help screen opened from the login screen's help key. Its pager adapter holds the three
 * image URLs the service provides, and the first image is drawn once the clock has moved on. Skip
 * finishes the screen. The arrows page through the images, and skip's label reads Finish on the
 * last page and Back on page 1.
 */
package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

public class TutorialsTest extends JobTestBase {

    @Test
    public void needHelpShowsTheServiceHelpImagesAndSkipClosesIt() {
        Tutorials help = openHelp();

        assertEquals(List.of("https://forms-portal.example/help/help_1.png", "https://forms-portal.example/help/help_2.png",
                "https://forms-portal.example/help/help_3.png"), ((FullScreenImageAdapter) pager(help).getAdapter()).getItems());
        // Picasso hands over its decoded images in batches 200 ms apart on the (paused) clock.
        waitUntil("the first help image", () -> {
            // The clock moves inside the poll, so each check gives the image loader another 200
            // ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return pager(help).getChildCount() > 0
                    && ((ImageView) pager(help).getChildAt(0).findViewById(R.id.imageView1)).getDrawable() != null;
        });

        tap(help, R.id.skip);
        assertTrue(help.isFinishing());
    }

    @Test
    public void theArrowsPageThroughTheImagesAndTheLastPageOffersFinish() {
        Tutorials help = openHelp();
        TextView skip = help.findViewById(R.id.skip);

        // From page 0, three right taps give 1, 2, then 2 again, so a right tap on the last page
        // stays there.
        tap(help, R.id.right);
        tap(help, R.id.right);
        tap(help, R.id.right);
        assertEquals(2, pager(help).getCurrentItem());
        assertEquals("Finish", skip.getText().toString());

        tap(help, R.id.left);
        assertEquals(1, pager(help).getCurrentItem());
        assertEquals("Back", skip.getText().toString());
    }

    private static Tutorials openHelp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.help);
        Tutorials help = openStarted(login, Tutorials.class);
        // The adapter is set only once the image URLs arrive, so it is awaited before any paging.
        waitUntil("the help images", () -> pager(help).getAdapter() != null);
        return help;
    }

    private static ViewPager pager(Tutorials help) {
        return help.findViewById(R.id.pager);
    }
}
