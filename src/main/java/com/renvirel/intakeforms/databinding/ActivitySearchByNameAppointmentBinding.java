/*
 * The data-binding base class for the activity_search_by_name_appointment layout, holding 16 of
 * its views in final fields: layout containers, two result lists, two edit fields with their
 * progress bars and submit images, a no-result text, a back image and two text actions. The
 * constructor only assigns the views it is given, and the subclass decides which mapped view goes
 * into each field. The static inflate and bind overloads follow the usual pattern: overloads
 * without a component pass DataBindingUtil's default component on to the deprecated overloads that
 * do the work.
 */
package com.renvirel.intakeforms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvirel.intakeforms.R;

@SuppressWarnings("unchecked")
public abstract class ActivitySearchByNameAppointmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout activitySearchByAppointments;

  @NonNull
  public final ListView appointmentList;

  @NonNull
  public final ListView clientNameList;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llsearchappt;

  @NonNull
  public final LinearLayout llsearchname;

  @NonNull
  public final TextView noResultAlert;

  /**
   * This is the layout's root view, taken from slot 0, and it is the view the binding is tied to.
   */
  @NonNull
  public final LinearLayout rootlayout;

  /**
   * This field is typed as EditText, so only EditText methods are available without a cast.
   */
  @NonNull
  public final EditText searchAutoCompleteField;

  @NonNull
  public final EditText searchByNameAutoCompleteField;

  @NonNull
  public final ProgressBar searchByNameListProgress;

  @NonNull
  public final ProgressBar searchListProgress;

  @NonNull
  public final ImageView submitSearchByAppt;

  @NonNull
  public final ImageView submitSearchByName;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvRefresh;

  /**
   * The parameters come in alphabetical order by field name, not in layout order, so rootlayout is
   * the eighth argument even though it fills slot 0 in the Impl.
   */
  protected ActivitySearchByNameAppointmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout activitySearchByAppointments, ListView appointmentList,
      ListView clientNameList, ImageView ivBack, LinearLayout llsearchappt,
      LinearLayout llsearchname, TextView noResultAlert, LinearLayout rootlayout,
      EditText searchAutoCompleteField, EditText searchByNameAutoCompleteField,
      ProgressBar searchByNameListProgress, ProgressBar searchListProgress,
      ImageView submitSearchByAppt, ImageView submitSearchByName, TextView tvNew,
      TextView tvRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activitySearchByAppointments = activitySearchByAppointments;
    this.appointmentList = appointmentList;
    this.clientNameList = clientNameList;
    this.ivBack = ivBack;
    this.llsearchappt = llsearchappt;
    this.llsearchname = llsearchname;
    this.noResultAlert = noResultAlert;
    this.rootlayout = rootlayout;
    this.searchAutoCompleteField = searchAutoCompleteField;
    this.searchByNameAutoCompleteField = searchByNameAutoCompleteField;
    this.searchByNameListProgress = searchByNameListProgress;
    this.searchListProgress = searchListProgress;
    this.submitSearchByAppt = submitSearchByAppt;
    this.submitSearchByName = submitSearchByName;
    this.tvNew = tvNew;
    this.tvRefresh = tvRefresh;
  }

  @NonNull
  public static ActivitySearchByNameAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This passes on whatever default component DataBindingUtil holds, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchByNameAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This inflates the search layout into root and returns its binding; attachToRoot decides
    // whether the new views are added to root.
    return ViewDataBinding.<ActivitySearchByNameAppointmentBinding>inflateInternal(inflater, R.layout.activity_search_by_name_appointment, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchByNameAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchByNameAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the inflated tree has no parent until the caller
    // adds it.
    return ViewDataBinding.<ActivitySearchByNameAppointmentBinding>inflateInternal(inflater, R.layout.activity_search_by_name_appointment, null, false, component);
  }

  public static ActivitySearchByNameAppointmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchByNameAppointmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The generic bind returns a ViewDataBinding, and the cast holds because this layout id maps
    // to this binding type.
    return (ActivitySearchByNameAppointmentBinding)bind(component, view, R.layout.activity_search_by_name_appointment);
  }
}
