/*
 * Concrete binding for a live-camera screen that turns one inflated view tree into the 56 view
 * references LiveCameraBinding's constructor takes. The public constructor asks mapBindings for a
 * 56-slot array, placing each id listed in sViewsWithIds at its slot. The private constructor
 * casts every slot to its widget type and passes them up in a fixed positional order. It then
 * clears the inherited rootLayout's tag, tags the root with this binding and marks it dirty. No
 * expressions are bound, so a rebind pass only resets the dirty flag, which the three synchronized
 * methods share.
 */
package com.dravano.dravano_live.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dravano.dravano_live.R;

/**
 * LiveCameraBinding receives every view; this class adds only the slot map, the dirty flag and the
 * rebind methods.
 */
public class LiveCameraBinding2 extends LiveCameraBinding {

    /**
     * Null because no included layout gets its own binding here, and mapBindings is handed this
     * null as is.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; the slot, not the id,
     * decides which constructor argument the view becomes.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // Filled once when the class loads and shared by every instance, so entries must not
        // change after this block.
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is cast to GLSurfaceView in the private constructor, so the view with this id
        // must be one or construction throws ClassCastException.
        sViewsWithIds.put(R.id.cameraPreview_surfaceView, 1);
        // Slot 2 is passed as the last constructor argument, typed only as View.
        sViewsWithIds.put(R.id.transparent_cover, 2);
        sViewsWithIds.put(R.id.back_button, 3);
        sViewsWithIds.put(R.id.rLiveChatIcon, 4);
        sViewsWithIds.put(R.id.rCameraInfo, 5);
        sViewsWithIds.put(R.id.live_camera_timer, 6);
        sViewsWithIds.put(R.id.btn_layout, 7);
        sViewsWithIds.put(R.id.iv, 8);
        sViewsWithIds.put(R.id.llNetwork, 9);
        sViewsWithIds.put(R.id.spinner, 10);
        sViewsWithIds.put(R.id.rbottom_left_layout, 11);
        sViewsWithIds.put(R.id.rswCam, 12);
        sViewsWithIds.put(R.id.rrl_stop_loader, 13);
        sViewsWithIds.put(R.id.rcircular_progress_bar1, 14);
        sViewsWithIds.put(R.id.rstopbtn, 15);
        sViewsWithIds.put(R.id.rcircular_progress_bar2, 16);
        sViewsWithIds.put(R.id.rstartBtn, 17);
        sViewsWithIds.put(R.id.settings_button, 18);
        sViewsWithIds.put(R.id.camera_lv_expose, 19);
        sViewsWithIds.put(R.id.camera_zoom_seekbar, 20);
        sViewsWithIds.put(R.id.state_text, 21);
        sViewsWithIds.put(R.id.lLive, 22);
        sViewsWithIds.put(R.id.rlLive, 23);
        sViewsWithIds.put(R.id.description_status, 24);
        sViewsWithIds.put(R.id.rdescription_status, 25);
        // Slot 26 is cast to Chronometer and passed tenth.
        sViewsWithIds.put(R.id.chronometer, 26);
        sViewsWithIds.put(R.id.arrow_icon, 27);
        sViewsWithIds.put(R.id.bottom_layout, 28);
        sViewsWithIds.put(R.id.live_camera_chat_icon, 29);
        sViewsWithIds.put(R.id.rBackBtn, 30);
        sViewsWithIds.put(R.id.live_camera_info_icon, 31);
        sViewsWithIds.put(R.id.bottom_left_layout, 32);
        sViewsWithIds.put(R.id.swCam, 33);
        sViewsWithIds.put(R.id.rl_stop_loader, 34);
        sViewsWithIds.put(R.id.circular_progress_bar1, 35);
        sViewsWithIds.put(R.id.live_camera_stop_icon, 36);
        sViewsWithIds.put(R.id.circular_progress_bar2, 37);
        sViewsWithIds.put(R.id.start_btn, 38);
        sViewsWithIds.put(R.id.rbtn_layout, 39);
        sViewsWithIds.put(R.id.rspinner, 40);
        sViewsWithIds.put(R.id.rDown, 41);
        sViewsWithIds.put(R.id.rlive_camera_timer, 42);
        sViewsWithIds.put(R.id.flash, 43);
        sViewsWithIds.put(R.id.mute, 44);
        sViewsWithIds.put(R.id.live_camera_event_info_layout, 45);
        sViewsWithIds.put(R.id.live_camera_event_title, 46);
        sViewsWithIds.put(R.id.live_camera_event_code, 47);
        sViewsWithIds.put(R.id.live_camera_share, 48);
        sViewsWithIds.put(R.id.live_camera_event_category, 49);
        sViewsWithIds.put(R.id.live_camera_chat_layout, 50);
        sViewsWithIds.put(R.id.description_comment_layout, 51);
        sViewsWithIds.put(R.id.description_comment_text, 52);
        sViewsWithIds.put(R.id.swiperefresh, 53);
        sViewsWithIds.put(R.id.description_recycler_view, 54);
        // 55 is the highest slot, which is why mapBindings is asked for 56 entries; adding an id
        // at 56 or above also means raising that count.
        sViewsWithIds.put(R.id.start_stop1, 55);
    }
    /**
     * Starts nonzero so a new binding reports pending work until executeBindings() clears it. Both -1 and 1
     * count as pending; only 0 means clean.
     */
    private long mDirtyFlags = -1;

