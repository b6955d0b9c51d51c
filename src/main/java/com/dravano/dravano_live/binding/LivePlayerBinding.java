/*
 * Builds LivePlayerLayoutBinding for the live player layout: mapBindings gathers the root
 * LinearLayout into slot 0 and 44 views with ids into slots 1 to 44, and the private constructor
 * casts those slots and passes them to the parent in its positional order, keeping the root in its
 * own field. As in the other bindings here, no variables are bound, so a single dirty bit tracks
 * only whether a rebind is pending.
 */
package com.dravano.dravano_live.binding;

import android.util.SparseIntArray;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravano.dravano_live.R;

public class LivePlayerBinding extends LivePlayerLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.framecontrols, 1);
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.ivmenu, 3);
        sViewsWithIds.put(R.id.vv, 4);
        sViewsWithIds.put(R.id.pb, 5);
        sViewsWithIds.put(R.id.framescontroller, 6);
        sViewsWithIds.put(R.id.framepause, 7);
        sViewsWithIds.put(R.id.liveplay, 8);
        sViewsWithIds.put(R.id.livepause, 9);
        sViewsWithIds.put(R.id.tvFromTime, 10);
        sViewsWithIds.put(R.id.seekbarProgress, 11);
        sViewsWithIds.put(R.id.tvToTime, 12);
        sViewsWithIds.put(R.id.livefullscreen, 13);
        sViewsWithIds.put(R.id.volume, 14);
        sViewsWithIds.put(R.id.volumeSpeaker, 15);
        sViewsWithIds.put(R.id.nested, 16);
        sViewsWithIds.put(R.id.ll, 17);
        sViewsWithIds.put(R.id.tvTitle, 18);
        sViewsWithIds.put(R.id.llShare, 19);
        sViewsWithIds.put(R.id.rlLive, 20);
        sViewsWithIds.put(R.id.ivLive, 21);
        sViewsWithIds.put(R.id.llMain, 22);
        sViewsWithIds.put(R.id.llDonate, 23);
        sViewsWithIds.put(R.id.llGift, 24);
        sViewsWithIds.put(R.id.viewPromoters, 25);
        sViewsWithIds.put(R.id.rvPromoters, 26);
        sViewsWithIds.put(R.id.viewPager, 27);
        sViewsWithIds.put(R.id.llComment, 28);
        sViewsWithIds.put(R.id.llCatchup, 29);
        sViewsWithIds.put(R.id.tvComments, 30);
        sViewsWithIds.put(R.id.tvViews, 31);
        sViewsWithIds.put(R.id.llLike, 32);
        sViewsWithIds.put(R.id.ivLike, 33);
        sViewsWithIds.put(R.id.tvLike, 34);
        sViewsWithIds.put(R.id.llCathupMain, 35);
        sViewsWithIds.put(R.id.rvcatchup, 36);
        sViewsWithIds.put(R.id.llNOVideos, 37);
        sViewsWithIds.put(R.id.llCommentsMain, 38);
        sViewsWithIds.put(R.id.tvCommentsHeading, 39);
        sViewsWithIds.put(R.id.rvComments, 40);
        sViewsWithIds.put(R.id.llNoComments, 41);
        sViewsWithIds.put(R.id.description_comment_layout, 42);
        sViewsWithIds.put(R.id.EtMsgbox, 43);
        sViewsWithIds.put(R.id.ivSend, 44);
    }
    /**
     * Kept here rather than passed to the parent; used only to clear its tag during construction.
     */
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public LivePlayerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 45 slots are the root plus the 44 ids above; the count has to grow with sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45,
                sIncludes, sViewsWithIds));
    }

    private LivePlayerBinding(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        // Each slot from 1 to 44 is passed once, in the order the parent constructor declares, so
        // reordering these lines hands views to the wrong parameters. Example: R.id.vv maps to
        // slot 4 and is cast to VideoView as the last argument, and slot 25 (viewPromoters) goes
        // up as a plain View. A layout view of another type makes its cast throw
        // ClassCastException when the binding is built.
        super(bindingComponent, root, 0
                , (EditText) bindings[43]
                , (LinearLayout) bindings[42]
                , (FrameLayout) bindings[1]
                , (FrameLayout) bindings[7]
                , (LinearLayout) bindings[6]
                , (ImageView) bindings[2]
                , (ImageView) bindings[33]
                , (ImageView) bindings[21]
                , (ImageView) bindings[44]
                , (ImageView) bindings[3]
                , (ImageView) bindings[13]
                , (ImageView) bindings[9]
                , (ImageView) bindings[8]
                , (LinearLayout) bindings[17]
                , (LinearLayout) bindings[29]
                , (LinearLayout) bindings[35]
                , (LinearLayout) bindings[28]
                , (LinearLayout) bindings[38]
                , (LinearLayout) bindings[23]
                , (LinearLayout) bindings[24]
                , (LinearLayout) bindings[32]
                , (LinearLayout) bindings[22]
                , (LinearLayout) bindings[37]
                , (LinearLayout) bindings[41]
                , (LinearLayout) bindings[19]
                , (NestedScrollView) bindings[16]
                , (ProgressBar) bindings[5]
                , (RelativeLayout) bindings[20]
                , (RecyclerView) bindings[40]
                , (RecyclerView) bindings[26]
                , (RecyclerView) bindings[36]
                , (SeekBar) bindings[11]
                , (TextView) bindings[30]
                , (TextView) bindings[39]
                , (TextView) bindings[10]
                , (TextView) bindings[34]
                , (TextView) bindings[18]
                , (TextView) bindings[12]
                , (TextView) bindings[31]
                , (ViewPager) bindings[27]
                , (View) bindings[25]
                , (ImageView) bindings[14]
                , (SeekBar) bindings[15]
                , (VideoView) bindings[4]
        );
        // Slot 0 holds the root view, cast to LinearLayout.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Sets the dirty bit and schedules the first executeBindings pass; the initial -1 is
        // overwritten here.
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
        // True from construction until the scheduled pass runs executeBindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Marks the single bit, then requestRebind schedules executeBindings, which resets it to
        // 0.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
