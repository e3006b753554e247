/*
 * Binds the form_cat layout, exposing the same view set as the forms home binding as public final
 * fields, with a bindable handler typed as CategoryFormsList. Callers create it through the static
 * inflate or bind factories, which pass R.layout.form_cat to ViewDataBinding's inflateInternal or
 * bind and return the runtime's subclass instance. The subclass fills the fields through the
 * protected constructor. setHandler is how the handler object reaches the layout's expressions.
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
import com.renvirel.intakeforms.CategoryFormsList;
import com.renvirel.intakeforms.R;

/**
 * Base class for the generated data-binding wrapper around the {@code form_cat}
 * layout. It has the same views as {@link FormBinding}.
 */
public abstract class FormCatBinding extends ViewDataBinding {

    /**
     * Alphabetical parameter order must match the subclass call exactly. For instance,
     * fabFormsToSync and staffAccess are both FloatingActionButton, so swapping them would compile
     * and still bind the wrong button.
     */
    protected FormCatBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
        // _localFieldCount tells the superclass how many observable fields to track listeners for.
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
    protected CategoryFormsList mHandler;

    /**
     * Sets the {@link CategoryFormsList} instance this layout is bound to.
     */
    public abstract void setHandler(@Nullable CategoryFormsList handler);
    @Nullable
    public CategoryFormsList getHandler() {
        // Returns null until setHandler has been called.
        return mHandler;
    }

    public static FormCatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FormCatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.form_cat. With attachToRoot false, root only supplies layout
        // parameters and the caller attaches the view.
        return ViewDataBinding.<FormCatBinding>inflateInternal(inflater, R.layout.form_cat, root, attachToRoot, component);
    }

    public static FormCatBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so no container layout parameters are applied.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FormCatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Produces a detached hierarchy, since neither a root nor attachment is requested.
        return ViewDataBinding.<FormCatBinding>inflateInternal(inflater, R.layout.form_cat, null, false, component);
    }

    public static FormCatBinding bind(@NonNull View view) {
        // Reuses an already inflated form_cat view instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FormCatBinding bind(@NonNull View view, @Nullable Object component) {
        // The superclass resolves the binding for R.layout.form_cat, and this cast types the
        // result as FormCatBinding.
        return (FormCatBinding)bind(component, view, R.layout.form_cat);
    }
}
