/*
 * Abstract binding base for a camera screen. Its constructor accepts every mapped view of that
 * screen, from the preview surface to the chat and control widgets, but keeps only the first one,
 * arrow2, in the public rootLayout field. Subclasses must pass the views in the exact parameter
 * order declared here, because all arguments are positional and several share a type.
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

public abstract class LiveCameraBinding3 extends ViewDataBinding {

    public final RelativeLayout rootLayout;
    /**
     * Only arrow2 is stored. The other view parameters are received and not kept, so none of them
     * can be reached through this class.
     */
    protected LiveCameraBinding3(Object bindingComponent, View root, int localFieldCount, RelativeLayout arrow2, ImageView arrowIcon, ImageView backButton, LinearLayout bottomLayout, LinearLayout bottomLeftLayout, LinearLayout cameraLvExpose, GLSurfaceView cameraPreviewSurfaceView, SeekBar cameraZoomSeekbar, Chronometer chronometer, ProgressBar circularProgressBar1, ProgressBar circularProgressBar2, LinearLayout descriptionCommentLayout, EditText descriptionCommentText, RecyclerView descriptionRecyclerView, ImageView descriptionStatus, Button flash, LinearLayout lLive, ImageView liveCameraChatIcon, RelativeLayout liveCameraChatLayout, TextView liveCameraEventCategory, TextView liveCameraEventCode, RelativeLayout liveCameraEventInfoLayout, TextView liveCameraEventTitle, ImageView liveCameraInfoIcon, ImageView liveCameraShare, ImageView liveCameraStopIcon, TextView liveCameraTimer, Button mute, RelativeLayout rlStopLoader, ImageView settingsButton, Spinner spinner2, Button startBtn, Button startStop, TextView stateText, Button swCam, SwipeRefreshLayout swiperefresh, View transparentCover) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = arrow2;
    }
}
