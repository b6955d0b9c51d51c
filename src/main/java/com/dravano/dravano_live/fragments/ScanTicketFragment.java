/*
 * Runs a camera QR scanner that sends each scanned token to the server for ticket validation and
 * shows the outcome. onResume checks permissions and starts the ZXing view, and onPause stops it.
 * handleResult either asks before rescanning a token equal to lastTicket or hands the token to
 * validateTicket. validateTicket's TicketValidationCallback then posts one of the result runnables
 * to the UI thread. The ZXing view stops its preview after each result until resumeCameraPreview
 * is called, so the dialog buttons and the success path call it with resultHandler. lastTicket,
 * resultHandler, scannerView and logScan are package-visible so those runnables can read and
 * update them.
 */
package com.dravano.dravano_live.fragments;

import android.Manifest;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pubnub.api.models.consumer.history.PNHistoryItemResult;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.ScanTicketActivity;
import com.dravano.dravano_live.callback.ChatListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.ScanTicketTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.PermissionChecks;
import com.dravano.dravano_live.utils.PubNubManager;
import com.dravano.dravano_live.utils.SettingsPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScanTicketFragment extends Fragment implements me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler, ChatListener {

    /**
     * Remember last scan result ticket token
     **/
    String lastTicket = "";
    /**
     * Flash and focus settings applied in startCamera; they come from saved state, otherwise flash
     * is off and autofocus is on.
     */
    private boolean flashOn;
    private boolean autoFocus;
    private ArrayList<Integer> selectedFormats;
    /**
     * -1 is the default both here and when restoring; the value is passed unchanged to
     * startCamera.
     */
    private int cameraId = -1;
    me.dm7.barcodescanner.zxing.ZXingScannerView scannerView;
    /**
     * Created in onCreateView with this fragment as its listener; logScan publishes through it.
     */
    PubNubManager scanLogger;
    /**
     * Handler passed back to the scanner when its preview resumes
     **/
    me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler resultHandler;

    /**
     * Publishes a logged message through the scan logger
     *
     * @param msg Logged message String
     **/
    final void logScan(String msg) {
        // Wraps the message in a map under the key "message" and publishes it. Any exception is
        // only logged, so a logging failure does not propagate to the success runnable that calls
        // this.
        try {
            HashMap messageData = new HashMap<String, String>();
            messageData.put("message", msg);
            scanLogger.publish(messageData, "" + msg);
        } catch (Exception e) {
            Log.e("exc", "" + e);
        }
    }

    /**
     * Display conformation to rescan confirmation dialog
     *
     * @param msg Conformation dialog displayed message
     **/
    private void showConfirmDialog(String msg) {
        // The dialog is not cancelable, so the preview stays paused until Yes or No is tapped.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        TextView content = (TextView) dialog.findViewById(R.id.popup_content);
        content.setText(msg);
        TextView noBtn = (TextView) dialog.findViewById(R.id.popup_no_btn);
        noBtn.setText("No");
        TextView yesBtn = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        yesBtn.setText("Yes");
        dialog.setCancelable(false);

        dialog.show();
        try {
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Clearing lastTicket means the next scan of the same token goes to
                    // validateTicket instead of this dialog; the current scan itself is not
                    // revalidated, only the preview resumes.
                    lastTicket = "";
                    scannerView.resumeCameraPreview(resultHandler);
                }
            });

            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No keeps lastTicket, so scanning the same token again shows this prompt
                    // again.
                    dialog.dismiss();
                    scannerView.resumeCameraPreview(resultHandler);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Display ticket scan result information message dialog
     *
     * @param msg Ticket Scan result
     **/
    final void showInfoDialog(String msg) {
        // Uses the same layout as the confirm dialog but hides the No button, so Ok is the only
        // way out and it resumes the preview.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        TextView content = (TextView) dialog.findViewById(R.id.popup_content);
        content.setText(msg);
        TextView noBtn = (TextView) dialog.findViewById(R.id.popup_no_btn);
        noBtn.setText("No");
        noBtn.setVisibility(View.GONE);
        TextView yesBtn = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        yesBtn.setText("Ok");
        dialog.setCancelable(false);

        dialog.show();
        try {
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    scannerView.resumeCameraPreview(resultHandler);
                }
            });

            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Checks the required permissions for camera, audio and storage, then starts the scanner
     **/

    private void checkPermissionsAndStart() {
        // Below Android 6.0 permissions are granted at install, so the camera starts directly;
        // from 6.0 on, all three must be granted before startCamera runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecks.hasCameraPermission(getActivity())
                    && PermissionChecks.hasRecordAudioPermission(getActivity())
                    && PermissionChecks.hasWriteStoragePermission(getActivity())) {
                startCamera();
            } else {
                // Request code 10 identifies this request in the permission result callback.
                requestPermissions(
                        new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 10);
            }

        } else {
            startCamera();
        }
    }

    /**
     * Starts Qr code scanner with required camera id
     **/
    private void startCamera() {

        // Registers this fragment to receive decoded results, then opens the camera and applies
        // the stored flash and focus settings.
        scannerView.setResultHandler(this);
        scannerView.startCamera(cameraId);
        scannerView.setFlash(flashOn);
        scannerView.setAutoFocus(autoFocus);
    }

    /**
     * Trigger for web ticket validation after getting token from qr scanner
     *
     * @param ticketToken String ticket token from qr code
     **/
    public void validateTicket(String ticketToken) {
        // Online, the token and the stored user go to ScanTicketTask, and the callback keeps the
        // token so the success path can record it as lastTicket. Offline, a generic info dialog is
        // shown, and its Ok button resumes the preview.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            UserSession user = SettingsPrefs.getInstance(getActivity()).getUserDetail();
            new ScanTicketTask(getActivity(), user, ticketToken, new TicketValidationCallback(this, ticketToken)).execute();
        } else {
            ((AppCompatActivity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInfoDialog("OOPS! something went's wrong");
                }
            });

        }
    }


    /**
     * Qr code scan result call back handler
     **/
    @Override
    public void handleResult(com.google.zxing.Result rawResult) {

        //Show scanned ticket token
        Log.e("TAG", rawResult.getText());
        // The comparison below ignores case, so "ABC123" scanned after "abc123" counts as already
        // scanned. resultHandler is assigned at the end of this method; the dialog buttons and the
        // success runnable that read it run only later, after a tap or when posted to the UI
        // thread.
        Log.v("TAG", rawResult.getBarcodeFormat().toString());

        //Compare with last scan ticket token
        if (lastTicket.equalsIgnoreCase(rawResult.getText())) {
            //Show conformation dialog
            showConfirmDialog("Ticket already scanned. Do you want to scan it again?");

        } else {
            //Validate Scanned Result
            validateTicket(rawResult.getText());
        }

        //Remember the handler used to resume scanning
        resultHandler = this;
    }

    /**
     * ChatListener callbacks from the scan logger are received here but have no effect.
     */
    @Override
    public void onConnected() {
    }

    @Override
    public void onMessageReceived(com.google.gson.JsonObject exception) {
    }

    /**
     * Creates View for Fragment
     **/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Create Camera View
        scannerView = new me.dm7.barcodescanner.zxing.ZXingScannerView(getActivity());
        // Restores flash, focus, formats and camera from onSaveInstanceState using the same keys;
        // a fresh start uses flash off, autofocus on and camera -1.
        if (savedInstanceState != null) {
            flashOn = savedInstanceState.getBoolean("FLASH_STATE", false);
            autoFocus = savedInstanceState.getBoolean("AUTO_FOCUS_STATE", true);
            selectedFormats = savedInstanceState.getIntegerArrayList("SELECTED_FORMATS");
            cameraId = savedInstanceState.getInt("CAMERA_ID", -1);
        } else {
            flashOn = false;
            autoFocus = true;
            selectedFormats = null;
            cameraId = -1;
        }

        //Creates PubNub Manager Instance
        scanLogger = new PubNubManager(ScanTicketActivity.instance, this);
        scanLogger.init();

        // The scanner view is the fragment's whole layout; the camera is started later, in
        // onResume.
        return scannerView;
    }

    @Override
    public void onHistoryLoaded(List<PNHistoryItemResult> messages) {

    }

    @Override
    public void onPause() {
        // Stopping the camera on pause releases it; onResume reopens it through the permission
        // check.
        super.onPause();

        //Stops Qr code Scanner
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();

        //Starts Qr Code Scanner
        checkPermissionsAndStart();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // The keys match those read in onCreateView, so flash, focus, formats and camera survive
        // recreation.
        super.onSaveInstanceState(state);
        state.putBoolean("FLASH_STATE", flashOn);
        state.putBoolean("AUTO_FOCUS_STATE", autoFocus);
        state.putIntegerArrayList("SELECTED_FORMATS", selectedFormats);
        state.putInt("CAMERA_ID", cameraId);
    }
}
