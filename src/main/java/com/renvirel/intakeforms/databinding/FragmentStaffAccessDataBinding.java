/*
 * Declares the views and handler of the staff access data layout, and static factories that
 * inflate fragment_staff_access_data or bind an existing view of it. Each factory passes the
 * layout id to a ViewDataBinding helper. A concrete subclass fills the final fields and implements
 * setHandler.
 */
package com.renvirel.intakeforms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvirel.intakeforms.R;
import com.renvirel.intakeforms.StaffAccessDataFragment;

public abstract class FragmentStaffAccessDataBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnPrev;

  @NonNull
  public final TextView clienttv;

  @NonNull
  public final TextView form1;

  @NonNull
  public final TextView history;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView logout;

  @NonNull
  public final LinearLayout rootlayout;

  @NonNull
  public final Button submit1;

  @NonNull
  public final TextView unusedtext;

  @Bindable
  protected StaffAccessDataFragment mHandler;

  /**
   * Views arrive already cast by the subclass from its bindings array; _localFieldCount goes to
   * the parent and is 0 from the subclass.
   */
  protected FragmentStaffAccessDataBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnNext, Button btnPrev, TextView clienttv, TextView form1,
      TextView history, LinearLayout ll1, ImageView logo, TextView logout, LinearLayout rootlayout,
      Button submit1, TextView unusedtext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.clienttv = clienttv;
    this.form1 = form1;
    this.history = history;
    this.ll1 = ll1;
    this.logo = logo;
    this.logout = logout;
    this.rootlayout = rootlayout;
    this.submit1 = submit1;
    this.unusedtext = unusedtext;
  }

  /**
   * Implementations store the handler and request a rebind; a null handler makes the navigation
   * buttons do nothing.
   */
  public abstract void setHandler(@Nullable StaffAccessDataFragment Handler);

  @Nullable
  public StaffAccessDataFragment getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentStaffAccessDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStaffAccessDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the layout to root; false uses root only for layout parameters.
    return ViewDataBinding.<FragmentStaffAccessDataBinding>inflateInternal(inflater, R.layout.fragment_staff_access_data, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStaffAccessDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStaffAccessDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is supplied, so the returned view is detached and its root layout_* attributes go
    // unresolved.
    return ViewDataBinding.<FragmentStaffAccessDataBinding>inflateInternal(inflater, R.layout.fragment_staff_access_data, null, false, component);
  }

  public static FragmentStaffAccessDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStaffAccessDataBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed selects which binding the parent builds for this view.
    return (FragmentStaffAccessDataBinding)bind(component, view, R.layout.fragment_staff_access_data);
  }
}
