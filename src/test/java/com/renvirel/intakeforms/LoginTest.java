/*
 * Runs the login screen against the seeded web service and checks what each kind of input leads
 * to. Correct credentials open FormsList for the spa account and CategoryFormsList for the lash
 * account, and both keep that salon's forms in the local database. Missing or malformed fields and
 * rejected credentials stay on the login screen with an alert. Remember me and the password eye
 * icon are checked across fresh LoginActivity instances. The helpers at the end tap LOGIN, read
 * the alert, and wait for it to close, so the next alert read is never the old one.
 */
package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renvirel.intakeforms.modelPojo.FormCategoryBean;
import com.renvirel.intakeforms.synclocaldata.DatabaseHelper;
import com.renvirel.intakeforms.synclocaldata.LocalFormBean;
import com.renvirel.intakeforms.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class LoginTest extends JobTestBase {

    @Test
    public void plainSalonStaffLogsInToTheFormsListWithFormsKeptOffline() {
        FormsList forms = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);

        DatabaseHelper db = db();
        assertFalse(db.getLocalFormsList().isEmpty());
        // The spa account number 100200 leads to salon id 20007, which Globals must report for the
        // forms screen after login.
        assertEquals("20007", Globals_salonId(forms));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void categorySalonManagerLogsInToTheCategoryFormsListWithFormsKeptOffline() {
        CategoryFormsList categories = logIn(LASH_MANAGER, LASH_MANAGER_PASSWORD, LASH_ACCOUNT, CategoryFormsList.class);

        List<String> names = new ArrayList<>();
        // The category screen gets its categories as a serializable list in the "formslist" extra;
        // their order is checked as given.
        for (FormCategoryBean category : (ArrayList<FormCategoryBean>) categories.getIntent().getSerializableExtra("formslist")) {
            names.add(category.category_name);
        }
        assertEquals(List.of("New Client Intake", "Health Questionnaire"), names);

        DatabaseHelper db = db();
        TreeSet<String> keptForms = new TreeSet<>();
        // Every kept form must belong to the lash salon, 31502, and hold a full form response,
        // seen by its "sections" key.
        for (LocalFormBean form : db.getLocalFormsList()) {
            assertEquals("31502", form.getSalonId());
            assertTrue(form.getGetIntakeFormDataResponse().contains("\"sections\""));
            keptForms.add(form.getFormId());
        }
        // The TreeSet makes the check ignore row order and collapse repeated form ids, so it
        // asserts exactly the set 301, 302, 303.
        assertEquals(new TreeSet<>(List.of("301", "302", "303")), keptForms);
    }

    @Test
    public void eachMissingFieldAndAMalformedEmailGiveTheirAlert() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Each tap stops at the first problem, so fields are filled one at a time to reach each
        // alert: email, email format, password, then account number.
        assertEquals("Please enter email address.", submitAndDismissAlert(login));
        type(login, R.id.staff_email, "olivia@demospa");
        assertEquals("Please enter valid email address.", submitAndDismissAlert(login));
        type(login, R.id.staff_email, SPA_OWNER);
        assertEquals("Please enter password.", submitAndDismissAlert(login));
        type(login, R.id.staff_password, SPA_OWNER_PASSWORD);
        assertEquals("Please enter account number.", submitAndDismissAlert(login));

        // After only failed checks, no screen was started and the base URL Globals reports is
        // still empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", Globals.getBaseUrl(login));
    }

    @Test
    public void wrongPasswordAndAnUnknownAccountNumberShowTheServiceMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.staff_email, SPA_OWNER);
        type(login, R.id.staff_password, "not-the-password");
        type(login, R.id.salon_code, SPA_ACCOUNT);

        tap(login, R.id.login_submit);
        assertEquals("Invalid email or password.", waitForAlert());
        dismissAlert();
        // A rejected login leaves the typed password in its field.
        assertEquals("not-the-password", ((EditText) login.findViewById(R.id.staff_password)).getText().toString());

        type(login, R.id.staff_password, SPA_OWNER_PASSWORD);
        type(login, R.id.salon_code, "999999");
        tap(login, R.id.login_submit);
        assertEquals("Invalid account number.", waitForAlert());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberMeRefillsEmailAndAccountNumberNextTime() {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(first, R.id.staff_email, SPA_OWNER);
        type(first, R.id.staff_password, SPA_OWNER_PASSWORD);
        type(first, R.id.salon_code, SPA_ACCOUNT);
        // Ticking the box before any LOGIN tap is enough for the next screen to refill email and
        // account number, but never the password.
        tap(first, R.id.remember_me);

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(SPA_OWNER, text(next, R.id.staff_email));
        assertEquals("", text(next, R.id.staff_password));
        assertEquals(SPA_ACCOUNT, text(next, R.id.salon_code));
        assertTrue(((CheckBox) next.findViewById(R.id.remember_me)).isChecked());

        // Unticking on the new screen clears what was kept, so a third screen starts empty and
        // unticked.
        tap(next, R.id.remember_me);
        LoginActivity afterUnticking = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", text(afterUnticking, R.id.staff_email));
        assertEquals("", text(afterUnticking, R.id.salon_code));
        assertFalse(((CheckBox) afterUnticking.findViewById(R.id.remember_me)).isChecked());
    }

    @Test
    public void theEyeIconShowsAndHidesThePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.staff_password);
        type(login, R.id.staff_password, SPA_OWNER_PASSWORD);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Each tap of the eye toggles the transformation, so two taps restore the hidden password.
        tap(login, R.id.eye_img);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        tap(login, R.id.eye_img);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    private static String submitAndDismissAlert(LoginActivity login) {
        tap(login, R.id.login_submit);
        String message = waitForAlert();
        dismissAlert();
        return message;
    }

    /**
     * Login alerts are closed with their neutral button; waiting until no alert shows keeps
     * waitForAlert from returning this one again.
     */
    private static void dismissAlert() {
        ((AlertDialog) latestShowingDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitUntil("the alert to close", () -> latestShowingDialog() == null);
    }

    /**
     * Reads a field's text on the login screen; LoginActivity is not a View, so calls with it
     * resolve here rather than to the base class helpers.
     */
    private static String text(LoginActivity login, int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    private static String Globals_salonId(FormsList forms) {
        return com.renvirel.intakeforms.utils.Globals.getSpSalonId(forms);
    }
}
