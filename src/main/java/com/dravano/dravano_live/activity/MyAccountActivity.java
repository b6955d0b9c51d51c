/*
 * Shows the signed-in user's account screen. It fills the header from the stored session, fetches
 * the full profile from the server, and builds one tab for each returned list. onCreate binds the
 * views and prepares the pager, then waits for a Firebase messaging token before calling
 * loadUserProfile; that method's callback stores the lists in fields and posts populateProfile and
 * setupTabs to the UI thread. Changing the profile photo is a chain of activity results that share
 * the imageUri and cropOutputUri fields: the camera (code 0) or gallery (code 2) produces a file,
 * the crop action (code 1) writes a 512 by 512 copy, and loadScaledImage decodes that copy and
 * uploads it. Permission prompts use codes 10, 24 and 25, and each answer either continues the
 * photo chain or shows a snackbar offering to ask again.
 */
package com.dravano.dravano_live.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dravano.dravano_live.MainActivityWithNewDrawer;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.TabPagerAdapter;
import com.dravano.dravano_live.network.GetProfileTask;
import com.dravano.dravano_live.network.UpdateUserDetailsTask;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.fragments.FollowingFragment;
import com.dravano.dravano_live.fragments.CatchupFragment;
import com.dravano.dravano_live.fragments.UpcomingEventsFragment;
import com.dravano.dravano_live.fragments.OrganizationListFragment;
import com.dravano.dravano_live.fragments.FollowerFragment;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.StatusCallback;
import com.dravano.dravano_live.utils.ImageUtils;
import com.dravano.dravano_live.utils.PermissionChecks;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.PermissionSnackbarHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the toolbar, edit and notification views; its tab and page
 * callbacks do nothing beyond reapplying the tab colors.
 */
