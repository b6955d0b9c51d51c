/*
 * Lists discount codes with their percentage and a remove control, and asks for confirmation
 * before anything is removed. Binding a row attaches a click handler that opens a title-less
 * dialog built from the shared popup_common layout. Only the Yes button calls
 * DiscountRemoveListener.removeItem with the row position. The list itself is never changed here,
 * so the owner performs the removal and notifies the adapter. Both buttons dismiss the dialog
 * before doing anything else.
 */
package com.dravano.dravano_live.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.callback.DiscountRemoveListener;
import com.dravano.dravano_live.model.DiscountCode;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.DiscountCodeViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DiscountCodeAdapter extends RecyclerView.Adapter<DiscountCodeViewHolder> {

    private final Context context;
    /**
     * Replaced by the constructor's list, which is held by reference, so changes the caller makes
     * appear after a notify.
     */
    private List<DiscountCode> discounts = new ArrayList<>();
    private final DiscountRemoveListener listener;

    public DiscountCodeAdapter(Context context, List<DiscountCode> items, final DiscountRemoveListener listener) {
        this.discounts = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * The position is the one captured when the row was last bound, not looked up again when the
     * user confirms.
     */
    private void showDeleteDialog(final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        // Copies the window's current attributes and changes only width and height to wrap
        // content, so the dialog sizes to its text instead of the default width.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        // The popup_content view carries the question text even though the variable is named for a
        // button.
        TextView cancelButton = (TextView) dialog.findViewById(R.id.popup_content);
        cancelButton.setText("Are you sure want to delete this Discount Code");
        TextView noButton = (TextView) dialog.findViewById(R.id.popup_no_btn);
        noButton.setText("No");
        TextView yesButton = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        yesButton.setText("Yes");
        // The listeners are attached in the same main-thread call right after show, so no click
        // can be handled before they are set.
        dialog.show();
        try {
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // With a null listener, Yes only closes the dialog and nothing is removed.
                    if (listener != null) {
                        listener.removeItem(position);
                    }
                }
            });
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } catch (Exception exception) {

        }

    }

    @Override
    public void onBindViewHolder(DiscountCodeViewHolder holder, final int position) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        final DiscountCode discount = discounts.get(position);
        // The percent is followed by " %", so 15 shows as "15 %".
        holder.discountPercent.setText(discount.getPercent() + " %");
        holder.discountCode.setText(discount.getCode());
        holder.removeDiscountCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return discounts.size();
    }

    @Override
    public DiscountCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscountCodeViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }


}
