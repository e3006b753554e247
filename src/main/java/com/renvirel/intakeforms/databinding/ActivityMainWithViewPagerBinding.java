/*
 * The data-binding base class for the activity_main_with_view_pager layout, with its single id'd
 * view, the view pager, held in a final field. The inflate and bind overloads that take no
 * component pass DataBindingUtil's default component on to the deprecated overloads, which inflate
 * or bind that layout through ViewDataBinding. ActivityMainWithViewPagerBindingImpl is one
 * concrete subclass that these calls can return.
 */
package com.renvirel.intakeforms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvirel.intakeforms.R;
import com.renvirel.intakeforms.customViews.NonSwipeableViewPager;

@SuppressWarnings("unchecked")
public abstract class ActivityMainWithViewPagerBinding extends ViewDataBinding {
  @NonNull
  public final NonSwipeableViewPager viewPager;

  /**
   * _localFieldCount is the number of observable fields the binding watches; the Impl subclass
   * passes 0.
   */
  protected ActivityMainWithViewPagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NonSwipeableViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityMainWithViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This passes on whatever default component DataBindingUtil holds, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainWithViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout into root and returns its binding; attachToRoot decides
    // whether the new views are added to root.
    return ViewDataBinding.<ActivityMainWithViewPagerBinding>inflateInternal(inflater, R.layout.activity_main_with_view_pager, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainWithViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainWithViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the inflated root has no parent, and the caller
    // must add it to a view tree.
    return ViewDataBinding.<ActivityMainWithViewPagerBinding>inflateInternal(inflater, R.layout.activity_main_with_view_pager, null, false, component);
  }

  public static ActivityMainWithViewPagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainWithViewPagerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The generic bind returns a ViewDataBinding, and the cast holds because this layout id maps
    // to this binding type.
    return (ActivityMainWithViewPagerBinding)bind(component, view, R.layout.activity_main_with_view_pager);
  }
}
