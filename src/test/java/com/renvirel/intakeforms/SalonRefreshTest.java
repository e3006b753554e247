/*
 * Checks the refresh key on the client search screen. It is shown for the spa account and hidden
 * for the lash account. A tap ends in a CustomDialog reporting the service's client and
 * appointment counts, or in the generic error toast once StubWebService's server is stopped.
 */
package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.renvirel.intakeforms.customViews.CustomDialog;
import com.renvirel.intakeforms.search.SearchByNameAppointmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.webservice.StubWebService;

/** Refresh on the search screen, which syncs salon 20007. */
public class SalonRefreshTest extends JobTestBase {

    @Test
    public void refreshSyncsSalon20007AndShowsTheServicesMessage() {
        logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        SearchByNameAppointmentActivity search = openSearch();
        View refresh = search.findViewById(R.id.tv_refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());

        refresh.performClick();
        waitUntil("the sync's answer", () -> latestShowingDialog() instanceof CustomDialog);
        assertEquals("Sync completed: 3 clients and 3 appointments are up to date.", messageOf(latestShowingDialog()));
    }

    @Test
    public void theOtherSalonGetsNoRefresh() {
        logIn(LASH_MANAGER, LASH_MANAGER_PASSWORD, LASH_ACCOUNT, CategoryFormsList.class);
        assertEquals(View.GONE, openSearch().findViewById(R.id.tv_refresh).getVisibility());
    }

    @Test
    public void whenTheSyncServiceGivesNoAnswerAToastSaysSo() {
        logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        SearchByNameAppointmentActivity search = openSearch();
        ListView appointments = search.findViewById(R.id.appointment_list);
        // The screen's own 3 appointments must load before the server stops, so the failure seen
        // comes from the refresh and not from the first load.
        waitUntil("the screen's appointments", () -> appointments.getCount() == 3);
        StubWebService.stopServer();

        search.findViewById(R.id.tv_refresh).performClick();
        waitUntil("a toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Sorry, something went wrong. Please try again later.", ShadowToast.getTextOfLatestToast());
    }
}
