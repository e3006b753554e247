/*
 * Binds the forms home layout, exposing its list, refresh and client buttons, two floating action
 * buttons, sync indicator, login-status texts and footer as public final fields. It also holds a
 * bindable FormsList handler that layout expressions can call. The static inflate and bind
 * factories route to ViewDataBinding with R.layout.form. The runtime-created subclass fills the
 * fields through the protected constructor and implements setHandler so that storing a handler
 * also marks the binding dirty.
 */
package com.renvirel.intakeforms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvirel.intakeforms.FormsList;
import com.renvirel.intakeforms.R;

/**
 * Base class for the generated data-binding wrapper around the {@code form}
 * layout (the forms home screen: list, sync FAB, sign-in status, footer).
 */
public abstract class FormBinding extends ViewDataBinding {

    /**
     * Parameter order is alphabetical by field name and must match what the subclass passes, since
     * neighbouring parameters share types such as TextView and Button.
     */
    protected FormBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnRefresh,
            TextView clInfo,
            FloatingActionButton fabFormsToSync,
            FrameLayout flSyncData,
            LinearLayout footerl,
            ImageView ivSyncRefresh,
            ListView list,
            TextView loggedInHint,
            LinearLayout loginStatusLayout,
            ImageView logo,
            Button newClient,
            TextView saloncloudsplustv,
            FloatingActionButton staffAccess,
            Button switchClient,
            TextView userclientId,
            TextView version,
            RelativeLayout versiontr) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRefresh = btnRefresh;
        this.clInfo = clInfo;
        this.fabFormsToSync = fabFormsToSync;
        this.flSyncData = flSyncData;
        this.footerl = footerl;
        this.ivSyncRefresh = ivSyncRefresh;
        this.list = list;
        this.loggedInHint = loggedInHint;
        this.loginStatusLayout = loginStatusLayout;
        this.logo = logo;
        this.newClient = newClient;
        this.saloncloudsplustv = saloncloudsplustv;
        this.staffAccess = staffAccess;
        this.switchClient = switchClient;
        this.userclientId = userclientId;
        this.version = version;
        this.versiontr = versiontr;
    }

    public final Button btnRefresh;

    public final TextView clInfo;

    public final FloatingActionButton fabFormsToSync;

    public final FrameLayout flSyncData;

    public final LinearLayout footerl;

    public final ImageView ivSyncRefresh;

    public final ListView list;

    public final TextView loggedInHint;

    public final LinearLayout loginStatusLayout;

    public final ImageView logo;

    public final Button newClient;

    public final TextView saloncloudsplustv;

    public final FloatingActionButton staffAccess;

    public final Button switchClient;

    public final TextView userclientId;

    public final TextView version;

    public final RelativeLayout versiontr;

    @Bindable
    protected FormsList mHandler;

    /**
     * Left abstract because storing the handler must also set a dirty bit and request a rebind,
     * which the generated subclass does.
     */
    public abstract void setHandler(@Nullable FormsList handler);
    @Nullable
    public FormsList getHandler() {
        // Returns whatever was last set, or null before setHandler is called; the subclass click
        // callback checks for null before using it.
        return mHandler;
    }

    public static FormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component and forwards to the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.form without setting a handler. Until setHandler is called, a click on
        // the sync FAB reaches the callback but does nothing.
        return ViewDataBinding.<FormBinding>inflateInternal(inflater, R.layout.form, root, attachToRoot, component);
    }

    public static FormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached, with no parent and no attachment.
        return ViewDataBinding.<FormBinding>inflateInternal(inflater, R.layout.form, null, false, component);
    }

    public static FormBinding bind(@NonNull View view) {
        // Wraps a view already inflated from the form layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FormBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the superclass lookup for R.layout.form to this type.
        return (FormBinding)bind(component, view, R.layout.form);
    }
}
