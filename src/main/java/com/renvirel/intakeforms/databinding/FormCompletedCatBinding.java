/*
 * Declares the view references and handler for the completed-forms category layout, plus static
 * factories that inflate form_completed_cat or bind an existing view of it. Every factory ends in
 * a ViewDataBinding helper given that layout id. A concrete subclass fills the final fields
 * through the protected constructor and supplies setHandler.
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
import com.renvirel.intakeforms.CompletedFormsList;
import com.renvirel.intakeforms.R;

public abstract class FormCompletedCatBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final TextView clInfo;

  @NonNull
  public final FloatingActionButton fabFormsToSync;

  @NonNull
  public final FrameLayout flSyncData;

  @NonNull
  public final LinearLayout footerl;

  @NonNull
  public final ImageView ivSyncRefresh;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView loggedInHint;

  @NonNull
  public final LinearLayout loginStatusLayout;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Button newClient;

  @NonNull
  public final TextView saloncloudsplustv;

  @NonNull
  public final FloatingActionButton staffAccess;

  @NonNull
  public final Button switchClient;

  @NonNull
  public final TextView userclientId;

  @NonNull
  public final TextView version;

  @NonNull
  public final RelativeLayout versiontr;

  @Bindable
  protected CompletedFormsList mHandler;

  /**
   * The view arguments arrive already cast from the layout's bindings array. _localFieldCount
   * tells the parent how many observable fields to track, and the subclass passes 0.
   */
  protected FormCompletedCatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnRefresh, TextView clInfo, FloatingActionButton fabFormsToSync,
      FrameLayout flSyncData, LinearLayout footerl, ImageView ivSyncRefresh, ListView list,
      TextView loggedInHint, LinearLayout loginStatusLayout, ImageView logo, Button newClient,
      TextView saloncloudsplustv, FloatingActionButton staffAccess, Button switchClient,
      TextView userclientId, TextView version, RelativeLayout versiontr) {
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

  /**
   * Implementations store the handler and request a rebind; null is allowed and makes
   * action-button clicks do nothing.
   */
  public abstract void setHandler(@Nullable CompletedFormsList Handler);

  @Nullable
  public CompletedFormsList getHandler() {
    return mHandler;
  }

  @NonNull
  public static FormCompletedCatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil holds as its default, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FormCompletedCatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters and may be null.
    return ViewDataBinding.<FormCompletedCatBinding>inflateInternal(inflater, R.layout.form_completed_cat, root, attachToRoot, component);
  }

  @NonNull
  public static FormCompletedCatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FormCompletedCatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and false, the returned view has no parent and its root layout_* attributes
    // are not resolved against a container.
    return ViewDataBinding.<FormCompletedCatBinding>inflateInternal(inflater, R.layout.form_completed_cat, null, false, component);
  }

  public static FormCompletedCatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FormCompletedCatBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the parent which binding to create; the cast expects a view inflated
    // from form_completed_cat.
    return (FormCompletedCatBinding)bind(component, view, R.layout.form_completed_cat);
  }
}
