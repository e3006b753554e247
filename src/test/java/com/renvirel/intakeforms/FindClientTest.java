/*
 * Tests of the search screen: staff reach it from the list with a PIN, it loads today's
 * appointments, and a name search lists matching clients. Picking a client or an appointment opens
 * ClientFormsList for the spa account or ClientCatFormsList for the lash account. The tests also
 * cover a wrong PIN, narrowing the appointments by typing, the message for an unknown name, and
 * the clear button still working after the name field is emptied.
 */
package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvirel.intakeforms.search.SearchByNameAppointmentActivity;

import org.junit.Test;

/** Finding a client on the search screen and opening that client's forms. */
public class FindClientTest extends JobTestBase {

    @Test
    public void staffFindsAClientByNameAndOpensTheClientsForms() {
        FormsList list = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        tap(list, R.id.staff_access);
        // "1234" is accepted for the spa account; the started Intent is then used to build the
        // search screen.
        enterPin("1234");
        waitForStarted(list);
        SearchByNameAppointmentActivity search = openStarted(list, SearchByNameAppointmentActivity.class);

        ListView appointments = search.findViewById(R.id.appointment_list);
        // The spa account has three appointments today and the lash account two.
        waitUntil("today's appointments", () -> appointments.getCount() == 3);
        assertEquals("Jane Doe", rowText(appointments, 0, R.id.client_name));

        type(search, R.id.search_by_name_auto_complete_field, "jan");
        ListView clients = search.findViewById(R.id.client_name_list);
        // The name search fills its list asynchronously, so the test waits for the adapter and one
        // match.
        waitUntil("matching clients", () -> clients.getAdapter() != null && clients.getCount() == 1);
        assertEquals("Jane Doe", rowText(clients, 0, R.id.client_name));

        pick(clients, 0);
        waitForStarted(search);
        ClientFormsList forms = openStarted(search, ClientFormsList.class);
        assertEquals("Jane Doe", ((TextView) forms.findViewById(R.id.logged_in_hint)).getText().toString());
        assertEquals("9001", ((TextView) forms.findViewById(R.id.userclientId)).getText().toString());
        // Opening the client's forms also finishes the search screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void pickingAnAppointmentInACategorySalonOpensTheClientsCategories() {
        logIn(LASH_MANAGER, LASH_MANAGER_PASSWORD, LASH_ACCOUNT, CategoryFormsList.class);
        SearchByNameAppointmentActivity search = openSearch();

        ListView appointments = search.findViewById(R.id.appointment_list);
        waitUntil("today's appointments", () -> appointments.getCount() == 2);
        assertEquals("Emma Brown", rowText(appointments, 0, R.id.client_name));
        assertEquals("Lash Extensions Full Set", rowText(appointments, 0, R.id.client_service));

        pick(appointments, 0);
        waitForStarted(search);
        ClientCatFormsList forms = openStarted(search, ClientCatFormsList.class);
        assertEquals("9101", ((TextView) forms.findViewById(R.id.userclientId)).getText().toString());
    }

    @Test
    public void aWrongPinKeepsTheSearchClosed() {
        FormsList list = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        tap(list, R.id.staff_access);
        enterPin("9999");

        assertEquals("Please enter valid Staff Passcode.", waitForAlert());
        assertNull(shadowOf(list).peekNextStartedActivity());
    }

    @Test
    public void typingNarrowsTheAppointmentsAndAnUnknownNameShowsItsMessage() {
        logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        SearchByNameAppointmentActivity search = openSearch();
        ListView appointments = search.findViewById(R.id.appointment_list);
        waitUntil("today's appointments", () -> appointments.getCount() == 3);

        type(search, R.id.search_auto_complete_field, "MIA");
        // The appointment filter ignores case, and the count is checked without waiting, so
        // filtering is immediate.
        assertEquals(1, appointments.getCount());
        assertEquals("Mia Young", rowText(appointments, 0, R.id.client_name));

        type(search, R.id.search_by_name_auto_complete_field, "Zed");
        assertEquals("No clients found.", waitForAlert());
        // With no match, the client list becomes INVISIBLE; emptying the name field makes it GONE.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.client_name_list).getVisibility());

        // an emptied name field leaves the appointment search's clear button working
        latestShowingDialog().dismiss();
        type(search, R.id.search_by_name_auto_complete_field, "");
        waitUntil("the emptied name search", () -> search.findViewById(R.id.client_name_list).getVisibility() == View.GONE);
        View clearAppointments = search.findViewById(R.id.submit_search_by_appt);
        assertTrue(clearAppointments.isEnabled());
        clearAppointments.performClick();
        // Clearing the appointment search brings back all three appointments.
        assertEquals(3, appointments.getCount());
    }

    private static String rowText(ListView list, int position, int id) {
        return text(row(list, position), id);
    }

    private static void pick(ListView list, int position) {
        // The row view, position and id are passed just as a user's tap would deliver them to the
        // item click listener.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }
}
