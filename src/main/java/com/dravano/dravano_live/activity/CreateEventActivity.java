/*
 * Drives one form screen that creates a new event or, when opened with an event JSON extra, edits
 * or deletes an existing one. onCreate builds the toolbar and views, fills the form from the
 * extras, and starts an asynchronous category fetch. After that, the click, date, time and switch
 * handlers keep a set of fields in step with the visible labels: type and gift ids, paid and
 * discount flags, picked date and time strings, discount codes and the chosen image. An image goes
 * from camera or gallery to the crop activity and then to a down-sampled preview, with runtime
 * permissions asked first on newer platforms. Saving runs the validators in a fixed order, packs
 * the form into an EventDetails through buildEventRequest, and sends it with a create or update
 * task whose JSON reply decides whether the screen closes.
 */
package com.dravano.dravano_live.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.CategoryAdapter;
import com.dravano.dravano_live.adapter.DiscountCodeAdapter;
import com.dravano.dravano_live.callback.DiscountRemoveListener;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.DiscountCode;
import com.dravano.dravano_live.model.EventDetails;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.CreateEventTask;
import com.dravano.dravano_live.network.GenerateDiscountTask;
import com.dravano.dravano_live.network.GetEventCategoryTask;
import com.dravano.dravano_live.network.RemoveEventTask;
import com.dravano.dravano_live.network.UpdateEventTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.utils.ImageUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateEventActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, DiscountRemoveListener {


    /**
     * Simple class name, used as the log tag for the built request and for the intent extras.
     */
    private final String tag = getClass().getSimpleName();
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Discount codes attached to the event, in display order. generateDiscountCode and
     * populateForm fill it, removeItem shrinks it, the code list dialog shows it, and
     * buildEventRequest joins it into the request. The same list instance is handed to the
     * adapter.
     */
    private final List<DiscountCode> discountCodes = new ArrayList<>();
    /**
     * Image to be cropped: either the camera's output file or the local copy written by
     * copyGalleryImage.
     */
    protected Uri sourceImageUri;
    /**
     * File the crop activity writes into. It is read back for the preview and sent as the event
     * image file.
     */
    protected Uri cropOutputUri;
    protected File imageFile;

    /**
     * Captured once, when the activity object is built, so month, day and year hold the device's
     * date at that moment. Month stays 0-based until onCreate increments it.
     */
    Calendar calendar = Calendar.getInstance();
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    int year = calendar.get(Calendar.YEAR);
    /**
     * Shared by both date pickers. Each pick writes its year, month and day here, so the next
     * picker opens on the last chosen date. Its time fields keep their creation values and seed
     * the time picker.
     */
    Calendar pickerCalendar = Calendar.getInstance();
    /**
     * Category list from the server. It stays the empty initial array until fetchCategories
     * succeeds, so a category dialog opened earlier lists nothing.
     */
    private JSONArray categories = new JSONArray();
    /**
     * 0 means no category chosen, which validateCategory rejects. It is set from the category
     * dialog or from the loaded event.
     */
    private Integer categoryId = 0;
    /**
     * 1 for private and 2 for public, as mapped by the radio handler and populateForm. initViews
     * sets 1.
     */
    private Integer eventTypeId = 0;
    /**
     * 1 is none, 2 is gift and 3 is donate. Any value other than 1 makes the gift remark required
     * on save.
     */
    private Integer giftTypeId = 1;
    /**
     * Set only by showImagePreview after a crop. While it is null, buildEventRequest attaches no
     * image, so an edited event keeps its server image unless a new one is picked.
     */
    private Bitmap photoBitmap = null;
    /**
     * The four picked date and time strings start as a single space, meaning not picked yet. The
     * length guards in validateDateRange and the label fallbacks in showTimePicker depend on that
     * starting value.
     */
    private String startDate = " ";
    private String endDate = " ";
    /**
     * Today as text with a two-digit month, built in onCreate and written into both date labels by
     * initViews.
     */
    String todayDate;
    private String startTime = " ";
    private String endTime = " ";
    /**
     * 0 or 1, mirrored from the pay-to-view switch and sent as it is.
     */
    private int isPaid = 0;
    /**
     * 0 or 1, from the discount switch. Codes are joined into the request only when this is 1.
     */
    private int discountEnabled = 0;

    private Context context;
    /**
     * Server id of the loaded event. populateForm sets it, and the update and delete calls use it.
     */
    private Integer eventId;
    /**
     * True when the intent asks to edit an existing event. On save it selects updateEvent instead
     * of submitEvent.
     */
    private boolean isUpdate;
    /**
     * When true, the category and the private or public choice cannot be changed.
     */
    private boolean isComplete;

    private ImageButton editButton;
    private ImageButton eventImageButton;
    private ImageButton deleteButton;
    private ImageButton infoButton;

    private EditText eventNameEdit;
    private EditText addressEdit;
    private EditText descriptionEdit;
    private EditText giftRemarkEdit;
    private EditText viewingPriceEdit;
    private EditText discountPercentEdit;

    private TextView titleText;
    private TextView dateText;
    private TextView endDateText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView saveText;
    private TextView alarmText;
    private TextView categoryText;
    private TextView viewingPriceCurrency;
    private TextView generateDiscountText;

    private RadioButton radioPrivate;
    private RadioButton radioPublic;
    private RadioButton radioNone;
    private RadioButton radioGift;
    private RadioButton radioDonate;

    private RelativeLayout categorySpinner;
    private RelativeLayout dateSpinner;
    private RelativeLayout endDateSpinner;
    private RelativeLayout startTimeSpinner;
    private RelativeLayout endTimeSpinner;

    private LinearLayout payToViewLayout;
    private LinearLayout discountLayout;

    private Switch payToViewSwitch;
    private Switch discountSwitch;
    /**
     * Latest discount code list dialog, kept so removeItem can close it before rebuilding the
     * list.
     */
    Dialog discountDialog;


    /**
     * Unlike the other validators, it reports an empty remark in a modal dialog rather than a
     * snackbar. Text made only of spaces counts as empty because it is trimmed first.
     */
    private boolean validateGiftRemark(View view) {
        if (giftRemarkEdit.getText().toString().trim().isEmpty()) {
            showMessageDialog(false, "", getResources().getString(R.string.err_msg_gift_remark));
            return false;
        }
        return true;
    }

    private boolean validateStartTime(View view) {
        if (startTimeText.getText().toString().trim().isEmpty()) {
            AppUtils.showSnackbar(view, getResources().getString(R.string.err_msg_start_time));
            return false;
        }
        return true;
    }

    /**
     * Checks only that the price is not blank. buildEventRequest later parses the trimmed text as
     * an int.
     */
    private boolean validateViewingPrice(View view) {
        if (viewingPriceEdit.getText().toString().trim().isEmpty()) {
            AppUtils.showSnackbar(view, getResources().getString(R.string.err_msg_event_viewing_price));
            return false;
        }
        return true;
    }

    /**
     * Recomputes the duration label from the four visible labels, not from the picked fields, so
     * it also works after populateForm fills the labels. The length guards skip the check until
     * all four labels hold real values; a cleared label is empty. It returns false with a snackbar
     * when the difference contains a minus sign or is exactly 0, meaning the end is not after the
     * start. Otherwise it returns true, including when the check was skipped.
     */
    private boolean updateAlarm() {
        if (dateText.getText().length() > 3 && endDateText.getText().length() > 3 &&
                startTimeText.getText().length() > 2 && endTimeText.getText().length() > 2) {
            String alarm = DateUtils.getTimeDifference(
                    dateText.getText() + " " + startTimeText.getText(),
                    endDateText.getText() + " " + endTimeText.getText());
            if (alarm.contains("-") || alarm.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(alarmText, getResources().getString(R.string.err_msg_not_valid));
                return false;
            }
            alarmText.setText(alarm);
        }
        return true;
    }


    /**
     * Needs storage read and camera together, and launches the camera only once both are held.
     */
    private void requestCameraPermissions() {
        // Initialize Storage and Camera Permission
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

        // Permission has already been granted
        if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
            launchCamera();
        } else {
            // Last checked permission denied shows message to enable permissions from setting
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Snackbar snackbar = Snackbar
                        .make(findViewById(android.R.id.content), "Please Grant Permissions to upload profile photo", Snackbar.LENGTH_INDEFINITE)
                        .setAction("ENABLE", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // Request permission when user click on enable permission
                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 25);
                                }
                            }
                        });
                snackbar.show();
            } else {
                // Runtime requests exist only from API 23 on. showImagePickerDialog calls this
                // method only on those versions, so from that path the check always passes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                            25);
                }
            }
        }
    }

    /**
     * Same flow as requestCameraPermissions but for the gallery, using request code 24 and only
     * the storage permission.
     */
    private void requestStoragePermission() {
        // Initialize Storage Permission
        int storagePermission = ContextCompat
                .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Permission has already been granted
        if (storagePermission == PackageManager.PERMISSION_GRANTED) {

            openGallery();
        } else {
            // Last checked permission denied shows message to enable permissions from setting
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Snackbar snackbar = Snackbar
                        .make(findViewById(android.R.id.content), "Please Grant Permissions to upload profile photo", Snackbar.LENGTH_INDEFINITE)
                        .setAction("ENABLE", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            24);
                                }
                            }
                        });
                snackbar.show();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 24);
                }

            }
        }
    }

    /**
     * Yes closes the dialog and deletes the loaded event by eventId; No only closes it. The
     * listeners are attached after show, which still works because taps arrive later on the main
     * thread.
     */
    private void showDeleteConfirmation() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);

        // Copies the dialog window's current attributes, then makes the window wrap its content
        // instead of using the default size.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setAttributes(layoutParams);

        TextView popup_content = (TextView) dialog.findViewById(R.id.popup_content);
        popup_content.setText("Are you sure want to delete event");

        TextView noButton = (TextView) dialog.findViewById(R.id.popup_no_btn);
        noButton.setText("No");

        TextView yesButton = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        yesButton.setText("Yes");

        dialog.show();
        try {
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    deleteEvent(eventId);
                }
            });
            noButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Creates a new event. It builds the request, runs CreateEventTask, and on a reply whose
     * error_type is 200 closes through the non-update path of onEventSaved. Without a network it
     * only shows a snackbar.
     */
    private void submitEvent() {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();

        if (AppUtils.isNetworkAvailable(context)) {

            EventDetails eventDetails = buildEventRequest();
            new CreateEventTask(context, eventDetails, userSession, new StatusCallback() {
                @Override
                public void onResponse(Integer responseCode, String response) {
                    if (response != null) {
                        Log.e("create event resp", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success is an error_type equal to "200", ignoring case. The
                            // responseCode argument plays no part in the decision.
                            JSONObject errObj = jsonObject.optString("error_type").equalsIgnoreCase("200") ? jsonObject : null;
                            if (errObj != null) {
                                onEventSaved("");
                            } else {
                                // Any other reply shows the server's message only when status is
                                // "false". A reply with neither marker shows nothing and leaves
                                // the screen open.
                                if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                                    AppUtils.showSnackbar(eventImageButton, jsonObject.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(eventImageButton, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(eventImageButton, "OOPS! something went's wrong");
                    }

                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(eventImageButton, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(eventImageButton, "Please check intenet connection");
        }

    }

    /**
     * Builds a fresh dialog on each call and stores it in discountDialog. The adapter gets this
     * activity as its removal listener, so removeItem is called back with a row position.
     */
    private void showDiscountCodes(List<DiscountCode> discountCodes) {

        discountDialog = new Dialog(this);
        discountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        discountDialog.setContentView(R.layout.popup_discount_code_list);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(discountDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window dialogWindow = discountDialog.getWindow();
        dialogWindow.setAttributes(layoutParams);
        discountDialog.setCancelable(true);

        RecyclerView recyclerView = (RecyclerView) discountDialog.findViewById(R.id.code_recycler_view);
        DiscountCodeAdapter adapter = new DiscountCodeAdapter(context, discountCodes,this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        discountDialog.show();
    }

    /**
     * Single-button dialog reused for errors and for a newly generated code. With isDiscount true
     * the bold line shows the code; otherwise that line is hidden. The No button is always hidden,
     * and Yes reads Ok.
     */
    private void showMessageDialog(boolean isDiscount, String discountCode, String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setAttributes(layoutParams);

        TextView discountContent = dialog.findViewById(R.id.popup_content_inbold);

        if (isDiscount) {
            discountContent.setVisibility(View.VISIBLE);
            discountContent.setText("Discount code:" + discountCode);
        } else {
            discountContent.setVisibility(View.GONE);
        }

        TextView popup_content = (TextView) dialog.findViewById(R.id.popup_content);
        popup_content.setText(message);

        TextView noButton = (TextView) dialog.findViewById(R.id.popup_no_btn);
        noButton.setVisibility(View.GONE);

        TextView yesButton = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        yesButton.setText("Ok");

        dialog.show();
        try {
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
        }
    }


    /**
     * Reads the form into an EventDetails. Start and end are each built as the label date, a space
     * and the label time, converted by DateUtils.toServerDateTime, and split on spaces, with part
     * 0 taken as the date and part 1 as the time.
     */
    private EventDetails buildEventRequest() {
        EventDetails eventDetails = new EventDetails();
        eventDetails.setEventTitle(eventNameEdit.getText().toString());
        eventDetails.setEventTypeId(eventTypeId);
        eventDetails.setEventCategoryId(categoryId);
        String sStr = dateText.getText().toString() + " " + startTimeText.getText().toString();
        String[] sDate = DateUtils.toServerDateTime(sStr).split(" ");
        // These locals shadow the fields of the same names, so the picked-value fields are left
        // unchanged.
        String startDate = sDate[0];
        String startTime = sDate[1];
        String eStr = endDateText.getText().toString() + " " + endTimeText.getText().toString();
        String[] eDate = DateUtils.toServerDateTime(eStr).split(" ");
        String endDate = eDate[0];
        String endTime = eDate[1];
        eventDetails.setEventStartDate(startDate);
        eventDetails.setEventEndDate(endDate);
        eventDetails.setEventStartTime(startTime);
        eventDetails.setEventEndTime(endTime);
        // Trims the text and collapses each run of spaces to one, so "a  b   c " becomes "a b c".
        eventDetails.setEventLocation(addressEdit.getText().toString().trim().replaceAll(" +", " "));
        eventDetails.setEventDescription(descriptionEdit.getText().toString().trim().replaceAll(" +", " "));


        // Runs of spaces are collapsed only for gift type 1. For gift and donate, the remark is
        // only trimmed and keeps its inner spacing.
        if (giftTypeId == 1) {
            eventDetails.setEventGiftRemarks(giftRemarkEdit.getText().toString().trim().replaceAll(" +", " "));
        } else {
            eventDetails.setEventGiftRemarks(giftRemarkEdit.getText().toString().trim());
        }

        eventDetails.setEventGiftTypeId(giftTypeId);
        // The image file is the crop output. photoBitmap is set only after decoding that file, so
        // the two go together.
        if (photoBitmap != null) {
            eventDetails.setEventImageBitmap(photoBitmap);
            eventDetails.setEventImageFile((new File(cropOutputUri.getPath())));
        }

        eventDetails.setEventCategoryName(categoryText.getText().toString());

        eventDetails.setIsEventPaid(isPaid);
        eventDetails.setIsEventDiscountAvailable(discountEnabled);

        // A blank price sends 0; otherwise the trimmed text is parsed as a base-10 int.
        if (viewingPriceEdit.getText().toString().trim().length() > 0)
            eventDetails.setEventViewPrice(Integer.parseInt(viewingPriceEdit.getText().toString().trim()));
        else
            eventDetails.setEventViewPrice(0);

        String discountCodeStr = "";
        String discountCodePercentStr = "";
        // Codes are sent as two parallel strings, each joined with a comma and a space. For code
        // X1 at 10 and code X2 at 25, the loop gives percents "10, 25" and codes "X1, X2". With
        // discounts off, or with no codes, both strings stay empty.
        if (discountEnabled == 1
                && discountCodes != null && discountCodes.size() > 0) {

            for (int itemCount = 0; itemCount < discountCodes.size(); itemCount++) {
                DiscountCode discountCode = discountCodes.get(itemCount);
                if (discountCodePercentStr.equalsIgnoreCase("")) {
                    discountCodePercentStr = discountCode.getPercent();
                } else {
                    discountCodePercentStr = discountCodePercentStr + ", " + discountCode.getPercent();
                }
                if (discountCodeStr.equalsIgnoreCase("")) {
                    discountCodeStr = discountCode.getCode();
                } else {
                    discountCodeStr = discountCodeStr + ", " + discountCode.getCode();
                }
            }
        }
        eventDetails.setDiscountCode(discountCodeStr);
        eventDetails.setDiscountPercent(discountCodePercentStr);
        // A null percent read back from the request is replaced by an empty string.
        if(eventDetails.getDiscountPercent()==null){
            eventDetails.setDiscountPercent("");
        }
        Log.d(tag, eventDetails.toString());
        Log.e("create event str", "" + eventDetails);
        return eventDetails;
    }

    /**
     * Asks the server for a code at the given percent; onClick allows only 1 to 99. On success the
     * new code is appended to discountCodes with the percent as text and shown in a message
     * dialog. The list reaches the server only later, inside the saved event.
     */
    private void generateDiscountCode(final int percent) {

        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();

        if (AppUtils.isNetworkAvailable(context)) {

            new GenerateDiscountTask(context, userSession, percent, new StatusCallback() {
                @Override
                public void onResponse(Integer responseCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject errObj = jsonObject.optString("error_type").equalsIgnoreCase("200") ? jsonObject : null;
                            if (errObj != null) {
                                final String code = jsonObject.optString("discountCode");
                                DiscountCode discountCode = new DiscountCode("" + percent, code);
                                discountCodes.add(discountCode);
                                // The dialog is posted to the main thread, so it is built there
                                // whichever thread delivers the callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showMessageDialog(true, code, "Generated successfully");
                                    }
                                });
                            } else {

                                if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                                    AppUtils.showSnackbar(eventImageButton, jsonObject.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(eventImageButton, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(eventImageButton, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(eventImageButton, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(eventImageButton, "Please check intenet connection");
        }
    }


    /**
     * Loads the list shown by the category dialog. onCreate calls it once. A failed or rejected
     * fetch only shows a snackbar and leaves categories as it was.
     */
    private void fetchCategories() {

        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();

        if (AppUtils.isNetworkAvailable(context)) {

            new GetEventCategoryTask(context, userSession, new StatusCallback() {
                @Override
                public void onResponse(Integer responseCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject errObj = jsonObject.optString("error_type").equalsIgnoreCase("200") ? jsonObject : null;
                            if (errObj != null) {
                                JSONObject respObj = jsonObject.optJSONObject("response");
                                // Replaces the whole array with the category array under response
                                // in the reply.
                                categories = respObj.optJSONArray("category");
                            } else {

                                if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                                    AppUtils.showSnackbar(eventImageButton, jsonObject.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(eventImageButton, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(eventImageButton, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(eventImageButton, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(eventImageButton, "Please check intenet connection");
        }
    }


    /**
     * Applies the launch extras. completeEvent locks the category and the private or public
     * choice. updateEvent with an eventObj JSON string switches the screen to edit mode and fills
     * the form.
     */
    private void readIntentExtras() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            isUpdate = bundle.getBoolean("updateEvent", false);
            isComplete = bundle.getBoolean("completeEvent", false);
            if (isComplete) {
                categorySpinner.setClickable(false);
                radioPrivate.setClickable(false);
                radioPublic.setClickable(false);
            }

            if (isUpdate) {
                try {
                    String eventJson = bundle.getString("eventObj");
                    if (eventJson != null) {
                        JSONObject jsonObject = new JSONObject(eventJson);
                        Log.d(tag, "intent extras :: " + jsonObject.toString());
                        deleteButton.setVisibility(View.VISIBLE);
                        saveText.setText(getResources().getString(R.string.update));
                        titleText.setText(getResources().getString(R.string.nav_update_event));
                        editButton.setVisibility(View.VISIBLE);
                        // In edit mode the main image does not react to taps. A new image is
                        // picked through the edit button, which is made visible here.
                        eventImageButton.setClickable(false);
                        populateForm(jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // This create setup runs only when there are no extras at all. With extras that do not
            // ask for an update, the views keep what setupToolbar and initViews gave them.
            deleteButton.setVisibility(View.INVISIBLE);
            titleText.setText(getResources().getString(R.string.nav_create_event));
            saveText.setText(getResources().getString(R.string.save));
            editButton.setVisibility(View.GONE);
            eventImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            eventImageButton.setClickable(true);
        }
    }

    /**
     * Must run before readIntentExtras, which changes the title and the delete button found here.
     * The right toolbar image becomes the delete button, hidden until edit mode shows it. The left
     * image is hidden, and the action bar's home arrow serves as back instead.
     */
    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        final ImageButton leftButton = toolbar.findViewById(R.id.toolbar_left_image);
        deleteButton = toolbar.findViewById(R.id.toolbar_right_image);
        deleteButton.setImageDrawable(getResources().getDrawable(R.drawable.delete_white_icon));
        deleteButton.setPadding(10, 10, 10, 10);

        setSupportActionBar(toolbar);

        titleText = toolbar.findViewById(R.id.toolbar_title);
        titleText.setText(getResources().getString(R.string.nav_create_event));

        leftButton.setOnClickListener(this);
        leftButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

    }

    /**
     * Same check as updateAlarm, but on the picked-value fields rather than the labels. A field
     * still holding its single-space default fails the length guard, so the check is skipped and
     * true is returned.
     */
    private boolean validateDateRange() {

        if ((startDate.length() > 3 && endDate.length() > 3 &&
                startTime.length() > 2 && endTime.length() > 2)) {
            String alarm = DateUtils.getTimeDifference(
                    startDate + " " + startTime,
                    endDate + " " + endTime);
            if (alarm.contains("-") || alarm.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(alarmText, getResources().getString(R.string.err_msg_not_valid));
                return false;
            }
            alarmText.setText(alarm);
        }
        return true;
    }

    /**
     * "update" only finishes this screen. Any other value finishes the running MyLiveEventActivity
     * held in its static instance, if there is one, and starts a new one before this screen
     * closes; create and delete pass an empty string.
     */
    private void onEventSaved(String isUpdate) {
        if (MyLiveEventActivity.instance != null && !isUpdate.equalsIgnoreCase("update")) {
            MyLiveEventActivity.instance.finish();
        }
        if (!isUpdate.equalsIgnoreCase("update")) {
            Intent intent = new Intent(context, MyLiveEventActivity.class);
            startActivity(intent);
        }

        finish();

    }

    /**
     * Removes the loaded event through RemoveEventTask. On success it closes the screen the same
     * way a create does.
     */
    private void deleteEvent(Integer eventId) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();

        if (AppUtils.isNetworkAvailable(context)) {

            new RemoveEventTask(context, userSession, eventId, new StatusCallback() {
                @Override
                public void onResponse(Integer responseCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject errObj = jsonObject.optString("error_type").equalsIgnoreCase("200") ? jsonObject : null;
                            if (errObj != null) {
                                onEventSaved("");
                            } else {
                                if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                                    AppUtils.showSnackbar(eventImageButton, jsonObject.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(eventImageButton, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(eventImageButton, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(eventImageButton, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(eventImageButton, "Please check intenet connection");
        }
    }

    /**
     * Decodes twice: first only the bounds, to get the photo size, then the pixels at a sample
     * size based on the button size. With the 512 by 512 crop and a 240 by 240 button,
     * min(512/240, 512/240) is 2, giving a 256 by 256 bitmap. The decoder rounds any sample size
     * down to a power of two.
     */
    private void showImagePreview(String path) {

        Bitmap bitmap = null;
        int target_width = eventImageButton.getWidth();
        int target_height = eventImageButton.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, bmOptions);
        int photo_width = bmOptions.outWidth;
        int photo_height = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photo_width / target_width, photo_height / target_height);

        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        bitmap = BitmapFactory.decodeFile(path, bmOptions);
        // Stored for buildEventRequest, which sends it together with the crop file.
        photoBitmap = bitmap;
        eventImageButton.setImageBitmap(bitmap);
    }


    /**
     * Fills the form from the event JSON. Price, currency and discount codes are read only when
     * isEventPaid is 1; otherwise both switches are turned off. Changing a switch's checked state
     * also fires onCheckedChanged, which shows or hides that switch's section and sets its flag.
     */
    private void populateForm(JSONObject jsonObject) {
        Log.e("event update data ", "" + jsonObject);

        int isEventPaid = jsonObject.optInt("isEventPaid");
        if (isEventPaid == 1) {
            isPaid = 1;
            payToViewSwitch.setChecked(true);
            viewingPriceEdit.setText("" + jsonObject.optInt("eventViewPrice"));
            viewingPriceCurrency.setText("" + jsonObject.optString("eventViewCurrency"));
            int isEventDiscountAvailable = jsonObject.optInt("isEventDiscountAvailable");
            if (isEventDiscountAvailable == 1) {
                discountEnabled = 1;
                discountSwitch.setChecked(true);
                // Splits on a comma with any spaces around it, matching the ", " join in
                // buildEventRequest. Only as many entries as both arrays hold are read.
                String[] percentArray = jsonObject.optString("discountPercent").split("\\s*,\\s*");
                String[] codeArray = jsonObject.optString("discountCode").split("\\s*,\\s*");
                for (int itemCount = 0; itemCount < Math.min(percentArray.length, codeArray.length); itemCount++) {
                    DiscountCode discountCode = new DiscountCode();
                    discountCode.setPercent(percentArray[itemCount]);
                    discountCode.setCode(codeArray[itemCount]);
                    discountCodes.add(discountCode);
                }

            }
        } else {
            isPaid = 0;
            discountEnabled = 0;
            payToViewSwitch.setChecked(false);
            discountSwitch.setChecked(false);
        }

        // Loads the server image with Picasso, showing the default image while loading or on
        // failure. photoBitmap stays null, so no image is resent unless a new one is picked.
        eventImageButton.setScaleType(ImageView.ScaleType.FIT_XY);
        RequestCreator requestCreator = Picasso.with(context).load(jsonObject.optString("eventImageURL"));
        requestCreator.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        requestCreator.error(context.getResources().getDrawable(R.drawable.default_image));
        requestCreator.into(eventImageButton);
        eventNameEdit.setText(jsonObject.optString("eventTitle"));
        // Both the date labels and the time labels come from eventStartDate and eventEndDate,
        // formatted by DateUtils. These locals shadow the picked-value fields, which keep their
        // single-space default.
        String startDate = DateUtils.formatDate(jsonObject.optString("eventStartDate"));
        String endDate = DateUtils.formatDate(jsonObject.optString("eventEndDate"));
        String endTime = DateUtils.formatTime(jsonObject.optString("eventEndDate"));
        String startTime = DateUtils.formatTime(jsonObject.optString("eventStartDate"));
        dateText.setText(startDate);
        endDateText.setText(endDate);
        startTimeText.setText(startTime);
        endTimeText.setText(endTime);
        // Recomputes the duration label now that all four labels are filled.
        updateAlarm();
        addressEdit.setText(jsonObject.optString("eventLocation"));
        descriptionEdit.setText(jsonObject.optString("eventDescription"));
        eventTypeId = jsonObject.optInt("eventTypeId");
        // Any type other than 2, including a missing one read as 0, is shown and kept as private
        // in the radios.
        if (eventTypeId == 2) {
            radioPrivate.setChecked(false);
            radioPublic.setChecked(true);
        } else {
            radioPrivate.setChecked(true);
            radioPublic.setChecked(false);
        }

        // A gift type outside 1 to 3 leaves giftTypeId at its default of 1 and keeps the none
        // radio that initViews checked.
        int eventGiftTypeId = jsonObject.optInt("eventGiftTypeId");
        if (eventGiftTypeId == 1) {
            giftTypeId = 1;
            radioNone.setChecked(true);
        } else if (eventGiftTypeId == 2) {
            giftTypeId = 2;
            radioGift.setChecked(true);
            giftRemarkEdit.setVisibility(View.VISIBLE);
        } else if (eventGiftTypeId == 3) {
            giftTypeId = 3;
            radioDonate.setChecked(true);
            giftRemarkEdit.setVisibility(View.VISIBLE);
        }

        giftRemarkEdit.setText(jsonObject.optString("eventGiftRemarks"));
        categoryText.setText(jsonObject.optString("eventCategoryName"));
        // A missing key reads as 0 through optInt. For the category, validateCategory then rejects
        // the save until one is picked.
        eventId = jsonObject.optInt("eventId");
        categoryId = jsonObject.optInt("eventCategoryId");
    }

    /**
     * Offers camera or gallery. On API 22 and below there are no runtime permissions, so the
     * chosen source opens directly; newer versions go through the permission request first.
     */
    private void showImagePickerDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_upload_image);
        LinearLayout cameraLayout = (LinearLayout) dialog.findViewById(R.id.popup_camera);
        LinearLayout galleryLayout = (LinearLayout) dialog.findViewById(R.id.popup_gallery);

        cameraLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    launchCamera();
                } else {
                    requestCameraPermissions();
                }
            }
        });


        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    openGallery();
                } else {
                    requestStoragePermission();
                }
            }
        });

        dialog.show();
        dialog.setCancelable(true);


    }

    /**
     * Opens a 12-hour time dialog seeded from pickerCalendar's time fields. The picked value is
     * first stored unpadded as hour:minute, for example 9:5. It is padded to 09:05 only once it
     * passes the range check.
     */
    private void showTimePicker(final TextView textView, final boolean isEndTime, final String date) {
        int hour = pickerCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = pickerCalendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = null;
        timePickerDialog = new TimePickerDialog(
                CreateEventActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                // hourOfDay is 0 to 23 even in the 12-hour dialog, so the stored time is 24-hour.
                if (isEndTime) {
                    endTime = hourOfDay + ":" + minute;
                } else {
                    startTime = hourOfDay + ":" + minute;
                }

                // An end time is checked against the start right away. On failure the end label is
                // cleared and the duration label reset to 00:00:00.
                if (isEndTime) {

                    // If a date or the start time has not been picked, its label is used, which
                    // shows today's date by default or the loaded event's values.
                    if (startDate.equals(" ")) {
                        startDate = dateText.getText().toString();
                    }
                    if (endDate.equals(" ")) {
                        endDate = endDateText.getText().toString();
                    }
                    if (startTime.equals(" ")) {
                        startTime = startTimeText.getText().toString();
                    }

                    String alarm = DateUtils.getTimeDifference(
                            startDate + " " + startTime,
                            endDate + " " + endTime);

                    Log.e("start date time", startDate + " "
                            + startTime);
                    Log.e("end date time", endDate + " " + endTime);
                    if (alarm.contains("-") || alarm.equalsIgnoreCase("0")) {
                        AppUtils.showSnackbar(alarmText, getResources().getString(R.string.err_msg_valid_end_time));
                        textView.setText("");
                        alarmText.setText("00:00:00");
                    } else {
                        // Pads each part to two digits: 9:5 splits into 9 and 5 and becomes 09:05,
                        // while 14:30 stays as it is.
                        String[] timeArray = endTime.split(":");
                        if (timeArray[0].length() == 1) {
                            endTime = "0" + timeArray[0];
                        } else {
                            endTime = timeArray[0];
                        }
                        if (timeArray[1].length() == 1) {
                            endTime = endTime + ":" + "0" + timeArray[1];
                        } else {
                            endTime = endTime + ":" + timeArray[1];
                        }
                        textView.setText(endTime);
                        alarmText.setText(alarm);
                    }
                    Log.e("alarm text11", alarm);
                } else {
                    // A start time is kept only if validateDateRange accepts it. That check reads
                    // the fields, so with no end time picked yet its length guard skips and the
                    // start is accepted.
                    if (validateDateRange()) {
                        String[] timeArray = startTime.split(":");
                        if (timeArray[0].length() == 1) {
                            startTime = "0" + timeArray[0];
                        } else {
                            startTime = timeArray[0];
                        }
                        if (timeArray[1].length() == 1) {
                            startTime = startTime + ":" + "0" + timeArray[1];
                        } else {
                            startTime = startTime + ":" + timeArray[1];
                        }
                        textView.setText(startTime);
                        updateAlarm();
                    }
                }

            }
        }, hour, minute, false);

        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * Runs the validators in screen order and stops at the first failure, which has already shown
     * its message. The remark is required only for gift types 2 and 3, and the price only when
     * pay-to-view is on. Then isUpdate chooses between create and update.
     */
    private void attemptSave(View v) {
        if (!validateTitle(v))
            return;
        if (!validateCategory(v))
            return;
        if (!validateStartDate(v))
            return;
        if (!validateEndDate(v))
            return;
        if (!validateStartTime(v))
            return;
        if (!validateEndTime(v))
            return;
        if (!validateAddress(v))
            return;
        if (!validateDescription(v))
            return;
        if (giftTypeId != 1 && !validateGiftRemark(v))
            return;
        if (isPaid == 1) {
            if (!validateViewingPrice(v))
                return;
        }

        if (!isUpdate) {
            submitEvent();
        } else {
            updateEvent();
        }

    }

    /**
     * Same flow as submitEvent, but through UpdateEventTask with eventId. On success it closes
     * only this screen, through the "update" path of onEventSaved.
     */
    private void updateEvent() {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();

        if (AppUtils.isNetworkAvailable(context)) {


            EventDetails eventDetails = buildEventRequest();
            new UpdateEventTask(context, eventDetails, userSession, eventId, new StatusCallback() {
                @Override
                public void onResponse(Integer responseCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject errObj = jsonObject.optString("error_type").equalsIgnoreCase("200") ? jsonObject : null;
                            if (errObj != null) {
                                onEventSaved("update");
                            } else {
                                if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                                    AppUtils.showSnackbar(eventImageButton, jsonObject.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(eventImageButton, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(eventImageButton, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(eventImageButton, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(eventImageButton, "Please check intenet connection");
        }
    }


    /**
     * Copies a picked date into its label once validateDateRange has passed. An end date is
     * checked against the start label by DateUtils.isValidEndDate and cleared if rejected. A new
     * start date re-checks an end date already shown and clears it if it no longer fits. Either
     * way, the duration label is refreshed afterwards.
     */
    private void applyDateSelection(boolean isEndDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        if (isEndDate) {
            if (DateUtils.isValidEndDate(dateText.getText().toString(), endDate)) {
                endDateText.setText(endDate);
            } else {
                endDateText.setText("");
                AppUtils.showSnackbar(alarmText, getResources().getString(R.string.err_msg_valid_end_date));
            }
        } else {
            dateText.setText(startDate);
            // A length above 1 means an end date is shown; an empty, cleared label is not
            // re-checked.
            if(endDateText.getText().toString().length()>1)
            {
                if (!DateUtils.isValidEndDate(dateText.getText().toString(), endDateText.getText().toString())) {
                    endDateText.setText("");
                    AppUtils.showSnackbar(alarmText, getResources().getString(R.string.err_msg_valid_end_date));
                }
            }

        }

        updateAlarm();

    }

    private boolean validateAddress(View v) {
        if (addressEdit.getText().toString().trim().isEmpty()) {
            AppUtils.showSnackbar(v, getResources().getString(R.string.err_msg_event_address));
            return false;
        }
        return true;
    }

    /**
     * Relies on 0 meaning no choice; every category picked from the dialog replaces it with that
     * category's id.
     */
    private boolean validateCategory(View v) {
        if (categoryId == 0) {
            AppUtils.showSnackbar(v, getResources().getString(R.string.err_msg_category));
            return false;
        }
        return true;
    }

    private boolean validateStartDate(View v) {
        if (dateText.getText().toString().trim().isEmpty()) {
            AppUtils.showSnackbar(v, getResources().getString(R.string.err_msg_date));
            return false;
        }
        return true;
    }

    private boolean validateDescription(View v) {
        if (descriptionEdit.getText().toString().trim().isEmpty()) {
            AppUtils.showSnackbar(v, getResources().getString(R.string.err_msg_event_description));
            return false;
        }
        return true;
    }

    private boolean validateEndDate(View v) {
        if (endDateText.getText().toString().trim().isEmpty()) {
            AppUtils.showSnackbar(v, getResources().getString(R.string.err_msg_end_date));
            return false;
        }
        return true;
    }

    private boolean validateEndTime(View v) {
        if (endTimeText.getText().toString().trim().isEmpty()) {
            AppUtils.showSnackbar(v, getResources().getString(R.string.err_msg_end_time));
            return false;
        }
        return true;
    }

    /**
     * The text is trimmed first, so a title made only of spaces fails like an empty one.
     */
    private boolean validateTitle(View v) {
        if (eventNameEdit.getText().toString().trim().isEmpty()) {
            AppUtils.showSnackbar(v, getResources().getString(R.string.err_msg_event_title));
            return false;
        }
        return true;
    }

    /**
     * The end date picker opens only when the start date label is not blank.
     */
    private void onEndDateClicked(View v) {
        if (validateStartDate(v)) {
            showDatePicker(true);
        }

    }

    /**
     * The end time dialog opens only when the start date, end date and start time labels are all
     * filled, so the end check in showTimePicker has a start to compare against.
     */
    private void onEndTimeClicked(View v) {
        if (validateStartDate(v)) {
            if (validateEndDate(v)) {
                if (validateStartTime(v)) {
                    showTimePicker(endTimeText, true, todayDate);
                }
            }
        }
    }

    /**
     * Finds the views, registers this activity as the click, touch and switch listener, and sets
     * the create-mode defaults. Those defaults are both dates set to today, private, no gift with
     * the remark hidden, and the user's default currency. populateForm may override all of them
     * afterwards.
     */
    public void initViews() {
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();

        eventImageButton = findViewById(R.id.event_gallery);
        editButton = findViewById(R.id.create_event_edit);
        eventNameEdit = findViewById(R.id.create_event_name);
        radioPrivate = findViewById(R.id.create_event_radio_private);
        radioPublic = findViewById(R.id.create_event_radio_public);
        categorySpinner = findViewById(R.id.create_event_category_spinner);
        categoryText = findViewById(R.id.create_category_text);
        dateSpinner = findViewById(R.id.create_event_date_spinner);
        endDateSpinner = findViewById(R.id.create_event_end_date_spinner);
        startTimeSpinner = findViewById(R.id.create_event_start_time_spinner);
        endTimeSpinner = findViewById(R.id.create_event_end_time_spinner);

        alarmText = findViewById(R.id.create_event_alarm);
        dateText = findViewById(R.id.create_event_date_text);
        // todayDate must already be built; onCreate does that before calling this method.
        dateText.setText(todayDate);
        endDateText = findViewById(R.id.create_event_end_date_text);
        endDateText.setText(todayDate);
        startTimeText = findViewById(R.id.create_event_start_time_text);
        endTimeText = findViewById(R.id.create_event_end_time_text);
        addressEdit = findViewById(R.id.create_event_address);
        descriptionEdit = findViewById(R.id.create_event_description);
        saveText = findViewById(R.id.create_event_save);

        radioNone = findViewById(R.id.create_event_type_none);
        radioGift = findViewById(R.id.create_event_type_gift);
        radioDonate = findViewById(R.id.create_event_type_donate);
        giftRemarkEdit = findViewById(R.id.create_event_gift_remark);

        dateSpinner.setClickable(true);
        endDateSpinner.setClickable(true);
        startTimeSpinner.setClickable(true);
        endTimeSpinner.setClickable(true);

        eventImageButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        dateSpinner.setOnClickListener(this);
        endDateSpinner.setOnClickListener(this);
        endTimeSpinner.setOnClickListener(this);
        startTimeSpinner.setOnClickListener(this);
        saveText.setOnClickListener(this);
        categorySpinner.setOnClickListener(this);

        radioPrivate.setChecked(true);
        radioNone.setChecked(true);
        giftRemarkEdit.setVisibility(View.GONE);
        eventTypeId = 1;

        // Lets these text fields scroll their own content inside the layout; see onTouch.
        addressEdit.setOnTouchListener(this);
        descriptionEdit.setOnTouchListener(this);

        payToViewSwitch = findViewById(R.id.switch_pay_to_view);
        payToViewSwitch.setOnCheckedChangeListener(this);
        discountSwitch = findViewById(R.id.switch_create_discount_code);
        discountSwitch.setOnCheckedChangeListener(this);

        payToViewLayout = findViewById(R.id.ll_pay_to_view_layout);
        viewingPriceEdit = findViewById(R.id.viewing_price);
        viewingPriceCurrency = findViewById(R.id.viewing_price_currency);
        Log.e("default currency", userSession.getDefaultCurrency());
        viewingPriceCurrency.setText(userSession.getDefaultCurrency());

        discountLayout = findViewById(R.id.ll_generate_discount_layout);
        discountPercentEdit = findViewById(R.id.et_discount_percentage);
        generateDiscountText = findViewById(R.id.tv_generate_discount_code);
        generateDiscountText.setOnClickListener(this);

        infoButton = findViewById(R.id.ib_info_icon);
        infoButton.setOnClickListener(this);

    }

    /**
     * Sends the source image to the system crop action for a 1:1 crop at 512 by 512, written to a
     * new file rather than returned as data. The result comes back with request code 1. If no app
     * handles the action, the error is only logged and nothing further happens.
     */
    protected void cropImage() {
        cropOutputUri = Uri.fromFile(ImageUtils.createImageFile());

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(sourceImageUri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 512);
        cropIntent.putExtra("outputY", 512);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);

        try {
            startActivityForResult(cropIntent, 1);
        } catch (ActivityNotFoundException e) {
            Log.e("crop issue", "" + e);
        }
    }

    /**
     * Turns a picked gallery URI into a local JPEG that the crop step can read. It queries the
     * path column. Google gallery and Photos URIs are used as they are; any other URI becomes a
     * file URI built from the stored path. The image is then decoded at no more than 512 by 512
     * and written at JPEG quality 60 to a new file, and sourceImageUri is pointed at that copy. It
     * returns false when the query yields no cursor or any step throws.
     */
    protected boolean copyGalleryImage(Uri galleryImageUri) {
        imageFile = null;

        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        // Rewrites the older gallery provider's authority to the Google one before querying.
        if (galleryImageUri.toString().startsWith("content://com.android.gallery3d.provider")) {
            // use the com.google provider, not the com.android provider.
            galleryImageUri = Uri.parse(galleryImageUri.toString().replace("com.android.gallery3d",
                    "com.google.android.gallery3d"));
        }

        Cursor cursor = getApplicationContext().getContentResolver().query(
                galleryImageUri, filePathColumn, null, null, null);

        if (cursor == null) {
            return false;
        } else {
            try {
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                // remote gallery and photos content is used as it is
                if (galleryImageUri.toString().startsWith("content://com.google.android.gallery3d") ||
                        galleryImageUri.toString().startsWith("content://com.google.android.apps.photos.content")) {
                    sourceImageUri = galleryImageUri;
                } else {
                    // it is a regular local image file
                    sourceImageUri = Uri.fromFile(new File(cursor.getString(columnIndex)));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                cursor.close();
                return false;
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        try {
            Bitmap gallerySourceBitmap = ImageUtils.decodeSampledBitmap(sourceImageUri,
                    getApplicationContext(), 512, 512, true);
            imageFile = ImageUtils.createImageFile();
            sourceImageUri = Uri.fromFile(imageFile);

            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            // The stream is closed even when compress or flush throws; the outer catch then
            // returns false.
            try {
                gallerySourceBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Creates an empty image file and asks the camera to write into it. sourceImageUri is set
     * first, so the crop step can find the photo when request code 0 returns.
     */
    protected void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageFile = ImageUtils.createImageFile();
        sourceImageUri = Uri.fromFile(imageFile);

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, sourceImageUri);
        try {
            startActivityForResult(cameraIntent, 0);
        } catch (Exception e) {
            Log.e("camera issue", "" + e);
        }
    }

    /**
     * Lists the given categories. A row tap, reported through CategoryAdapter's callback, sets the
     * label from categoryName and categoryId from categoryId, then closes the dialog.
     */
    public void showCategoryDialog(AppCompatActivity activity, JSONArray jsonArray) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_category);
        ListView list = (ListView) dialog.findViewById(R.id.category_dialog_list_view);
        CategoryAdapter eventAdapter = new CategoryAdapter(context, jsonArray, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject jsonObject, String eventType) {
                categoryText.setText(jsonObject.optString("categoryName"));
                categoryId = jsonObject.optInt("categoryId");
                dialog.dismiss();
            }
        });
        list.setAdapter(eventAdapter);
        dialog.show();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    /**
     * Shows a date dialog starting on pickerCalendar's date. The pick is written into
     * pickerCalendar and formatted as dd-MM-yyyy, with day and month zero-padded, into endDate or
     * startDate. The label changes only if validateDateRange accepts the new range.
     */
    public void showDatePicker(boolean isEndDate) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                pickerCalendar.set(Calendar.YEAR, year);
                pickerCalendar.set(Calendar.MONTH, monthOfYear);
                pickerCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                if (isEndDate)
                    endDate = sdf.format(pickerCalendar.getTime());
                else
                    startDate = sdf.format(pickerCalendar.getTime());

                if (validateDateRange()) {
                    applyDateSelection(isEndDate);
                }
            }
        }, pickerCalendar.get(Calendar.YEAR),
                pickerCalendar.get(Calendar.MONTH), pickerCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Picks an image through a chooser; the result arrives with request code 2.
     */
    protected void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Photo from Gallery"), 2);
    }

    /**
     * Chains the image steps by request code. 0 (camera) goes straight to crop, since the photo is
     * already in sourceImageUri's file. 2 (gallery) is first copied locally and cropped only if
     * that worked. 1 (crop) shows the edit button and previews the crop file. Cancelled or failed
     * results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                // After camera screen this code will excuted
                cropImage();
            } else if (requestCode == 2) {
                if (copyGalleryImage(intent.getData())) {
                    cropImage();
                }
            } else if (requestCode == 1) {
                editButton.setVisibility(View.VISIBLE);
                String imagePath = cropOutputUri.getPath();
                showImagePreview(imagePath);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Reads each switch's current state and, from it, shows or hides that switch's section and
     * sets its 0 or 1 flag.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.switch_pay_to_view:
                if (payToViewSwitch.isChecked()) {
                    payToViewLayout.setVisibility(View.VISIBLE);
                    isPaid = 1;
                } else {
                    payToViewLayout.setVisibility(View.GONE);
                    isPaid = 0;
                }
                break;
            case R.id.switch_create_discount_code:
                if (discountSwitch.isChecked()) {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountEnabled = 1;
                } else {
                    discountLayout.setVisibility(View.GONE);
                    discountEnabled = 0;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Hides the keyboard before handling any tap, then dispatches on the view id. The event image
     * and the edit button both open the image picker.
     */
    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard(context);

        switch (view.getId()) {
            case R.id.event_gallery:
            case R.id.create_event_edit:
                showImagePickerDialog();
                break;
            case R.id.toolbar_left_image:
                finish();
                break;
            case R.id.create_event_category_spinner:
                showCategoryDialog(this, categories);
                break;
            case R.id.create_event_date_spinner:
                showDatePicker(false);
                break;
            case R.id.create_event_end_date_spinner:
                onEndDateClicked(view);
                break;
            case R.id.create_event_end_time_spinner:
                onEndTimeClicked(view);
                break;
            case R.id.create_event_start_time_spinner:
                showTimePicker(startTimeText, false, todayDate);
                break;
            case R.id.create_event_save:
                attemptSave(view);
                break;
            case R.id.toolbar_right_image:
                showDeleteConfirmation();
                break;
            case R.id.tv_generate_discount_code:
                AppUtils.hideKeyboard(context);
                // Only 1 to 99 is accepted. 0 or 100 shows the range message, and an empty field
                // shows the enter-percent message.
                if (discountPercentEdit.getText().toString().trim().length() > 0) {
                    int discountPercent = Integer.parseInt(discountPercentEdit.getText().toString().trim());
                    if (discountPercent > 0 && discountPercent < 100) {
                        generateDiscountCode(discountPercent);
                    } else {
                        AppUtils.showSnackbar(view, getResources().getString(R.string.err_msg_get_discount_code));
                    }
                } else {
                    AppUtils.showSnackbar(view, getResources().getString(R.string.err_msg_enter_discount_percent));
                }
                break;
            case R.id.ib_info_icon:
                // The code list opens only when at least one code exists.
                if (discountCodes != null && discountCodes.size() > 0) {
                    showDiscountCodes(discountCodes);
                }
                break;
        }
    }

    /**
     * Order matters here. The toolbar must exist before readIntentExtras changes it, and todayDate
     * must be built before initViews writes it into the date labels. initViews must also run
     * before readIntentExtras overrides its defaults. The category fetch starts last and completes
     * asynchronously.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_create_event);
        context = this;

        setupToolbar();

        // Logged before the increment, so this shows the 0-based month.
        Log.e("date", "" + day + "-" + month + "-" + year);

        int dayString;
        month++;
        // Counts the month's digits with log10. Month 3 gives 1.47, truncated to 1, so a 0 is
        // prefixed; month 11 gives 2.04, truncated to 2, so none is.
        dayString = (int) (Math.log10(month) + 1);
        if (dayString == 1) {
            todayDate = "" + day + "-0" + month + "-" + year;
        } else {
            todayDate = "" + day + "-" + month + "-" + year;
        }
        initViews();

        readIntentExtras();

        fetchCategories();

        AppUtils.hideKeyboard(context);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    /**
     * The action bar's home arrow closes the screen without saving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps the clicked radio button to a value. Private and public set eventTypeId to 1 and 2;
     * none, gift and donate set giftTypeId to 1, 2 and 3. Choosing none also hides and clears the
     * remark, so an earlier remark is not sent.
     */
    public void onRadioButtonClicked(View view) {

        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.create_event_radio_private:
                if (checked)
                    eventTypeId = 1;
                break;
            case R.id.create_event_radio_public:
                if (checked)
                    eventTypeId = 2;
                break;
            case R.id.create_event_type_none:
                if (checked) {
                    giftTypeId = 1;
                    giftRemarkEdit.setVisibility(View.GONE);
                    giftRemarkEdit.setText("");
                }
                break;
            case R.id.create_event_type_gift:
                if (checked) {
                    giftTypeId = 2;
                    giftRemarkEdit.setVisibility(View.VISIBLE);
                    giftRemarkEdit.setHint("Enter your thank you message");
                }
                break;
            case R.id.create_event_type_donate:
                if (checked) {
                    giftTypeId = 3;
                    giftRemarkEdit.setVisibility(View.VISIBLE);
                    giftRemarkEdit.setHint("Enter your thank you message");
                }
                break;
        }
    }

    /**
     * Handles the two request codes from the permission helpers. An empty result array means the
     * request was cancelled, and nothing happens. Code 24 opens the gallery when storage was
     * granted. Code 25 launches the camera only when both entries were granted: storage at index 0
     * and camera at index 1. Any denial shows the ENABLE snackbar, which repeats the same request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 24: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    boolean storageAccepted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);

                    if (storageAccepted) {
                        openGallery();
                    } else {
                        Snackbar snackbar = Snackbar
                                .make(findViewById(android.R.id.content), "Please Grant Permissions to upload profile photo", Snackbar.LENGTH_INDEFINITE)
                                .setAction("ENABLE", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(
                                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                                    24);
                                        }
                                    }
                                });

                        snackbar.show();
                    }
                }

                break;
            }
            case 25: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    boolean cameraAccepted = (grantResults[1] == PackageManager.PERMISSION_GRANTED);

                    boolean readStorageAccepted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    if (readStorageAccepted && cameraAccepted) {
                        launchCamera();
                    } else {
                        Snackbar snackbar = Snackbar
                                .make(findViewById(android.R.id.content), "Please Grant Permissions to upload profile photo", Snackbar.LENGTH_INDEFINITE)
                                .setAction("ENABLE", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(new String[]{
                                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                                            Manifest.permission.CAMERA},
                                                    25);
                                        }
                                    }
                                });
                        snackbar.show();


                    }
                }
                break;
            }
        }
    }


    /**
     * While a finger is down on one of these text fields, its parent is told not to intercept
     * touches; this is released on ACTION_UP. Returning false lets the field still handle the
     * event, so the field scrolls its own text instead of the parent taking the gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            view.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }


    /**
     * Called by DiscountCodeAdapter with a row position. The open list dialog is closed, the code
     * is removed from the shared list, and a new dialog is shown while codes remain. Removing the
     * last code leaves no dialog open.
     */
    @Override
    public void removeItem(int position) {

        if (discountDialog != null) {
            discountDialog.dismiss();
        }
        discountCodes.remove(position);
        if (discountCodes != null && discountCodes.size() > 0) {
            showDiscountCodes(discountCodes);
        }

    }
}
