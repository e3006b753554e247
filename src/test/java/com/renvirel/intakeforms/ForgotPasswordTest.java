/*
 * Drives the ForgotPassword screen through Robolectric in three cases: a reset request that the
 * service accepts, one for an email it does not recognise, and the alerts for an empty or
 * malformed entry. The first two reach the screen through a failed login, using
 * openForgotPasswordAfterAFailedLogin. The third opens it from a freshly built LoginActivity
 * without logging in.
 */
package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgotPasswordTest extends JobTestBase {

    @Test
    public void forgotPasswordSendsTheEmailAndShowsTheAnswer() {
        ForgotPassword forgot = openForgotPasswordAfterAFailedLogin();

        type(forgot, R.id.staff_email, "ethan@demospa.example");
        tap(forgot, R.id.login_submit);

        assertEquals("Password reset instructions have been sent to ethan@demospa.example.", waitForAlert());
        ((AlertDialog) latestShowingDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the screen to close", forgot::isFinishing);
    }

    @Test
    public void anUnknownEmailShowsTheServiceMessageAndStays() {
        ForgotPassword forgot = openForgotPasswordAfterAFailedLogin();

        type(forgot, R.id.staff_email, "nobody@demospa.example");
        tap(forgot, R.id.login_submit);

        assertEquals("This email address is not registered with us.", waitForAlert());
        ((AlertDialog) latestShowingDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitUntil("the alert to close", () -> latestShowingDialog() == null);
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void anEmptyOrMalformedEmailGivesItsAlert() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.forgotpassword);
        ForgotPassword forgot = openStarted(login, ForgotPassword.class);

        // Submitting with the field still empty gives the empty-field alert first. The malformed
        // value is typed only after that alert is dismissed, so each check is seen on its own.
        tap(forgot, R.id.login_submit);
        assertEquals("Please enter email address.", waitForAlert());
        ((AlertDialog) latestShowingDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        type(forgot, R.id.staff_email, "ethan at demospa");
        tap(forgot, R.id.login_submit);
        assertEquals("Please enter valid email address.", waitForAlert());
    }

    /**
     * The forgot-password call goes to the salon's server, which the app learns from the account
     * lookup of a login attempt: the staff member tries to log in, fails, and taps "Forgot Password?".
     */
    private static ForgotPassword openForgotPasswordAfterAFailedLogin() {
        LoginActivity login = submitLogin("ethan@demospa.example", "forgotten", SPA_ACCOUNT);
        // The login alert must be dismissed before the Forgot Password link on the login screen is
        // tapped; otherwise the tap would go to a screen that still has an alert in front of it.
        assertEquals("Invalid email or password.", waitForAlert());
        ((AlertDialog) latestShowingDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        tap(login, R.id.forgotpassword);
        return openStarted(login, ForgotPassword.class);
    }
}
