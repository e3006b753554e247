package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubs.webservice.StubWebService;

/**
 * Runs the app in Robolectric against the stand-in web service: the service is started once per
 * run and put back to its seed before each test. Conscrypt stays off so that the service's TLS, in
 * the same JVM, keeps the JDK's own providers. Graphics stay in the default mode on every machine.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public abstract class JobTestBase {

    static final String SPA_ACCOUNT = "100200";
    static final String SPA_OWNER = "olivia@demospa.example";
    static final String SPA_OWNER_PASSWORD = "Spa-Owner-1";
    static final String LASH_ACCOUNT = "300400";
    static final String LASH_MANAGER = "nora@harborlash.example";
    static final String LASH_MANAGER_PASSWORD = "Lash-Mgr-1";

    @BeforeClass
    public static void startWebService() {
        StubWebService.startOnce();
    }

    @Before
    public void resetWebService() {
        StubWebService.reset();
    }

    /** Lets the main looper and the app's background calls run until the condition holds. */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts, as the system would, the activity that the given one started last. */
    static <T extends Activity> T openStarted(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static Intent waitForStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitUntil("an activity started by " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).peekNextStartedActivity()) != null);
        return next[0];
    }

    /** The message of the alert on screen, waiting for one to show. */
    static String waitForAlert() {
        waitUntil("an alert", () -> latestShowingDialog() != null);
        Dialog dialog = latestShowingDialog();
        if (dialog instanceof AlertDialog) {
            TextView message = dialog.findViewById(android.R.id.message);
            return message.getText().toString();
        }
        TextView message = dialog.findViewById(R.id.tv_message);
        return message.getText().toString();
    }

    static Dialog latestShowingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog) ? dialog : null;
    }

    static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
    }

    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Logs in through the login screen and opens the screen it leads to. */
    static <T extends Activity> T logIn(String email, String password, String account, Class<T> expected) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.staff_email, email);
        type(login, R.id.staff_password, password);
        type(login, R.id.salon_code, account);
        tap(login, R.id.login_submit);
        waitForStarted(login);
        return openStarted(login, expected);
    }
}
