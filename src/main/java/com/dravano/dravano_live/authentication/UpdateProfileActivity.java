/*
 * Collects a user's profile (full name, user name, country, phone, email, referral code and an
 * optional photo), checks it, and sends it with UpdateProfileTask. onCreate fills fields from the
 * launching intent's extras and loads the stored UserSession from SettingsPrefs. The country
 * picker, the photo flow and typing in the user-name field set fields of the activity, which the
 * submit click later reads. The photo path goes from a permission check to the camera (request 0)
 * or the gallery (2), then to a system crop (1), and the crop output is decoded into
 * profileBitmap. User-name availability is checked remotely while the user types, and the label
 * text that results is what submit checks.
 */
package com.dravano.dravano_live.authentication;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.dravano.dravano_live.MainActivityWithNewDrawer;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.CountryAdapter;
import com.dravano.dravano_live.callback.CountryClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.CheckUserNameTask;
import com.dravano.dravano_live.network.UpdateProfileTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.ImageUtils;
import com.dravano.dravano_live.utils.PermissionSnackbarHelper;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the submit, country and camera views, and as the TextWatcher
 * for the user-name field only.
 */
public class UpdateProfileActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    TextView submitButton;
    TextView countryCodeView;
    TextView countryView;
    /**
     * Its text also serves as the availability state: validateUserName accepts a user name only
     * while this label reads "Available", in any letter case.
     */
    TextView userNameErrorView;
    EditText nameField;
    EditText phoneField;
    EditText userNameField;
    EditText emailField;
    EditText referralField;
    ImageButton cameraButton;
    ImageView profileImageView;
    /**
     * These four start empty and are copied from their fields on each submit click, before any
     * validation runs.
     */
    String fullName = "";
    String userName = "";
    String email = "";
    String referral = "";
    Context context;
    /**
     * Holds the JSON parsed from whichever intent extra onCreate handled last; only onCreate reads
     * it.
     */
    JSONObject userJson;
    /**
     * photoFile, sourceUri and cropOutputUri must keep their values between startActivityForResult
     * and onActivityResult: sourceUri is the image handed to the cropper, and cropOutputUri is
     * where the cropper writes.
     */
    protected File photoFile;
    protected Uri sourceUri;
    protected Uri cropOutputUri;
    /**
     * Stays null until the "result" extra, the country picker or the submit click sets it;
     * validateCountry rejects null.
     */
    private Integer countryCode;
    /**
     * Set from the "userMobile" extra when a "userId" extra is present, and overwritten from the
     * phone field on every submit click.
     */
    private String phoneNumber;
    private PermissionSnackbarHelper permissionHelper;
    /**
     * Stays null until a crop result is decoded; buildProfileRequest copies it into the session
     * only when it is non-null.
     */
    private Bitmap profileBitmap = null;
    /**
     * The session object loaded from SettingsPrefs in onCreate; buildProfileRequest changes it in
     * place, and the same object is sent to UpdateProfileTask.
     */
    private UserSession profileRequest;

    /**
     * countryId is kept as a String and only parsed to an int in buildProfileRequest.
     */
    private String countryId, countryName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        AppUtils.hideKeyboard(this);
        context = this;
        permissionHelper = new PermissionSnackbarHelper(context);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Must run before the extras are handled, because it binds every view that the prefill
        // below writes to.
        init();

        // Loaded before the extras are read, because the social-login branch calls
        // resetSocialLogin on this object.
        profileRequest = SettingsPrefs.getInstance(context).getUserDetail();
        Bundle userBundle = getIntent().getExtras();
        if (userBundle!=null) {
            // A "result" extra prefills the account's phone, email and country, and locks phone
            // and country so they cannot be edited or picked again.
            if (userBundle.getString("result") != null) {
                String userDetails = userBundle.getString("result", null);

                try {
                    userJson = new JSONObject(userDetails);
                    phoneField.setText(userJson.optString("userMobile"));
                    phoneField.setEnabled(false);
                    emailField.setText(userJson.optString("userEmail"));
                    countryCodeView.setVisibility(View.VISIBLE);
                    // For example, userCountryCode 91 shows "+91", and the submit click strips the
                    // "+" to parse 91 back; optInt gives 0 when the key is absent.
                    countryCodeView.setText("+" + userJson.optInt("userCountryCode"));
                    countryCodeView.setEnabled(false);
                    countryCodeView.setClickable(false);
                    countryView.setEnabled(false);
                    countryView.setClickable(false);
                    countryView.setText(userJson.optString("userCountry"));
                    // "" + optInt gives "0" when the key is absent, and buildProfileRequest would
                    // then parse it as id 0.
                    countryId = "" + userJson.optInt("userCountryId");
                    countryName = "" + userJson.optString("userCountry");
                    countryCode = userJson.optInt("userCountryCode");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (userBundle.getString("isFromSocialLogin") != null) {
                String userDetails = userBundle.getString("isFromSocialLogin", null);
                try {
                    userJson = new JSONObject(userDetails);
                    // Called on the stored session before the social-login JSON is applied.
                    profileRequest.resetSocialLogin();
                    // The phone is prefilled only when the provider JSON has "userMobile", and
                    // here it stays editable, unlike the "result" branch.
                    if(userJson.has("userMobile")) {
                        phoneField.setText(userJson.optString("userMobile"));
                        phoneField.setEnabled(true);
                        countryCodeView.setVisibility(View.VISIBLE);
                        countryCodeView.setText("+" + userJson.optInt("userCountryCode"));
                        countryCodeView.setEnabled(true);
                        countryCodeView.setClickable(true);
                        countryView.setText(userJson.optString("userCountry"));
                    }

                    // This branch reads the key "email", while the "result" branch reads
                    // "userEmail".
                    emailField.setText(userJson.optString("email"));

                    // The email is locked only when the provider gave a non-empty value, so an
                    // empty one can still be typed in.
                    if(emailField.getText().toString().length() > 0) {
                        emailField.setEnabled(false);
                    }

                    // Clears and hides the country code even if it was just set above, so submit
                    // shows "Please select Country" until the picker sets it again.
                    countryCodeView.setText("");
                    countryCodeView.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Handled after the other two extras, so a non-empty "userMobile" here overwrites and
            // locks the phone field whatever they set.
            if (userBundle.getString("userId") != null) {
                phoneNumber = userBundle.getString("userMobile");
                if(phoneNumber.length() > 0) {
                    phoneField.setText(phoneNumber);
                    phoneField.setEnabled(false);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the first grant result counts; a denial shows the helper's permission snackbar and
     * returns false.
     */
    private boolean isPermissionGranted(int[] givenPermissions) {
        if (givenPermissions[0] == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        permissionHelper.showPermissionSnackbar();
        return false;
    }

    private void requestCameraPermissions() {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum differs from GRANTED
        // whenever either permission is missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                + ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // When Android says a rationale should be shown, an indefinite snackbar asks first,
            // and its ENABLE action sends the same request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions to upload profile photo",
                        Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // The order of this array sets the order of grantResults, with
                                    // index 0 for storage and index 1 for camera; case 25 in
                                    // onRequestPermissionsResult reads them that way.
                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                            25);
                                }
                            }
                        }).show();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                            25);
                }
            }
        } else {
            // Both permissions are already held, so the camera opens without a request.
            launchCamera();
        }
    }

    /**
     * Same pattern as requestCameraPermissions, but for storage only, with request code 24, ending
     * in openGallery.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions to upload profile photo",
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
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            24);
                }
            }
        } else {
            openGallery();
        }
    }

    /**
     * Without a network no request is made, and the label keeps whatever text it had.
     */
    private void checkUserNameAvailability(String userName) {
        SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            CheckUserNameTask syncTask = new CheckUserNameTask(context, userName, new StatusCallback() {

                @Override
                public void onResponse(Integer status, String response) {
                    if (response != null) {
                        try {
                            JSONObject rJson = new JSONObject(response);
                            // error_type "200" marks the name available; any other value, a
                            // missing one included, marks it taken. Each branch moves to the UI
                            // thread before touching the label.
                            if (rJson.optString("error_type").equalsIgnoreCase("200")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        userNameErrorView.setText("Available");
                                        userNameErrorView.setTextColor(getResources().getColor(R.color.green_color));
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        userNameErrorView.setText("User Name Exist");
                                        userNameErrorView.setTextColor(getResources().getColor(R.color.red));
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Errors are ignored, so the label keeps its previous text, as it also does on a
                // JSON parse failure.
                @Override
                public void onError(String error) {

                }
            });
            syncTask.execute();
        }
    }

    /**
     * Sets the activity window's soft-input mode, and only when the view actually took focus.
     */
    private void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Two-pass decode: the first pass reads only the bounds, and the second decodes at a sample
     * size taken from the view's measured width and height.
     */
    private void loadScaledBitmap(String photoPath) {
        int targetW = profileImageView.getWidth();
        int targetH = profileImageView.getHeight();
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
        // For example, a 2048x1536 photo in a 300x300 view gives min(6, 5) = 5, so about one pixel
        // in five is kept per side; the decoder may round this down to a power of two.
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        // Stored in profileBitmap, from which buildProfileRequest attaches the image when the
        // profile is submitted.
        profileBitmap = BitmapFactory.decodeFile(photoPath, bmOptions);
        profileImageView.setImageBitmap(profileBitmap);
    }

    private void showImageSourceDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_upload_image);
        LinearLayout camera = dialog.findViewById(R.id.popup_camera);
        LinearLayout gallery = dialog.findViewById(R.id.popup_gallery);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // API 22 and below grant permissions at install time, so the camera or gallery
                // opens with no runtime request.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    launchCamera();
                } else {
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
                    requestStoragePermission();
                }
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Accepts 8 to 11 characters inclusive, counted on the raw field text: "1234567" fails and
     * "12345678" passes.
     */
    private boolean validatePhone(View view) {
        if (phoneNumber.length() < 8 || phoneNumber.length() > 11) {
            AppUtils.showSnackbar(view, getResources().getString(R.string.err_msg_phone_no));
            return false;
        }
        return true;
    }

    private boolean validateCountry(View view) {
        // Integer.toString is never empty, so in practice only a null countryCode fails here.
        if (countryCode == null || countryCode.toString().length() <= 0) {
            AppUtils.showSnackbar(view, getResources().getString(R.string.err_msg_country));
            return false;
        }
        return true;
    }

    private boolean validateEmail(View view) {
        // Fails on an empty string or on any text that Android's EMAIL_ADDRESS pattern does not
        // match.
        if (!(email.length() > 0) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            AppUtils.showSnackbar(view, getResources().getString(R.string.err_msg_email));
            return false;
        }
        return true;
    }

    private boolean validateFullName(View view) {
        if (fullName.length() <= 0) {
            AppUtils.showSnackbar(view, getResources().getString(R.string.err_msg_name));
            return false;
        }
        return true;
    }

    /**
     * Passes only when the name is non-empty and the availability label reads "Available"; both
     * failures show the same message.
     */
    private boolean validateUserName(View view) {
        if (userName.length() <= 0) {
            AppUtils.showSnackbar(view, getResources().getString(R.string.err_msg_user_name));
            return false;
        }else {
            if(userNameErrorView.getText().toString().equalsIgnoreCase("Available")) {
                return true;
            }
        }
        AppUtils.showSnackbar(view, getResources().getString(R.string.err_msg_user_name));
        return false;
    }

    /**
     * Looks up every view and registers this activity as the click listener for submit, country
     * and camera, and as the text watcher for the user name.
     */
    private void init() {
        submitButton = findViewById(R.id.sign_up_submit);
        submitButton.setOnClickListener(this);
        countryCodeView = findViewById(R.id.sign_up_country_code);
        nameField = findViewById(R.id.sign_up_name);
        userNameField = findViewById(R.id.sign_up_user_name);
        userNameField.addTextChangedListener(this);
        countryView = findViewById(R.id.sign_up_country);
        countryView.setOnClickListener(this);
        phoneField = findViewById(R.id.sign_up_phone_number);
        emailField = findViewById(R.id.sign_up_email);
        referralField = findViewById(R.id.sign_up_referal);
        profileImageView = findViewById(R.id.sign_up_profile_image);
        cameraButton = findViewById(R.id.sign_up_camera_icon);
        cameraButton.setOnClickListener(this);
        userNameErrorView = findViewById(R.id.user_name_error);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.hideKeyboard(context);
    }

    /**
     * On error_type "201" the returned profile replaces the stored user details and images, the
     * login screen is set to "Home", and the main screen opens with CLEAR_TOP while this one
     * finishes. Any other code shows the server message and stays here. The progress dialog is
     * dismissed when a response arrives, and onError dismisses it and shows a generic error.
     */
    private void submitProfile() {
        // buildProfileRequest runs when the task is built, so the request carries exactly the
        // values that onClick has just checked.
        UpdateProfileTask updateProfileTask = new UpdateProfileTask(context, buildProfileRequest(), new StatusCallback() {
            @Override
            public void onResponse(Integer status, String response) {
                if (response != null) {
                    try {
                        JSONObject o = new JSONObject(response);
                        // Success is "201" here, while the user-name check treats "200" as
                        // success.
                        if (o.optString("error_type").equalsIgnoreCase("201")) {
                            JSONObject result = o.optJSONObject("response");
                            SettingsPrefs.getInstance(context).setUserProfileImage(result.optString("userPhoto"));
                            SettingsPrefs.getInstance(context).setUserBannerImage(result.optString("userBannerImage"));
                            SettingsPrefs.getInstance(context).setUserDetail(result.toString());
                            Intent i = new Intent(context, MainActivityWithNewDrawer.class);
                            SettingsPrefs.getInstance(context).setLoginScreenName("Home");
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        } else {
                            AppUtils.showSnackbar(emailField, o.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Also reached after a JSON parse failure; a null response leaves the progress
                    // dialog showing.
                    ProgressUtils.dismissProgress();
                }
            }

            @Override
            public void onError(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressUtils.dismissProgress();
                        AppUtils.showSnackbar(emailField, "OOPS! something went's wrong");
                    }
                });
            }
        });
        updateProfileTask.execute();
    }

    /**
     * Writes the form values into the shared session object and returns that same object, not a
     * copy.
     */
    public com.dravano.dravano_live.model.UserSession buildProfileRequest() {
        profileRequest.setFullName(fullName);
        profileRequest.setUserName(userName);

        // When the session has no country id yet, the string countryId is parsed; the check below
        // then overwrites the id with any value that is neither null nor the literal "null".
        if(profileRequest.getCountryId() == null) {
            profileRequest.setCountryId(Integer.parseInt(countryId));
        }

        if(countryId != null && !countryId.equalsIgnoreCase("null")) {
            profileRequest.setCountryId(Integer.parseInt(countryId));
        }
        // For example, countryCode 91 becomes "91"; validateCountry has already ensured
        // countryCode is not null before this runs.
        profileRequest.setCountryCode(countryCode + "");
        profileRequest.setPhoneNumber(phoneNumber);
        profileRequest.setEmail(email);
        profileRequest.setReferral(referral);
        // Without a new crop, the session keeps whatever bitmap it already held.
        if (profileBitmap != null) {
            profileRequest.setProfileBitmap(profileBitmap);
        }
        return profileRequest;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_up_country:
                showCountryPicker(this,loadCountryJson());
                break;
            case R.id.sign_up_camera_icon:
                showImageSourceDialog();
                break;
            case R.id.sign_up_submit:
                // An empty code shows a snackbar but does not stop the click; countryCode keeps
                // its earlier value, and validateCountry decides.
                if(countryCodeView.getText().toString() == null || countryCodeView.getText().length() <= 0){
                    AppUtils.showSnackbar(v, "Please select Country");
                } else {
                    // For example, "+91" becomes 91; any other non-numeric text would throw
                    // NumberFormatException.
                    countryCode = Integer.valueOf(countryCodeView.getText().toString().replace("+",""));
                }
                phoneNumber = phoneField.getText().toString();
                userName = userNameField.getText().toString();
                fullName = nameField.getText().toString();
                email = emailField.getText().toString();
                // EditText.length() is the length of its text, so an empty field sends an empty
                // referral.
                if (referralField.length() > 0) {
                    referral = referralField.getText().toString();
                } else {
                    referral = "";
                }
                // Checks run in this order, and the first failure shows its snackbar and ends the
                // click without submitting.
                if (!validateUserName(v)) {
                    return;
                }
                if (!validateFullName(v)) {
                    return;
                }
                if (!validateCountry(v)) {
                    return;
                }
                if (!validatePhone(v)) {
                    return;
                }
                if (!validateEmail(v)) {
                    return;
                }
                submitProfile();
                break;
        }

    }

    /**
     * Reads the whole asset in one read sized by available(); it returns null on an I/O error, and
     * also when the JSON does not parse.
     */
    public JSONArray loadCountryJson() {
        String json = null;
        try {
            InputStream is = getApplication().getAssets().open("country.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        JSONArray countries = null;
        try {
            countries = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return countries;
    }

    /**
     * Asks the system crop activity for a 1:1, 512x512 crop from sourceUri, written to a new file
     * at cropOutputUri.
     */
    protected void startCrop() {
        cropOutputUri = Uri.fromFile(ImageUtils.createImageFile());
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(sourceUri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 512);
        cropIntent.putExtra("outputY", 512);
        // With "return-data" false the cropped image goes to the "output" Uri rather than the
        // result extras, so onActivityResult reads cropOutputUri.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("output", cropOutputUri);
        try {
            // Request code 1; if no app handles the crop action the exception is only logged, and
            // no photo is shown.
            startActivityForResult(cropIntent, 1);
        } catch (ActivityNotFoundException e) {
            Log.e("crop issue", e + "");
        }
    }

    /**
     * This copies a picked gallery image into a temp JPEG and points sourceUri at it for cropping.
     * It returns false when the provider query gives no cursor, when the file path is missing, or
     * when decoding or writing fails, and onActivityResult then skips the crop.
     */
    protected boolean processGalleryImage(Uri imageUri) {
        // Reset first, so a failed pick leaves no file from an earlier attempt.
        photoFile = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // Rewrites this one provider authority so the URI points at the com.google gallery
        // provider, which the branch below keeps as a content URI.
        if (imageUri.toString().startsWith("content://com.android.gallery3d.provider")) {
            // use the com.google provider, not the com.android provider.
            imageUri = Uri.parse(imageUri.toString().replace("com.android.gallery3d",
                    "com.google.android.gallery3d"));
        }

        Cursor cursor = getApplicationContext().getContentResolver().query(imageUri,
                filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // URIs from these two providers are kept as content URIs and decoded through the
            // resolver; any other URI needs a real file path from the DATA column.
            if (imageUri.toString().startsWith("content://com.google.android.gallery3d")
                    || imageUri.toString().startsWith("content://com.google.android.apps.photos.content")) {
                sourceUri = imageUri;
            } else {
                // Use the file path from the data column
                String filePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                if (filePath == null) {
                    cursor.close();
                    return false;
                }
                sourceUri = Uri.fromFile(new File(filePath));
            }
            cursor.close();
            try {
                // Decode a scaled-down copy of the picked image.
                Bitmap realImage = ImageUtils.decodeSampledBitmap(sourceUri, getApplicationContext(),
                        512, 512, true);
                //Once we have the bitmap, we can save it.
                sourceUri = Uri.fromFile(photoFile = ImageUtils.createTempImageFile());

                FileOutputStream fos = new FileOutputStream(photoFile);
                try {
                    //Write the bitmap to the temp file.
                    realImage.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                    fos.flush();
                } finally {
                    // Closing in finally releases the stream even when compress or flush throws.
                    fos.close();
                }

            } catch (Exception e) {
                // Any failure here, whether in decoding, creating the file or writing it, returns
                // false, and onActivityResult skips the crop.
                e.printStackTrace();
                return false;
            }

        } else return false;
        return true;
    }

    /**
     * Creates the temporary file first and passes its Uri as EXTRA_OUTPUT, so the camera writes
     * the full image there; startCrop later reads it through sourceUri.
     */
    protected void launchCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoFile = ImageUtils.createTempImageFile();
        sourceUri = Uri.fromFile(photoFile);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, sourceUri);
        try {
            startActivityForResult(captureIntent, 0);
        } catch (Exception e) {
            Log.e("camera issue", e + "");
        }
    }
    /**
     * The context parameter hides the activity's context field; the dialog uses the parameter, and
     * the adapter uses the field.
     */
    public void showCountryPicker(final AppCompatActivity context, JSONArray countries) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_country);

        final EditText searchText = dialog.findViewById(R.id.country_dialog_search_text);
        ImageButton searchBtn = dialog.findViewById(R.id.country_dialog_search_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusAndShowKeyboard(searchText);
            }
        });

        ListView countryListView = dialog.findViewById(R.id.country_dialog_list_view);
        final CountryAdapter countryAdapter = new CountryAdapter(UpdateProfileActivity.this.context, countries, new CountryClickListener() {
            @Override
            public void onCountryClick(int position, JSONArray countries) {
                // The position indexes the array the adapter hands back; for example, country_code
                // "44" gives countryCode 44 and shows "+44". Text that is not a number throws
                // NumberFormatException.
                countryCode = Integer.parseInt(countries.optJSONObject(position).optString("country_code"));
                // The id is parsed to an int and turned back into a String, so only numeric ids
                // get through.
                countryId = Integer.parseInt(countries.optJSONObject(position).optString("id")) + "";
                countryName = countries.optJSONObject(position).optString("country_name");
                countryCodeView.setVisibility(View.VISIBLE);
                countryCodeView.setText("+" + String.valueOf(countryCode));
                countryView.setText(countryName);
                dialog.dismiss();
            }
        });
        countryListView.setAdapter(countryAdapter);
        dialog.show();
        // Row clicks on the list do nothing; a country is chosen through the adapter's
        // CountryClickListener.
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the adapter on every keystroke.
                countryAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Request code 2; onActivityResult hands the returned Uri to processGalleryImage.
     */
    protected void openGallery() {
        //launch the image picker
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        //set the type
        intent.setType("image/*");
        //launch the image picker
        startActivityForResult(Intent.createChooser(intent, "Select Photo from Gallery"), 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The codes match the requests: 24 is storage only, 25 is storage plus camera, and 10 goes
        // to isPermissionGranted.
        switch (requestCode) {
            case 10:
                isPermissionGranted(grantResults);
                break;
            case 24:
                // An empty result array, as when the request is cancelled, is ignored.
                if (grantResults.length > 0) {
                    boolean readExternalStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (readExternalStorage) {
                        openGallery();
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions to upload profile photo",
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
                    }
                }
                break;
            case 25:
                if (grantResults.length > 0) {
                    // Indices follow the request array order: 0 is storage and 1 is camera.
                    boolean cameraPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean readExternalStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (cameraPermission && readExternalStorage) {
                        launchCamera();
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions to upload profile photo",
                                Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                                    25);
                                        }
                                    }
                                }).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. The chain is 0 (camera) to crop, 2 (gallery)
        // through processGalleryImage to crop, and 1 (crop) to display.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                startCrop();
            } else if (requestCode == 2) {
                if (processGalleryImage(data.getData())) {
                    startCrop();
                }
            } else if (requestCode == 1) {
                // Decodes the crop output at the image view's size into profileBitmap.
                loadScaledBitmap(cropOutputUri.getPath());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // From 0 to 2 characters the label resets to the white prompt. From 3 characters on, every
        // edit sends a new availability request, so typing "abcd" checks "abc" and then "abcd".
        if (userNameField.getText().toString().length() == 1 ||
                userNameField.getText().toString().length() == 2) {
            userNameErrorView.setText("Enter unique user name");
            userNameErrorView.setTextColor(getResources().getColor(R.color.white));
        } else if (userNameField.getText().toString().length() == 0) {
            userNameErrorView.setText("Enter unique user name");
            userNameErrorView.setTextColor(getResources().getColor(R.color.white));
        } else if (userNameField.getText().toString().length() >= 3) {
            checkUserNameAvailability(userNameField.getText().toString());
        }
    }
}
