/*
 * Tests of a client's forms list, opened from an appointment on the search screen. The spa account
 * uses ClientFormsList and the lash account uses ClientCatFormsList. They check that only filled
 * rows show the tick, that the info icon alerts who last updated the form, and that tapping a form
 * opens the form screen filled with the client's stored answers. They also cover a staff-only form
 * that opens only after a valid PIN, and the offer to move a client who has turned 18 onto the
 * adult forms. The appointment position picks the client.
 */
package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A client's forms, whether each is filled, and opening one with the client's answers. */
public class ClientFormsTest extends JobTestBase {

    @Test
    public void clientsFormsShowWhatIsFilledAndOpenWithTheClientsAnswers() {
        logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        ClientFormsList forms = openClientFromAppointment(0, ClientFormsList.class); // Jane Doe
        ListView list = forms.findViewById(R.id.list);

        View intake = row(list, 0);
        assertEquals("Client intake form", text(intake, R.id.form1));
        // The tick shows only on a form with stored answers; row 1 has none.
        assertEquals(View.VISIBLE, intake.findViewById(R.id.iv_form_filled).getVisibility());
        intake.findViewById(R.id.info).performClick();
        assertEquals("Last updated by Jane Doe on 2025-06-02 16:40:11", waitForAlert());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_form_filled).getVisibility());

        row(list, 0).findViewById(R.id.form1).performClick();
        StaffAccessDataActivityWithViewPager form = openStarted(forms, StaffAccessDataActivityWithViewPager.class);
        // The answers load asynchronously, so the test waits until a field holding the stored
        // email exists before checking the name.
        waitUntil("the client's answers", () -> field(form, "jane.doe@mail.example") != null);
        assertNotNull(field(form, "Jane Doe"));
    }

    @Test
    public void aCategorySalonsClientSeesCategoriesAndTheFirstFormOpensWithAnswers() {
        logIn(LASH_MANAGER, LASH_MANAGER_PASSWORD, LASH_ACCOUNT, CategoryFormsList.class);
        ClientCatFormsList forms = openClientFromAppointment(0, ClientCatFormsList.class); // Emma Brown
        ListView list = forms.findViewById(R.id.list);

        assertEquals("New Client Intake", text(row(list, 0), R.id.form1));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_form_filled).getVisibility());
        row(list, 0).findViewById(R.id.info).performClick();
        assertEquals("Last updated by Emma Brown on 2025-05-20 09:18:02", waitForAlert());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_form_filled).getVisibility());

        row(list, 0).findViewById(R.id.form1).performClick();
        StaffAccessDataActivityWithViewPager form = openStarted(forms, StaffAccessDataActivityWithViewPager.class);
        waitUntil("the client's answers", () -> field(form, "emma.brown@mail.example") != null);
        assertNotNull(field(form, "Emma Brown"));
    }

    @Test
    public void aStaffOnlyFormOpensOnlyAfterAValidPin() {
        logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        ClientFormsList forms = openClientFromAppointment(0, ClientFormsList.class);
        ListView list = forms.findViewById(R.id.list);
        assertEquals("Aftercare consent", text(row(list, 2), R.id.form1));

        row(list, 2).findViewById(R.id.form1).performClick();
        // A wrong PIN gives the passcode alert and starts no activity, so the form stays closed.
        enterPin("9999");
        assertEquals("Please enter valid Staff Passcode.", waitForAlert());
        assertNull(shadowOf(forms).peekNextStartedActivity());

        row(list, 2).findViewById(R.id.form1).performClick();
        // A valid PIN starts form 303 and passes the id of the staff member the PIN belongs to.
        enterPin("0420");
        Intent opened = waitForStarted(forms);
        assertEquals("303", opened.getStringExtra("formid"));
        assertEquals("502", opened.getStringExtra("staff_id"));
    }

    @Test
    public void aMinorNowAdultIsOfferedTheAdultFormsBeforeAFormOpens() {
        logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        ClientFormsList forms = openClientFromAppointment(2, ClientFormsList.class); // Mia Young
        ListView list = forms.findViewById(R.id.list);

        row(list, 0).findViewById(R.id.form1).performClick();
        Dialog offer = latestShowingDialog();
        // Before any form opens, the minor-turned-adult client gets this offer.
        assertEquals("Mia Young is now 18 or older. Move this client to the adult intake forms?", messageOf(offer));
        offer.findViewById(R.id.tv_ok).performClick();
        // Accepting refreshes the list; the test waits until neither the offer nor a progress
        // dialog is showing, and no form has started yet.
        waitUntil("the list to refresh", () -> latestShowingDialog() == null && !hasProgress());
        assertNull(shadowOf(forms).peekNextStartedActivity());

        row(list, 0).findViewById(R.id.form1).performClick();
        // Once moved, the same tap shows no offer and opens the form screen directly.
        assertNull(latestShowingDialog());
        assertEquals(StaffAccessDataActivityWithViewPager.class.getName(),
                shadowOf(forms).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean hasProgress() {
        // getLatestDialog can return a dialog already dismissed, so isShowing is also required.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }
}