public class MyAccountActivity extends AppCompatActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener,
        TabLayout.OnTabSelectedListener {

    private final String className = getClass().getSimpleName();
    /**
     * Static reference assigned in onCreate. Many calls here pass it as their Context, so it must
     * be set before bindViews and loadUserProfile run.
     */
    public static MyAccountActivity instance;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private UserSession userInfo;
    /**
     * Temporary file holding the camera photo or the recompressed gallery copy; openCamera and
     * copyGalleryImage each replace it with a new file.
     */
    protected File photoFile;
    /**
     * Source image for the crop action: the camera's target file or the gallery copy. It is saved
     * and restored across recreation because the camera or gallery result may reach a new
     * instance.
     */
    protected Uri imageUri;
    /**
     * File the crop action writes its 512 by 512 result to. onActivityResult reads its path for
     * code 1, which is why it is saved in onSaveInstanceState.
     */
    protected Uri cropOutputUri;
    /**
     * Last decoded cropped photo, kept after it is handed to uploadProfileImage.
     */
    private Bitmap profileBitmap = null;
    private PermissionSnackbarHelper permissionHelper;
    /**
     * Firebase messaging token, set in onCreate's token callback just before loadUserProfile sends
     * it with the profile request; it stays null when getToken throws.
     */
    private String deviceToken;
    /**
     * Settings.Secure.ANDROID_ID, read in onCreate, stored in prefs and sent with the profile
     * request.
     */
    private String androidId;
    /**
     * True from the moment the write-storage prompt opens until the next onResume, so the resume
     * that follows the dialog does not prompt again straight away.
     */
    private boolean writePermissionPending;

    private ImageView profileImageView, bannerImageView, notificationView, notificationDarkView;
    private TextView upcomingCountText, catchupCountText, followerCountText, followingCountText, toolbarTitleView;
    private TextView notiCountText;
    private ImageButton editProfileButton, toolbarLeftButton, toolbarRightButton;
    private RelativeLayout backgroundLayout;
    /**
     * Lists from the last profile response. loadUserProfile clears them before each request, and
     * setupTabs passes each one to a tab as its arguments.
     */
    private JSONArray promoterArray, upcomingArray, catchupArray, followersArray, followingArray, userDetailsArray;
    /**
     * First userDetails entry of the last successful response; it stays null until then, which the
     * share button's catch depends on.
     */
    private JSONObject userJson;

    private TabLayout tabLayout;

    /**
     * Reads only the first result because code 10 asks for a single permission; a denial shows the
     * helper's snackbar and returns false.
     */
    private boolean checkWriteGrant(int[] grantResults) {
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            permissionHelper.showPermissionSnackbar();
            return false;
        }
    }

    private void requestCameraPermissions() {
        // checkSelfPermission returns 0 for granted and -1 for denied, so the sum equals
        // PERMISSION_GRANTED only when both are granted. For example, storage granted and camera
        // denied gives 0 + -1 = -1, and the request path runs.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(instance, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // When a rationale is due, an indefinite snackbar asks only after the user taps
            // ENABLE; otherwise the system dialog opens at once. Both paths use code 25, which
            // onRequestPermissionsResult answers.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                        "Please Grant Permissions to upload profile photo",
                        Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // requestPermissions on Activity exists only from API 23, hence
                                // the version guard; the image dialog already sends API 22 and
                                // lower straight to openCamera.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    requestPermissions(
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.CAMERA},
                                            25);
                            }
                        });
                snackbar.show();

            } else {
                // Permissions have not been granted yet. Request them directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            25);
            }
        } else {
            // Both permissions are already held, so the capture starts with no prompt.
            openCamera();
        }
    }

    /**
     * Runs on resume while write access is missing, except the resume that follows its own
     * prompt; the answer comes back under code 10.
     */
    private void requestWriteStoragePermission() {
        // Below API 23, write access is granted at install time, so nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionChecks.hasWriteStoragePermission(this)) {
            writePermissionPending = true;
            // Only the code 10 branch handles the answer, through checkWriteGrant.
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10);
        }
    }

    /**
     * Same pattern as requestCameraPermissions, but for read storage alone and under code 24; if
     * the permission is already held, the picker opens directly.
     */
    private void requestReadStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                        "Please Grant Permissions to upload profile photo",
                        Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    requestPermissions(
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            24);
                            }
                        });
                snackbar.show();

            } else {
                // Permission has not been granted yet. Request it directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            24);
            }
        } else {
            openGallery();
        }
    }

    /**
     * Fetches the profile for the stored session. On success it stores the six lists in fields and
     * posts populateProfile to the UI thread; a failure ends in a snackbar anchored on viewPager.
     */
    private void loadUserProfile() {

        // Clearing the lists first keeps a list from an earlier load out of the tabs when the new
        // response omits it or the request fails.
        userDetailsArray = null;
        upcomingArray = null;
        catchupArray = null;
        followersArray = null;
        followingArray = null;
        promoterArray = null;

        // Reads the session fresh from prefs instead of using the userInfo field, so details saved
        // after bindViews are still sent.
        UserSession userSession = SettingsPrefs.getInstance(instance).getUserDetail();

        Log.e("uservalue", userSession.getUserId() + ","
                + userSession.getEmail() + ","
                + userSession.getPhone());

        // Without a network, the screen keeps the header from bindViews and no tabs are built,
        // because setupTabs is reached only through populateProfile.
        if (AppUtils.isNetworkAvailable(instance)) {
            //fire api call here....
            new GetProfileTask(instance, userSession, deviceToken, androidId, true, new StatusCallback() {
                @Override
                public void onResponse(Integer code, String response) {
                    if (response != null) {

                        try {
                            JSONObject apiResp = new JSONObject(response);
                            // The server signals success with error_type "200" as a string. Any
                            // other value shows the server message only when status is "false";
                            // otherwise nothing is shown.
                            if (apiResp.optString("error_type").equalsIgnoreCase("200")) {
                                JSONObject resObj = apiResp.optJSONObject("response");

                                // optJSONArray returns null for a missing key. addTabFragment
                                // turns that into an empty list, and setupTabs uses it to skip the
                                // promoter tab.
                                userDetailsArray = resObj.optJSONArray("userDetails");
                                upcomingArray = resObj.optJSONArray("userUpcomingList");
                                catchupArray = resObj.optJSONArray("userCatchupList");
                                followersArray = resObj.optJSONArray("userFollowers");
                                followingArray = resObj.optJSONArray("userFollowing");
                                promoterArray = resObj.optJSONArray("eventsOrganization");

                                // populateProfile changes views, so it is posted through
                                // runOnUiThread rather than called from the callback directly.
                                MyAccountActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        populateProfile();
                                    }
                                });

                            } else {
                                if ("false".equalsIgnoreCase(apiResp.optString("status"))) {
                                    AppUtils.showSnackbar(viewPager, apiResp.optString("message"));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON ends with a generic snackbar and no tabs.
                            AppUtils.showSnackbar(viewPager, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(viewPager, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String exceptionMsg) {
                    AppUtils.showSnackbar(viewPager, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(viewPager, "Please check intenet connection");
        }
    }


    private void setupViewPager() {

        // The pager and tab strip are linked here, but the adapter starts empty and is attached
        // only in setupTabs, once the profile lists are known.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        int pos = tabLayout.getSelectedTabPosition();

        Log.d(className, "" + pos);

        // addTabFragment adds fragments to this adapter later, and setupTabs attaches it.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), instance);
    }

    /**
     * Wires the toolbar, edit and notification views to onClick, and fills the name, country and
     * photo from the cached session before the network profile arrives.
     */
    private void bindViews() {

        toolbarLeftButton = (ImageButton) findViewById(R.id.toolbar_left_image);
        toolbarRightButton = (ImageButton) findViewById(R.id.toolbar_right_image);
        backgroundLayout = (RelativeLayout) findViewById(R.id.background);
        bannerImageView = (ImageView) findViewById(R.id.user_banner_image);
        notiCountText = (TextView) findViewById(R.id.noti_count);
        toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);

        toolbarLeftButton.setOnClickListener(this);
        toolbarRightButton.setOnClickListener(this);

        userInfo = SettingsPrefs.getInstance(instance).getUserDetail();

        upcomingCountText = (TextView) findViewById(R.id.account_upcoming_count);
        catchupCountText = (TextView) findViewById(R.id.account_catchup_count);
        followerCountText = (TextView) findViewById(R.id.account_follower_count);
        followingCountText = (TextView) findViewById(R.id.account_following_count);

        editProfileButton = (ImageButton) findViewById(R.id.edit_profile_img_icon);
        editProfileButton.setOnClickListener(this);

        notificationView = (ImageView) findViewById(R.id.notification);
        notificationView.setOnClickListener(this);
        notificationDarkView = (ImageView) findViewById(R.id.notification_dark);
        notificationDarkView.setOnClickListener(this);

        profileImageView = (ImageView) findViewById(R.id.account_profile);
        TextView nameView = (TextView) findViewById(R.id.account_user_name);
        TextView countryView = (TextView) findViewById(R.id.account_user_country);

        nameView.setText(userInfo.getName());
        countryView.setText(userInfo.getCountry());

        // A photo URL of five characters or fewer is treated as absent, and the view keeps its
        // layout image.
        if (userInfo.getPhotoUrl() != null && userInfo.getPhotoUrl().length() > 5) {
            Picasso.with(instance).load(userInfo.getPhotoUrl()).into(profileImageView);
        }
    }

    /**
     * The list is passed to the fragment as a JSON string under "list". A null arrayJsonArray is
     * sent as an empty list.
     */
    private void addTabFragment(Fragment fragment, JSONArray arrayJsonArray, String title) {

        Bundle bundle = new Bundle();
        bundle.putString("list", (arrayJsonArray != null ? arrayJsonArray : new JSONArray()).toString());
        fragment.setArguments(bundle);
        pagerAdapter.addFragment(fragment, title);
    }

    /**
     * Decodes the cropped file in two passes, sized to the profile view, then uploads the result.
     */
    private void loadScaledImage(String imagePath) {
        Bitmap bmp;
        int targetW = profileImageView.getWidth(), targetH = profileImageView.getHeight();

        BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
        // Bounds-only pass: decodeFile fills outWidth and outHeight without allocating pixels and
        // returns null, so this first bmp value is discarded.
        bmpOptions.inJustDecodeBounds = true;

        bmp = BitmapFactory.decodeFile(imagePath, bmpOptions);

        int photoW = bmpOptions.outWidth;
        int photoH = bmpOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        // The factor is the smaller of the two integer ratios. A 512 by 512 crop shown in a 128 by
        // 120 view gives min(4, 4) = 4, so the decode is 128 by 128. A ratio of 0, when the image
        // is smaller than the view, is treated by BitmapFactory as 1.
        bmpOptions.inJustDecodeBounds = false;
        bmpOptions.inSampleSize = scaleFactor;
        bmpOptions.inPurgeable = true;

        bmp = BitmapFactory.decodeFile(imagePath, bmpOptions);

        // The bitmap is kept and uploaded at once; the views change only after the server accepts
        // it.
        profileBitmap = bmp;
        uploadProfileImage(profileBitmap);

    }

    /**
     * Offers camera or gallery. Each choice first dismisses the dialog, then opens the intent
     * directly on API 22 and lower, where permissions are granted at install time, or goes through
     * the runtime permission check otherwise.
     */
    private void showImageSourceDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_upload_image);

        LinearLayout cameraLayout = (LinearLayout) dialog.findViewById(R.id.popup_camera);
        LinearLayout galleryLayout = (LinearLayout) dialog.findViewById(R.id.popup_gallery);

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
                    openCamera();
                else {
                    requestCameraPermissions();
                }
            }
        });
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
                    openGallery();
                else {
                    requestReadStoragePermission();
                }
            }
        });

        dialog.show();
        // Back or an outside tap closes the dialog with no further action.
        dialog.setCancelable(true);
    }

    /**
     * Tab order is fixed: upcoming, catchup, followers, following, and then promoter. A missing
     * list is taken as empty.
     */
    private void setupTabs() {
        new UpcomingEventsFragment();
        addTabFragment(UpcomingEventsFragment.newInstance(),
                upcomingArray,
                "Live/Upcoming");

        new CatchupFragment();
        addTabFragment(CatchupFragment.newInstance(),
                catchupArray,
                "Catchup");

        new FollowerFragment();
        addTabFragment(FollowerFragment.newInstance(),
                followersArray,
                "Followers");

        new FollowingFragment();
        addTabFragment(FollowingFragment.newInstance(),
                followingArray,
                "Following");

        // The promoter tab is added only for a non-empty list, and with five tabs the strip
        // switches from fixed to scrollable.
        if (promoterArray != null && promoterArray.length() > 0) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            new OrganizationListFragment();
            addTabFragment(OrganizationListFragment.newInstance(),
                    promoterArray,
                    "Promoter");
        }
        // The adapter is attached only after every fragment has been added, so the pager gets the
        // full set of tabs at once.
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Uploads the new photo with the stored session; only a success response updates prefs and
     * both avatar views.
     */
    private void uploadProfileImage(Bitmap bitmap) {

        UserSession userSession = SettingsPrefs.getInstance(instance).getUserDetail();

        if (AppUtils.isNetworkAvailable(instance)) {
            //fire api call here....
            new UpdateUserDetailsTask(instance, bitmap, userSession, new StatusCallback() {
                @Override
                public void onResponse(Integer code, String response) {
                    if (response != null) {

                        Log.e("create event resp", response);

                        try {
                            JSONObject apiResp = new JSONObject(response);
                            if (apiResp.optString("error_type").equalsIgnoreCase("200")) {
                                JSONObject resObj = apiResp.optJSONObject("response");

                                // The response object replaces the stored user detail, so later
                                // getUserDetail reads return the updated profile.
                                SettingsPrefs.getInstance(instance).setUserDetail(resObj.toString());

                                MyAccountActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both this screen's profile view and the drawer's static
                                        // avatar view show the new bitmap;
                                        // MainActivityWithNewDrawer.avatarImage must already be
                                        // set when this runs.
                                        profileImageView.setImageBitmap(bitmap);
                                        MainActivityWithNewDrawer.avatarImage.setImageBitmap(bitmap);
                                    }
                                });

                            } else {
                                if ("false".equalsIgnoreCase(apiResp.optString("status"))) {
                                    AppUtils.showSnackbar(profileImageView, apiResp.optString("message"));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(profileImageView, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(profileImageView, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String exceptionMsg) {
                    AppUtils.showSnackbar(profileImageView, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(profileImageView, "Please check intenet connection");
        }
    }

    /**
     * Fills the header from the first userDetails entry, then builds the tabs.
     */
    private void populateProfile() {

        // With no userDetails, the header keeps its bindViews values, but the tabs are still built
        // below.
        if (userDetailsArray != null && userDetailsArray.length() > 0) {

            userJson = userDetailsArray.optJSONObject(0);

            // optString yields an empty string for a missing key, so the empty check is what sends
            // a missing banner to the placeholder branch.
            String bannerImg = userJson.optString("userBannerImage");

            if (bannerImg != null && !bannerImg.isEmpty()) {

                // Both branches set the same diagonal background; they differ only in the banner
                // image.
                backgroundLayout.setBackgroundResource(R.drawable.diagonal_bg);

                try {

                    // Picasso shows the placeholder while loading and the same icon on failure;
                    // any exception while building the request is swallowed and leaves the banner
                    // unchanged.
                    RequestCreator bannerRequestCreator = Picasso.with(instance)
                            .load(bannerImg);
                    bannerRequestCreator.placeholder(instance.getResources().getDrawable(R.drawable.no_image_icon));
                    bannerRequestCreator.error(instance.getResources().getDrawable(R.drawable.no_image_icon));
                    bannerRequestCreator.into(bannerImageView);
                } catch (Exception exception) {

                }

            } else {
                backgroundLayout.setBackgroundResource(R.drawable.diagonal_bg);
                bannerImageView.setImageResource(R.drawable.no_image_icon);
            }

            // optInt gives 0 for a missing key, which takes the no-notification branch.
            int notificationCount = userJson.optInt("userNotificationCount");

            // A nonzero count hides the plain icon and shows the dark one with the number; for
            // example, a count of 3 shows "3". Both icons open the same screen in onClick.
            if (notificationCount != 0) {
                notificationView.setVisibility(View.GONE);
                notificationDarkView.setVisibility(View.VISIBLE);
                notiCountText.setVisibility(View.VISIBLE);
                notiCountText.setText(String.valueOf(notificationCount));
            } else {
                notiCountText.setVisibility(View.GONE);
                notificationDarkView.setVisibility(View.GONE);
                notificationView.setVisibility(View.VISIBLE);
            }
            toolbarTitleView.setText(userJson.optString("userUserName"));

            String photoUrl = userJson.optString("userPhoto");

            Log.e("myProfile userPhoto", photoUrl);

            if (photoUrl != null && !photoUrl.isEmpty()) {
                // A non-empty URL is saved to prefs and loaded into the profile view, replacing
                // the image bindViews set.
                SettingsPrefs.getInstance(instance).setUserProfileImage(photoUrl);

                Picasso.with(instance).load(photoUrl).into(profileImageView);
            }

            if (userJson != null) {
                // Counts are shown as the server's strings; a missing key shows empty text.
                upcomingCountText.setText("" + userJson.optString("userTotalUpcomingCount"));
                catchupCountText.setText("" + userJson.optString("userTotalCatchup"));
                followerCountText.setText("" + userJson.optString("userFollowerCount"));
                followingCountText.setText("" + userJson.optString("userFollowingCount"));
            }

        }
        // Tabs are built here whether or not userDetails was present, using whatever lists the
        // response held.
        setupTabs();
    }

    protected void cropImage() {
        // Each crop gets a new output file; its URI is saved in onSaveInstanceState so the result
        // can be read after recreation.
        cropOutputUri = Uri.fromFile(ImageUtils.createImageFile());
        int outputX = 512, outputY = 512;

        int aspectX = 1, aspectY = 1;
        // Requests a square crop through the platform crop action, scaled to 512 by 512; the
        // result returns under code 1.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(imageUri, "image/*");
        cropIntent.putExtra("crop", "true");
        // indicate aspect of desired crop
        cropIntent.putExtra("aspectX", aspectX);
        cropIntent.putExtra("aspectY", aspectY);
        // indicate output X and Y
        cropIntent.putExtra("outputX", outputX);
        cropIntent.putExtra("outputY", outputY);

        // write the result to the output uri instead of returning it
        cropIntent.putExtra("return-data", false);
        // onActivityResult later calls cropOutputUri.getPath(), so this must stay a file URI.
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);

        try {
            startActivityForResult(cropIntent, 1);
        } catch (ActivityNotFoundException e) {
            // With no crop handler installed, the chain stops here and no photo is uploaded.
            Log.e("crop issue", "" + e);
        }
    }

    /**
     * Copies a picked image into a new temporary JPEG and points imageUri at it, so cropImage
     * crops the copy. It returns false when the lookup or copy fails, and the caller then skips
     * the crop.
     */
    protected boolean copyGalleryImage(Uri originalUri) {
        photoFile = null;

        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        // Rewrites the older gallery provider authority to the Google one before querying; the
        // check below then treats such URIs as Google content.
        if (originalUri.toString().startsWith("content://com.android.gallery3d.provider")) {
            // use the com.google provider, not the com.android provider.
            originalUri = Uri.parse(originalUri.toString().replace("com.android.gallery3d",
                    "com.google.android.gallery3d"));
        }
        // Asks the provider for the DATA column, which holds a file path for local media.
        Cursor cursor = getApplicationContext().getContentResolver()
                .query(originalUri, filePathColumn, null, null, null);
        if (cursor != null) {
            try {
            // In the file-path branch, an empty cursor makes getString fail, and the catch below
            // turns that into false.
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String pictureFilePath;
            Uri selectedImage;

            // Check if image is from Google Photos or another app
            if (originalUri.toString().startsWith("content://com.google.android.gallery3d")
                    || originalUri.toString().startsWith("content://com.google.android.apps.photos.content")) {

                // Google gallery and Photos URIs are decoded straight from the content URI instead
                // of a file path.
                selectedImage = originalUri;
            } else {
                // Other providers supply a path in DATA, which becomes a file URI for decoding.
                pictureFilePath = cursor.getString(columnIndex);
                File file = new File(pictureFilePath);
                selectedImage = Uri.fromFile(file);
            }

                // Decoded through ImageUtils with 512 by 512 as the requested size before being
                // recompressed.
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(selectedImage,
                        getApplicationContext(),
                        512,
                        512,
                        true);

                // photoFile and imageUri are both reset to a fresh temp file, so cropImage reads
                // this copy.
                imageUri = Uri.fromFile(photoFile = ImageUtils.createTempImageFile());

                FileOutputStream outStream = new FileOutputStream(photoFile);
                try {
                    // Written as JPEG at quality 60. The inner finally closes the stream even if
                    // compress or flush throws, and the outer finally always closes the cursor.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outStream);
                    outStream.flush();
                } finally {
                    outStream.close();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in the lookup, decode or write returns false, so no crop starts.
                return false;
            } finally {
                cursor.close();
            }
        } else
            return false;
    }

    /**
     * The camera app writes the photo into a fresh temp file; imageUri points at it, and cropImage
     * reads it when code 0 returns OK.
     */
    protected void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        imageUri = Uri.fromFile(photoFile = ImageUtils.createTempImageFile());

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        try {
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            // A failure to start the camera is only logged, and the chain ends.
            Log.e("camera issue", "" + e);
        }
    }

    /**
     * The chooser wraps the pick intent; the picked URI returns under code 2.
     */
    protected void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        startActivityForResult(Intent.createChooser(intent,
                "Select Photo from Gallery"), 2);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Reapplies blue for the indicator and the selected text, and light grey for the other
        // tabs.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue));
        tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey), getResources().getColor(R.color.blue));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Drives the photo chain by request code. Any result other than RESULT_OK, such as a cancelled
     * camera or crop, ends the chain with no change.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == AppCompatActivity.RESULT_OK) {
            // The camera has already written into imageUri, so the crop can start straight away.
            if (requestCode == 0) {
                //camera image
                cropImage();
            } else if (requestCode == 2) {
                //gallery image
                if (copyGalleryImage(data.getData())) {
                    // Reached only when the gallery copy was written and imageUri points to it.
                    cropImage();
                }
            } else if (requestCode == 1) {
                //will get cropped and scaled image
                loadScaledImage(cropOutputUri.getPath());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id for the views bindViews registered.
        switch (view.getId()) {
            case R.id.edit_profile_img_icon:
                showImageSourceDialog();
                break;

            case R.id.toolbar_left_image:
                finish();
                break;

            case R.id.toolbar_right_image:
                //open share pop up with user url
                userInfo.getUserName();
                // userJson stays null until the profile has loaded; a tap before then shows a toast.
                try {
                    // Before the profile loads, userJson is null and this call throws; the catch
                    // shows a snackbar on viewPager instead.
                    AppUtils.shareText(instance, userJson.optString("shareURL"));
                } catch (Exception ex) {
                    AppUtils.showSnackbar(viewPager, "Unable to share this profile");
                }

                break;

            case R.id.notification:
                //start notification action
                Intent i = new Intent(this, MyAccountNotificationActivity.class);
                // Both notification views open the same screen; populateProfile decides which of
                // the two is visible.
                startActivity(i);
                break;
            case R.id.notification_dark:
                i = new Intent(this, MyAccountNotificationActivity.class);
                startActivity(i);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account);
        // Assigned right after setContentView and before bindViews, which passes it to
        // SettingsPrefs and Picasso.
        instance = this;
        // Restores the crop chain's URIs so a result that arrives after recreation still finds its
        // files.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
            cropOutputUri = savedInstanceState.getParcelable("cropOutputUri");
        }
        permissionHelper = new PermissionSnackbarHelper(MyAccountActivity.this);
        // The views and the empty adapter must exist before the profile callback, which anchors
        // snackbars on viewPager and fills pagerAdapter in setupTabs.
        bindViews();
        setupViewPager();
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The device id is kept in prefs and also sent with the profile request.
        SettingsPrefs.getInstance(this).setDeviceId(androidId);

        try {
            // The profile loads only from the token callback after a successful token, or from the
            // catch when getToken throws; a failed task logs and returns without loading.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                Log.e("Fetching", "" + task.getException());
                                return;
                            }

                            // Get new FCM registration token
                            deviceToken = task.getResult();
                            Log.e("Token", "FCM token received");

                            SettingsPrefs.getInstance(MyAccountActivity.this)
                                    .setFcmToken(deviceToken);

                            loadUserProfile();
                        }
                    });
        } catch (Exception e) {
            Log.e("Ex", e.toString());

            loadUserProfile();
        }
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Home finishes the screen, and the item is still passed to super.
            case android.R.id.home:
                finish();
                break;

            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue));
        tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey), getResources().getColor(R.color.blue));
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two URIs are what cropImage and onActivityResult need after recreation.
        outState.putParcelable("imageUri", imageUri);
        outState.putParcelable("cropOutputUri", cropOutputUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Request codes: 10 is write storage, 24 is read storage for the gallery, and 25 is read
        // storage plus camera for the camera.
        switch (requestCode) {
            case 10:
                // An empty result array, which the platform sends when the request is interrupted,
                // is ignored.
                if (grantResults.length > 0) {
                    checkWriteGrant(grantResults);
                }
                break;

            case 24:
                // will handle while selecting gallery photo
                if (grantResults.length > 0) {
                    boolean readPermissionGranted = (grantResults[0]
                            == PackageManager.PERMISSION_GRANTED);

                    // If granted, the picker opens; if denied, the same ask-again snackbar as in
                    // requestReadStoragePermission is shown.
                    if (readPermissionGranted) {
                        openGallery();
                    } else {
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                                "Please Grant Permissions to upload profile photo",
                                Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                            requestPermissions(
                                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                                    24);
                                    }
                                });
                        snackbar.show();

                    }
                }
                break;

            case 25:
                // will handle while taking picture
                if (grantResults.length > 0) {
                    // Indexes follow the request order: 0 is read storage and 1 is camera.
                    boolean cameraPermissionGranted = (grantResults[1]
                            == PackageManager.PERMISSION_GRANTED);

                    boolean readExternalStorageGranted = (grantResults[0]
                            == PackageManager.PERMISSION_GRANTED);

                    // Both must be granted to start the camera; otherwise the snackbar offers to
                    // ask again under code 25.
                    if (cameraPermissionGranted && readExternalStorageGranted) {
                        openCamera();
                    } else {

                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                                "Please Grant Permissions to upload profile photo",
                                Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                            requestPermissions(
                                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                                            Manifest.permission.CAMERA},
                                                    25);
                                    }
                                });
                        snackbar.show();

                    }
                }
            // Case 25 runs on into default, which does nothing.
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen's name in prefs on each resume.
        SettingsPrefs.getInstance(instance)
                .setScreenName("MyProfile");

        // The first resume after the code 10 prompt only clears the flag; later resumes ask again
        // while write access is still missing.
        if (writePermissionPending) {
            writePermissionPending = false;
        } else {
            requestWriteStoragePermission();
        }
    }
}
