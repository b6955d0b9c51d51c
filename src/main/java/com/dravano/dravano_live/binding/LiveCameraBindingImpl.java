/*
 * Concrete binding for the camera screen. The public constructor has the library map the inflated
 * tree into 37 slots, and the private constructor casts those slots and passes them in the
 * parent's parameter order. Slot numbers come from sViewsWithIds, not from that order, so the cast
 * list maps ids to parameters out of sequence. No variables are bound, so the binding pass only
 * clears the dirty flag that construction and markDirty set.
 */
package com.dravano.dravano_live.binding;

import android.opengl.GLSurfaceView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravano.dravano_live.R;

public class LiveCameraBindingImpl extends LiveCameraBinding3  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets a distinct slot from 1 to 36. Slot 0 is left for the unlisted root, which
        // is why the array length passed below is 37.
        sViewsWithIds.put(R.id.cameraPreview_surfaceView, 1);
        sViewsWithIds.put(R.id.transparent_cover, 2);
        sViewsWithIds.put(R.id.back_button, 3);
        sViewsWithIds.put(R.id.live_camera_timer, 4);
        sViewsWithIds.put(R.id.spinner, 5);
        sViewsWithIds.put(R.id.settings_button, 6);
        sViewsWithIds.put(R.id.camera_lv_expose, 7);
        sViewsWithIds.put(R.id.camera_zoom_seekbar, 8);
        sViewsWithIds.put(R.id.state_text, 9);
        sViewsWithIds.put(R.id.lLive, 10);
        sViewsWithIds.put(R.id.description_status, 11);
        sViewsWithIds.put(R.id.chronometer, 12);
        sViewsWithIds.put(R.id.arrow_icon, 13);
        sViewsWithIds.put(R.id.bottom_layout, 14);
        sViewsWithIds.put(R.id.live_camera_chat_icon, 15);
        sViewsWithIds.put(R.id.live_camera_info_icon, 16);
        sViewsWithIds.put(R.id.bottom_left_layout, 17);
        sViewsWithIds.put(R.id.swCam, 18);
        sViewsWithIds.put(R.id.rl_stop_loader, 19);
        sViewsWithIds.put(R.id.circular_progress_bar1, 20);
        sViewsWithIds.put(R.id.live_camera_stop_icon, 21);
        sViewsWithIds.put(R.id.circular_progress_bar2, 22);
        sViewsWithIds.put(R.id.start_btn, 23);
        sViewsWithIds.put(R.id.flash, 24);
        sViewsWithIds.put(R.id.mute, 25);
        sViewsWithIds.put(R.id.live_camera_event_info_layout, 26);
        sViewsWithIds.put(R.id.live_camera_event_title, 27);
        sViewsWithIds.put(R.id.live_camera_event_code, 28);
        sViewsWithIds.put(R.id.live_camera_share, 29);
        sViewsWithIds.put(R.id.live_camera_event_category, 30);
        sViewsWithIds.put(R.id.live_camera_chat_layout, 31);
        sViewsWithIds.put(R.id.description_comment_layout, 32);
        sViewsWithIds.put(R.id.description_comment_text, 33);
        sViewsWithIds.put(R.id.swiperefresh, 34);
        sViewsWithIds.put(R.id.description_recycler_view, 35);
        // start_stop1 takes slot 36, the last one. Adding an id means raising the count given to
        // mapBindings and extending the cast list to match.
        sViewsWithIds.put(R.id.start_stop1, 36);
    }
    /**
     * Starts at -1, so a fresh binding reports pending work. markDirty sets it to 1 and
     * executeBindings resets it to 0.
     */
    private long dirtyFlags = -1L;
    public LiveCameraBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count must cover the highest slot number, 36, plus the root slot 0, which gives 37.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        markDirty();
    }
    public void markDirty() {
        synchronized(this) {
            dirtyFlags = 1;

        }
        // requestRebind runs after the synchronized block, so the monitor is not held while the
        // rebind is scheduled.
        requestRebind();
    }
    private LiveCameraBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example of the remapping: the first parent parameter, arrow2, takes slot 0, the root.
        // The third, backButton, takes slot 3 (back_button), and the fourth, bottomLayout, takes
        // slot 14 (bottom_layout). Each cast must match the view's real class, or construction
        // fails with a ClassCastException.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (ImageView) bindings[13], (ImageView) bindings[3], (LinearLayout) bindings[14], (LinearLayout) bindings[17], (LinearLayout) bindings[7], (GLSurfaceView) bindings[1], (SeekBar) bindings[8], (Chronometer) bindings[12], (ProgressBar) bindings[20], (ProgressBar) bindings[22], (LinearLayout) bindings[32], (EditText) bindings[33], (RecyclerView) bindings[35], (ImageView) bindings[11], (Button) bindings[24], (LinearLayout) bindings[10], (ImageView) bindings[15], (RelativeLayout) bindings[31], (TextView) bindings[30], (TextView) bindings[28], (RelativeLayout) bindings[26], (TextView) bindings[27], (ImageView) bindings[16], (ImageView) bindings[29], (ImageView) bindings[21], (TextView) bindings[4], (Button) bindings[25], (RelativeLayout) bindings[19], (ImageView) bindings[6], (Spinner) bindings[5], (Button) bindings[23], (Button) bindings[36], (TextView) bindings[9], (Button) bindings[18], (SwipeRefreshLayout) bindings[34], (View) bindings[2]);
        // rootLayout is the parent's copy of slot 0, so this clears the root's tag before
        // setRootTag links the root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }
}
