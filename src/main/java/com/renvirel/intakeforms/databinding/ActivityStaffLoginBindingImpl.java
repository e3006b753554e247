/*
 * Concrete binding for the staff login layout. The constructor locates every view through
 * mapBindings using a static id-to-slot table, hands them to the base constructor, tags the root
 * and schedules an initial pass. No expressions are bound, so executeBindings only clears
 * mDirtyFlags. hasPendingBindings reports whether that clearing has happened since the last
 * invalidateAll.
 */
package com.renvirel.intakeforms.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvirel.intakeforms.R;

/**
 * Data-binding implementation for {@code activity_staff_login}. The form is
 * fully static (no expressions bound to views), so the generated
 * {@link #setVariable} / {@link #onFieldChange(int, Object, int)} overrides are
 * benign stubs that keep the dirty-flag bookkeeping mechanical.
 */
public class ActivityStaffLoginBindingImpl extends ActivityStaffLoginBinding {

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x1 before
     * any bind pass can read it.
     */
    private long mDirtyFlags = -1L;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each entry maps a view id to its slot in the bindings array. Slot 0 is left for the root
        // ScrollView, which is found without an id, so the slots run from 1 to 21.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_auth, 1);
        sViewsWithIds.put(R.id.logo, 2);
        sViewsWithIds.put(R.id.textView2, 3);
        sViewsWithIds.put(R.id.credentialstv, 4);
        sViewsWithIds.put(R.id.staff_email, 5);
        sViewsWithIds.put(R.id.staff_password, 6);
        sViewsWithIds.put(R.id.eye_img, 7);
        sViewsWithIds.put(R.id.salon_code, 8);
        sViewsWithIds.put(R.id.login_submit, 9);
        sViewsWithIds.put(R.id.trforgot, 10);
        sViewsWithIds.put(R.id.remember_me, 11);
        sViewsWithIds.put(R.id.forgotpassword, 12);
        sViewsWithIds.put(R.id.help, 13);
        sViewsWithIds.put(R.id.footer, 14);
        sViewsWithIds.put(R.id.tv_bottom_text, 15);
        sViewsWithIds.put(R.id.webappclouds, 16);
        sViewsWithIds.put(R.id.terms, 17);
        sViewsWithIds.put(R.id.privacy, 18);
        sViewsWithIds.put(R.id.versiontr, 19);
        sViewsWithIds.put(R.id.saloncloudsplustv, 20);
        sViewsWithIds.put(R.id.version, 21);
    }

    @NonNull
    private final ScrollView mboundView0;

    public ActivityStaffLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the hierarchy and fills an array of 22 slots, one for the root plus
        // one per id above; the private constructor then unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityStaffLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's alphabetical order, for example activityAuth
        // from slot 1 and credentialstv from slot 4. The 0 means no observable local fields are
        // tracked.
        super(bindingComponent, root, 0,
        (LinearLayout) bindings[1],
        (TextView) bindings[4],
        (ImageView) bindings[7],
        (LinearLayout) bindings[14],
        (TextView) bindings[12],
        (TextView) bindings[13],
        (Button) bindings[9],
        (ImageView) bindings[2],
        (TextView) bindings[18],
        (CheckBox) bindings[11],
        (EditText) bindings[8],
        (TextView) bindings[20],
        (EditText) bindings[5],
        (EditText) bindings[6],
        (TextView) bindings[17],
        (TextView) bindings[3],
        (TableRow) bindings[10],
        (TextView) bindings[15],
        (TextView) bindings[21],
        (TableRow) bindings[19],
        (TextView) bindings[16]
        );
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the tag the runtime used to find the root child during mapping. setRootTag then
        // associates the root view with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks the binding dirty. requestRebind schedules
                // executeBindings, which resets the value to zero.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is accepted, the value is discarded and
        // the method returns true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so no change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock as invalidateAll keeps hasPendingBindings consistent
            // when it is called from another thread.
            mDirtyFlags = 0;
        }
    }
}
