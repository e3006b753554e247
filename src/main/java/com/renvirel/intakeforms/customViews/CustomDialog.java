/*
 * A borderless alert dialog built from one layout, with chained calls that fill in the title, the
 * message, up to two buttons and an optional text field. The title, message and button setters
 * each look up their view, set its text and hide the view when the text is null or empty, then
 * return the dialog so the calls can chain. A button click first dismisses the dialog and then
 * passes it to the optional callback. Every constructor runs init, so the content view exists
 * before any setter calls findViewById.
 */
package com.renvirel.intakeforms.customViews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvirel.intakeforms.R;

public class CustomDialog extends Dialog {


    public CustomDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected CustomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ios_alert_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Replaces the full width set just above with wrap-content width, so the dialog starts
        // content-sized unless setDialogMatchParent(true) is called later.
        setDialogMatchParent(false);
        // A transparent window background means only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // By default, back presses and outside touches do not dismiss the dialog until
        // setDialogCancelable(true) is called.
        setCancelable(false);
    }

    public CustomDialog title(String title) {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
        // TextUtils.isEmpty is true for both null and "", so either value removes the title from
        // the layout.
        tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomDialog message(String message) {
        TextView tv_message = findViewById(R.id.tv_message);
        tv_message.setText(message);
        // The message is always centred, whatever gravity the layout gives it.
        tv_message.setGravity(Gravity.CENTER);
        tv_message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomDialog positiveButton(String title,
                                       final OnPositiveButtonClick onPositiveButtonClick) {
        TextView tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setText(title);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback receives a
                // dialog that is already closed.
                dismiss();
                if (onPositiveButtonClick != null) onPositiveButtonClick.positiveButtonClick(CustomDialog.this);
            }
        });
        tv_ok.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomDialog negativeButton(String title,
                                       final OnNegativeButtonClick onNegativeButtonClick) {
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setText(title); tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onNegativeButtonClick != null) onNegativeButtonClick.negativeButtonClick(CustomDialog.this);
            }
        });
        // The divider is shown or hidden together with the cancel button, so a dialog with no
        // negative title shows neither.
        findViewById(R.id.view_divider).setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tv_cancel.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }
    public CustomDialog input(String title)
    {
        EditText et_input = findViewById(R.id.et_input);
        // A null or empty hint leaves the layout's own hint in place.
        if (!TextUtils.isEmpty(title))
        {
            et_input.setHint(title);
        }
        // After input is called the field is always shown, and none of these methods hide it
        // again.
        et_input.setVisibility(View.VISIBLE);
        return this;
    }
    public String getInputFieldText()
    {
        EditText et_input = findViewById(R.id.et_input);
        // Surrounding whitespace is removed, so "  abc " returns "abc" and "   " returns "".
        return et_input.getText().toString().trim();
    }
    public CustomDialog setDialogCancelable(boolean isCancel)
    {
        setCancelable(isCancel);
        return this;
    }
    public CustomDialog setDialogMatchParent(boolean MatchParent)
    {
        // Only the width changes here: true gives full width, false gives content width, and the
        // height always wraps.
        getWindow().setLayout(MatchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }
    public interface OnPositiveButtonClick {void positiveButtonClick(CustomDialog dialog);}
    public interface OnNegativeButtonClick {void negativeButtonClick(CustomDialog dialog);}
}
