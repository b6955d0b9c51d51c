/*
 * A two-button bottom sheet that either closes or opens the report screen for a given user.
 * newInstance stores the user id in the arguments, and onCreate copies it into a field. The report
 * button closes the sheet and starts ReportActivity, passing that id and a flag saying a user is
 * being reported.
 */
package com.dravano.dravano_live.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.ReportActivity;

public class ReportBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    View rootView;
    TextView reportUserButton;
    TextView cancelButton;

    /**
     * Null unless the arguments contain "reportingUserId"; it is passed on unchanged as the extra
     * of the same name.
     */
    String reportingUserId;

    /**
     * Registers this fragment as the listener for both buttons, so onClick tells them apart by
     * view id.
     */
    private void bindViews(View rootView) {
        this.reportUserButton = rootView.findViewById(R.id.bs_report_user);
        this.reportUserButton.setOnClickListener(this);
        this.cancelButton = rootView.findViewById(R.id.bs_cancel);
        this.cancelButton.setOnClickListener(this);
    }

    /**
     * The id goes into the arguments so that it is restored along with the fragment after
     * recreation.
     */
    public static ReportBottomSheet newInstance(String reportingUserId) {
        ReportBottomSheet bottomSheet = new ReportBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putString("reportingUserId", reportingUserId);
        bottomSheet.setArguments(bundle);
        return bottomSheet;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bs_cancel:
                this.dismiss();
                break;
            case R.id.bs_report_user:
                this.dismiss();
                // The report screen is started from the hosting activity. The "reportUser" flag is
                // always true from this sheet.
                Intent reportIntent = new Intent(this.getActivity(), ReportActivity.class);
                reportIntent.putExtra("reportingUserId", this.reportingUserId);
                reportIntent.putExtra("reportUser", true);
                this.startActivity(reportIntent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getting contents
        if (this.getArguments() != null) {
            // When the key is absent, reportingUserId stays null and the report screen receives a
            // null id.
            if (this.getArguments().containsKey("reportingUserId")) {
                this.reportingUserId = this.getArguments().getString("reportingUserId");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two-argument inflate attaches the layout to container whenever a non-null container
        // is given.
        this.rootView = inflater.inflate(R.layout.fragment_menu_bottom_sheet, container);
        this.bindViews(this.rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
