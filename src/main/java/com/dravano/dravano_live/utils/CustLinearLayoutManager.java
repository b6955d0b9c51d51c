/*
 * A LinearLayoutManager that only forwards its constructor arguments and adds no behaviour of its
 * own.
 */
package com.dravano.dravano_live.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustLinearLayoutManager extends LinearLayoutManager {
    public CustLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
