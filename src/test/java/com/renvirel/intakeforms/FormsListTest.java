/*
 * Tests the plain salon's FormsList after login: the rows, version and logo it shows, and the
 * extras it puts on the form screen's Intent. It also covers the prompt for the intake form or a
 * staff PIN when no client is chosen. Finally it checks how the list switches to a client's forms
 * after an intake form is submitted, and back again on Logout. The last test keeps the list's
 * ActivityController from logInToTheList, so it can stop the list while the form screen runs and
 * restart it afterwards.
 */
package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvirel.intakeforms.customViews.CustomDialog;
import com.renvirel.intakeforms.search.SearchByNameAppointmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The plain salon's forms list. */
public class FormsListTest extends JobTestBase {

    @Test
    public void theListShowsTheSalonsFormsAndATapOpensThatFormForANewClient() {
        FormsList list = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        assertEquals("Client intake form", rowTitle(list, 0));
        assertEquals("Full health questionnaire", rowTitle(list, 1));
        assertEquals("Aftercare consent", rowTitle(list, 2));
        // The version text carries a leading space, so it is compared exactly as shown.
        assertEquals(" 3.1", text(list, R.id.version));
        ImageView logo = list.findViewById(R.id.logo);
        waitUntil("the salon's logo", () -> logo.getDrawable() != null);
        assertEquals("Renvirel Demo Spa Logo", logo.getContentDescription());

        tapRow(list, 0);
        Intent open = waitForStarted(list);
        // With no client chosen, every extra is a string: clientId is 0, localClientId is absent,
        // and position is the tapped row's index.
        assertEquals("301", open.getStringExtra("formid"));
        assertEquals("client_intake_form", open.getStringExtra("formname"));
        assertEquals("1", open.getStringExtra("moduleid"));
        assertEquals("1", open.getStringExtra("form_type_id"));
        assertEquals("20007", open.getStringExtra("salonid"));
        assertEquals("501", open.getStringExtra("staff_id"));
        assertEquals("0", open.getStringExtra("clientId"));
        assertNull(open.getStringExtra("localClientId"));
        assertEquals("0", open.getStringExtra("position"));

        StaffAccessDataActivityWithViewPager form = openStarted(list, StaffAccessDataActivityWithViewPager.class);
        // The form's questions load from the service, so the test waits for the field with the
        // full-name hint before reading the page.
        waitUntil("form 301's questions", () -> hintedField(form, "Enter full name") != null);
        assertEquals("Client intake form", text(form, R.id.form1));
        assertNotNull(text(form.getWindow().getDecorView(), "Email address"));
    }

    @Test
    public void withoutAClientOtherFormsAskForTheIntakeFormOrAStaffPin() {
        FormsList list = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);

        // Row 1 is not the intake form, so without a client it shows a CustomDialog instead of
        // starting anything, as the empty queue of started activities shows.
        tapRow(list, 1);
        CustomDialog ask = (CustomDialog) latestShowingDialog();
        assertEquals("Please fill the Client Intake Form\n(or)\nEnter Staff PIN", messageOf(ask));
        assertNull(shadowOf(list).peekNextStartedActivity());

        ((EditText) ask.findViewById(R.id.et_input)).setText("1234");
        // Entering a staff PIN and tapping OK starts SearchByNameAppointmentActivity instead of
        // the form.
        ask.findViewById(R.id.tv_ok).performClick();
        assertEquals(SearchByNameAppointmentActivity.class.getName(), waitForStarted(list).getComponent().getClassName());
    }

    @Test
    public void aSubmittedIntakeShowsTheClientsFormsAndLogoutRefreshesTheListForTheNextClient() {
        ActivityController<FormsList> screen = logInToTheList();
        FormsList list = screen.get();
        tapRow(list, 0);
        Intent open = waitForStarted(list);
        // The list is paused and stopped while the form screen built from its Intent is in front.
        // It is restarted only after the result has arrived, so the asserts see the list as it is
        // on returning.
        screen.pause().stop();

        StaffAccessDataActivityWithViewPager form = Robolectric.buildActivity(StaffAccessDataActivityWithViewPager.class, open).setup().get();
        waitUntil("form 301's questions", () -> hintedField(form, "Enter full name") != null);
        hintedField(form, "Enter full name").setText("Ava Stone");
        hintedField(form, "name@mail.example").setText("ava.stone@mail.example");
        tap(form, R.id.submit1);
        assertEquals("Form submitted successfully.", waitForAlert());
        tapDialogButton(Dialog.BUTTON_POSITIVE);

        // The result is handed over by hand before the restart, because Robolectric does not pass
        // results between activities itself.
        shadowOf(list).receiveResult(open, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        screen.restart().resume();
        // After the intake, row 0 shows its info view and row 1 does not. The client's name fills
        // logged_in_hint and the login status layout is visible.
        waitUntil("the client's forms", () -> row(list, 0).findViewById(R.id.info).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.info).getVisibility());
        assertEquals("Ava Stone", text(list, R.id.logged_in_hint));
        assertEquals(View.VISIBLE, list.findViewById(R.id.login_status_layout).getVisibility());

        // new_client reads Logout while a client is chosen. Tapping it puts the list back in its
        // new-client state at once, with staff access shown again.
        assertEquals("Logout", text(list, R.id.new_client));
        tap(list, R.id.new_client);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.info).getVisibility());
        assertEquals("Client intake form", rowTitle(list, 0));
        assertEquals(View.GONE, list.findViewById(R.id.login_status_layout).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.staff_access).getVisibility());
    }

    /** Logs in to the plain salon and keeps the list's controller, to pause and resume it. */
    private static ActivityController<FormsList> logInToTheList() {
        // The list is built with its own controller from the Intent the login started, so the test
        // can drive its lifecycle.
        LoginActivity login = submitLogin(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT);
        return Robolectric.buildActivity(FormsList.class, waitForStarted(login)).setup();
    }

    /**
     * Reads the text of the view with the given id on a screen; that view must be a TextView or
     * the cast fails.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
