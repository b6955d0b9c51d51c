/*
 * Builds LiveCameraBinding for the live-camera fragment layout: mapBindings walks the inflated
 * tree into a 54-slot array, using sViewsWithIds to place each view that has an id, and the
 * private constructor casts those slots and feeds them to the parent constructor in its positional
 * order. The root RelativeLayout sits in slot 0. No variables are bound, so binding state is a
 * single dirty bit set by invalidateAll, cleared by executeBindings and read by
 * hasPendingBindings.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravano.dravano_live.R;

public class LiveCameraFragmentBinding extends LiveCameraBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cameraPreview_surfaceView, 1);
        sViewsWithIds.put(R.id.transparent_cover, 2);
        sViewsWithIds.put(R.id.back_button, 3);
        sViewsWithIds.put(R.id.rLiveChatIcon, 4);
        sViewsWithIds.put(R.id.rCameraInfo, 5);
        sViewsWithIds.put(R.id.live_camera_timer, 6);
        sViewsWithIds.put(R.id.btn_layout, 7);
        sViewsWithIds.put(R.id.spinner, 8);
        sViewsWithIds.put(R.id.rbottom_left_layout, 9);
        sViewsWithIds.put(R.id.rswCam, 10);
        sViewsWithIds.put(R.id.rrl_stop_loader, 11);
        sViewsWithIds.put(R.id.rcircular_progress_bar1, 12);
        sViewsWithIds.put(R.id.rstopbtn, 13);
        sViewsWithIds.put(R.id.rcircular_progress_bar2, 14);
        sViewsWithIds.put(R.id.rstartBtn, 15);
        sViewsWithIds.put(R.id.settings_button, 16);
        sViewsWithIds.put(R.id.camera_lv_expose, 17);
        sViewsWithIds.put(R.id.camera_zoom_seekbar, 18);
        sViewsWithIds.put(R.id.state_text, 19);
        sViewsWithIds.put(R.id.lLive, 20);
        sViewsWithIds.put(R.id.rlLive, 21);
        sViewsWithIds.put(R.id.description_status, 22);
        sViewsWithIds.put(R.id.rdescription_status, 23);
        sViewsWithIds.put(R.id.chronometer, 24);
        sViewsWithIds.put(R.id.arrow_icon, 25);
        sViewsWithIds.put(R.id.bottom_layout, 26);
        sViewsWithIds.put(R.id.live_camera_chat_icon, 27);
        sViewsWithIds.put(R.id.rBackBtn, 28);
        sViewsWithIds.put(R.id.live_camera_info_icon, 29);
        sViewsWithIds.put(R.id.bottom_left_layout, 30);
        sViewsWithIds.put(R.id.swCam, 31);
        sViewsWithIds.put(R.id.rl_stop_loader, 32);
        sViewsWithIds.put(R.id.circular_progress_bar1, 33);
        sViewsWithIds.put(R.id.live_camera_stop_icon, 34);
        sViewsWithIds.put(R.id.circular_progress_bar2, 35);
        sViewsWithIds.put(R.id.start_btn, 36);
        sViewsWithIds.put(R.id.rbtn_layout, 37);
        sViewsWithIds.put(R.id.rspinner, 38);
        sViewsWithIds.put(R.id.rDown, 39);
        sViewsWithIds.put(R.id.rlive_camera_timer, 40);
        sViewsWithIds.put(R.id.flash, 41);
        sViewsWithIds.put(R.id.mute, 42);
        sViewsWithIds.put(R.id.live_camera_event_info_layout, 43);
        sViewsWithIds.put(R.id.live_camera_event_title, 44);
        sViewsWithIds.put(R.id.live_camera_event_code, 45);
        sViewsWithIds.put(R.id.live_camera_share, 46);
        sViewsWithIds.put(R.id.live_camera_event_category, 47);
        sViewsWithIds.put(R.id.live_camera_chat_layout, 48);
        sViewsWithIds.put(R.id.description_comment_layout, 49);
        sViewsWithIds.put(R.id.description_comment_text, 50);
        sViewsWithIds.put(R.id.swiperefresh, 51);
        sViewsWithIds.put(R.id.description_recycler_view, 52);
        sViewsWithIds.put(R.id.start_stop1, 53);
    }
    /**
     * Starts at -1 (all bits set) and is replaced by 1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public LiveCameraFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 54 slots, the root at 0 plus ids 1 to 53; adding an id to sViewsWithIds
        // requires raising this count and passing the new slot below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 54,
                sIncludes, sViewsWithIds));
    }

    private LiveCameraFragmentBinding(DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        // Argument order must match LiveCameraBinding's parameter list, since each position feeds
        // a named parameter. Example: slot 3 (back_button) fills the backButton parameter, which
        // the parent drops, while slot 22 (description_status) fills descriptionStatus and ends up
        // in the backButton field. Each slot from 0 to 53 is passed exactly once; the two null
        // entries fill imageView11 and muteLayout. A cast throws ClassCastException at
        // construction if the layout's view type differs.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[0]
                , (ImageView) bindings[25]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[26]
                , (LinearLayout) bindings[30]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[17]
                , (GLSurfaceView) bindings[1]
                , (SeekBar) bindings[18]
                , (Chronometer) bindings[24]
                , (ProgressBar) bindings[33]
                , (ProgressBar) bindings[35]
                , (LinearLayout) bindings[49]
                , (EditText) bindings[50]
                , (RecyclerView) bindings[52]
                , (ImageView) bindings[22]
                , (Button) bindings[41]
                , (ImageView) null
                , (LinearLayout) bindings[20]
                , (ImageView) bindings[27]
                , (RelativeLayout) bindings[48]
                , (TextView) bindings[47]
                , (TextView) bindings[45]
                , (RelativeLayout) bindings[43]
                , (TextView) bindings[44]
                , (ImageView) bindings[29]
                , (ImageView) bindings[46]
                , (ImageView) bindings[34]
                , (TextView) bindings[6]
                , (LinearLayout) null
                , (Button) bindings[42]
                , (ImageView) bindings[28]
                , (ImageView) bindings[5]
                , (ImageView) bindings[39]
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[37]
                , (ProgressBar) bindings[12]
                , (ProgressBar) bindings[14]
                , (ImageView) bindings[23]
                , (LinearLayout) bindings[21]
                , (RelativeLayout) bindings[32]
                , (TextView) bindings[40]
                , (RelativeLayout) bindings[11]
                , (Spinner) bindings[38]
                , (ImageView) bindings[15]
                , (ImageView) bindings[13]
                , (ImageView) bindings[10]
                , (ImageView) bindings[16]
                , (Spinner) bindings[8]
                , (ImageView) bindings[36]
                , (Button) bindings[53]
                , (TextView) bindings[19]
                , (ImageView) bindings[31]
                , (SwipeRefreshLayout) bindings[51]
                , (View) bindings[2]
        );
        // rootLayout is the parent's field, already set from slot 0 by the super call, so it can
        // be used here.
        this.rootLayout.setTag(null);

        // Tags the root view with this binding so it can be found from the view later; done before
        // invalidateAll schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that executeBindings and invalidateAll take, so the long flag
        // is never seen half-written.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Sets the one used bit, then requestRebind schedules executeBindings; the flag is set
        // first so hasPendingBindings reports true until that pass runs.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
