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
    public final EditText EtMsgbox;
    public final LinearLayout descriptionCommentLayout, framescontroller, ll, llCatchup, llCathupMain, llComment,
            llCommentsMain, llDonate, llGift, llLike, llMain, llNOVideos, llNoComments, llShare;
    public final FrameLayout framecontrols, framepause;
    public final ImageView ivBack, ivLike, ivLive, ivSend, ivmenu, livefullscreen, livepause, liveplay, volume;
    public final NestedScrollView nested;
    public final ProgressBar pb;
    public final RelativeLayout rlLive;
    public final RecyclerView rvComments, rvPromoters, rvcatchup;
    public final SeekBar seekbarProgress, volumeSpeaker;
    public final TextView tvComments, tvCommentsHeading, tvFromTime, tvLike, tvTitle, tvToTime, tvViews;
    public final ViewPager viewPager;
    public final View viewPromoters;
    public final VideoView vv;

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
        this.EtMsgbox = EtMsgbox;
        this.descriptionCommentLayout = descriptionCommentLayout;
        this.framecontrols = framecontrols;
        this.framepause = framepause;
        this.framescontroller = framescontroller;
        this.ivBack = ivBack;
        this.ivLike = ivLike;
        this.ivLive = ivLive;
        this.ivSend = ivSend;
        this.ivmenu = ivmenu;
        this.livefullscreen = livefullscreen;
        this.livepause = livepause;
        this.liveplay = liveplay;
        this.ll = ll;
        this.llCatchup = llCatchup;
        this.llCathupMain = llCathupMain;
        this.llComment = llComment;
        this.llCommentsMain = llCommentsMain;
        this.llDonate = llDonate;
        this.llGift = llGift;
        this.llLike = llLike;
        this.llMain = llMain;
        this.llNOVideos = llNOVideos;
        this.llNoComments = llNoComments;
        this.llShare = llShare;
        this.nested = nested;
        this.pb = pb;
        this.rlLive = rlLive;
        this.rvComments = rvComments;
        this.rvPromoters = rvPromoters;
        this.rvcatchup = rvcatchup;
        this.seekbarProgress = seekbarProgress;
        this.tvComments = tvComments;
        this.tvCommentsHeading = tvCommentsHeading;
        this.tvFromTime = tvFromTime;
        this.tvLike = tvLike;
        this.tvTitle = tvTitle;
        this.tvToTime = tvToTime;
        this.tvViews = tvViews;
        this.viewPager = viewPager;
        this.viewPromoters = viewPromoters;
        this.volume = volume;
        this.volumeSpeaker = volumeSpeaker;
        this.vv = vv;
    }
}
