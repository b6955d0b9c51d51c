/*
 * A three-button bottom sheet whose download and delete buttons act on a list row instead of doing
 * the work themselves. newInstance packs the caller's strings into the fragment arguments, and
 * onCreate reads isFrom and the event JSON back from them. For download or delete, onClick closes
 * the sheet and then clicks the matching button on whichever row holder isFrom selects. The
 * adapter must assign that holder field after creating the sheet, or the click only closes it.
 */
package com.dravano.dravano_live.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.viewholder.PopularCatchupViewHolder;
import com.dravano.dravano_live.viewholder.SearchItemViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offers download, delete or cancel. Each action is forwarded by clicking the button on the row
 * that opened the sheet, not handled here.
 */
public class DeleteDownloadBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    View rootView;
    TextView downloadButton;
    TextView deleteButton;
    TextView cancelButton;

    JSONObject eventObj;
    String eventJson;

    String isFrom;

    // The row whose menu opened this sheet; the adapter sets the one that isFrom names.
    public SearchItemViewHolder searchItemHolder;
    public PopularCatchupViewHolder catchupHolder;

    /**
     * Finds the three buttons in the inflated layout and registers this fragment as their single
     * listener, so onClick tells them apart by view id.
     */
    private void bindViews(View rootView) {
        this.downloadButton = rootView.findViewById(R.id.bs_download);
        this.downloadButton.setOnClickListener(this);
        this.deleteButton = rootView.findViewById(R.id.bs_delete);
        this.deleteButton.setOnClickListener(this);
        this.cancelButton = rootView.findViewById(R.id.bs_cancel);
        this.cancelButton.setOnClickListener(this);
    }

    /**
     * Every value goes into the arguments Bundle, so it survives recreation of the fragment. The
     * "reportingUserId" key is always written, even with a null value, and that makes the
     * containsKey check in onCreate pass for every sheet built here.
     */
    public static DeleteDownloadBottomSheet newInstance(String reportingUserId, String isFrom, String eventObj) {
        DeleteDownloadBottomSheet bottomSheet = new DeleteDownloadBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putString("reportingUserId", reportingUserId);
        bundle.putString("isFrom", isFrom);
        bundle.putString("eventObj", eventObj);
        bottomSheet.setArguments(bundle);
        return bottomSheet;
    }

    @Override
    public void onClick(View v) {
        // A sheet restored after its activity was recreated has no row, so it only closes.
        if (searchItemHolder == null && catchupHolder == null) {
            this.dismiss();
            return;
        }
        // Each branch closes the sheet first, so the row's own click handler runs after the sheet
        // is gone.
        switch (v.getId()) {
            case R.id.bs_cancel:
                this.dismiss();
                break;
            case R.id.bs_download:
                this.dismiss();
                // An isFrom of "EventList" (case-insensitive) targets the SearchItemViewHolder
                // row's button, and any other value the PopularCatchupViewHolder row's.
                if(isFrom.equalsIgnoreCase("EventList")) {
                    searchItemHolder.downloadCatchupButton.performClick();
                } else {
                    catchupHolder.downloadCatchupButton.performClick();
                }
                break;
            case R.id.bs_delete:
                this.dismiss();
                if(isFrom.equalsIgnoreCase("EventList")) {
                    searchItemHolder.deleteCatchupButton.performClick();
                } else {
                    catchupHolder.deleteCatchupButton.performClick();
                }
                break;
        }
    }

    /**
     * Reads the arguments back once per instance, including after recreation, because the Bundle
     * is kept with the fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getting contents
        if (this.getArguments() != null) {
            // Arguments are read only when this key is present; a sheet created without
            // newInstance leaves isFrom and eventObj unset.
            if (this.getArguments().containsKey("reportingUserId")) {
                String reportingUserId = this.getArguments().getString("reportingUserId");
                isFrom = this.getArguments().getString("isFrom");
                eventJson = this.getArguments().getString("eventObj");
                // If the event string is not valid JSON, the exception is only logged and eventObj
                // stays unset.
                try {
                    eventObj = new JSONObject(eventJson);
                    String eventHasMultipleParts = eventObj.optString("eventHasMultipleParts");
                    String downloadURL = eventObj.optString("downloadURL");
                    int eventId = eventObj.optInt("eventId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two-argument inflate attaches the layout to container whenever a non-null container
        // is passed.
        this.rootView = inflater.inflate(R.layout.fragment_del_down_menu_bottom_sheet, container);
        this.bindViews(this.rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
