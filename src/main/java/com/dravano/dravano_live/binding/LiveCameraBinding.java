/*
 * Holds the live-camera screen's views as public final fields that callers reach directly; a
 * subclass such as LiveCameraFragmentBinding looks the views up and passes them to the single
 * constructor, which keeps only part of them. Many fields receive a parameter of a different name,
 * so a field's name does not tell which view it holds; the assignments in the constructor decide
 * that. No field is bound to a variable, and every reference is fixed once construction ends.
 */
package com.dravano.dravano_live.binding;

import android.opengl.GLSurfaceView;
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

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class LiveCameraBinding extends ViewDataBinding {
    public final ImageView arrowIcon;

    public final EditText descriptionCommentText;

    public final ImageView backButton;

    public final Button flashButton;

    public final LinearLayout liveLayout;

    public final ImageView liveChatIcon;

    public final RelativeLayout rootLayout;

    public final TextView eventCategoryText;

    public final TextView eventCodeText;

    public final RelativeLayout eventInfoLayout;

    public final TextView eventTitleText;

    public final ImageView liveCameraInfoIcon;

    public final ImageView shareIcon;

    public final TextView cameraTimerText;

    public final LinearLayout bottomLeftLayout;

    public final Button muteButton;

    public final ImageView backIcon;

    public final ImageView cameraInfoIcon;

    public final ImageView downIcon;

    public final ImageView stopIcon;

    public final LinearLayout chatLayout;

    public final TextView stateText;

    public final Spinner cameraSpinner;

    public final ImageView zoomIcon;

    public final ImageView exposeIcon;

    public final ImageView settingsIcon;

    public final ImageView startIcon;

    public final TextView descriptionStatusText;

    public final ImageView stopLoaderIcon;

    /**
     * Parameters are positional: a subclass must pass views in exactly this order and type, since
     * nothing checks that a view lands in the intended parameter. Parameters with no assignment
     * below, such as bottomLayout, chronometer or spinner, are accepted but not stored. From
     * LiveCameraFragmentBinding, imageView11 and muteLayout arrive as null.
     */
    protected LiveCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                RelativeLayout rootLayout, ImageView arrowIcon, ImageView backButton,
                                LinearLayout bottomLayout, LinearLayout bottomLeftLayout, LinearLayout btnLayout,
                                LinearLayout cameraExposeLayout,GLSurfaceView cameraPreviewSurfaceView,
                                SeekBar cameraZoomSeekBar, Chronometer chronometer, ProgressBar circularProgressBar1,
                                ProgressBar circularProgressBar2, LinearLayout descriptionCommentLayout, EditText descriptionCommentText,
                                RecyclerView descriptionRecyclerView, ImageView descriptionStatus, Button flashButton,
                                ImageView imageView11, LinearLayout liveLayout, ImageView liveChatIcon,
                                RelativeLayout liveChatLayout, TextView eventCategoryText, TextView eventCodeText,
                                RelativeLayout eventInfoLayout, TextView eventTitleText, ImageView liveCameraInfoIcon,
                                ImageView shareIcon, ImageView liveCameraStopIcon, TextView liveCameraTimer,
                                LinearLayout muteLayout, Button mute, ImageView backIcon,
                                ImageView cameraInfoIcon, ImageView downIcon, ImageView imageViewIcon,
                                LinearLayout rBottomLeftLayout, LinearLayout rBtnLayout, ProgressBar rCircularProgressBar1,
                                ProgressBar rCircularProgressBar2, ImageView descriptionStatus1, LinearLayout rLiveLayout,
                                RelativeLayout rStopLoaderLayout, TextView rStopLoaderTimer, RelativeLayout rStopLoaderRlayout,
                                Spinner rSpinner, ImageView rStartBtn, ImageView rStopBtn,
                                ImageView rSwCam, ImageView rSettingsIcon, Spinner spinner,
                                ImageView startBtn, Button startStop, TextView stateText,
                                ImageView switchCam, SwipeRefreshLayout swipeRefresh, View transparentFilter) {
        // Passes 0 as the local field count because no observed fields are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.arrowIcon = arrowIcon;
        this.descriptionCommentText = descriptionCommentText;
        // backButton takes descriptionStatus, not the backButton parameter; from
        // LiveCameraFragmentBinding that is slot 22 (description_status), while slot 3
        // (back_button) is dropped.
        this.backButton = descriptionStatus;
        this.flashButton = flashButton;
        this.liveLayout = liveLayout;
        this.liveChatIcon = liveChatIcon;
        this.eventCategoryText = eventCategoryText;
        this.eventCodeText = eventCodeText;
        this.eventInfoLayout = eventInfoLayout;
        this.eventTitleText = eventTitleText;
        this.liveCameraInfoIcon = liveCameraInfoIcon;
        // shareIcon takes liveCameraStopIcon, which the fragment binding fills from slot 34
        // (live_camera_stop_icon); the shareIcon parameter, slot 46, is not stored.
        this.shareIcon = liveCameraStopIcon;
        this.cameraTimerText = liveCameraTimer;
        this.muteButton = mute;
        // bottomLeftLayout takes muteLayout, which LiveCameraFragmentBinding passes as null, so
        // users of that binding get null here.
        this.bottomLeftLayout = muteLayout;
        this.backIcon = backIcon;
        this.cameraInfoIcon = cameraInfoIcon;
        this.downIcon = imageViewIcon;
        this.stopIcon = descriptionStatus1;
        this.chatLayout = rLiveLayout;
        // stateText and descriptionStatusText cross over: stateText gets rStopLoaderTimer (slot
        // 40, rlive_camera_timer) and descriptionStatusText gets the stateText parameter (slot 19,
        // state_text).
        this.stateText = rStopLoaderTimer;
        this.cameraSpinner = rSpinner;
        // zoomIcon, exposeIcon and settingsIcon take rStartBtn, rStopBtn and rSwCam, which the
        // fragment binding fills from rstartBtn, rstopbtn and rswCam.
        this.zoomIcon = rStartBtn;
        this.exposeIcon = rStopBtn;
        this.settingsIcon = rSwCam;
        this.startIcon = startBtn;
        this.descriptionStatusText = stateText;
        this.stopLoaderIcon = switchCam;
    }
}