    /**
     * Builds the slot array from root and delegates to the private constructor; root must be the
     * tree that these ids belong to.
     */
    public LiveCameraBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The returned array has 56 entries; an id not found under root leaves its slot null, and
        // that null passes through the casts unchanged.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot from 0 to 55 is passed to the superclass exactly once, but the argument order
     * differs from slot order, so a change to the map or to this list means checking both.
     */
    private LiveCameraBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 has no id entry; it is the RelativeLayout passed first, and arrow_icon at slot 27
        // follows it.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.ImageView) bindings[27]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.LinearLayout) bindings[28]
                , (android.widget.LinearLayout) bindings[32]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[19]
                , (android.opengl.GLSurfaceView) bindings[1]
                , (android.widget.SeekBar) bindings[20]
                , (android.widget.Chronometer) bindings[26]
                , (android.widget.ProgressBar) bindings[35]
                , (android.widget.ProgressBar) bindings[37]
                , (android.widget.LinearLayout) bindings[51]
                , (android.widget.EditText) bindings[52]
                , (androidx.recyclerview.widget.RecyclerView) bindings[54]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.Button) bindings[43]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.LinearLayout) bindings[22]
                , (android.widget.ImageView) bindings[29]
                , (android.widget.RelativeLayout) bindings[50]
                , (android.widget.TextView) bindings[49]
                , (android.widget.TextView) bindings[47]
                , (android.widget.RelativeLayout) bindings[45]
                , (android.widget.TextView) bindings[46]
                , (android.widget.ImageView) bindings[31]
                , (android.widget.ImageView) bindings[48]
                , (android.widget.ImageView) bindings[36]
                , (android.widget.TextView) bindings[6]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.Button) bindings[44]
                , (android.widget.ImageView) bindings[30]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[41]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[39]
                , (android.widget.ProgressBar) bindings[14]
                , (android.widget.ProgressBar) bindings[16]
                , (android.widget.ImageView) bindings[25]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.RelativeLayout) bindings[34]
                , (android.widget.TextView) bindings[42]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.Spinner) bindings[40]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.Spinner) bindings[10]
                , (android.widget.ImageView) bindings[38]
                , (android.widget.Button) bindings[55]
                , (android.widget.TextView) bindings[21]
                , (android.widget.ImageView) bindings[33]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[53]
                , (android.view.View) bindings[2]
        );
        // rootLayout is an inherited field; its tag is cleared before setRootTag stores this
        // binding on the root view, so later lookups by tag find the binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last, so the flag is set and a rebind requested only after every field is
        // assigned.
        markDirty();
    }
    /**
     * Reports pending work while the flag is nonzero. It reads under the same lock that markDirty
     * and executeBindings() write under.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the flag to 1 under the lock, then calls requestRebind() outside it, so requestRebind() never runs while
     * holding this object's monitor. The constructor calls this as its last step.
     */
    public void markDirty() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Resets the flag to 0. After that, hasPendingBindings() returns false until markDirty runs again.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }
}
