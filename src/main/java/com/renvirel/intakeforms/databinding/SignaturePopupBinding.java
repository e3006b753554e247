/*
 * Holds the views of the signature_popup layout and the static factories that inflate it or bind
 * an already inflated view. It declares no handler or bindable variable, so callers attach
 * behaviour to the exposed views themselves.
 */
package com.renvirel.intakeforms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvirel.intakeforms.R;

public abstract class SignaturePopupBinding extends ViewDataBinding {
  @NonNull
  public final EditText etText;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final TextView sign;

  @NonNull
  public final TextView textname;

  @NonNull
  public final TextView tvInsert;

  @NonNull
  public final TextView type;

  @NonNull
  public final LinearLayout typeLl;

  protected SignaturePopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etText, LinearLayout ll1, TextView sign, TextView textname, TextView tvInsert,
      TextView type, LinearLayout typeLl) {
    // _localFieldCount is handed to the parent unchanged; the views arrive already located by the
    // subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.etText = etText;
    this.ll1 = ll1;
    this.sign = sign;
    this.textname = textname;
    this.tvInsert = tvInsert;
    this.type = type;
    this.typeLl = typeLl;
  }

  @NonNull
  public static SignaturePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignaturePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated layout to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<SignaturePopupBinding>inflateInternal(inflater, R.layout.signature_popup, root, attachToRoot, component);
  }

  @NonNull
  public static SignaturePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignaturePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned root view is detached and its layout_* attributes are not
    // resolved against a container.
    return ViewDataBinding.<SignaturePopupBinding>inflateInternal(inflater, R.layout.signature_popup, null, false, component);
  }

  public static SignaturePopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SignaturePopupBinding bind(@NonNull View view, @Nullable Object component) {
    // The signature_popup layout id tells the parent which binding to create for the given view.
    return (SignaturePopupBinding)bind(component, view, R.layout.signature_popup);
  }
}
