/*
 * Application subclass that creates one DatabaseHelper per application object, turns on
 * Crashlytics collection, publishes itself through a static context getter and initializes the
 * Places SDK when onCreate runs. Other code gets the database by casting getApplication() to this
 * class and calling getDatabaseHelper, as the form activity does on its offline path.
 */
package com.renvirel.intakeforms;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.google.android.libraries.places.api.Places;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renvirel.intakeforms.synclocaldata.DatabaseHelper;
import com.renvirel.intakeforms.utils.Globals;

public class MyApplication extends MultiDexApplication {

    /**
     * Null until onCreate assigns it, so code that calls getAppContext before the application's
     * onCreate has run gets null.
     */
    private static Context appContext;
    private DatabaseHelper databaseHelper;

    /**
     * Runs before onCreate. The field is assigned only here, so getDatabaseHelper returns the same
     * helper for the whole life of this object.
     */
    public MyApplication() {
        this.databaseHelper = new DatabaseHelper(this);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Enable Crashlytics
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        appContext = this;
        // Initialize the Google Places SDK.
        Places.initialize(getApplicationContext(), "YOUR_PLACES_API_KEY");

    }

    private void trackActivityLifeCycle() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                Globals.log(activity, "Google Analytics :: SCREEN_NAME :" + activity.getClass().getSimpleName());
                Globals.log(activity, "Google Analytics :: SCREEN_CLASS :" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
