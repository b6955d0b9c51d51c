/*
 * Concrete binding for the web-view layout, whose root is a RelativeLayout. The static table gives
 * five view IDs the slots 1 to 5, and mapBindings fills a six-slot array with the root at index 0.
 * The private constructor casts each slot and hands it to the superclass. A dirty-flag word, read
 * and written under this object's lock, records whether executeBindings still has to run.
 */
package com.dravano.dravano_live.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravano.dravano_live.R;

public class ActivityWebViewBindingImpl extends ActivityWebViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here are the indexes that the private constructor reads back from the
        // bindings array.
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.webview, 5);
    }
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Starts at -1 (all bits set), so hasPendingBindings() reports pending work until executeBindings() first clears it.
     */
    private long mDirtyFlags = -1L;

    public ActivityWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root plus the five IDs listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityWebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the superclass as 1, 2, 4, 3, 5, in the order of its parameters: header,
        // ivBack, progressBar, tvTitle, webview.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[1]
            , (ImageView) bindings[2]
            , (ProgressBar) bindings[4]
            , (TextView) bindings[3]
            , (WebView) bindings[5]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // The tag is cleared first, and then setRootTag links the RelativeLayout root to this
        // binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized(this) {
            // Overwrites the starting -1 with a single bit; both are nonzero, so a rebind stays
            // pending.
            mDirtyFlags = 0x1L;
        }
        // Runs outside the lock and asks for executeBindings to be run later.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit means pending work. It is read under the same lock that markAllDirty and
        // executeBindings() use when writing.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every bit, so hasPendingBindings() stays false until markAllDirty runs again.
            mDirtyFlags = 0;
        }
    }
}
