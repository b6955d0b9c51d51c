/*
 * Abstract data-binding class for a player screen built around a VideoView, with play and pause
 * icons, a progress bar, a catch-up list, a ViewPager and like, title and view-count texts. The
 * constructor receives every view of the layout but stores only the twelve that have public final
 * fields, so callers can reach no other view through this binding.
 */
package com.dravano.dravano_live.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public abstract class LivePlayerLayoutBinding extends ViewDataBinding {
    /**
     * Each field has the same name as its constructor parameter, and the assignments below pair
     * them by name, so renaming a field means changing its assignment as well.
     */
    public final LinearLayout llNOVideos, llShare;
    public final ImageView ivBack, livepause, liveplay;
    public final ProgressBar pb;
    public final RecyclerView rvcatchup;
    public final TextView tvLike, tvTitle, tvViews;
    public final ViewPager viewPager;
    public final VideoView vv;

    /**
     * The parameter list is long and positional, so a caller that swaps two arguments of the same
     * type, such as livepause and liveplay, puts the wrong view in a field with no compile error.
     */
    protected LivePlayerLayoutBinding(Object bindingComponent, View root, int localFieldCount, EditText EtMsgbox,
            LinearLayout descriptionCommentLayout, FrameLayout framecontrols, FrameLayout framepause,
            LinearLayout framescontroller, ImageView ivBack, ImageView ivLike, ImageView ivLive, ImageView ivSend,
            ImageView ivmenu, ImageView livefullscreen, ImageView livepause, ImageView liveplay, LinearLayout ll,
            LinearLayout llCatchup, LinearLayout llCathupMain, LinearLayout llComment, LinearLayout llCommentsMain,
            LinearLayout llDonate, LinearLayout llGift, LinearLayout llLike, LinearLayout llMain,
            LinearLayout llNOVideos, LinearLayout llNoComments, LinearLayout llShare, NestedScrollView nested,
            ProgressBar pb, RelativeLayout rlLive, RecyclerView rvComments, RecyclerView rvPromoters,
            RecyclerView rvcatchup, SeekBar seekbarProgress, TextView tvComments, TextView tvCommentsHeading,
            TextView tvFromTime, TextView tvLike, TextView tvTitle, TextView tvToTime, TextView tvViews,
            ViewPager viewPager, View viewPromoters, ImageView volume, SeekBar volumeSpeaker, VideoView vv) {
        super(bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.livepause = livepause;
        this.liveplay = liveplay;
        this.llNOVideos = llNOVideos;
        this.llShare = llShare;
        this.pb = pb;
        this.rvcatchup = rvcatchup;
        this.tvLike = tvLike;
        this.tvTitle = tvTitle;
        this.tvViews = tvViews;
        this.viewPager = viewPager;
        this.vv = vv;
    }
}
