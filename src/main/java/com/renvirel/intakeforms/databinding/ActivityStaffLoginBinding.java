/*
 * Wraps the staff login layout in a ViewDataBinding whose public final fields give callers direct
 * access to the email, password and salon-code inputs, the submit button and the footer views
 * without findViewById. The static inflate and bind factories all funnel into ViewDataBinding's
 * inflateInternal or bind with R.layout.activity_staff_login. The concrete subclass created by the
 * data-binding runtime supplies the located views through the protected constructor. Because that
 * constructor is protected, callers outside the package obtain instances only through these
 * factories.
 */
package com.renvirel.intakeforms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvirel.intakeforms.R;

/**
 * Base class for the generated data-binding wrapper around the
 * {@code activity_staff_login} layout: the staff login form (email, password,
 * salon code, submit button) plus a footer with logo / links.
 * <p>
 * The fields mirror the view ids in the XML layout.
 */
public abstract class ActivityStaffLoginBinding extends ViewDataBinding {

    /**
     * Receives the located views in alphabetical parameter order, which differs from their order
     * in the layout. A subclass must pass them in exactly this order: many parameters share the
     * TextView type, so a swap would still compile but wire the wrong view. _localFieldCount is
     * forwarded to the superclass for observable-field tracking.
     */
    protected ActivityStaffLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout activityAuth,
            TextView credentialstv,
            ImageView eyeImg,
            LinearLayout footer,
            TextView forgotpassword,
            TextView help,
            Button loginSubmit,
            ImageView logo,
            TextView privacy,
            CheckBox rememberMe,
            EditText salonCode,
            TextView saloncloudsplustv,
            EditText staffEmail,
            EditText staffPassword,
            TextView terms,
            TextView textView2,
            TableRow trforgot,
            TextView tvBottomText,
            TextView version,
            TableRow versiontr,
            TextView webappclouds) {
        // Java requires the superclass to be constructed before any field is assigned. Each field
        // is final, so it is set exactly once here.
        super(_bindingComponent, _root, _localFieldCount);
        this.activityAuth = activityAuth;
        this.credentialstv = credentialstv;
        this.eyeImg = eyeImg;
        this.footer = footer;
        this.forgotpassword = forgotpassword;
        this.help = help;
        this.loginSubmit = loginSubmit;
        this.logo = logo;
        this.privacy = privacy;
        this.rememberMe = rememberMe;
        this.salonCode = salonCode;
        this.saloncloudsplustv = saloncloudsplustv;
        this.staffEmail = staffEmail;
        this.staffPassword = staffPassword;
        this.terms = terms;
        this.textView2 = textView2;
        this.trforgot = trforgot;
        this.tvBottomText = tvBottomText;
        this.version = version;
        this.versiontr = versiontr;
        this.webappclouds = webappclouds;
    }

    public final LinearLayout activityAuth;

    public final TextView credentialstv;

    public final ImageView eyeImg;

    public final LinearLayout footer;

    public final TextView forgotpassword;

    public final TextView help;

    public final Button loginSubmit;

    public final ImageView logo;

    public final TextView privacy;

    public final CheckBox rememberMe;

    public final EditText salonCode;

    public final TextView saloncloudsplustv;

    public final EditText staffEmail;

    public final EditText staffPassword;

    public final TextView terms;

    public final TextView textView2;

    public final TableRow trforgot;

    public final TextView tvBottomText;

    public final TextView version;

    public final TableRow versiontr;

    public final TextView webappclouds;

    /**
     * Uses the default binding component registered with DataBindingUtil and delegates to the
     * four-argument overload. With attachToRoot true the inflated hierarchy is added to root;
     * otherwise root only supplies layout parameters.
     */
    public static ActivityStaffLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityStaffLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.activity_staff_login and returns the generated binding
        // typed through the explicit generic argument.
        return ViewDataBinding.<ActivityStaffLoginBinding>inflateInternal(inflater, R.layout.activity_staff_login, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the root view gets no layout parameters from a container until
     * it is attached elsewhere.
     */
    public static ActivityStaffLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityStaffLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attachToRoot false leaves the view detached, so the caller must add
        // getRoot() to a parent or window itself.
        return ViewDataBinding.<ActivityStaffLoginBinding>inflateInternal(inflater, R.layout.activity_staff_login, null, false, component);
    }

    /**
     * Binds to a view already inflated from this layout, such as one passed to setContentView.
     */
    public static ActivityStaffLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityStaffLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the superclass lookup by layout id to this type.
        return (ActivityStaffLoginBinding)bind(component, view, R.layout.activity_staff_login);
    }
}
