/*
 * Static helpers shared across the intake-forms screens: dialogs, toasts, preference access, JSON
 * conversion, logging, crash reporting, file naming and the local sync store. Most state lives in
 * the app's package-named SharedPreferences, which loadPreferences, savePreferences and the salon
 * flag checks all read or write. Connectivity changes travel as a local broadcast:
 * sendInternetConnectivityStatusBroadcast sends the action that registerInternetConnectivityBR
 * listens for, and registerReceiverUntilDestroy drops the receiver when its activity is destroyed.
 * Form saving runs storeDataInSyncTable, which fills the cached form with answers and hands a
 * SyncBean to storeSyncBean, which shows the result and closes the activity.
 */
package com.renvirel.intakeforms.utils;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.pm.PackageInfoCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton;
import com.renvirel.intakeforms.constants.ComponentTypes;
import com.renvirel.intakeforms.CategoryFormsList;
import com.renvirel.intakeforms.ClientCatFormsList;
import com.renvirel.intakeforms.ClientFormsList;
import com.renvirel.intakeforms.FormsList;
import com.renvirel.intakeforms.MyApplication;
import com.renvirel.intakeforms.R;
import com.renvirel.intakeforms.broadcastreceivers.InternetConnectivityReceiver;
import com.renvirel.intakeforms.customViews.CustomDialog;
import com.renvirel.intakeforms.modelPojo.DataBean;
import com.renvirel.intakeforms.modelPojo.IntakeFormDataVo;
import com.renvirel.intakeforms.modelPojo.Option;
import com.renvirel.intakeforms.modelPojo.Question;
import com.renvirel.intakeforms.modelPojo.Section;
import com.renvirel.intakeforms.modelPojo.StaffLoginVo;
import com.renvirel.intakeforms.modelPojo.StaffPassCode;
import com.renvirel.intakeforms.modelPojo.SubSection;
import com.renvirel.intakeforms.synclocaldata.DatabaseHelper;
import com.renvirel.intakeforms.synclocaldata.SyncBean;

