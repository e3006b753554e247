/*
 * Binds the category form list screen, where only the floating action button gets behaviour: a
 * click is forwarded to the handler's onFormIconClick. The constructor locates the views, clears
 * their tags and calls invalidateAll, which sets flag 0x2; executeBindings then attaches the
 * listener once. The handler can be swapped at any time because the click path reads mHandler only
 * when a click arrives.
 */
package com.renvirel.intakeforms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvirel.intakeforms.R;

public class FormCatBindingImpl extends FormCatBinding implements com.renvirel.intakeforms.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each layout id to its slot in the bindings array. Slots 3 to 18 are found by id
        // here; slots 0 to 2 (the root LinearLayout, the RelativeLayout and the action button)
        // have no entry and are found by their tags, which the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logo, 3);
        sViewsWithIds.put(R.id.list, 4);
        sViewsWithIds.put(R.id.staff_access, 5);
        sViewsWithIds.put(R.id.fl_sync_data, 6);
        sViewsWithIds.put(R.id.iv_sync_refresh, 7);
        sViewsWithIds.put(R.id.login_status_layout, 8);
        sViewsWithIds.put(R.id.cl_info, 9);
        sViewsWithIds.put(R.id.logged_in_hint, 10);
        sViewsWithIds.put(R.id.userclientId, 11);
        sViewsWithIds.put(R.id.new_client, 12);
        sViewsWithIds.put(R.id.switch_client, 13);
        sViewsWithIds.put(R.id.btn_refresh, 14);
        sViewsWithIds.put(R.id.footerl, 15);
        sViewsWithIds.put(R.id.versiontr, 16);
        sViewsWithIds.put(R.id.saloncloudsplustv, 17);
        sViewsWithIds.put(R.id.version, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    // listeners
    private final View.OnClickListener mCallback1;

    public FormCatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 19 covers slots 0 through 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FormCatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks the slot that fits the parent constructor's parameter order. For
        // example, slot 14 (btn_refresh) becomes the refresh button and slot 2 the action button.
        // A wrong widget type fails the cast when the binding is built, and the 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ListView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.Button) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
            , (android.widget.Button) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.widget.RelativeLayout) bindings[16]
            );
        // Tags used to find these views are cleared once found; setRootTag then ties the root view
        // back to this binding.
        this.fabFormsToSync.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.renvirel.intakeforms.generated.callback.OnClickListener(this, 1);
        // Runs last because the rebind it requests reads fabFormsToSync and mCallback1, which must
        // already be assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so 0x2, the bit executeBindings tests, is the only one
                // left set.
                mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted; null passes the cast and clears the handler, another type throws
        // ClassCastException.
        if (1 == variableId) {
            setHandler((com.renvirel.intakeforms.CategoryFormsList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.renvirel.intakeforms.CategoryFormsList Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Flag 0x1 is recorded, but executeBindings acts only on 0x2, so a new handler needs
            // no view update; each click looks up mHandler afresh.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps a racing setHandler flag for the next pass
            // instead of dropping it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renvirel.intakeforms.CategoryFormsList handler = mHandler;
        if ((dirtyFlags & 0x2L) != 0) {

            this.fabFormsToSync.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        com.renvirel.intakeforms.CategoryFormsList handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        // With no handler set the click is ignored instead of throwing NullPointerException.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {




            handler.onFormIconClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
