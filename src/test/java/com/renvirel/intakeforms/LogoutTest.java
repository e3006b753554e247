/*
 * Checks the confirmation that the form screen's logout button asks for. The form is reached the
 * way a user would reach it: log in, tap the "Client intake form" row, and open the screen it
 * starts. Yes must open the login screen and finish the form screen; No must close the alert and
 * change nothing.
 */
package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Logging out from the form screen. */
public class LogoutTest extends JobTestBase {

    @Test
    public void logoutFromTheFormScreenReturnsToTheLoginScreen() {
        StaffAccessDataActivityWithViewPager form = openIntakeForm();

        form.findViewById(R.id.logout).performClick();
        assertEquals("Do you want to Logout?", waitForAlert());
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);

        // openStarted fails unless the last screen the form started is LoginActivity.
        openStarted(form, LoginActivity.class);
        assertTrue(form.isFinishing());
    }

    @Test
    public void answeringNoKeepsTheForm() {
        StaffAccessDataActivityWithViewPager form = openIntakeForm();

        form.findViewById(R.id.logout).performClick();
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE);

        // After No, no alert, no started screen and no finishing remain.
        assertNull(latestShowingDialog());
        assertNull(shadowOf(form).peekNextStartedActivity());
        assertFalse(form.isFinishing());
    }

    /** Logs in and opens the client intake form from the forms list, waiting for its page. */
    private static StaffAccessDataActivityWithViewPager openIntakeForm() {
        FormsList forms = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        ListView list = forms.findViewById(R.id.list);
        // The row is tapped on its title view, form1, which the list screen listens on; if no row
        // has that title, openStarted below fails.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.form1);
            if (name.getText().toString().equals("Client intake form")) {
                name.performClick();
                break;
            }
        }
        StaffAccessDataActivityWithViewPager form = openStarted(forms, StaffAccessDataActivityWithViewPager.class);
        // The form screen builds its layout after data loads, so the test waits for the logout
        // button to exist before tapping it.
        waitUntil("the form's page", () -> form.findViewById(R.id.logout) != null);
        return form;
    }
}
