package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.renvirel.intakeforms.search.SearchByNameAppointmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Issue 8, job 7: the staff PIN in front of the client search. */
public class StaffPinTest extends JobTestBase {

    @Test
    public void staffAccessAndSwitchClientAskForThePinAndTheRightPinOpensTheClientSearch() {
        FormsList list = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        tap(list, R.id.staff_access);
        enterPin("0420");
        SearchByNameAppointmentActivity search = openStarted(started(list), SearchByNameAppointmentActivity.class);
        assertEquals("502", staffIdVerifiedByTheService());

        ListView appointments = search.findViewById(R.id.appointment_list);
        waitUntil("Ethan's appointments", () -> appointments.getCount() == 2);
        appointments.performItemClick(appointments.getAdapter().getView(0, null, appointments), 0, 0);
        ClientFormsList client = openStarted(started(search), ClientFormsList.class);

        tap(client, R.id.switch_client);
        enterPin("1111");
        assertEquals("Please enter valid Staff Passcode.", waitForAlert());
        assertNull(shadowOf(client).peekNextStartedActivity());
        closeAlert();

        tap(client, R.id.switch_client);
        enterPin("1234");
        openStarted(started(client), SearchByNameAppointmentActivity.class);
        assertEquals("501", staffIdVerifiedByTheService());
    }

    @Test
    public void offlineThePinIsCheckedAgainstThePasscodesKeptFromTheLogin() {
        FormsList list = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);

        tap(list, R.id.staff_access);
        enterPin("9999");
        assertEquals("Please enter valid Staff Passcode.", waitForAlert());
        closeAlert();

        // Ethan's PIN passes; the search itself then needs a connection.
        tap(list, R.id.staff_access);
        enterPin("0420");
        assertEquals("Please check your internet connection.", waitForAlert());
        assertNull(shadowOf(list).peekNextStartedActivity());
        assertNull(staffIdVerifiedByTheService());
    }

    /** Types the PIN into the "Staff Access" prompt on screen and taps VALIDATE PIN. */
    private static void enterPin(String pin) {
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) latestShowingDialog();
        EditText field = editTextIn(prompt.getWindow().getDecorView());
        assertEquals("Enter Pin", field.getHint().toString());
        field.setText(pin);
        prompt.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void closeAlert() {
        ((AlertDialog) latestShowingDialog()).getButton(Dialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The staff id that the list screens keep from the service's answer to a PIN. */
    private static String staffIdVerifiedByTheService() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("history", 0).getString("staff_id", null);
    }

    private static Activity started(Activity from) {
        waitForStarted(from);
        return from;
    }

    private static EditText editTextIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