import io.sentry.Sentry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Globals {

    /**
     * Read once when the class is first loaded, so it holds the external storage path as it was at
     * that moment.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Shared by every caller for the life of the process; keyed by a DataBean subtitle, with the
     * answer as the value.
     */
    public static HashMap<String, String> autoPopulateFieldsHm = new HashMap<String, String>();
    public static String SAVE_ANDROID_API_LOG = "https://api-stubs.log-host.example:8080/android-api-logs/save-android-api-log";
    public static Bitmap savedBitmap = null;
    public static Bitmap savedBitmapInitial = null;
    public static final String TAG = "SKP";
    private static final String BITMAP_TAG = "Bitmap\u00a0Tag";
    /**
     * The single toast on screen; showToast cancels it before replacing it, so rapid messages
     * don't queue up.
     */
    private static Toast toast;
    public static String AMAZON_BUCKET = "";
    public static String AMAZON_ACCESS_KEY = "";
    public static String AMAZON_SECRET_KEY = "";
    public static String AMAZON_IMAGE_URL = "";
    public static final int TIME_OUT = 200000;
    public static final String SUFFIX_URL = "wsIntakeForms2Cache_New/";
    public static final String INTERNET_VALIDATION = "Please check your internet connection.";

    public interface Bandwidths {
        int POOR_BANDWIDTH = 150;
        int AVERAGE_BANDWIDTH = 550;
        int GOOD_BANDWIDTH = 2000;
    }

    /**
     * Entries with a null or empty subtitle are skipped; a repeated subtitle overwrites the
     * earlier answer, so the last one inserted wins.
     */
    public static void insertAutoPopulateData(DataBean dataBeanItr) {

        if (!TextUtils.isEmpty(dataBeanItr.subtitle)) {
            autoPopulateFieldsHm.put(dataBeanItr.subtitle, dataBeanItr.answer);
        }

    }


    /**
     * Reads the same package-named preferences file as loadPreferences, and returns an empty
     * string when no salon code is stored.
     */
    public static String getSalonCodeFromSp(Context context) {
        return getPackageNameSharedPreferences(context).getString("saloncode", "");
    }

    /**
     * Returns the live shared map, not a copy, so changes made by the caller show up for everyone
     * else.
     */
    public static HashMap<String, String> getAutoPopulateDataHm() {
        return autoPopulateFieldsHm;
    }

    /**
     * The neutral OK button has no listener, so it only closes the dialog. Any exception from
     * show() is printed and swallowed, so a context that can no longer host a window just drops
     * the alert.
     */
    public static void showAlert(Context context, String title,
                                 String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setNeutralButton("OK",
                null);
        try {
            alertDialogBuilder.create().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike showAlert, show() is not guarded here. Pressing Ok dismisses the dialog and then
     * finishes the calling activity, and the dialog can't be cancelled by back or by touching
     * outside it.
     */
    public static void showAlertGoBack(final Activity ctx, String title,
                                       String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ctx.finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }


    public static final String CONNECTION_SPEED_TAG = "Connection Speed";
    // URL
    public final static String API_DYNAMIC_BASE_URL = "https://forms-host.example/wssaloninfo/serverUrl/";
    public final static String API_SYNC_DATA_TO_PLUS = "https://secure.forms-host.example/wsApis/syncDataToplus/";

    /**
     * Writes the bitmap as JPEG at quality 100 into the app cache directory. A null fileName gets
     * a timestamped name from getFileName. If writing fails, the exception is only logged and the
     * returned File may point to a missing or partial file, so callers should check exists().
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String fileName) {

        File file = null;
        String filePath = context.getCacheDir().getAbsolutePath() + File.separator + (fileName == null ? getFileName() : fileName);
        Globals.log(BITMAP_TAG, null, "saveBitmap() :: filePath = %s" + filePath);

        FileOutputStream fos = null;
        try {
            file = new File(filePath);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            Globals.log(BITMAP_TAG, null, "Exception :: e.getMessage() : " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Globals.log(BITMAP_TAG, null, "IOException :: e.getMessage() : " + e.getMessage());
                }
            }
        }

        Globals.log(BITMAP_TAG, null, "file : " + file);
        if (file != null) {
            Globals.log(BITMAP_TAG, null, "file.exists() : " + file.exists());
        }

        return file;
    }

    /**
     * Gives IMG_ plus the getDateString stamp plus .jpg. Two calls within the same millisecond
     * give the same name, and the second save overwrites the first.
     */
    public static String getFileName() {
        return "IMG_" + getDateString() + ".jpg";
    }

    /**
     * Fields are joined with underscores and not zero-padded, and the month is shifted from
     * Calendar's zero-based value to one-based. For example, hour 9, minute 5, second 7 and
     * millisecond 42 become 9_5_7_42 at the end of the string.
     */
    public static String getDateString() {

        Calendar calendar = Calendar.getInstance();

        String year, month, day, hours, minutes, seconds, millis;

        year = String.valueOf(calendar.get(Calendar.YEAR));
        month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        hours = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        minutes = String.valueOf(calendar.get(Calendar.MINUTE));
        seconds = String.valueOf(calendar.get(Calendar.SECOND));
        millis = String.valueOf(calendar.get(Calendar.MILLISECOND));

        return String.format(Locale.US, "%s_%s_%s_%s_%s_%s_%s", year, month, day, hours, minutes, seconds, millis);

    }

    /**
     * Returns true only when there is an active network and it reports itself connected; with no
     * active network the result is false.
     */
    public static boolean haveInternet(Context ctx) {
        NetworkInfo lInfo;
        boolean lR;
        ConnectivityManager connectivityManager;

        connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        lInfo = connectivityManager.getActiveNetworkInfo();
        if(lInfo != null)
        {
            if (lInfo.isConnected() == true)
            {
                lR = true;
                if (lInfo.isRoaming())
                    lR = true;
            }
            else
                lR = false;
        }
        else
            lR = false;
        return lR;
    }

    public static void log(Object caller, String message) {
        log(TAG, caller, message);
    }

    /**
     * The caller's canonical class name prefixes the message. A null caller, or an anonymous class
     * (whose canonical name is null), shows up as "null".
     */
    public static void log(String tag, Object caller, String message) {
        Class<?> classObject = null;
        if (caller != null) {
            classObject = caller.getClass();
        }
        Log.i(tag, (classObject != null ? classObject.getCanonicalName() : "null") + " :: " + message);
    }

    /**
     * Builds {"answer": ..., "formdata": [ {childId: childAnswer, ...} ]}, with one object in the
     * array that holds every child. A radio-button child whose isForm is "1" is converted
     * recursively, and because this method returns a String, that nested form is stored as an
     * escaped JSON string rather than as an object. Children with the same id overwrite each
     * other. A JSONException is printed, and whatever was built up to that point is returned.
     */
    public static String getJsonFormatString(DataBean dataBeanTemp, String type) {
        JSONObject mainHM = new JSONObject();
        try {
            mainHM.put("answer", dataBeanTemp.answer);
            JSONArray hashMapArrayList = new JSONArray();
            JSONObject optionsHM = new JSONObject();

            for (DataBean dataBeanItr : dataBeanTemp.dataBeanArrayList) {

                if (dataBeanItr.type.equals(ComponentTypes.RADIO_BUTTON) && dataBeanItr.isForm != null && dataBeanItr.isForm.equals("1")) {
                    optionsHM.put(dataBeanItr.id, getJsonFormatString(dataBeanItr, "yes"));
                } else {
                    Log.d("VRV400", "dataBeanItr.answer             " + dataBeanItr.answer);
                    optionsHM.put(dataBeanItr.id, dataBeanItr.answer);
                }
            }
            hashMapArrayList.put(optionsHM);
            Globals.log(null, "new Gson().toJson(hashMapArrayList) : " + hashMapArrayList);
            mainHM.put("formdata", hashMapArrayList);
            Globals.log(null, "new Gson().toJson(mainHM) : " + mainHM);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mainHM.toString();
    }

    public static String getSpStaffId(Context context) {
        return loadPreferences(context, "staffId");
    }

    public static String getSpSalonId(Context context) {
        return loadPreferences(context, "salonId");
    }

    /**
     * Reads from the preferences file named after the package. It returns an empty string when the
     * key is missing, and also when the stored value isn't a String, because getString then throws
     * and the catch keeps the default.
     */
    public static String loadPreferences(Context context, String key) {
        String value = "";
        Globals.log(null, "SP Name : " + context.getPackageName());
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        try {
            value = prefs.getString(key, "");
        } catch (Exception e) {

        }

        return value;
    }

    public static SharedPreferences getPackageNameSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * commit() writes synchronously, so the value is on disk before this returns; avoid calling it
     * in tight loops on the main thread.
     */
    public static void savePreferences(Context context, String key, String value) {
        Globals.log(null, "SP Name : " + context.getPackageName());
        SharedPreferences preferences = getPackageNameSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns null when the JSON is malformed, because the JsonSyntaxException is caught here.
     * Gson also gives null for null input, so callers must check the result.
     */
    public static <T> T getSpecificVo(String jsonInString, Class<T> clazz) {

        T specificVo = null;
        try {
            specificVo = new Gson().fromJson(jsonInString, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Globals.log(null, "e.getMessage() : " + e.getMessage());
        }
        return specificVo;
    }

    /**
     * Same as getSpecificVo but takes a reflective Type, so generic targets such as a list of a
     * model class can be parsed.
     */
    public static <T> T getSpecificVoObject(String jsonInString, Type type) {
        T specificVo = null;
        try {
            specificVo = new Gson().fromJson(jsonInString, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Globals.log(null, "e.getMessage() : " + e.getMessage());
        }
        return specificVo;
    }


    /**
     * Uses the same action string that registerInternetConnectivityBR filters on, so receivers
     * registered there get this status extra.
     */
    public static void sendInternetConnectivityStatusBroadcast(Context context, int status) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("salonInternetConnectivityStatus").putExtra("current_internet_status", status));

    }

    public static void registerInternetConnectivityBR(Activity activity) {

        // The activity layout must contain R.id.custom_fab, otherwise the receiver gets null.
        // Every call registers a new receiver, which goes when the activity is destroyed.
        registerInternetConnectivityBR(activity, (FloatingActionButton) activity.findViewById(R.id.custom_fab));
    }

    public static void registerInternetConnectivityBR(Context context, FloatingActionButton floatingActionButton) {

        registerReceiverUntilDestroy(context,
                new InternetConnectivityReceiver(floatingActionButton), new IntentFilter("salonInternetConnectivityStatus"));
    }

    /**
     * Registers a local receiver and unregisters it when the activity that context is goes
     * through onDestroy.
     */
    public static void registerReceiverUntilDestroy(final Context context, final BroadcastReceiver receiver, IntentFilter filter) {
        // Registration happens at once. The lifecycle callback below undoes it, and it casts
        // context to Activity, so a non-Activity context throws ClassCastException after the
        // receiver is already registered.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        final Application application = ((Activity) context).getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Compares by identity, so only the exact activity instance that registered
                // triggers cleanup. The callback then removes itself so it doesn't linger in the
                // Application.
                if (activity == context) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        });
    }

    /**
     * Loops through every stored staff passcode and returns true on the first exact match. It
     * returns false when no login response is stored. A null passcode throws NullPointerException
     * on the first comparison.
     */
    public static boolean validatePinFromSp(Context context, String selectedTeamMemberName, String passcode) {
        boolean pinValid = false;
        Globals.log(null, "passCode received");
        StaffLoginVo staffLoginVo = getStaffLoginVoFromSp(context);
        if (staffLoginVo != null) {
            Globals.log(null, "staffLoginVo.getStaffPassCodes().size() : " + staffLoginVo.getStaffPassCodes().size());
            for (StaffPassCode staffPassCode : staffLoginVo.getStaffPassCodes()) {
                Globals.log(null, "staffPassCode : " + staffPassCode);

                if (passcode.equals(staffPassCode.getStaffPasscode())) {
                    pinValid = true;
                    break;
                }
            }
        }

        return pinValid;
    }

    /**
     * Gson's exception is not caught here. A malformed stored response throws, while a missing one
     * gives null, which validatePinFromSp treats as no valid pin.
     */
    public static StaffLoginVo getStaffLoginVoFromSp(Context context) {
        String stafLoginWsResponse = Globals.loadPreferences(context, "STAFF_LOGIN_WS_RESPONSE");
        return new Gson().fromJson(stafLoginWsResponse, StaffLoginVo.class);
    }

    /**
     * Joins absolute paths with FILE_PATH_SEPARATOR_IN_DB. For example, /c/a.jpg and /c/b.jpg
     * become "/c/a.jpg;/c/b.jpg", and an empty list gives an empty string. A path that itself
     * contains ';' would split wrongly when read back.
     */
    public static String getFilePathsToBeUploadToAmazon(ArrayList<File> uploadedFileArrayList) {

        String filePathsToBeUploadToAmazon = "";
        ArrayList<String> filePathArrayList = new ArrayList<>();
        for (File uploadedFile : uploadedFileArrayList) {
            String filePath = uploadedFile.getAbsolutePath();
            Globals.log(null, "filePath : " + filePath);
            filePathArrayList.add(filePath);
        }

        filePathsToBeUploadToAmazon = TextUtils.join(Globals.FILE_PATH_SEPARATOR_IN_DB, filePathArrayList);
        Globals.log(null, "filePathsToBeUploadToAmazon : " + filePathsToBeUploadToAmazon);
        return filePathsToBeUploadToAmazon;
    }

    public static final String FILE_PATH_SEPARATOR_IN_DB = ";";

    /**
     * Returns the dialog even if show() threw, so the caller always has a handle to pass to
     * dismissProgressDialog.
     */
    public static ProgressDialog showProgressDialog(Activity context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading..");
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * Accepts null and swallows dismiss failures, such as when the window has already gone, so
     * cleanup paths can call it without guarding.
     */
    public static void dismissProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the text after the last '/'. For example, ".../sig/abc.png" gives "abc.png".
     * String.split drops trailing empty parts, so "a/b/" gives "b". A null argument throws
     * NullPointerException.
     */
    public static String getFileNameFromImageUrl(String signature_URL) {
        String fileName = "";
        String[] split = signature_URL.split("/");
        int lastIndex = split.length - 1;
        fileName = split[lastIndex];
        Globals.log(null, "fileName : " + fileName);
        return fileName;
    }


    /**
     * The enabled colour depends on the wellbiz flag from isElementsSalon; disabled buttons use
     * the grey resource whatever the flag. The text is always white and bold.
     */
    public static void setButtonStyle(Context context, Button button, boolean enabled) {
        SharedPreferences prefs = Globals.getPackageNameSharedPreferences(context);
        Globals.log(null, "enabled : " + enabled);
        if (Globals.isElementsSalon(prefs)) {
            button.setBackgroundColor(context.getResources().getColor(enabled ? R.color.colorAccentElements : R.color._999999));
        } else {
            button.setBackgroundColor(context.getResources().getColor(enabled ? R.color.colorAccent : R.color._999999));
        }
        button.setTextColor(context.getResources().getColor(R.color.white));
        button.setTypeface(null, Typeface.BOLD);
        button.setEnabled(enabled);
    }


    /**
     * Sends four local broadcasts whose actions are the canonical class names of the list screens,
     * reaching any receiver registered for those exact actions.
     */
    public static void finishExistingUnNeccessaryActivities(Context context) {

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(FormsList.class.getCanonicalName()));

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(CategoryFormsList.class.getCanonicalName()));

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ClientFormsList.class.getCanonicalName()));

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ClientCatFormsList.class.getCanonicalName()));

    }

    /**
     * Output starts with a newline, and each entry is "key:value" followed by a newline. For
     * example, {a=1} gives "\na:1\n", and null or empty params give just "\n". HashMap order is
     * not defined, so line order can change between calls.
     */
    public static String convertAsPostmanParams(HashMap<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder("\n");
        if (params == null) {
            params = new HashMap<>();
        }
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String keyValue = entry.getKey() + ":" + entry.getValue();
            Globals.log(null, WS_Call + "keyValue : " + keyValue);
            stringBuilder.append(keyValue + "\n");
        }

        return stringBuilder.toString();
    }

    /**
     * These tag constants all start with WS_Call; logWsDetails strips that prefix to use them as
     * section headings.
     */
    public static final String WS_Call = "WS Call :: ";
    public static final String METHOD_TYPE_TAG = WS_Call + "Method Type : ";
    public static final String URL_TAG = WS_Call + "Request Url : ";
    public static final String PARAMS_TAG = WS_Call + "Request Params : ";
    public static final String RESPONSE_TAG = WS_Call + "Response : ";

    public final static String API_LOG = "API_LOG :: ";

    /**
     * The picker hides the calendar view and blocks future dates. The chosen date is only shown as
     * a toast in day-month-year form, with DatePicker's zero-based month shifted by one.
     */
    public static void showDatePickerDialog(Context context) {

        Calendar calendar = Calendar.getInstance();
        int cYear = calendar.get(Calendar.YEAR);
        int cMonth = calendar.get(Calendar.MONTH);
        int cDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.Theme_AppCompat_DayNight_Dialog, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String yourDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                Globals.showToast(context, yourDate);
            }
        }, cYear, cMonth, cDay);

        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * True only when the stored salon code equals one of two fixed codes; with no saved code the
     * result is false.
     */
    public static boolean isBombshellWaxing(Context context) {
        boolean result = false;

        String salonCodeFromSp = getSalonCodeFromSp(context);
        Globals.log(null, "salonCodeFromSp : " + salonCodeFromSp);
        if (salonCodeFromSp.equals("1934522358") || salonCodeFromSp.equals("146941749")) {
            result = true;
        }

        return result;
    }


    /**
     * Plain concatenation, so the stored base_url needs its own trailing slash. With no base URL
     * saved, the result is just the suffix.
     */
    public static String getServerUrl(Context context) {
        String serverUrl = getBaseUrl(context);
        serverUrl += SUFFIX_URL;
        return serverUrl;
    }

    public static String getBaseUrl(Context context) {
        return loadPreferences(context, "base_url");
    }

    public static void setBaseUrl(Context context, String baseUrl) {
        savePreferences(context, "base_url", baseUrl);
    }

    /**
     * Only the exact string "true" counts; a missing key gives false. If the key were ever stored
     * as a non-String, getString would throw ClassCastException, since nothing here catches it.
     */
    public static boolean isElementsSalon(SharedPreferences prefs) {
        boolean isElementsSalon = false;
        String wellbizFlag = prefs.getString("wellbiz", "false");
        if (wellbizFlag.equals("true")) {
            isElementsSalon = true;
        }
        return isElementsSalon;
    }

    /**
     * Same rule as isElementsSalon, applied to the amazinglash key.
     */
    public static boolean isAmazingLashSalon(SharedPreferences prefs) {
        boolean isAmazingLashSalon = false;
        String amazingLashFlag = prefs.getString("amazinglash", "false");
        if (amazingLashFlag.equals("true")) {
            isAmazingLashSalon = true;
        }
        return isAmazingLashSalon;
    }

    /**
     * The custom keys are set before the exception is recorded, so they go with this report in
     * both Crashlytics and Sentry. Null params serialise to the text "null".
     */
    public static void reportException(Exception e, String url, HashMap<String, String> params, String responseResult) {
        addKeyValuesToExceptionReport("EXCEPTION FOR", "Intake Forms Ongoing Issue - Server Error, please try again later");
        addKeyValuesToExceptionReport("URL", url);

        String paramsStringInJsonFormat = new Gson().toJson(params);
        addKeyValuesToExceptionReport("PARAMS", paramsStringInJsonFormat);

        addKeyValuesToExceptionReport("RESPONSE", responseResult);

        FirebaseCrashlytics.getInstance().recordException(e);

        Sentry.captureException(e);
    }

    /**
     * Writes the same key and value to both reporters: a Crashlytics custom key and a Sentry scope
     * context.
     */
    public static void addKeyValuesToExceptionReport(String key, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);

        Sentry.configureScope(scope -> {
            scope.setContexts(key, value);
        });
    }

    /**
     * Returns null instead of throwing when the string is not a valid URL.
     */
    public static URL stringToURL(String urlString) {
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Expects wsCallParams in the form convertAsPostmanParams produces. For example, "\na:1\n"
     * loses its first and last newline and becomes "a:1". Without any newline, lastIndexOf gives
     * -1, the replace throws StringIndexOutOfBoundsException, and the catch leaves the string
     * unchanged. A null wsCallParams throws before the try.
     */
    public static void logWsDetails(String wsCallMethod, String wsCallUrl, String wsCallParams, String wsCallResponse) {
        // removes line breaks in first position from the string
        wsCallParams = wsCallParams.replaceFirst("\n", "");

        // removes line breaks in last position from the string
        try {
            wsCallParams = new StringBuilder(wsCallParams).replace(wsCallParams.lastIndexOf("\n"), wsCallParams.lastIndexOf("\n") + 1, "").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String wsCall = "API Info Started\n\n";
        StringBuilder logDetails = new StringBuilder(wsCall);

        logDetails.append(METHOD_TYPE_TAG.replace(WS_Call, ""));
        logDetails.append(wsCallMethod);
        logDetails.append("\n\n");

        logDetails.append(URL_TAG.replace(WS_Call, ""));
        logDetails.append("\n");
        logDetails.append(wsCallUrl);
        logDetails.append("\n\n");

        logDetails.append(PARAMS_TAG.replace(WS_Call, ""));
        logDetails.append("\n");
        logDetails.append(wsCallParams);
        logDetails.append("\n\n");

        logDetails.append(RESPONSE_TAG.replace(WS_Call, ""));
        logDetails.append("\n");
        logDetails.append(wsCallResponse);

        final String wsCallEnd = "\n\nAPI Info Ended\n\n.";
        logDetails.append(wsCallEnd);

        Globals.log(null, logDetails.toString());

        if (wsCallUrl.equals(SAVE_ANDROID_API_LOG) | true)
            return;

        invokeSaveAndroidApiLog(logDetails.toString());
    }

    private static void invokeSaveAndroidApiLog(String logDetails) {
        HashMap<String, String> params = new HashMap<String, String>();

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a");
        String time = sdf.format(Calendar.getInstance().getTime());
        params.put("date_time", time);
        params.put("log_info", logDetails);
        params.put("package_name", MyApplication.getAppContext().getPackageName());

        String postMethod = "post";
        AppWebServiceCall appWebServiceCall = new AppWebServiceCall(null, SAVE_ANDROID_API_LOG, params, false, new AppWebServiceListener() {

            @Override
            public void getResponse(String responseResult) {
                Globals.log(this, "save-android-api-log :: Response : " + responseResult);
            }
        }, postMethod, true, false);
        appWebServiceCall.execute();
    }

    /**
     * Returns null if the package manager can't find the app's own package.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns "#" followed by versionName and the long version code in brackets; for example,
     * versionName 2.1 and code 45 give "#2.1(45)". The OS details below are logged only and are
     * not part of the result.
     */
    public static String getVersionDetails(Context context) {
        StringBuilder version = new StringBuilder("#");
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            version.append(String.format("%s(%s)", pInfo.versionName, PackageInfoCompat.getLongVersionCode(pInfo)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String androidOsVersinName = null;
        Field[] fields = Build.VERSION_CODES.class.getFields();
        androidOsVersinName = fields[Build.VERSION.SDK_INT].getName();
        String androidSdkVersinCode = String.valueOf(Build.VERSION.SDK_INT);
        String androidOsVersinCode = String.valueOf(Build.VERSION.RELEASE);

        Globals.log(null, "androidOsVersinName : " + androidOsVersinName);
        Globals.log(null, "androidSdkVersinCode : " + androidSdkVersinCode);
        Globals.log(null, "androidOsVersinCode : " + androidOsVersinCode);
        return version.toString();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The local part allows letters, digits, dot, underscore and hyphen. The domain must be
     * lowercase letters, one or more dots, then lowercase letters, so uppercase domains or digits
     * in the domain fail. A null target throws NullPointerException.
     */
    public static boolean isValidEmail(CharSequence target) {
        String pattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
        return target.toString().matches(pattern) && target.length() > 0;
    }

    public static void showToast(Context context, String message) {
        cancelToast();
       toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
       toast.show();
    }
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void showInternetConnectionErrorAlert(final Activity activity) {
        Globals.showAlert(activity, "", Globals.INTERNET_VALIDATION);
    }

    public static void showSomethingWentWrongErrorAlert(final Activity activity) {
        Globals.showAlert(activity, "Error", "Something went wrong! Please try again later.");
    }

    /**
     * Shows a notice and stores nothing when an equal SyncBean already exists. Otherwise it
     * inserts the bean and treats -1 from insertSyncBean as failure. On success, pressing OK
     * returns the client fields, the position extra and the stored row's timestamp to the caller
     * with RESULT_OK, then finishes the activity.
     */
    public static void storeSyncBean(final Activity activity, final SyncBean syncBean) {
        MyApplication myApplication = ((MyApplication) activity.getApplication());
        final DatabaseHelper databaseHelper = myApplication.getDatabaseHelper();
        if (databaseHelper.isSyncBeanAlreadyExists(syncBean)) {
            new CustomDialog(activity)
                    .message("This Form Data already exits for this user. Please sync from Sync Section.")
                    .positiveButton("OK", null)
                    .show();
        } else {
            long returnValue = databaseHelper.insertSyncBean(syncBean);
            if (returnValue != -1) {
                try {
                    new CustomDialog(activity)
                            .message("Data saved successfully.")
                            .positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
                                @Override
                                public void positiveButtonClick(CustomDialog dialog) {
                                    Intent returnIntent = new Intent();

                                    Globals.log(this, activity.getIntent().getStringExtra("position"));
                                    Globals.log(this, activity.getIntent().getStringExtra("updated_date"));

                                    returnIntent.putExtra("localClientId", syncBean.getLocalClientId());
                                    returnIntent.putExtra("client_id", syncBean.getClientId());
                                    returnIntent.putExtra("client_name", syncBean.getClientName());
                                    returnIntent.putExtra("client_email", syncBean.getClientEmail());
                                    returnIntent.putExtra("position", activity.getIntent().getStringExtra("position"));

                                    // The bean is read back by local client id and form id so the
                                    // timestamp returned is the one the database saved, not one
                                    // made here.
                                    SyncBean storedSyncBean = databaseHelper.getSyncBeanBy(syncBean.getLocalClientId(), syncBean.getFormId());
                                    Globals.log(this, "storedSyncbean.toString() : " + storedSyncBean.toString());
                                    Globals.log(this, "storedSyncbean.getTimestamp() : " + storedSyncBean.getTimestamp());
                                    returnIntent.putExtra("updated_date", storedSyncBean.getTimestamp());
                                    activity.setResult(Activity.RESULT_OK, returnIntent);
                                    activity.finish();
                                }
                            })
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                new CustomDialog(activity)
                        .message("Something went wrong! Unable to Save Data.")
                        .positiveButton("OK", null)
                        .show();
            }
        }
    }

    /**
     * Gives the same timestamp string as generateRowId, so ids made within the same millisecond
     * are identical.
     */
    public static String generateLocalClientId() {
        return generateRowId();
    }

    public static void storeDataInSyncTable(Activity activity,
                                            String localClientId,
                                            String clientId,
                                            String clientName,
                                            String clientEmail,
                                            String formId,
                                            String formTitle,
                                            String url,
                                            HashMap<String, String> params,
                                            String moduleId,
                                            String salonId,
                                            String filePathsToBeUploadToAmazon) {
        Globals.log(null, ":: storeDataInSyncTable ::");
        Globals.log(null, "clientId : " + clientId);
        Globals.log(null, "clientName : " + clientName);
        Globals.log(null, "clientEmail : " + clientEmail);
        Globals.log(null, "formId : " + formId);
        Globals.log(null, "formTitle : " + formTitle);

        Globals.log(null, "Request Url : " + url);
        Globals.log(null, "params : " + params);
        if (params != null) {
            Globals.log(null, "params.toString() : " + params.toString());
        }
        Globals.log(null, ":: Request Params Start :: ");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Globals.log(null, String.format("%s : %s", entry.getKey(), entry.getValue()));
        }
        Globals.log(null, ":: Request Params End :: ");

        // Get existing IntakeFormDataResponse
        String storedIntakeFormDataResponse = getStoredIntakeFormDataResponse(activity, formId, moduleId, salonId);
        Globals.log(null, "getStoredIntakeFormDataResponse() : " + storedIntakeFormDataResponse);
        // getSpecificVo returns null when the stored response is missing or malformed, and the
        // loop below then throws. A stored form for this form, module and salon id is a
        // precondition.
        IntakeFormDataVo intakeFormDataVo = Globals.getSpecificVo(storedIntakeFormDataResponse, IntakeFormDataVo.class);

        // Every question's answer is replaced by the params value under its id; a question whose
        // id is not in params gets a null answer.
        for (Section section : intakeFormDataVo.getData().getSections()) {
            for (SubSection subSection : section.getSubSections()) {
                for (Question question : subSection.getQuestions()) {
                    question.setAnswer(params.get(question.getId()));
                    List<Option> options = question.getOptions();
                    if (options != null) {
                        for (Option option : options) {
                            option.getActions();
                        }
                    }
                }
            }
        }
        // The whole form, with the answers filled in, is saved as JSON next to the raw params, so
        // the sync row can rebuild the filled form later.
        String getIntakeFormDataResponseWithAnswers = new Gson().toJson(intakeFormDataVo);
        SyncBean syncBean = new SyncBean(localClientId, clientId, clientName, clientEmail, formId, formTitle, url, params, getIntakeFormDataResponseWithAnswers, filePathsToBeUploadToAmazon);
        storeSyncBean(activity, syncBean);
    }

    /**
     * If getLocalFormBean yields null, the chained getter throws NullPointerException, so a cached
     * form for this form, module and salon must exist first.
     */
    public static String getStoredIntakeFormDataResponse(Activity activity, String formId, String moduleId, String salonId) {
        return ((MyApplication) activity.getApplication()).getDatabaseHelper().getLocalFormBean(formId, moduleId, salonId)
                .getGetIntakeFormDataResponse();
    }

    /**
     * Format is year-month-day@hour:minute:second:millis with no zero padding. Calendar.MONTH is
     * used as is here, so it is zero-based, unlike in getDateString.
     */
    public static String generateRowId() {
        Calendar calendar = Calendar.getInstance();

        String year, month, day, hours, minutes, seconds, millis;

        year = String.valueOf(calendar.get(Calendar.YEAR));
        month = String.valueOf(calendar.get(Calendar.MONTH));
        day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        hours = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        minutes = String.valueOf(calendar.get(Calendar.MINUTE));
        seconds = String.valueOf(calendar.get(Calendar.SECOND));
        millis = String.valueOf(calendar.get(Calendar.MILLISECOND));

        String generatedRowId = String.format(Locale.US, "%s-%s-%s@%s:%s:%s:%s", year, month, day, hours, minutes, seconds, millis);
        Globals.log(null, "generatedRowId : " + generatedRowId);
        return generatedRowId;
    }

    /**
     * Tries to delete every listed file and only logs the ones that succeed. Both lists are
     * cleared afterwards, even when a delete failed.
     */
    public static void resetFileUploads(ArrayList<String> filesForUpload, ArrayList<File> uploadedFileArrayList) {

        for (String filePath : filesForUpload) {
            File fileToBeDeleted = new File(filePath);
            if (fileToBeDeleted.delete()) {
                Globals.log(null, filePath + " Deleted");
            }
        }

        for (File fileToBeDeleted : uploadedFileArrayList) {
            if (fileToBeDeleted.delete()) {
                Globals.log(null, fileToBeDeleted.getAbsolutePath() + " Deleted");
            }
        }

        filesForUpload.clear();
        uploadedFileArrayList.clear();
    }

    public static void invalidStaffPassCodeAlert(Activity activity) {
        Globals.showAlert(activity, "", "Please enter valid Staff Passcode.");
    }

    /**
     * The layout must contain tv_title, tv_message, tv_ok, tv_cancel and view_divider, or
     * findViewById returns null and the setters throw. An empty title hides the title view, and a
     * null cancelMsg hides the cancel button and its divider. The dialog is returned unshown, so
     * the caller must call show(). The listener must not be null, because both buttons call it
     * after dismissing.
     */
    public static Dialog generateIosDialog(Activity activity, String title, String message, final String okMsg, final String cancelMsg, final CustomDialogButtonClicksListener customDialogButtonClicksListener) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.permissionslayout);

        Window window = dialog.getWindow();

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        }
        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        tvMessage.setGravity(Gravity.CENTER);
        TextView okTextView = dialog.findViewById(R.id.tv_ok);
        okTextView.setText(okMsg);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                customDialogButtonClicksListener.positiveButtonClick();
            }
        });
        TextView cancelTextView = dialog.findViewById(R.id.tv_cancel);
        cancelTextView.setText(cancelMsg);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                customDialogButtonClicksListener.negativeButtonClick();
            }
        });

        if (cancelMsg == null) {
            cancelTextView.setVisibility(View.GONE);
            dialog.findViewById(R.id.view_divider).setVisibility(View.GONE);
        }

        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the main thread. The view becomes clickable again after 1000 ms.
     */
    public static void disableMultipleClicks(final View view) {
        view.setClickable(false);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 1000);
    }

}
