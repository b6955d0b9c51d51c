/*
 * Bottom sheet that offers to report an event or to cancel. newInstance stores the id in the
 * arguments, onCreate reads it back, and choosing report dismisses the sheet and opens
 * ReportActivity with that id.
 */
package com.dravano.dravano_live.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.ReportActivity;

public class ReportEventBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements View.OnClickListener {

    TextView reportUserButton, cancelButton;
    View rootView;
    /**
     * Set in onCreate from the arguments; stays null when the sheet was created without an id
     * argument.
     */
    String reportingUserId;

    private void initViews(View v) {
        reportUserButton = (TextView) v.findViewById(R.id.bs_report_user);
        reportUserButton.setOnClickListener(this);

        cancelButton = (TextView) v.findViewById(R.id.bs_cancel);
        cancelButton.setOnClickListener(this);
    }

    public static ReportEventBottomSheet newInstance(String reportingUserId) {

        Bundle args = new Bundle();
        args.putString("reportingUserId",reportingUserId);

        ReportEventBottomSheet fragment = new ReportEventBottomSheet();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bs_report_user:
                dismiss();
                Intent intent = new Intent(getActivity(), ReportActivity.class);
                // String concatenation turns a null id into the text "null". Every report from
                // this sheet sends reportUser as false.
                intent.putExtra("EventID",reportingUserId+"");
                intent.putExtra("reportUser", false);
                startActivity(intent);
                break;

            case R.id.bs_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments()!= null && getArguments().containsKey("reportingUserId")){
            reportingUserId = getArguments().getString("reportingUserId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup mRootView, Bundle savedInstanceState) {

        // With a non-null container, this two-argument inflate attaches the layout to it and
        // returns the container, so initViews searches from there.
        rootView = inflater.inflate(R.layout.fragment_menu_bottom_sheet_event_report, mRootView);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
