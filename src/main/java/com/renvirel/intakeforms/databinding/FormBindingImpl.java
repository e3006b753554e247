/*
 * Concrete binding for the forms home layout. The constructor maps 19 view slots, clears their
 * binding tags, creates one click callback and calls invalidateAll. executeBindings then attaches
 * that callback to the sync FAB on the first pass, and each later click goes to whatever handler
 * is stored at that moment. mDirtyFlags uses bit 0x1 for a handler change and bit 0x2 for a full
 * invalidation; every read and write is guarded by synchronized(this).
 */
package com.renvirel.intakeforms.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvirel.intakeforms.R;

/**
 * Data-binding implementation for {@code form}. Only the FAB click is
 * dispatched via a callback to the handler.
 */
public class FormBindingImpl extends FormBinding implements com.renvirel.intakeforms.generated.callback.OnClickListener.Listener {

    /**
     * The initial all-bits value is replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 0 and 1 hold the root LinearLayout and an inner RelativeLayout, and slot 2 holds
        // fabFormsToSync. These three have no entries here because they are found through binding
        // tags rather than ids, so this table starts at 3.
        sViewsWithIds = new SparseIntArray();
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

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    /**
     * Built once in the constructor. It reads mHandler at each click rather than capturing it, so
     * replacing the handler needs no new listener.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public FormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 19 slots are: 0 the root, 1 the RelativeLayout, 2 the FAB, and 3 through 18 from the
        // id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's alphabetical order, for example btnRefresh from
        // slot 14 and fabFormsToSync from slot 2.
        super(bindingComponent, root, 0,
        (Button) bindings[14],
        (TextView) bindings[9],
        (FloatingActionButton) bindings[2],
        (FrameLayout) bindings[6],
        (LinearLayout) bindings[15],
        (ImageView) bindings[7],
        (ListView) bindings[4],
        (TextView) bindings[10],
        (LinearLayout) bindings[8],
        (ImageView) bindings[3],
        (Button) bindings[12],
        (TextView) bindings[17],
        (FloatingActionButton) bindings[5],
        (Button) bindings[13],
        (TextView) bindings[11],
        (TextView) bindings[18],
        (RelativeLayout) bindings[16]
        );
        // The FAB, the root and the inner layout carried tags only so mapBindings could find them.
        // Clearing them leaves the views without those tags.
        this.fabFormsToSync.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // The 1 is passed back as sourceId on each click. This class creates only this one
        // callback, and _internalCallbackOnClick does not read the id.
        mCallback3 = new com.renvirel.intakeforms.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, so the next executeBindings attaches the click listener; the
                // handler bit is left clear.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the handler property, the same id setHandler passes to notifyPropertyChanged;
        // any other id returns false. A value of the wrong type makes the cast throw
        // ClassCastException.
        if (1 == variableId) {
            setHandler((com.renvirel.intakeforms.FormsList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.renvirel.intakeforms.FormsList Handler) {
        // The field is written before the dirty bit, so a bind pass triggered by requestRebind
        // sees the new handler.
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 does not cause the listener to be re-attached, because executeBindings tests
            // only 0x2. That is enough because the click callback reads mHandler when it fires.
            mDirtyFlags |= 0x1L;
        }
        // Notifies registered property-change callbacks that property 1 changed, then schedules a
        // rebind.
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
            // Copying and clearing under the lock means a bit set by another thread after this
            // point survives to the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renvirel.intakeforms.FormsList handler = mHandler;
        // After construction the flags are 0x2, so the listener is attached. A later setHandler
        // leaves only 0x1, which skips this block and just clears the flags.
        if ((dirtyFlags & 0x2L) != 0) {

            this.fabFormsToSync.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.renvirel.intakeforms.FormsList handler = mHandler;



        // The handler is read into a local once, so a concurrent setHandler(null) between the
        // check and the call cannot cause a NullPointerException. With no handler the click is
        // dropped.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.onFormIconClick();
        }
    }
}
