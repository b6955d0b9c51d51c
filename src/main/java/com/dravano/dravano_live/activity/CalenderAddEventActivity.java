/*
 * Lets the user create or update a calendar event. onCreate builds today's date, binds the form,
 * switches to update mode when the launching intent carries an event JSON, and starts a background
 * category fetch. The date and time pickers write the startDate, endDate, startTime and endTime
 * fields and the matching text views, and DateUtils checks that the end falls after the start
 * before the duration appears in alarmText. Image picking runs camera or gallery and then a crop
 * activity, chained by request code in onActivityResult. Saving runs the validators in order,
 * builds an EventData from the text views and posts it with CreateCalendarEventTask.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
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

import com.google.android.material.snackbar.Snackbar;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.CategoryAdapter;
import com.dravano.dravano_live.adapter.CountryAdapter;
import com.dravano.dravano_live.network.RemoveEventTask;
import com.dravano.dravano_live.network.CreateCalendarEventTask;
import com.dravano.dravano_live.network.GetEventCategoryTask;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.model.EventData;
import com.dravano.dravano_live.callback.CountryClickListener;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.utils.ImageUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, touch and switch listener, so onClick, onTouch and onCheckedChanged
 * dispatch by view id for every widget that bindViews and setupToolbar register.
 */
public class CalenderAddEventActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener,
		CompoundButton.OnCheckedChangeListener {

	private final String logTag = getClass().getSimpleName();
	/**
	 * Output file of the crop activity. cropImage creates it, onActivityResult previews it, and
	 * buildEventModel sends it as the upload file.
	 */
	protected Uri croppedImageUri;
	/**
	 * Input of the crop activity. It is either the camera's output file or, after
	 * processGalleryImage, a compressed temp copy of the gallery pick.
	 */
	protected Uri imageUri;
	/**
	 * Temp file behind imageUri, recreated on each camera or gallery attempt.
	 */
	protected File photoFile;
	private ImageButton eventImageButton, editImageButton;
	private EditText eventNameInput, addressInput, descriptionInput;
	private TextView categoryText, countryText, startDateText, startTimeText, endDateText,
			endTimeText, alarmText, saveText, toolbarTitle;
	private RelativeLayout categorySpinner, dateSpinner, startTimeSpinner, endTimeSpinner,
			endDateSpinner, countrySpinner;
	private ImageButton deleteButton;
	private Context context;
	/**
	 * Both values come from intent extras in handleIntentExtras. isCompleteEvent only makes the
	 * category spinner unclickable.
	 */
	private boolean isUpdateMode, isCompleteEvent;

	// Date/Time Variables
	Calendar calendar = Calendar.getInstance();
	/**
	 * Calendar months are zero-based, so onCreate adds one before it builds todayDate.
	 */
	int currentMonth = calendar.get(Calendar.MONTH);
	int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
	int currentYear = calendar.get(Calendar.YEAR);
	/**
	 * Shared by both pickers. The date picker stores each chosen day here, so the next date dialog
	 * opens on that day. The time picker opens at this calendar's hour and minute.
	 */
	Calendar pickerCalendar = Calendar.getInstance();
	/**
	 * onCreate builds todayDate as day-month-year with dashes. emailAddress is captured from the
	 * input at the start of validateAndSubmit.
	 */
	String todayDate, emailAddress = "";
	/**
	 * Starts empty and is replaced when the category response arrives. The category dialog shows
	 * whatever this holds at the moment of the click.
	 */
	private JSONArray categories = new JSONArray();
	/**
	 * A categoryId of 0 means no category chosen, and validateCategory rejects it. eventId is set
	 * only by fillEventForm and is what deleteEvent removes.
	 */
	private Integer categoryId = 0, countryCode, eventId;
	/**
	 * Non-null only after a cropped image has been previewed. buildEventModel attaches an image
	 * only in that case.
	 */
	private Bitmap selectedBitmap = null;

	/**
	 * A single space means "not picked yet". showTimePicker tests for exactly " ", and
	 * validateDates skips its check while any of these stays this short. fillEventForm fills both
	 * the text views and these fields.
	 */
	private String startDate = " ";
	private String endDate = " ";
	private String startTime = " ";
	private String endTime = " ";
	/**
	 * Country sent with the event unless the country dialog replaces it. The dialog updates
	 * countryId and countryName together.
	 */
	private String countryId = "228";
	private String countryName = "United Kingdom";

	private EditText emailInput;
	private EditText contactNumberInput;

	/**
	 * 1 or 0, written only by onCheckedChanged and sent as text in buildEventModel.
	 */
	private int sellTicketFlag = 1;

	private int broadcastFlag = 1;

	private Switch sellTicketSwitch;
	private Switch broadcastSwitch;

	// Method to validate event_end_time
	private boolean validateEndTime(View v) {
		// Checks the visible text rather than the endTime field. An end time that the picker
		// cleared after a bad range therefore counts as missing here.
		if (endTimeText.getText().toString().trim().isEmpty()) {
			AppUtils.showSnackbar(v, getResources().getString(R.string.err_msg_end_time));
			return false;
		}
		return true;
	}

	// Method to validate event title
	private boolean validateTitle(View eventTitle) {
		if (eventNameInput.getText().toString().trim().isEmpty()) {
			AppUtils.showSnackbar(eventTitle, getResources().getString(R.string.err_msg_event_title));
			return false;
		}
		return true;
	}

	private void openEndDatePicker(View v) {
		// The end date can only be picked once a start date is shown, because updateDateFields
		// compares the end against the start date text.
		if(!validateStartDate(v))
			return;
		showDatePicker(true);
	}

	private void openEndTimePicker(View v) {
		// Checks start date, end date and start time in that order, each with its own snackbar.
		// Only the first missing field is reported.
		if(!validateStartDate(v))
			return;
		if(!validateEndDate(v))
			return;
		if(!validateStartTime(v))
			return;
		showTimePicker(endTimeText, true, todayDate);
	}

	private boolean validateStartTime(View v) {
		if (startTimeText.getText().toString().trim().isEmpty()) {
			AppUtils.showSnackbar(v, getResources().getString(R.string.err_msg_start_time));
			return false;
		}
		return true;
	}

	/**
	 * Recomputes the event length from the text views once all four hold values. Dates must be
	 * longer than 3 characters and times longer than 2, so blank or placeholder text counts as not
	 * yet picked. A partly filled form returns true without touching alarmText.
	 */
	private boolean updateAlarmText() {
		if (startDateText.getText().length() > 3 && endDateText.getText().length() > 3 &&
				startTimeText.getText().length() > 2 && endTimeText.getText().length() > 2) {
			String dateEvent = startDateText.getText() + " " + startTimeText.getText();
			String dateDeadline = endDateText.getText() + " " + endTimeText.getText();
			String eventDur = DateUtils.getTimeDifference(dateEvent, dateDeadline);
			// A difference containing a minus sign, or exactly "0", means the end is before or
			// equal to the start. Either case shows the invalid-range snackbar and returns false.
			if (!eventDur.contains("-") && !eventDur.equalsIgnoreCase("0")) {
				alarmText.setText(eventDur);
				return true;
			} else {
				AppUtils.showSnackbar(alarmText, getResources().getString(R.string.err_msg_not_valid));
				return false;
			}
		}
		return true;
	}

	// Marshmallow permissions
	private void requestCameraPermissions() {
		// PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum differs from GRANTED
		// whenever either permission is missing.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) +
				ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Permission is not granted
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
					|| ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

				// Provide an additional rationale to the user. This would happen if the user denied the
				// request previously but didn't select "Don't ask again".
				// Display a SnackBar with a button to request the missing permission.

				Snackbar.make(findViewById(android.R.id.content),
						"Please Grant Permissions to upload profile photo",
						Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									// Request code 25 routes the answer to case 25 of
									// onRequestPermissionsResult. That case reads grantResults in
									// this array order: index 0 is storage, index 1 is camera.
									requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
													Manifest.permission.CAMERA},
											25);
								}
							}
						}).show();
			} else {
				// Request the permission. The result will be received in onRequestPermissionResult.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.CAMERA},
							25);
				}
			}
		} else {
			// Permission is already available, open the camera
			openCamera();
		}
	}

	private void requestStoragePermission() {
		// Same flow as requestCameraPermissions, but for storage alone under request code 24. It
		// ends in openGallery once access is granted.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			// Permission is not granted
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

				// Provide an additional rationale to the user. This would happen if the user denied the
				// request previously but didn't select "Don't ask again".
				// Display a SnackBar with a button to request the missing permission.

				Snackbar.make(findViewById(android.R.id.content),
						"Please Grant Permissions to upload profile photo",
						Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
											24);
								}
							}
						}).show();
			} else {
				// Request the permission. The result will be received in onRequestPermissionResult.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
							24);
				}
			}
		} else {
			// Permission is already available, open the gallery
			openGallery();
		}
	}

	/**
	 * Yes/No popup built on the shared popup_common layout. The delete button that opens it is
	 * made visible only in update mode, where fillEventForm has set eventId.
	 */
	private void showDeleteConfirmation() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_common);

		// Copies the window's current attributes before narrowing width and height to wrap
		// content, so the other dialog window settings are kept.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);

		TextView popupContent = (TextView) dialog.findViewById(R.id.popup_content);
		popupContent.setText("Are you sure want to delete event");

		TextView cancelBtn = (TextView) dialog
				.findViewById(R.id.popup_no_btn);
		cancelBtn.setText("No");

		TextView okBtn = (TextView) dialog
				.findViewById(R.id.popup_yes_btn);
		okBtn.setText("Yes");
		dialog.show();

		try {

			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Dismisses first so the popup is gone before the network task starts.
					deleteEvent(eventId);
				}
			});

			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the EventData when the call is made, so the fields are read as they are at submit
	 * time. No request is sent when the network check fails.
	 */
	private void submitEvent() {
		UserSession user = SettingsPrefs.getInstance(context).getUserDetail();
		if(AppUtils.isNetworkAvailable(context)) {
			new CreateCalendarEventTask(context, buildEventModel(), user, new StatusCallback() {
				@Override
				public void onResponse(Integer pagination, String response) {
					if (response != null) {
						Log.e("create event resp",response);
						JSONObject jsonObj = null;
						try {
							jsonObj = new JSONObject(response);
							// An error_type of "200" counts as success. The result dialog it opens
							// closes the activity when dismissed. A status of "false" shows the
							// server's own message instead.
							if (jsonObj.optString("error_type").equalsIgnoreCase("200")) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showResultDialog(true, "Thank you", "Your event is submitted. Help desk will contact you shortly");
									}
								});
							} else if ("false".equalsIgnoreCase(jsonObj.optString("status"))) {
								AppUtils.showSnackbar(eventImageButton, jsonObj.optString("message"));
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
	 * Reuses popup_common with the No button hidden. Ok both dismisses the dialog and finishes the
	 * activity, so this dialog ends the screen. The bold header line is shown only when showHeader
	 * is true.
	 */
	private void showResultDialog(boolean showHeader, String header, String message) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_common);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);

		TextView popupContent = (TextView) dialog.findViewById(R.id.popup_content_inbold);
		if(showHeader) {
			popupContent.setVisibility(View.VISIBLE);
			popupContent.setText(header);
		} else {
			popupContent.setVisibility(View.GONE);
		}

		TextView popupMsgContent = (TextView) dialog.findViewById(R.id.popup_content);
		popupMsgContent.setText(message);
		popupMsgContent.setVisibility(View.VISIBLE);

		TextView cancelBtn = (TextView) dialog
				.findViewById(R.id.popup_no_btn);
		cancelBtn.setVisibility(View.GONE);

		TextView okBtn = (TextView) dialog
				.findViewById(R.id.popup_yes_btn);
		okBtn.setText("Ok");
		dialog.show();

		try {

			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});

		} catch (Exception e) {
		}
	}

	/**
	 * Reads every value from the text views rather than the picker fields. The locals startDate,
	 * startTime, endDate and endTime shadow the fields of the same names, so those fields are left
	 * unchanged.
	 */
	private EventData buildEventModel() {
		EventData eventData = new EventData();
		eventData.setTitle(eventNameInput.getText().toString());
		eventData.setCategoryId(categoryId);
		// toServerDateTime is expected to return "date time" separated by a single space.
		// startParts[0] and startParts[1] rely on that.
		String spStartDate = DateUtils.toServerDateTime(startDateText.getText().toString() + " " + startTimeText.getText().toString());
		// Index 0 holds the date part and index 1 the time part of the converted start.
		String startParts[] = spStartDate.split(" ");
		String startDate = startParts[0];
		String startTime = startParts[1];
		String spEndDate = DateUtils.toServerDateTime(endDateText.getText().toString() + " " + endTimeText.getText().toString());
		String endParts[] = spEndDate.split(" ");
		String endDate = endParts[0];
		String endTime = endParts[1];
		eventData.setStartDate(startDate);
		eventData.setEndDate(endDate);
		eventData.setStartTime(startTime);
		eventData.setEndTime(endTime);
		// Trims and collapses each run of spaces to one, so "High   Street " is sent as "High
		// Street".
		eventData.setAddress(addressInput.getText().toString().trim().replaceAll(" +", " "));
		eventData.setDescription(descriptionInput.getText().toString().trim()
				.replaceAll(" +", " "));
		// selectedBitmap and croppedImageUri are both set along the crop path, so whenever a
		// preview exists the file of the same crop is attached with it.
		if (selectedBitmap != null) {
			eventData.setImage(selectedBitmap);
			eventData.setImageFile(new File(croppedImageUri.getPath()));
		}
		eventData.setCategoryName(categoryText.getText().toString());
		eventData.setCountryId(countryId);
		// length() here is the length of the input's text. An empty field sends an empty string
		// rather than leaving the value unset.
		if (contactNumberInput.length() > 0)
			eventData.setContactNumber(contactNumberInput.getText().toString());
		else
			eventData.setContactNumber("");
		if (emailInput.length() > 0)
			eventData.setEmail(emailInput.getText().toString());
		else
			eventData.setEmail("");
		// Concatenating with "" turns the int flag into "1" or "0".
		eventData.setSellTicket("" + sellTicketFlag);
		eventData.setBroadcast("" + broadcastFlag);

		Log.d(logTag, eventData.toString());
		Log.e("create event str",""+eventData);
		return eventData;
	}

	/**
	 * Fills the categories field in the background. Until the response arrives, the category
	 * dialog shows an empty list.
	 */
	private void loadCategories() {
		// Retrieve Categories
		UserSession user = SettingsPrefs.getInstance(context)
				.getUserDetail();
		if (AppUtils.isNetworkAvailable(context)) {
			new GetEventCategoryTask(context, user,
					new StatusCallback() {
						@Override
						public void onResponse(Integer pagination,
											   String response) {
							if (response != null) {
								JSONObject jsonObj = null;
								try {
									jsonObj = new JSONObject(response);
									// Only an error_type of "200" replaces categories, with the
									// "category" array read from the "response" object.
									if (jsonObj
											.optString("error_type")
											.equalsIgnoreCase("200")) {
										JSONObject respObject = jsonObj
												.optJSONObject("response");
										categories = respObject
												.optJSONArray("category");

									} else if ("false".equalsIgnoreCase(jsonObj
											.optString("status"))) {
										AppUtils.showSnackbar(eventImageButton, jsonObj
												.optString("message"));

									}
								} catch (JSONException e) {
									e.printStackTrace();
									AppUtils.showSnackbar(eventImageButton,
											"OOPS! something went's wrong");
								}

							} else {
								AppUtils.showSnackbar(eventImageButton,
										"OOPS! something went's wrong");
							}

						}

						@Override
						public void onError(String error) {
							AppUtils.showSnackbar(eventImageButton,
									"OOPS! something went's wrong");
						}
					}).execute();
		} else {
			AppUtils.showSnackbar(eventImageButton, "Please check intenet connection");
		}
	}

	/**
	 * Must run after setupToolbar and bindViews, because it changes deleteButton, toolbarTitle,
	 * saveText and the image buttons. With no extras at all it applies the create-mode defaults.
	 * With extras but no "updateEvent" flag it leaves the views as those two methods set them.
	 */
	private void handleIntentExtras() {
		// read intent extras
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isUpdateMode = extras
					.getBoolean("updateEvent", false);
			isCompleteEvent = extras
					.getBoolean("completeEvent", false);
			if(isCompleteEvent) {
				categorySpinner.setClickable(false);
			}
			if (isUpdateMode) {
				try {
					// Update mode needs a JSON string under "eventObj". A parse failure is printed
					// and the remaining update-mode setup is skipped.
					String eventObj = extras
							.getString("eventObj");
					if (eventObj != null) {
						JSONObject jObj = new JSONObject(eventObj);
						Log.d(logTag, "intent extras :: " + jObj.toString());
						deleteButton.setVisibility(View.VISIBLE);
						saveText.setText(getResources().getString(R.string.update));
						toolbarTitle.setText(getResources().getString(R.string.nav_update_event));
						editImageButton.setVisibility(View.VISIBLE);
						// In update mode the main image is not clickable, and the visible edit
						// button opens the image source dialog instead.
						eventImageButton.setClickable(false);
						fillEventForm(jObj);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			// default initialization.
			deleteButton.setVisibility(View.INVISIBLE);
			toolbarTitle.setText(getResources().getString(R.string.nav_create_event));
			saveText.setText(getResources().getString(R.string.save));
			editImageButton.setVisibility(View.GONE);
			eventImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			eventImageButton.setClickable(true);
		}
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		ImageButton toolbarLeftBtn = (ImageButton) toolbar
				.findViewById(R.id.toolbar_left_image);
		// The toolbar's right image serves as the delete button. It starts hidden and becomes
		// visible only in update mode.
		deleteButton = (ImageButton) toolbar.findViewById(R.id.toolbar_right_image);
		deleteButton.setImageDrawable(getResources().getDrawable(R.drawable.delete_white_icon));
		deleteButton.setPadding(10, 10, 10, 10);
		setSupportActionBar(toolbar);
		toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		toolbarTitle.setText("ADD EVENT");
		toolbarLeftBtn.setOnClickListener(this);
		// The left button is hidden. Back navigation uses the home-as-up arrow, which
		// onOptionsItemSelected handles.
		toolbarLeftBtn.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		deleteButton.setOnClickListener(this);

		setSupportActionBar(toolbar);

		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
			supportActionBar.setDisplayShowHomeEnabled(true);
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setDisplayShowCustomEnabled(true);
			supportActionBar.setDisplayShowTitleEnabled(false);
		}
	}

	/**
	 * Same duration check as updateAlarmText, but on the string fields. Pickers write those fields
	 * before the text views, so a new choice is tested before it is shown. The fields start as "
	 * ", which fails the length test, so this returns true until all four have been picked.
	 */
	private boolean validateDates() {
		if (startDate.length() > 3 && endDate.length() > 3 &&
				startTime.length() > 2 && endTime.length() > 2) {
			String dateEvent = startDate + " " + startTime;
			String dateDeadline = endDate + " " + endTime;
			String eventDur = DateUtils.getTimeDifference(dateEvent, dateDeadline);
			if (!eventDur.contains("-") && !eventDur.equalsIgnoreCase("0")) {
				alarmText.setText(eventDur);
				return true;
			} else {
				AppUtils.showSnackbar(alarmText, getResources().getString(R.string.err_msg_not_valid));
				return false;
			}
		}
		return true;
	}

	/**
	 * Reports only failures, that is, a non-"200" error_type together with status "false". A
	 * successful delete gives no message and leaves the screen open.
	 */
	private void deleteEvent(Integer eventId) {
		UserSession user = SettingsPrefs.getInstance(context)
				.getUserDetail();
		if(AppUtils.isNetworkAvailable(context)) {
			new RemoveEventTask(context, user, eventId, new StatusCallback() {
				@Override
				public void onResponse(Integer pagination, String response) {
					if (response != null) {
						JSONObject jsonObj = null;
						try {
							jsonObj = new JSONObject(response);
							if (!jsonObj.optString("error_type").equalsIgnoreCase("200")
									&& "false".equalsIgnoreCase(jsonObj.optString("status"))) {
								AppUtils.showSnackbar(eventImageButton, jsonObj.optString("message"));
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

	// show the keypad for searching
	private void showKeyboard(View editView) {

		// Forces the soft keyboard visible only if the view actually took focus.
		if (editView.requestFocus()) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	/**
	 * Decodes only the bounds first, then picks an integer downsampling factor from the button
	 * size. For example, a 512x512 crop shown in a 200x150 button gives min(512/200, 512/150) =
	 * min(2, 3) = 2, so the bitmap decodes at 256x256. The decoded bitmap becomes selectedBitmap,
	 * which buildEventModel later uploads.
	 */
	private void setPreviewImage(String path) {
		int targetW = eventImageButton.getWidth();
		int targetH = eventImageButton.getHeight();
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;
		// Determine how much to scale down the image
		int scaleFactor = Math
				.min(photoW / targetW, photoH / targetH);
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;
		// Decode the JPEG file into a Bitmap
		selectedBitmap = BitmapFactory.decodeFile(path, bmOptions);
		// Associate the Bitmap to the ImageView
		eventImageButton.setImageBitmap(selectedBitmap);
	}

	/**
	 * Fills the form from the event JSON. Both the date and the time of each end come from the
	 * same eventStartDate or eventEndDate string, through DateUtils.formatDate and formatTime.
	 */
	private void fillEventForm(JSONObject eventObj) {
		Log.e("event update data ", "" + eventObj);
		// Setting values
		eventImageButton.setScaleType(ImageView.ScaleType.FIT_XY);
		// Picasso shows default_image while loading and if the URL fails to load.
		RequestCreator imageRequest = Picasso.with(context)
				.load(eventObj.optString("eventImageURL"));
		imageRequest.placeholder(context.getResources().getDrawable(R.drawable.default_image));
		imageRequest.error(context.getResources().getDrawable(R.drawable.default_image));
		imageRequest.into(eventImageButton);
		eventNameInput.setText(eventObj.optString("eventTitle"));
		String fStartDate = DateUtils.formatDate(eventObj.optString("eventStartDate"));
		String fEndDate = DateUtils.formatDate(eventObj.optString("eventEndDate"));
		String endTime = DateUtils.formatTime(eventObj.optString("eventEndDate"));
		String strtTime = DateUtils.formatTime(eventObj.optString("eventStartDate"));
		startDateText.setText(fStartDate);
		endDateText.setText(fEndDate);
		startTimeText.setText(strtTime);
		endTimeText.setText(endTime);
		// Setting the fields as well as the text views lets validateDates and the pickers treat
		// the loaded dates and times as already picked. The local endTime shadows the field, hence
		// this.endTime.
		startDate = fStartDate;
		this.endDate = fEndDate;
		startTime = strtTime;
		this.endTime = endTime;
		updateAlarmText();
		addressInput.setText(eventObj.optString("eventLocation"));
		descriptionInput.setText(eventObj.optString("eventDescription"));
		categoryText.setText(eventObj.optString("eventCategoryName"));
		// optInt returns 0 for a missing key. A missing eventCategoryId therefore leaves
		// categoryId at 0, and validateCategory rejects the save.
		eventId = eventObj.optInt("eventId");
		categoryId = eventObj.optInt("eventCategoryId");
	}

	/**
	 * Offers camera or gallery. Both paths end in onActivityResult, which chains them into
	 * cropImage.
	 */
	private void showImageSourceDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_upload_image);

		LinearLayout camera = (LinearLayout) dialog
				.findViewById(R.id.popup_camera);
		LinearLayout gallery = (LinearLayout) dialog
				.findViewById(R.id.popup_gallery);
		camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// API 22 and lower grant permissions at install time, so the runtime request is
				// skipped there.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
					openCamera();
				} else {
					// Marshmallow camera permissions
					requestCameraPermissions();
				}

			}
		});
		gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
					openGallery();
				} else {
					// Marshmallow Gallery permissions
					requestStoragePermission();
				}

			}
		});
		dialog.show();
		dialog.setCancelable(true);
	}

	/**
	 * The listener first stores the raw picked time as "H:m", then pads and shows it only if the
	 * range check passes. For an end time it checks directly against the start. For a start time
	 * it goes through validateDates, which passes while any of the four fields is still unpicked.
	 */
	private void showTimePicker(final TextView timeText,
								final boolean isEndTime, String dateSelected) {

		// Opening values come from pickerCalendar. The listener's own hour and minute parameters
		// shadow these.
		final int hour = pickerCalendar.get(Calendar.HOUR_OF_DAY);
		final int minute = pickerCalendar.get(Calendar.MINUTE);
		TimePickerDialog dialog = new TimePickerDialog(this,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour,
										  int minute) {
						if (isEndTime) {
							endTime = hour + ":" + minute;
						} else {
							startTime = hour + ":" + minute;
						}
						if (isEndTime) {
							// Replaces a " " placeholder with todayDate, so getTimeDifference
							// always gets full date and time strings.
							if (startDate.equals(" ")) startDate = todayDate;
							if (endDate.equals(" ")) endDate = todayDate;
							String eventDur = DateUtils.getTimeDifference(startDate + " " + startTime,
									endDate + " " + endTime);

							Log.e("start date time", startDate + " " + startTime);
							Log.e("end date time", endDate + " " + endTime);
							if (!eventDur.contains("-") && !eventDur.equalsIgnoreCase("0")) {
								// Pads each part to two digits. A pick of 9 and 5 is stored as
								// "9:5", splits into "9" and "5", and becomes "09:05".
								String time[] = endTime.split(":");
								if (time[0].length() == 1)
									endTime = "0" + time[0];
								else
									endTime = time[0];
								if (time[1].length() == 1)
									endTime = endTime + ":0" + time[1];
								else
									endTime = endTime + ":" + time[1];
								timeText.setText(endTime);
								alarmText.setText(eventDur);
							} else {
								AppUtils.showSnackbar(alarmText, getResources().getString(R.string.err_msg_valid_end_time));
								// On a bad range the end time text is cleared and the duration
								// reset. The endTime field keeps the rejected raw value, but
								// validateEndTime reads the empty text and blocks saving.
								timeText.setText("");
								alarmText.setText("00:00:00");
							}
							Log.e("alarm text11", eventDur);
						} else {
							// If the start no longer fits the chosen end, the startTime field
							// keeps the unpadded raw value and the visible start time does not
							// change.
							if (validateDates()) {
								String time[] = startTime.split(":");
								if (time[0].length() == 1)
									startTime = "0" + time[0];
								else
									startTime = time[0];
								if (time[1].length() == 1)
									startTime = startTime + ":0" + time[1];
								else
									startTime = startTime + ":" + time[1];
								timeText.setText(startTime);
								updateAlarmText();
							}
						}
					}
				}, hour, minute, false);
		dialog.setTitle("Select Time");
		dialog.show();
	}

	private void validateAndSubmit(View v) {
		// Captured before validation because validateEmail reads this field, not the input.
		emailAddress = emailInput.getText().toString();
		// perform input validation on all fields
		if(!validateTitle(v))
			return;
		if(!validateCategory(v))
			return;
		if(!validateStartDate(v))
			return;
		if(!validateEndDate(v))
			return;
		if(!validateStartTime(v))
			return;
		if(!validateEndTime(v))
			return;
		if(!validateAddress(v))
			return;
		if(!validateDescription(v))
			return;

		if(!validateEmail(v))
			return;

		// create and update event
		submitEvent();
	}

	/**
	 * Runs after validateDates has accepted the new date field. It copies the field into its text
	 * view and rechecks the pair with DateUtils.isValidEndDate against the start date text.
	 */
	private void updateDateFields(boolean isEndDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		if(isEndDate) {
			if(DateUtils.isValidEndDate(startDateText.getText().toString(), endDate)) {
				endDateText.setText(endDate);
			} else {
				// A rejected end date clears only the visible text. The endDate field keeps the
				// value, and validateEndDate then blocks saving.
				endDateText.setText("");
				AppUtils.showSnackbar(alarmText, getResources().getString(R.string.err_msg_valid_end_date));
			}
		} else {
			startDateText.setText(startDate);
			// A new start date clears an end date already shown that now comes before it. The
			// length test skips a blank end date.
			if (endDateText.getText().toString().length() > 1) {
				if(!DateUtils.isValidEndDate(startDateText.getText().toString(), endDateText.getText().toString())) {
					endDateText.setText("");
					AppUtils.showSnackbar(alarmText, getResources().getString(R.string.err_msg_valid_end_date));
				}
			}
		}
		updateAlarmText();
	}

	private boolean validateAddress(View eventAddress) {
		if (addressInput.getText().toString().trim().isEmpty()) {
			AppUtils.showSnackbar(eventAddress, getResources().getString(R.string.err_msg_event_address));
			return false;
		}
		return true;
	}

	private boolean validateCategory(View v) {
		if (categoryId == 0) {
			AppUtils.showSnackbar(v, getResources().getString(R.string.err_msg_category));
			return false;
		}
		return true;
	}

	private boolean validateStartDate(View v) {
		if (startDateText.getText().toString().trim().isEmpty()) {
			AppUtils.showSnackbar(v, getResources().getString(R.string.err_msg_date));
			return false;
		}
		return true;
	}

	private boolean validateDescription(View eventDescription) {
		if (descriptionInput.getText().toString().trim().isEmpty()) {
			AppUtils.showSnackbar(eventDescription, getResources().getString(R.string.err_msg_event_description));
			return false;
		}
		return true;
	}

	/**
	 * The email is optional. An empty value passes, and any other value must match Android's
	 * EMAIL_ADDRESS pattern.
	 */
	private boolean validateEmail(View v) {
		if(emailAddress.length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
			AppUtils.showSnackbar(v, getResources().getString(R.string.err_msg_email));
			return false;
		}
		return true;
	}

	private boolean validateEndDate(View contact) {
		if (endDateText.getText().toString().trim().isEmpty()) {
			AppUtils.showSnackbar(contact, getResources().getString(R.string.err_msg_end_date));
			return false;
		}
		return true;
	}

	/**
	 * Must run after onCreate has built todayDate, which both date texts show from the start. The
	 * startDate and endDate fields stay " " until the pickers write them.
	 */
	public void bindViews() {
		UserSession user = SettingsPrefs.getInstance(context).getUserDetail();
		this.contactNumberInput = (EditText) findViewById(R.id.contact_number);
		this.emailInput = (EditText) findViewById(R.id.email);

		sellTicketSwitch = (Switch) findViewById(R.id.switch_like_to_sell_ticket);
		sellTicketSwitch.setOnCheckedChangeListener(this);

		broadcastSwitch = (Switch) findViewById(R.id.switch_like_to_broadcast);
		broadcastSwitch.setOnCheckedChangeListener(this);

		countryText = (TextView) findViewById(R.id.create_country_text);
		countrySpinner = (RelativeLayout) findViewById(R.id.create_event_country_spinner);
		countrySpinner.setOnClickListener(this);

		eventImageButton = (ImageButton) findViewById(R.id.event_gallery);
		editImageButton = (ImageButton) findViewById(R.id.create_event_edit);
		eventNameInput = (EditText) findViewById(R.id.create_event_name);
		categorySpinner = (RelativeLayout) findViewById(R.id.create_event_category_spinner);
		categoryText = (TextView) findViewById(R.id.create_category_text);
		dateSpinner = (RelativeLayout) findViewById(R.id.create_event_date_spinner);
		endDateSpinner = (RelativeLayout) findViewById(R.id.create_event_end_date_spinner);
		startTimeSpinner = (RelativeLayout) findViewById(R.id.create_event_start_time_spinner);
		endTimeSpinner = (RelativeLayout) findViewById(R.id.create_event_end_time_spinner);
		alarmText = (TextView) findViewById(R.id.create_event_alarm);
		startDateText = (TextView) findViewById(R.id.create_event_date_text);
		startDateText.setText(todayDate);
		endDateText = (TextView) findViewById(R.id.create_event_end_date_text);
		endDateText.setText(todayDate);
		startTimeText = (TextView) findViewById(R.id.create_event_start_time_text);
		endTimeText = (TextView) findViewById(R.id.create_event_end_time_text);
		addressInput = (EditText) findViewById(R.id.create_event_address);
		descriptionInput = (EditText) findViewById(R.id.create_event_description);
		saveText = (TextView) findViewById(R.id.create_event_save);

		dateSpinner.setClickable(true);
		endDateSpinner.setClickable(true);
		startTimeSpinner.setClickable(true);
		endTimeSpinner.setClickable(true);
		// Set click listeners
		eventImageButton.setOnClickListener(this);
		editImageButton.setOnClickListener(this);
		dateSpinner.setOnClickListener(this);
		endDateSpinner.setOnClickListener(this);
		endTimeSpinner.setOnClickListener(this);
		startTimeSpinner.setOnClickListener(this);
		saveText.setOnClickListener(this);
		categorySpinner.setOnClickListener(this);
		// Touch listeners on the multi-line inputs let them scroll inside the page (see onTouch).
		addressInput.setOnTouchListener(this);
		descriptionInput.setOnTouchListener(this);

		Log.e("default currency", user.getCurrency());
	}

	// Loading countries from file
	public JSONArray loadCountries() {
		String json = null;
		try {
			InputStream is = getApplication().getAssets().open("country.json");

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, StandardCharsets.UTF_8);

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		JSONArray jArray = null;

		try {
			jArray = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jArray;
	}

	// Image Capture related methods

	protected void cropImage() {
		croppedImageUri = Uri.fromFile(ImageUtils.createImageFile());
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		// indicate image type and Uri
		cropIntent.setDataAndType(imageUri, "image/*");
		// set crop properties
		cropIntent.putExtra("crop", "true");
		// indicate aspect of desired crop
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		// indicate output X and Y
		cropIntent.putExtra("outputX", 512);
		cropIntent.putExtra("outputY", 512);

		// retrieve data on return
		cropIntent.putExtra("return-data", false);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, croppedImageUri);
		// start the activity - we handle returning in onActivityResult
		try {
			startActivityForResult(cropIntent, 1);
		} catch (ActivityNotFoundException e) {
			Log.e("crop issue", "" + e);
		}

	}

	/**
	 * Copy Gallery image to the app provider for further compression
	 */
	protected boolean processGalleryImage(Uri uri) {
		photoFile = null;
		final String[] filePathColumn = {MediaStore.Images.Media.DATA};
		// map the legacy gallery provider to the Google gallery provider
		if (uri.toString()
				.startsWith("content://com.android.gallery3d.provider"))
			uri = Uri.parse(uri
					.toString()
					.replace(
							"com.android.gallery3d",
							"com.google.android.gallery3d"));

		Cursor cursor = getApplicationContext().getContentResolver().query(
				uri, filePathColumn, null, null, null);
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (uri.toString().startsWith("content://com.google.android.gallery3d")
						|| uri.toString().startsWith(
						"content://com.google.android.apps.photos.content"))
					imageUri = uri;
				else
					imageUri = Uri.fromFile(new File(cursor
							.getString(columnIndex)));
			} catch (RuntimeException e) {
				e.printStackTrace();
				cursor.close();
				return false;
			}
			cursor.close();

			// compress image and copy to the app provider
			try {
				Bitmap bmp = ImageUtils.decodeSampledBitmap(
						imageUri, getApplicationContext(),
						512,
						512, true);
				photoFile = ImageUtils.createTempImageFile();
				imageUri = Uri.fromFile(photoFile);
				// compress and write bitmap to the provider file
				try (FileOutputStream fOut = new FileOutputStream(photoFile)) {
					bmp.compress(Bitmap.CompressFormat.JPEG, 60, fOut);
					fOut.flush();
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		return false;
	}

	/**
	 * The camera writes its full image to a fresh temp file under request code 0, and
	 * onActivityResult then crops that file.
	 */
	protected void openCamera() {

		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		photoFile = ImageUtils.createTempImageFile();
		imageUri = Uri.fromFile(photoFile);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		try {
			startActivityForResult(takePictureIntent,
					0);
		} catch (Exception e) {
			Log.e("camera issue", "" + e);
		}

	}

	/**
	 * Picking a row sets both the visible category name and categoryId, which validateCategory and
	 * buildEventModel read.
	 */
	public void showCategoryDialog(AppCompatActivity activity,
								   final JSONArray itemList) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_category);

		ListView listView = (ListView) dialog
				.findViewById(R.id.category_dialog_list_view);

		CategoryAdapter adapter = new CategoryAdapter(context, itemList,
				new ItemClickListener() {

					@Override
					public void onItemClick(JSONObject itemObj, String type) {
						categoryText.setText(itemObj
								.optString("categoryName"));
						categoryId = itemObj.optInt("categoryId");
						dialog.dismiss();
					}
				});
		listView.setAdapter(adapter);
		dialog.show();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
									int position, long id) {
			}

		});

	}

	/**
	 * The chosen day goes into the date field first. validateDates then tests it, and only on
	 * success does updateDateFields show it. A rejected date stays in the field without being
	 * shown.
	 */
	public void showDatePicker(final boolean isEndDate) {

		DatePickerDialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						pickerCalendar.set(Calendar.YEAR, year);
						pickerCalendar.set(Calendar.MONTH, monthOfYear);
						pickerCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						// Locale.US keeps the digits ASCII in the dd-MM-yyyy text that DateUtils
						// later parses.
						SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
						if (isEndDate)
							endDate = formatter.format(pickerCalendar.getTime());
						else
							startDate = formatter.format(pickerCalendar.getTime());

						if (validateDates()) updateDateFields(isEndDate);
					}
				}, pickerCalendar.get(Calendar.YEAR), pickerCalendar.get(Calendar.MONTH),
				pickerCalendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();

	}

	/**
	 * Typing in the search box filters the adapter. The click callback gets a position and list
	 * from the adapter, and the country's code, id and name are read from that entry.
	 */
	public void showCountryDialog(AppCompatActivity activity,
								  final JSONArray itemList) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_country);
		final EditText searchText = (EditText) dialog
				.findViewById(R.id.country_dialog_search_text);
		ImageButton searchBtn = (ImageButton) dialog
				.findViewById(R.id.country_dialog_search_btn);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showKeyboard(searchText);
			}
		});

		ListView listView = (ListView) dialog
				.findViewById(R.id.country_dialog_list_view);
		final CountryAdapter adapter = new CountryAdapter(context, itemList,
				new CountryClickListener() {

					@Override
					public void onCountryClick(int position,JSONArray itemList) {
						countryCode = Integer.parseInt(itemList.optJSONObject(position)
								.optString("country_code"));
						// The id passes through parseInt and back to text, so a leading zero is
						// dropped: "007" is stored as "7".
						countryId = "" + Integer.parseInt(itemList.optJSONObject(position)
								.optString("id"));
						countryName = itemList.optJSONObject(position)
								.optString("country_name");
						countryText.setText(countryName);
						dialog.dismiss();
					}
				});
		listView.setAdapter(adapter);
		dialog.show();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
									int position, long id) {
			}

		});
		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				adapter.getFilter().filter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Chains the image steps: 0 (camera) goes to crop, 2 (gallery) is copied and compressed, then
	 * cropped, and 1 (crop) shows the preview and the edit button. Results other than RESULT_OK
	 * end the chain quietly.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// handle camera, gallery and crop results
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode
					== 0) {
				cropImage();

			} else if (requestCode == 2) {
				if (processGalleryImage(data.getData()))
					cropImage();
			} else if (requestCode == 1) {
				editImageButton.setVisibility(View.VISIBLE);
				setPreviewImage(croppedImageUri.getPath());
			}

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads each switch's state rather than isChecked, giving 1 when on and 0 when off.
		switch (buttonView.getId()){
			case R.id.switch_like_to_broadcast:
				if(broadcastSwitch.isChecked()){
					broadcastFlag = 1;
				}else
					broadcastFlag = 0;
				break;
			case R.id.switch_like_to_sell_ticket:
				if(sellTicketSwitch.isChecked()){
					sellTicketFlag = 1;
				}else
					sellTicketFlag = 0;
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard before any dialog or picker opens.
		AppUtils.hideKeyboard(context);

		switch (v.getId()) {
			case R.id.event_gallery:
				showImageSourceDialog();
				break;
			case R.id.create_event_edit:
				showImageSourceDialog();
				break;
			case R.id.create_event_date_spinner:
				showDatePicker(false);
				break;
			case R.id.create_event_end_date_spinner:
				openEndDatePicker(v);
				break;
			case R.id.create_event_start_time_spinner:
				showTimePicker(startTimeText, false, todayDate);
				break;
			case R.id.create_event_end_time_spinner:
				openEndTimePicker(v);
				break;
			case R.id.create_event_country_spinner:
				showCountryDialog(this, loadCountries());
				break;
			case R.id.create_event_save:
				validateAndSubmit(v);
				break;
			case R.id.create_event_category_spinner:
				// Passes categories as they are now, which is empty if the fetch has not yet
				// answered.
				showCategoryDialog(this, categories);
				break;
			case R.id.toolbar_left_image:
				finish();
				break;
			case R.id.toolbar_right_image:
				showDeleteConfirmation();
				break;

			default:
				break;
		}
	}

	/**
	 * Order matters: the toolbar views must exist before handleIntentExtras, and todayDate must
	 * exist before bindViews shows it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calender_add_event);
		context = this;
		setupToolbar();
		Log.e("date", "" + currentDay + "-" + currentMonth + "-" + currentYear);
		currentMonth = currentMonth + 1;

		// pad single-digit months with a leading zero
		if ((int) (Math.log10(currentMonth) + 1) == 1) {
			todayDate = currentDay + "-0" + currentMonth + "-" + currentYear;
		} else {
			todayDate = currentDay + "-" + currentMonth + "-" + currentYear;
		}
		bindViews();
		// Handle Intent extras
		handleIntentExtras();

		loadCategories();

		AppUtils.hideKeyboard(context);

		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle arrow click here
		if (item.getItemId() == android.R.id.home) {
			finish(); // close this activity and return to preview activity (if there is any)
		}
		return super.onOptionsItemSelected(item);
	}

	public void onRadioButtonClicked(View view) {
		// Is the view now checked?
		((RadioButton) view).isChecked();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode,
										   final String[] permissions,
										   final int[] grantResults) {

		// Codes match the requests: 25 is storage plus camera, read as index 0 and 1 in request
		// order, and 24 is storage alone. A denial shows a snackbar whose action asks again.
		switch (requestCode) {

			case 25:

				// An empty grantResults, as when the request is interrupted, does nothing.
				if (grantResults.length > 0) {
					boolean cameraPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
					boolean readExternalFile = grantResults[0] == PackageManager.PERMISSION_GRANTED;

					if (cameraPermission && readExternalFile) {
						openCamera();
					} else {
						Snackbar.make(findViewById(android.R.id.content),
								"Please Grant Permissions to upload profile photo",
								Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

											requestPermissions(new String[]{
															Manifest.permission.READ_EXTERNAL_STORAGE,
															Manifest.permission.CAMERA},
													25);
										}
									}
								}).show();
					}

				}
				break;
			case 24:

				if (grantResults.length > 0) {
					boolean galleryPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;

					if (galleryPermission) {
						openGallery();
					} else {
						Snackbar.make(findViewById(android.R.id.content),
								"Please Grant Permissions to upload profile photo",
								Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

											requestPermissions(new String[]{
															Manifest.permission.READ_EXTERNAL_STORAGE},
													24);
										}
									}
								}).show();
					}

				}
				break;
			default:
				break;
		}
	}

	/**
	 * Stops the parent from taking the gesture while the finger is down and releases it on
	 * ACTION_UP. Returning false lets the input still handle the touch itself.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.getParent().requestDisallowInterceptTouchEvent(true);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
		}
		return false;
	}

	/**
	 * Picks from external images through a chooser. The result comes back under request code 2,
	 * which processGalleryImage and then cropImage handle.
	 */
	protected void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		photoPickerIntent.setType("image/*");
		startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Photo from Gallery"),
				2);
	}
}
