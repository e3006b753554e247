/*
 * Tests the staff PIN prompt in front of the client search. Online, the service checks the PIN,
 * and the staff id it answers with is kept in the "history" preferences under "staff_id", so that
 * id shows whose PIN was accepted. A wrong PIN gives an alert and starts nothing. Offline, the PIN
 * is compared with passcodes kept from the login, but a correct one still stops at the connection
 * alert.
 */
package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.renvirel.intakeforms.search.SearchByNameAppointmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The staff PIN in front of the client search. */
public class StaffPinTest extends JobTestBase {

    @Test
    public void staffAccessAndSwitchClientAskForThePinAndTheRightPinOpensTheClientSearch() {
        FormsList list = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        tap(list, R.id.staff_access);
        enterCheckedPin("0420");
        SearchByNameAppointmentActivity search = openStarted(started(list), SearchByNameAppointmentActivity.class);
        assertEquals("502", staffIdVerifiedByTheService());

        ListView appointments = search.findViewById(R.id.appointment_list);
        // Only the appointments of the staff member whose PIN was entered are listed, two of them.
        waitUntil("Ethan's appointments", () -> appointments.getCount() == 2);
        // Item 0 is clicked with a freshly built row view, position 0 and id 0, which opens that
        // client's forms list.
        appointments.performItemClick(appointments.getAdapter().getView(0, null, appointments), 0, 0);
        ClientFormsList client = openStarted(started(search), ClientFormsList.class);

        tap(client, R.id.switch_client);
        enterCheckedPin("1111");
        assertEquals("Please enter valid Staff Passcode.", waitForAlert());
        assertNull(shadowOf(client).peekNextStartedActivity());
        // The alert's neutral button closes it before the next attempt.
        tapDialogButton(Dialog.BUTTON_NEUTRAL);

        tap(client, R.id.switch_client);
        enterCheckedPin("1234");
        openStarted(started(client), SearchByNameAppointmentActivity.class);
        assertEquals("501", staffIdVerifiedByTheService());
    }

    @Test
    public void offlineThePinIsCheckedAgainstThePasscodesKeptFromTheLogin() {
        FormsList list = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        setOnline(false);

        tap(list, R.id.staff_access);
        enterCheckedPin("9999");
        assertEquals("Please enter valid Staff Passcode.", waitForAlert());
        tapDialogButton(Dialog.BUTTON_NEUTRAL);

        // Ethan's PIN passes; the search itself then needs a connection.
        tap(list, R.id.staff_access);
        enterCheckedPin("0420");
        assertEquals("Please check your internet connection.", waitForAlert());
        assertNull(shadowOf(list).peekNextStartedActivity());
        // Null shows no service answer arrived during the offline check, and the login did not
        // write this key either.
        assertNull(staffIdVerifiedByTheService());
    }

    /** Checks that the prompt on screen asks for the PIN, then enters it. */
    private static void enterCheckedPin(String pin) {
        // Checking the hint first makes sure the PIN prompt is the dialog on screen before the PIN
        // is typed.
        assertEquals("Enter Pin", pinField().getHint().toString());
        enterPin(pin);
    }

    /** The staff id that the list screens keep from the service's answer to a PIN. */
    private static String staffIdVerifiedByTheService() {
        // Mode 0 is MODE_PRIVATE; the null default means no staff id was ever stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("history", 0).getString("staff_id", null);
    }

    /**
     * Waits for from to start an activity, then returns from so calls read as
     * openStarted(started(x), ...).
     */
    private static Activity started(Activity from) {
        waitForStarted(from);
        return from;
    }
}
