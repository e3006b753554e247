package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.renvirel.intakeforms.adapters.StaffAccessDataVpAdapter;
import com.renvirel.intakeforms.search.SearchByNameAppointmentActivity;
import com.renvirel.intakeforms.synclocaldata.DatabaseHelper;
import com.renvirel.intakeforms.utils.Globals;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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

    /** Each test starts like a fresh app process: the service at its seed, no static form state. */
    @Before
    public void resetWebService() {
        StubWebService.reset();
        clearFormStatics();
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
        return messageOf(dialog);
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
        LoginActivity login = submitLogin(email, password, account);
        waitForStarted(login);
        return openStarted(login, expected);
    }

    /** Opens the login screen, fills it in and taps LOGIN; returns the login screen. */
    static LoginActivity submitLogin(String email, String password, String account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.staff_email, email);
        type(login, R.id.staff_password, password);
        type(login, R.id.salon_code, account);
        tap(login, R.id.login_submit);
        return login;
    }

    /** Runs what is due on the main looper. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's local database of stored forms and queued submissions. */
    static DatabaseHelper db() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getDatabaseHelper();
    }

    /** Turns the device's network connection on or off. */
    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    // ------------------------------------------------------------------ dialogs

    /** Taps a button of the alert on screen; the alert hands the tap on through the main looper. */
    static void tapDialogButton(int which) {
        ((AlertDialog) latestShowingDialog()).getButton(which).performClick();
        idle();
    }

    /** The message that the app's own dialog (CustomDialog) shows. */
    static String messageOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    /** The PIN field of the "Staff Access" prompt on screen. */
    static EditText pinField() {
        return first(latestShowingDialog().getWindow().getDecorView(), EditText.class);
    }

    /** Types the PIN into the "Staff Access" prompt on screen and taps VALIDATE PIN. */
    static void enterPin(String pin) {
        pinField().setText(pin);
        ((androidx.appcompat.app.AlertDialog) latestShowingDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    // ------------------------------------------------------------------ finding views

    /** The first view of a type in a view's tree, in layout order, that passes the test. */
    static <T> T findView(Object view, Class<T> type, Predicate<? super T> test) {
        if (type.isInstance(view) && test.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of a type in a view's tree. */
    static <T> T first(Object view, Class<T> type) {
        return findView(view, type, found -> true);
    }

    /** The TextView (or button) showing exactly this text. */
    static TextView text(View view, CharSequence shown) {
        return findView(view, TextView.class, found -> shown.toString().contentEquals(found.getText()));
    }

    /** The field hinting this text (sub-fields and the initials boxes carry their label as hint). */
    static TextView hinted(View view, String hint) {
        return findView(view, TextView.class, found -> found.getHint() != null && hint.contentEquals(found.getHint()));
    }

    /** The input field on the screen that shows this text. */
    static EditText field(Activity screen, String shown) {
        return findView(screen.getWindow().getDecorView(), EditText.class, found -> shown.equals(found.getText().toString()));
    }

    /** The input field on the screen that hints this text. */
    static EditText hintedField(Activity screen, String hint) {
        return findView(screen.getWindow().getDecorView(), EditText.class,
                found -> found.getHint() != null && hint.equals(found.getHint().toString()));
    }

    /** The text of the TextView with this id under a view. */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ lists

    /** The row view of a list at the position. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The row view at the position of a list screen's list (R.id.list). */
    static View row(Activity screen, int position) {
        return row((ListView) screen.findViewById(R.id.list), position);
    }

    /** The title of a list screen's row. */
    static String rowTitle(Activity screen, int position) {
        return text(row(screen, position), R.id.form1);
    }

    /** Taps the title of a list screen's row. */
    static void tapRow(Activity screen, int position) {
        row(screen, position).findViewById(R.id.form1).performClick();
    }

    // ------------------------------------------------------------------ client search

    /** Opens the search screen by the intent the list screens start it with after a staff PIN. */
    static SearchByNameAppointmentActivity openSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchByNameAppointmentActivity.class);
        return Robolectric.buildActivity(SearchByNameAppointmentActivity.class, intent).setup().get();
    }

    /** Opens the search screen as the list screens do, and picks the appointment at the position. */
    static <T extends Activity> T openClientFromAppointment(int position, Class<T> expected) {
        SearchByNameAppointmentActivity search = openSearch();
        ListView appointments = search.findViewById(R.id.appointment_list);
        waitUntil("today's appointments", () -> appointments.getCount() > position);
        appointments.performItemClick(row(appointments, position), position, 0);
        waitForStarted(search);
        return openStarted(search, expected);
    }

    // ------------------------------------------------------------------ the form screen

    /** Static values one form screen leaves for the next; a new process starts without them. */
    static void clearFormStatics() {
        Globals.getAutoPopulateDataHm().clear();
        Globals.savedBitmap = null;
        Globals.savedBitmapInitial = null;
        StaffAccessDataFragment.profileBitmap = null;
    }

    /** Seed clients of salon 20007: name to id and email. */
    private static final Map<String, String[]> CLIENTS = Map.of(
            "Jane Doe", new String[]{"9001", "jane.doe@mail.example"},
            "John Smith", new String[]{"9002", "john.smith@mail.example"});

    /** Forms of salon 20007: id to name and form type. */
    private static final Map<String, String[]> FORMS = Map.of(
            "301", new String[]{"client_intake_form", "1"},
            "302", new String[]{"full_health_questionnaire", "2"},
            "303", new String[]{"aftercare_consent", "3"});

    /** Logs in as the spa owner and opens a form for a client with the extras ClientFormsList gives. */
    static StaffAccessDataActivityWithViewPager openFormFor(String formId, String clientName) {
        FormsList forms = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        Intent intent = new Intent(forms, StaffAccessDataActivityWithViewPager.class)
                .putExtra("moduleid", "1")
                .putExtra("formid", formId)
                .putExtra("formname", FORMS.get(formId)[0])
                .putExtra("form_type_id", FORMS.get(formId)[1])
                .putExtra("clientId", CLIENTS.get(clientName)[0])
                .putExtra("clientname", clientName)
                .putExtra("client_email", CLIENTS.get(clientName)[1])
                .putExtra("isFormFilled", false)
                .putExtra("staff_id", Globals.getPackageNameSharedPreferences(forms).getString("staffId", ""))
                .putExtra("isMain", "false");
        return Robolectric.buildActivity(StaffAccessDataActivityWithViewPager.class, intent).setup().get();
    }

    /** Waits for the form to be built and returns the page on screen. */
    static View waitForPage(StaffAccessDataActivityWithViewPager form, String question) {
        waitUntil("the form", () -> currentPage(form) != null && text(currentPage(form), question) != null);
        return currentPage(form);
    }

    /** The form's page on screen, or null while it is not built. */
    static View currentPage(StaffAccessDataActivityWithViewPager form) {
        StaffAccessDataVpAdapter pages = (StaffAccessDataVpAdapter) form.activityBinding.viewPager.getAdapter();
        Fragment page = pages.getRegisteredFragment(form.activityBinding.viewPager.getCurrentItem());
        return page == null ? null : page.getView();
    }

    /** Goes to the last page of form 302 for a client whose first page is complete, answering what page two requires. */
    static View lastPageOf302(StaffAccessDataActivityWithViewPager form) {
        waitForPage(form, "First name");
        tapButton(currentPage(form), "NEXT");
        tapText(currentPage(form), "No");
        tapButton(currentPage(form), "NEXT");
        return currentPage(form);
    }

    /** Signs the last page of form 302 and submits the form. */
    static void signAndSubmit302(View lastPage) {
        drawStroke(padOf(lastPage, "Client signature"));
        tapButton(lastPage, "SUBMIT");
        assertEquals("Form submitted successfully.", waitForAlert());
    }

    /** The answer field of the question with this title. */
    static EditText input(View page, String question) {
        return first(text(page, question).getParent(), EditText.class);
    }

    /** The drawing pad of the signature question with this title. */
    static SignaturePad padOf(View page, String question) {
        return first(text(page, question).getParent(), SignaturePad.class);
    }

    /** The button with this label on a page. */
    static TextView button(View page, String label) {
        return text(page, label);
    }

    /** Taps the view showing this text. */
    static void tapText(View page, String shown) {
        text(page, shown).performClick();
        idle();
    }

    /** Taps a button as a user can: only while it is enabled. */
    static void tapButton(View page, String label) {
        TextView button = button(page, label);
        assertNotNull(label, button);
        assertTrue(label + " is enabled", button.isEnabled() && button.getVisibility() == View.VISIBLE);
        button.performClick();
        idle();
    }

    /** Types into the signature/initials popup on screen and taps Insert. */
    static void insertInDialog(String typed) {
        Dialog dialog = latestShowingDialog();
        ((EditText) dialog.findViewById(R.id.etText)).setText(typed);
        dialog.findViewById(R.id.tv_insert).performClick();
        idle();
    }

    /** A finger stroke across a drawing pad. */
    static void drawStroke(SignaturePad pad) {
        long t = SystemClock.uptimeMillis();
        float[][] points = {{10, 10}, {40, 25}, {70, 40}, {90, 45}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + 20L * i, action, points[i][0], points[i][1], 0);
            pad.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** The stand-in service's record of the last form submitted. */
    static JSONObject lastSubmission() throws JSONException {
        JSONArray submissions = new JSONObject(StubWebService.state()).getJSONArray("submissions");
        return submissions.getJSONObject(submissions.length() - 1);
    }
}
