/*
 * Tests of the floating connection indicator on the list screens. A bandwidth probe sets its
 * background colour and icon. Stopping the stub server makes a later probe turn it red with the
 * no-wifi icon. A connectivity status broadcast through Globals sets colour, icon and visibility
 * for each status. A destroyed list screen ignores broadcasts and leaves no scheduled work. The
 * colour is read from the GradientDrawable background, and the icon is compared by resource entry
 * name.
 */
package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;

import com.renvirel.intakeforms.utils.Globals;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import stubs.webservice.StubWebService;

/** The connection indicator (the floating button) of the list screens. */
public class ConnectionIndicatorTest extends JobTestBase {

    @Test
    public void theBandwidthProbeColoursTheIndicatorAndALostConnectionTurnsItRed() {
        FormsList list = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        FloatingActionButton fab = list.findViewById(R.id.custom_fab);
        waitUntil("the first probe", () -> fab.getDrawable() != null);
        assertIcon(fab, R.drawable.wifi_average);
        // Probe speed against the local server varies, so any of the three bandwidth colours is
        // accepted.
        assertTrue(Arrays.asList(color(fab, R.color._23c181), color(fab, R.color._e57520), color(fab, R.color._1789ad))
                .contains(colorOf(fab)));
        assertEquals(View.VISIBLE, fab.getVisibility());

        StubWebService.stopServer();
        // Advancing the main looper clock by 8 seconds lets a later probe run against the stopped
        // server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        waitUntil("the next probe to fail", () -> colorOf(fab) == color(fab, R.color.Red));
        assertIcon(fab, R.drawable.no_wifi);
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void theIndicatorShowsEachStatusTheProbeReports() {
        CategoryFormsList list = logIn(LASH_MANAGER, LASH_MANAGER_PASSWORD, LASH_ACCOUNT, CategoryFormsList.class);
        FloatingActionButton fab = list.findViewById(R.id.custom_fab);
        waitUntil("the first probe", () -> fab.getDrawable() != null);

        // Each row lists a status string, its colour, its icon and the button's visibility;
        // "unknown" is red like no internet but hides the button.
        int[][] statusColourIconVisibility = {
                {R.string.good_bandwidth, R.color._23c181, R.drawable.wifi_average, View.VISIBLE},
                {R.string.average_bandwidth, R.color._e57520, R.drawable.wifi_average, View.VISIBLE},
                {R.string.poor_bandwidth, R.color._1789ad, R.drawable.wifi_average, View.VISIBLE},
                {R.string.no_internet, R.color.Red, R.drawable.no_wifi, View.VISIBLE},
                {R.string.unknown, R.color.Red, R.drawable.no_wifi, View.INVISIBLE},
        };
        for (int[] c : statusColourIconVisibility) {
            Globals.sendInternetConnectivityStatusBroadcast(list, c[0]);
            shadowOf(Looper.getMainLooper()).idle();
            String status = list.getString(c[0]);
            // The status text is used as the failure message, so a failure names the status.
            assertEquals(status, color(fab, c[1]), colorOf(fab));
            assertIcon(fab, c[2]);
            assertEquals(status, c[3], fab.getVisibility());
        }
    }

    @Test
    public void aClosedListScreenNeitherProbesNorFollowsTheConnectionAnyMore() {
        LoginActivity login = submitLogin(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT);
        ActivityController<FormsList> screen = Robolectric.buildActivity(FormsList.class, waitForStarted(login)).setup();
        FloatingActionButton fab = screen.get().findViewById(R.id.custom_fab);
        waitUntil("the first probe", () -> fab.getDrawable() != null);
        // The screen is taken through pause, stop and destroy before the broadcast.
        screen.pause().stop().destroy();

        Globals.sendInternetConnectivityStatusBroadcast(login, R.string.no_internet);
        shadowOf(Looper.getMainLooper()).idle();
        // The icon stays wifi_average because the destroyed screen no longer receives the
        // broadcast.
        assertIcon(fab, R.drawable.wifi_average);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // A next task time of zero means nothing is left scheduled on the main looper, so no
        // further probe will run.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    private static int colorOf(FloatingActionButton fab) {
        // getColor returns a ColorStateList, and its default colour is the one compared.
        return ((GradientDrawable) fab.getBackground()).getColor().getDefaultColor();
    }

    private static int color(View view, int colorRes) {
        return view.getResources().getColor(colorRes);
    }

    private static void assertIcon(FloatingActionButton fab, int drawableRes) {
        // Entry names rather than raw ids are compared, so a failure names the drawables.
        assertEquals(fab.getResources().getResourceEntryName(drawableRes),
                fab.getResources().getResourceEntryName(shadowOf(fab.getDrawable()).getCreatedFromResId()));
    }
}
