/*
 * Checks the FormHistory screen that is reached from a form's History button. The tests cover
 * listing a client's earlier submissions, narrowing the list by typing part of a date, opening an
 * entry read-only on the form screen and going back, and the message shown when a client has none.
 * Each test logs in as the plain salon's owner and walks from an appointment to the client's forms
 * list, then to the first form's page and History, all in openHistoryOfIntakeForm.
 */
package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** A form's earlier submissions for a client, each opening read-only. */
public class FormHistoryTest extends JobTestBase {

    @Test
    public void historyListsEarlierSubmissionsAndOpensOneReadOnly() {
        FormHistory history = openHistoryOfIntakeForm(0); // Jane Doe, form 301
        ListView entries = history.findViewById(R.id.entrylist);
        waitUntil("the earlier submissions", () -> entries.getAdapter() != null);

        // The two rows come newest first, as the dates at the start of rows 0 and 1 show.
        assertEquals(2, entries.getCount());
        assertTrue(text(row(entries, 0), R.id.form1).startsWith("02 Jun, 2025"));
        assertTrue(text(row(entries, 1), R.id.form1).startsWith("14 Mar, 2025"));

        row(entries, 1).findViewById(R.id.form1).performClick();
        // Tapping the older entry starts the form screen with that entry's id under the extra
        // uniqeId.
        Intent opened = waitForStarted(history);
        assertEquals("700001", opened.getStringExtra("uniqeId"));
        StaffAccessDataActivityWithViewPager form = openStarted(history, StaffAccessDataActivityWithViewPager.class);
        // The answers arrive later than the page itself, so the test waits for a known answer
        // first. Only then does it check that a field is not focusable, which is how read-only
        // shows, and that the submission time sits in the unusedtext view.
        waitUntil("the submission's answers", () -> field(form, "jane.doe@mail.example") != null);
        assertFalse(field(form, "Jane Doe").isFocusable());
        assertEquals("2025-03-14 10:22:05", ((TextView) form.findViewById(R.id.unusedtext)).getText().toString());
        // FormHistory finishes as soon as an entry opens. Going back from the form therefore has
        // to start a new FormHistory, as the next test shows.
        assertTrue(history.isFinishing());
    }

    @Test
    public void searchingByDateNarrowsTheListAndAnOpenedEntryLeadsBackToHistory() {
        FormHistory history = openHistoryOfIntakeForm(0);
        ListView entries = history.findViewById(R.id.entrylist);
        waitUntil("the earlier submissions", () -> entries.getAdapter() != null);

        // The typed text matches only one of the two rows' dates, so the list drops to a single
        // row.
        type(history, R.id.search_auto_complete_field, "mar");
        assertEquals(1, entries.getCount());
        row(entries, 0).findViewById(R.id.form1).performClick();
        StaffAccessDataActivityWithViewPager form = openStarted(history, StaffAccessDataActivityWithViewPager.class);
        waitUntil("the submission's answers", () -> field(form, "jane.doe@mail.example") != null);

        // On a form opened from history, the view with id history is labelled Back to history.
        // Tapping it starts FormHistory and finishes the form.
        TextView back = form.findViewById(R.id.history);
        assertEquals("Back to history", back.getText().toString());
        back.performClick();
        openStarted(form, FormHistory.class);
        assertTrue(form.isFinishing());
    }

    @Test
    public void aFormWithoutHistoryShowsTheMessageAndClosesOnOk() {
        // No list is built here. The screen shows an alert instead and must close once the alert
        // is acknowledged.
        FormHistory history = openHistoryOfIntakeForm(1); // John Smith, never filled form 301

        assertEquals("No history found for this form.", waitForAlert());
        ((AlertDialog) latestShowingDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the alert hands the tap on through the main looper
        assertTrue(history.isFinishing());
    }

    /**
     * Logs in to the plain salon, picks the appointment at the position on the search screen (as
     * the list screens open it), opens the client's intake form and taps History.
     */
    private static FormHistory openHistoryOfIntakeForm(int appointment) {
        // The forms list that logIn lands on is not used directly; openClientFromAppointment
        // carries on from the login to the chosen client's forms.
        logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        ClientFormsList forms = openClientFromAppointment(appointment, ClientFormsList.class);

        ListView list = forms.findViewById(R.id.list);
        // Row 0 of the client's forms is the intake form, whose page carries the History button.
        row(list, 0).findViewById(R.id.form1).performClick();
        StaffAccessDataActivityWithViewPager form = openStarted(forms, StaffAccessDataActivityWithViewPager.class);
        // The form's pages are built only after its questions load, so History can be tapped only
        // once that view exists.
        waitUntil("the form's page", () -> form.findViewById(R.id.history) != null);
        tap(form, R.id.history);
        return openStarted(form, FormHistory.class);
    }
}
