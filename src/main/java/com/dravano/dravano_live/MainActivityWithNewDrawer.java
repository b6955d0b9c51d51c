/*
 * Runs the app's main screen: a home fragment inside a navigation drawer whose rows, header and
 * toolbar views send the user to other screens. Incoming intent extras and deep links, read in
 * onCreate and onResume, open an event, profile, organization, notification or payment screen, and
 * fetched event data is passed on as JSON strings. A profile photo flows from camera or gallery
 * into the selectedBitmap field, is downsampled and rotated, confirmed in a dialog, then uploaded
 * as a multipart POST and shown in the drawer avatar. onCreate must set appContext and the toolbar
 * before the drawer toggle and drawer setup use them.
 */
package com.dravano.dravano_live;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dravano.dravano_live.activity.CalenderActivity;
import com.dravano.dravano_live.activity.CommonWebview;
import com.dravano.dravano_live.activity.DescriptionActivityNew;
import com.dravano.dravano_live.activity.EventListActivity;
import com.dravano.dravano_live.activity.EventOrgProfileActivity;
import com.dravano.dravano_live.activity.HelpActivity;
import com.dravano.dravano_live.activity.MediaBroadcastActivity;
import com.dravano.dravano_live.activity.MyAccountActivity;
import com.dravano.dravano_live.activity.MyAccountNotificationActivity;
import com.dravano.dravano_live.activity.MyLiveEventActivity;
import com.dravano.dravano_live.activity.NewEventDetails;
import com.dravano.dravano_live.activity.OtherUserAccountActivity;
import com.dravano.dravano_live.activity.PaymentsActivity;
import com.dravano.dravano_live.activity.PopularActivity;
import com.dravano.dravano_live.activity.PopularEventPDFListActivity;
import com.dravano.dravano_live.activity.PromotionActivity;
import com.dravano.dravano_live.activity.ScanTicketActivity;
import com.dravano.dravano_live.activity.SearchEventActivity;
import com.dravano.dravano_live.activity.TicketsActivity;
import com.dravano.dravano_live.activity.broadcastevent.BroadcastEventMain;
import com.dravano.dravano_live.adapter.DrawerMenuAdapter;
import com.dravano.dravano_live.authentication.SignUpActivity;
import com.dravano.dravano_live.binding.BaseNavDrawerBinding;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.constants.StreamStateConstants;
import com.dravano.dravano_live.fragments.HomeFragment;
import com.dravano.dravano_live.imagecache.ImageCompressor;
import com.dravano.dravano_live.imagecache.MultipartRequest;
import com.dravano.dravano_live.imagecache.VolleySingleton;
import com.dravano.dravano_live.model.DrawerMenuItem;
import com.dravano.dravano_live.model.LeftMenuItem;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.EventDetailTask;
import com.dravano.dravano_live.network.GetPopularTask;
import com.dravano.dravano_live.network.LogoutTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.CustLinearLayoutManager;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;
import com.dravano.dravano_live.utils.StoragePermissionHelper;
import com.dravano.dravano_live.videoBroadcasterFiles.LiveVideoBroadcasterActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the drawer host and as the click target for both event items (ItemClickListener) and
 * its own views (View.OnClickListener). Its public static fields belong to the class rather than
 * to an instance, so each new instance overwrites the views and list left by the last one.
 */
public class MainActivityWithNewDrawer extends AppCompatActivity implements ItemClickListener, View.OnClickListener {
    /**
     * Assigned in setupViews and initNavigationDrawer, so they are null until onCreate has run
     * those methods.
     */
    public static TextView titleText, navUserName, navUserCountry;
    public static DrawerMenuAdapter itemAdapter;
    /**
     * Backs itemAdapter; onCreate and initNavigationDrawer both clear it, so items left by an
     * earlier instance of the screen do not carry over.
     */
    public static ArrayList<LeftMenuItem> itemList = new ArrayList<LeftMenuItem>();
    public static ImageView avatarImage, menuIcon;
    private final String TAG = getClass().getSimpleName();
    /**
     * Order matters: the llcamera click checks indices 0 to 2, and onRequestPermissionsResult
     * expects exactly three results in the same order.
     */
    String[] requiredPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ListView drawerListView;
    List<DrawerMenuItem> menuItems;
    Dialog logoutDialog;
    ActionBarDrawerToggle drawerToggle;
    /**
     * Holds the photo from handleCameraResult or loadImageFromPath until upload; getByteData and
     * the success callback both read this field, not a parameter, so it must not change while an
     * upload is in flight.
     */
    Bitmap selectedBitmap;
    String pendingPhotoChoice;
    private LinearLayout drawerProfileLayout;
    LinearLayout cameraLayout;
    private LinearLayout coordinatorLayout;
    private DrawerLayout drawerLayout;
    private BaseNavDrawerBinding binding;
    private Context appContext;
    private UserSession userSession;
    private Toolbar toolbar;
    /**
     * Created non-null so the home banner click and share branches can call toString and optString
     * on homeBannerEvent without null checks.
     */
    private JSONArray popularEventList = new JSONArray(), popularLiveEventPassList = new JSONArray(),
            popularPromotionevents = new JSONArray();
    private JSONObject homeBannerEvent = new JSONObject();
    /**
     * Kept as a string and compared case-insensitively with "true"; with the default "false" the
     * home banner opens DescriptionActivityNew.
     */
    private String hasMultipleParts = "false";

    /**
     * Fills a fresh DisplayMetrics from the activity's default display and returns its
     * widthPixels, logging the value as well.
     */
    public static int getScreenWidth(AppCompatActivity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        Log.e("device width", "" + width);

        return width;
    }

    /**
     * Request code 0 routes the result to handleCameraResult; with no output URI given, the camera
     * app returns only a thumbnail in the "data" extra.
     */
    private void launchCamera() {
        Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(in, 0);
    }

    /**
     * Only acts when the start-edge drawer is open, so callers can invoke it whether or not the
     * drawer is showing.
     */
    private void closeDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Shows a one-button notice sized to its content. Resetting
     * LiveVideoBroadcasterActivity.forceStopStatus to 0 keeps onResume from showing the same
     * "force stopped" notice again on the next resume. The dialog cannot be cancelled, so OK is
     * the only way out; the No button is hidden but still given a dismiss listener.
     */
    private void showMessageDialog(String msg) {

        final Dialog dialog = new Dialog(MainActivityWithNewDrawer.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        LiveVideoBroadcasterActivity.forceStopStatus = 0;
        TextView contentTv = dialog.findViewById(R.id.popup_content);
        contentTv.setText(msg);
        final TextView no = dialog.findViewById(R.id.popup_no_btn);
        no.setText("No");
        no.setVisibility(View.GONE);
        TextView yes = dialog.findViewById(R.id.popup_yes_btn);
        yes.setText("OK");
        dialog.setCancelable(false);
        dialog.show();
        try {
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Request code 1 routes the picked image to handleGalleryResult through onActivityResult.
     */
    private void openGallery() {
        Intent in = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(in, 1);
    }

    /**
     * Fetches one event by id through EventDetailTask and, when error_type is "200", opens
     * NewEventDetails with the response's arrays as string extras. A missing array becomes the
     * text "null", because "" + null concatenates that word. With no network the task is never
     * started and a snackbar is shown instead.
     */
    private void openEventDetails(String id) {
        AppUtils.hideKeyboard(MainActivityWithNewDrawer.this);
        UserSession userSession = SettingsPrefs.getInstance(MainActivityWithNewDrawer.this).getUserDetail();
        if (AppUtils.isNetworkAvailable(MainActivityWithNewDrawer.this)) {
            EventDetailTask getEventDetailsTask = new EventDetailTask(this, userSession, id, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String response) {
                    if (response != null) {
                        try {
                            final JSONObject json = new JSONObject(response);
                            if (json.optString("error_type").equalsIgnoreCase("200")) {
                                final JSONObject responseObject = json.getJSONObject("response");
                                if (responseObject != null) {
                                    final JSONArray eventdetail = responseObject.optJSONArray("eventdetail");
                                    Intent intent = new Intent(MainActivityWithNewDrawer.this, NewEventDetails.class);

                                    // Putting "eventdetail" more than once just overwrites the
                                    // extra with the same string, so the intent carries one copy.
                                    intent.putExtra("eventdetail", "" + eventdetail).putExtra("eventdetail", "" + eventdetail);
                                    intent.putExtra("eventPromoters", "" + responseObject.optJSONArray("eventPromoters")).putExtra("eventdetail", "" + eventdetail);
                                    intent.putExtra("catchupEventList", "" + responseObject.optJSONArray("catchupEventList"));
                                    startActivity(intent);

                                    // Clearing the intent makes onResume's later
                                    // getIntent().getData() throw; its catch swallows that, so the
                                    // same deep link is not handled again on the next resume.
                                    setIntent(null);
                                }
                            } else {
                                if (MainActivityWithNewDrawer.this != null) {
                                    Log.e("1", "3");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.e("1", "2");
                                            AppUtils.showSnackbar(binding.menuRecyclerView, json.optString("message"));
                                        }
                                    });

                                }
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON, or that lacks a "response"
                            // object, ends here with a generic snackbar.
                            e.printStackTrace();
                            if (MainActivityWithNewDrawer.this != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.showSnackbar(binding.leftDrawerList, "OOPS! something went's wrong");
                                    }
                                });

                            }
                        }
                    } else {
                        if (MainActivityWithNewDrawer.this != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.showSnackbar(binding.leftDrawerList, "OOPS! something went's wrong");
                                }
                            });

                        }
                    }
                }

                @Override
                public void onError(String message) {
                    if (MainActivityWithNewDrawer.this != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.showSnackbar(binding.leftDrawerList, "OOPS! something went's wrong");
                            }
                        });

                    }
                }
            });
            getEventDetailsTask.execute();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showSnackbar(binding.leftDrawerList, "Please check intenet connection");
                }
            });
        }
    }

    /**
     * Builds menuItems from the drawer_menu_items string array and feeds the same titles to the
     * ListView, so list position i always matches menuItems.get(i) in selectDrawerItem. It also
     * wires the profile header to MyAccountActivity and fills in the name and country from the
     * saved session.
     */
    private void initNavigationDrawer() {
        itemList.clear();
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerListView = findViewById(R.id.left_drawer);
        String[] drawerTitles = getResources().getStringArray(R.array.drawer_menu_items);
        menuItems = new ArrayList<>();
        for (String title : drawerTitles) {
            menuItems.add(new DrawerMenuItem(title));
        }
        drawerListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, drawerTitles));
        drawerListView.setOnItemClickListener(new DrawerItemClickListener());
        drawerLayout = findViewById(R.id.drawer_layout);
        // Registers the toggle built in onCreate, so onCreate must create it before calling this
        // method.
        drawerLayout.setDrawerListener(drawerToggle);
        // From here on the drawerToggle field refers to the toggle from setupDrawerToggle, which
        // onOptionsItemSelected consults; the listener on the layout stays the one registered just
        // above.
        setupDrawerToggle();
        userSession = SettingsPrefs.getInstance(appContext).getUserDetail();
        navUserName = findViewById(R.id.nav_user_name);
        navUserCountry = findViewById(R.id.nav_user_country);
        avatarImage = findViewById(R.id.imageView);
        userSession = SettingsPrefs.getInstance(appContext).getUserDetail();
        drawerProfileLayout = findViewById(R.id.drawer_profile_layout);
        drawerProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityWithNewDrawer.this, MyAccountActivity.class));
            }
        });
        // Any exception here, such as a null session, is swallowed and leaves the header text as
        // laid out; the name and country are only set when a user name exists.
        try {
            if (userSession.getUserName() != null) {
                navUserName.setText(userSession.getUserName());
                String country = userSession.getCountry();
                navUserCountry.setText(userSession.getCountry());

            }
        } catch (Exception ex) {

        }
    }

    /**
     * Must run before any ActionBarDrawerToggle is built, since each toggle is given this toolbar.
     * The navigation icon is cleared because the custom menuIcon opens the drawer instead.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(null);
    }

    /**
     * The menuIcon listener reads drawerLayout only when clicked, so it works even though
     * drawerLayout is assigned later, in initNavigationDrawer. Clicks on cameraLayout go to this
     * activity's onClick under the llcamera case.
     */
    private void setupViews() {
        getScreenWidth(this);

        titleText = findViewById(R.id.tvTitle);
        menuIcon = findViewById(R.id.ivmenu);
        RecyclerView rvLeftMenu = findViewById(R.id.rvLeftMenu);

        cameraLayout = findViewById(R.id.llcamera);
        cameraLayout.setOnClickListener(this);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START))
                    drawerLayout.closeDrawer(GravityCompat.START);
                else
                    drawerLayout.openDrawer(GravityCompat.START);
            }
        });

    }

    /**
     * Replaces whatever fragment is in framelayout and adds the change to the back stack under no
     * name.
     */
    private void showFragment(Fragment fragment) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.framelayout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Takes the camera thumbnail from the "data" extra, writes it as a quality-90 JPEG to the
     * external storage root under a name built from System.currentTimeMillis(), then asks for
     * confirmation. A failed file write is only printed and does not stop the confirmation, which
     * uses the in-memory bitmap. The outer catch silently drops failures such as missing extras.
     */
    private void handleCameraResult(Intent data) {
        try {
            selectedBitmap = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
            FileOutputStream fo;

            try {
                destination.createNewFile();
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            confirmProfileImage(selectedBitmap);
        } catch (Exception e) {

        }
    }

    /**
     * Filesystem path of the picked gallery image, read from the MediaStore DATA column.
     */
    String picturePath;

    /**
     * Resolves the picked content URI to a file path through a one-column query on the first row,
     * then loads the image from that path. The finally block closes the cursor even when reading
     * the column throws. Any exception, including ones from loadImageFromPath outside its own try,
     * ends in a "Please try again" toast.
     */
    private void handleGalleryResult(Intent data) {
        try {
            Uri selectedImage = data.getData();

            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            try {
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
            loadImageFromPath(picturePath);
        } catch (Exception ex) {
            Log.e("Exception", ex.toString());
            Toast.makeText(MainActivityWithNewDrawer.this, "Please try again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Options are matched by their label text, so renaming a label here also means changing the
     * matching equals check. The chosen option is stored in pendingPhotoChoice, but camera or
     * gallery only opens when StoragePermissionHelper reports the permission as granted.
     */
    private void showPhotoChooser() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext, R.style.MyDialogTheme);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = StoragePermissionHelper.checkStoragePermission(appContext);
                if (items[item].equals("Take Photo")) {
                    pendingPhotoChoice = "Take Photo";
                    if (result)
                        launchCamera();
                } else if (items[item].equals("Choose from Gallery")) {
                    pendingPhotoChoice = "Choose from Gallery";
                    if (result)
                        openGallery();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Maps drawer positions to screens: 1 and 5 open PopularActivity on tabs 3 and 0. For
     * positions 8 to 10 the action depends on the row's title: "Logout" at 8, 9 or 10 opens the
     * logout prompt, "Events Tickets" at 8 or 9 opens tickets, and any other title at 8 or 9 opens
     * the ticket scanner. Positions with no case still mark the row checked and close the drawer.
     */
    private void selectDrawerItem(int position) {
        final DrawerMenuItem item = menuItems.get(position);
        switch (position) {
            case 0:
                final Intent searchEventsIntent = new Intent(MainActivityWithNewDrawer.this, SearchEventActivity.class);
                startActivity(searchEventsIntent);
                break;
            case 1:
                openPopularTab(3);
                break;
            case 2:
                final Intent myCal = new Intent(MainActivityWithNewDrawer.this, CalenderActivity.class);
                startActivity(myCal);
                break;
            case 3:
                final Intent myPromoEvents = new Intent(MainActivityWithNewDrawer.this, PromotionActivity.class);
                startActivity(myPromoEvents);
                break;
            case 4:
                final Intent help = new Intent(MainActivityWithNewDrawer.this, HelpActivity.class);
                startActivity(help);
                break;
            case 5:
                openPopularTab(0);
                break;
            case 6:
                startActivity(new Intent(MainActivityWithNewDrawer.this, MediaBroadcastActivity.class));
                break;
            case 7:
                startActivity(new Intent(MainActivityWithNewDrawer.this, PaymentsActivity.class));
                break;
            case 8:
                if (item.getTitle().equalsIgnoreCase("Events Tickets")) {
                    startActivity(new Intent(MainActivityWithNewDrawer.this, TicketsActivity.class));
                } else if (item.getTitle().equalsIgnoreCase("Logout")) {
                    logout();
                } else {
                    startActivity(new Intent(MainActivityWithNewDrawer.this, ScanTicketActivity.class));

                }
                break;
            case 9:
                if (item.getTitle().equalsIgnoreCase("Events Tickets")) {
                    startActivity(new Intent(MainActivityWithNewDrawer.this, TicketsActivity.class));
                } else if (item.getTitle().equalsIgnoreCase("Logout")) {
                    logout();
                } else {
                    startActivity(new Intent(MainActivityWithNewDrawer.this, ScanTicketActivity.class));

                }
                break;
            case 10:
                if (item.getTitle().equalsIgnoreCase("Logout")) {
                    logout();
                }
                break;

            default:
                break;
        }
        drawerListView.setItemChecked(position, true);
        drawerListView.setSelection(position);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    private void hideNavigationIcon() {
        toolbar.setNavigationIcon(null);
    }

    /**
     * A local sign-out: after a Yes it stores "SignUp" as the login screen name, opens
     * SignUpActivity and finishes, without contacting the server as logoutFromServer does.
     */
    public void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setMessage("Would you like to logout?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SettingsPrefs.getInstance(appContext).setLoginScreenName("SignUp");

                final Intent loginIntent = new Intent(MainActivityWithNewDrawer.this, SignUpActivity.class);
                startActivity(loginIntent);
                finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * The parameter shadows the field, but the Yes path uploads the field; both callers pass the
     * field itself, so the two hold the same bitmap. No only closes the dialog and leaves the
     * bitmap in the field.
     */
    private void confirmProfileImage(Bitmap selectedBitmap) {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setTitle("Are you sure want to use his image as Profile?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                uploadProfileImage();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Sends the photo as a multipart POST with a bearer token from SettingsPrefs. A reply whose
     * error_type is "200" puts selectedBitmap into the drawer avatar.
     */
    private void uploadProfileImage() {

        // Every success and failure path below dismisses this indicator.
        ProgressUtils.showProgress(appContext, "Please wait...");
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, "https://www.streaming.example/api_v5/secure/updateProfileImage",
                new Response.Listener<NetworkResponse>() {

                    @Override
                    public void onResponse(NetworkResponse response) {
                        Log.e("Resss", "" + response.data);
                        String resultResponse = new String(response.data);
                        Log.e("ResponseEdit", resultResponse);
                        try {

                            JSONObject jsonEventObject = new JSONObject(resultResponse);
                            if (jsonEventObject.optString("error_type").equalsIgnoreCase("200")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressUtils.dismissProgress();
                                        avatarImage.setImageBitmap(selectedBitmap);
                                    }
                                });
                            } else {
                                ProgressUtils.dismissProgress();
                                // A non-"200" reply shows its message only when status is "false";
                                // otherwise the progress closes with no feedback.
                                if ("false".equalsIgnoreCase(jsonEventObject.optString("status"))) {
                                    AppUtils.showSnackbar(cameraLayout, jsonEventObject.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProgressUtils.dismissProgress();
                            AppUtils.showSnackbar(cameraLayout, "OOPS! something went's wrong");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Error handling falls through three cases: a reply with no body closes
                        // the progress silently; a body that is not JSON shows the parse
                        // exception's text; a body that parses as JSON shows the generic retry
                        // message.
                        try {
                            NetworkResponse response = error.networkResponse;
                            if (response == null || response.data == null) {
                                ProgressUtils.dismissProgress();
                                return;
                            }
                            String json = new String(response.data);
                            Log.e("Errrr", json);
                            new JSONObject(json);
                        } catch (Exception e2) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressUtils.dismissProgress();
                                    AppUtils.showSnackbar(cameraLayout, "" + e2.toString());
                                }
                            });
                            return;
                        }
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressUtils.dismissProgress();
                                    AppUtils.showSnackbar(cameraLayout, "Please try again....");
                                }
                            });
                        } catch (Exception e3) {
                        }
                    }
                }) {
            //pass files using below method
            @Override
            protected Map<String, DataPart> getByteData() {
                // The file goes in the part named "userfile" as userfile.jpg, with bytes produced
                // by ImageCompressor from the current selectedBitmap.
                Map<String, DataPart> params = new HashMap<>();
                params.put("userfile", new DataPart("userfile.jpg", ImageCompressor.toByteArray(MainActivityWithNewDrawer.this, selectedBitmap), "image/jpeg"));
                Log.e("Pic", String.valueOf(params));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + SettingsPrefs.getInstance(appContext).getAccessToken());
                // the bearer token is left out of the log
                Log.e("HEders", "" + headers.keySet());
                return headers;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(multipartRequest);
    }

    /**
     * Decodes the image at the given path at a reduced size, rotates it upright from its EXIF
     * orientation, then asks for confirmation. The first block tries to open the path as an app
     * asset only to log its dimensions; an IOException there is printed and decoding goes on from
     * the file.
     */
    public void loadImageFromPath(String path) {
        try {
            InputStream is = getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            Log.e("Original   dimensions", bitmap.getWidth() + " " + bitmap.getHeight());
        } catch (IOException e) {
            e.printStackTrace();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: it fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        // Halves both sides until both are below 1024; an exact 1024 still halves. For 4000x3000:
        // 2000x1500 gives 2, then 1000x750 gives 4, so the image is decoded at about a quarter
        // size.
        while (width >= 1024 || height >= 1024) {
            width /= 2;
            height /= 2;
            inSampleSize *= 2;
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;

        selectedBitmap = BitmapFactory.decodeFile(path, options);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // If decoding failed, selectedBitmap is null and this throws outside the try below; the
        // caller's catch turns that into a toast.
        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        try {
            ExifInterface ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            // Orientations not listed, such as normal or flipped, leave an identity matrix, so the
            // bitmap is copied unrotated.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }
            selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true); // rotating bitmap
            // Any exception in reading EXIF or rotating is swallowed, in which case no
            // confirmation dialog appears.
            confirmProfileImage(selectedBitmap);
        } catch (Exception e) {

        }
    }

    /**
     * Server-side sign-out through LogoutTask, normally started from showLogoutDialog, which sets
     * logoutDialog before these callbacks use it. On error_type "200" it stores "SignUp", restarts
     * at SplashActivity with flags that clear the task, and finishes.
     */
    public void logoutFromServer() {
        if (AppUtils.isNetworkAvailable(appContext)) {
            LogoutTask logoutTask = new LogoutTask(appContext, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String response) {
                    if (response != null) {
                        try {
                            MainActivityWithNewDrawer.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    ProgressUtils.dismissProgress();
                                }
                            });

                            // The progress is dismissed before parsing, so it closes whether or
                            // not the response turns out to be valid JSON.
                            final JSONObject json = new JSONObject(response);
                            if (json.optString("error_type").equalsIgnoreCase("200")) {
                                SettingsPrefs.getInstance(appContext).setLoginScreenName("SignUp");
                                logoutDialog.dismiss();
                                AppUtils.showSnackbar(binding.menuRecyclerView, json.optString("message"));
                                MainActivityWithNewDrawer.this.startActivity(new Intent(MainActivityWithNewDrawer.this, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            } else {
                                if ("false".equalsIgnoreCase(json.optString("status"))) {
                                    MainActivityWithNewDrawer.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppUtils.showSnackbar(binding.menuRecyclerView, json.optString("message"));
                                            logoutDialog.dismiss();
                                        }
                                    });

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(toolbar, "OOPS! something went's wrong");
                            ProgressUtils.dismissProgress();
                        }

                    } else {

                        MainActivityWithNewDrawer.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.showSnackbar(toolbar, "OOPS! something went's wrong");
                                ProgressUtils.dismissProgress();
                            }
                        });
                    }
                }

                @Override
                public void onError(String message) {
                    MainActivityWithNewDrawer.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showSnackbar(toolbar, "OOPS! something went's wrong");
                            ProgressUtils.dismissProgress();
                        }
                    });
                }
            });
            logoutTask.execute();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressUtils.dismissProgress();
                    AppUtils.showSnackbar(toolbar, "Please check intenet connection");
                }
            });
        }
    }

    /**
     * Fetches the popular-events payload and opens PopularActivity on the tab given by pos, with
     * the "response" object passed as a string. Callers use 3 and 0 from the drawer and 2 from
     * home_view_all. Every outcome, offline included, dismisses the progress.
     */
    public void openPopularTab(final int pos) {
        if (AppUtils.isNetworkAvailable(appContext)) {
            final UserSession userSession = SettingsPrefs.getInstance(appContext).getUserDetail();
            GetPopularTask getPopularTask = new GetPopularTask(appContext, userSession, true, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String response) {
                    if (response != null) {
                        try {
                            final JSONObject json = new JSONObject(response);
                            if (json.optString("error_type").equalsIgnoreCase("200")) {
                                JSONObject jsonObject = json.optJSONObject("response");
                                Intent intent = new Intent(MainActivityWithNewDrawer.this, PopularActivity.class);
                                intent.putExtra("currentTab", pos);
                                intent.putExtra("response", jsonObject.toString());
                                startActivity(intent);
                            } else {
                                if ("false".equalsIgnoreCase(json.optString("status"))) {
                                    AppUtils.showSnackbar(toolbar, json.optString("message"));
                                }
                            }
                            MainActivityWithNewDrawer.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressUtils.dismissProgress();
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(toolbar, "OOPS! something went's wrong");
                            ProgressUtils.dismissProgress();
                        }
                    } else {
                        AppUtils.showSnackbar(toolbar, "OOPS! something went's wrong");
                        ProgressUtils.dismissProgress();
                    }

                }

                @Override
                public void onError(String message) {
                    AppUtils.showSnackbar(toolbar, "OOPS! something went's wrong");
                    ProgressUtils.dismissProgress();
                }
            });
            getPopularTask.execute();
        } else {
            ProgressUtils.dismissProgress();
            AppUtils.showSnackbar(toolbar, "Please check intenet connection");
        }
    }

    /**
     * Opens BroadcastEventMain with page 1 after closing the drawer; openBroadcastEventsTab0 below
     * does the same with page 0.
     */
    public void openBroadcastEventsTab1() {
        closeDrawer();
        startActivity(new Intent(MainActivityWithNewDrawer.this, BroadcastEventMain.class).putExtra("page", 1));
    }

    public void openBroadcastEventsTab0() {
        closeDrawer();
        startActivity(new Intent(MainActivityWithNewDrawer.this, BroadcastEventMain.class).putExtra("page", 0));
    }

    /**
     * Builds the logout confirmation as a light-themed dialog pinned to the bottom, with a
     * transparent background and no dimming behind it. Yes dismisses it and runs logoutFromServer;
     * the dialog is kept in logoutDialog because those server callbacks dismiss it again.
     */
    public void showLogoutDialog() {
        logoutDialog = new Dialog(appContext, android.R.style.Theme_Light);
        logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        logoutDialog.setContentView(R.layout.logout);
        closeDrawer();
        Button btnYes = logoutDialog.findViewById(R.id.btnYes);
        Button btnNo = logoutDialog.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
                logoutFromServer();
            }
        });
        Window window = logoutDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        logoutDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        lp.gravity = Gravity.BOTTOM;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        logoutDialog.show();
    }

    /**
     * Opens CommonWebview, passing the URL as "url" and the title as "name".
     */
    public void openWebPage(String pageTitle, String url) {
        closeDrawer();
        startActivity(new Intent(appContext, CommonWebview.class).putExtra("url", url).putExtra("name", pageTitle));
    }

    /**
     * Uses app_name for both the open and close accessibility strings; syncState updates the
     * toolbar's navigation icon, which onResume clears again.
     */
    void setupDrawerToggle() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name,
                R.string.app_name);
        drawerToggle.syncState();
    }

    /**
     * Routes an event by eventTypeStatusId before looking at the multiple-parts flag: paused opens
     * eventWebsiteUrl in an outside viewer, and ended opens the PDF list. Only after those does
     * eventHasMultipleParts "true" choose EventListActivity over DescriptionActivityNew; the flag
     * must not be null.
     */
    @Override
    public void onItemClick(JSONObject eventObj, String eventHasMultipleParts) {
        final int stateID = eventObj.optInt("eventTypeStatusId");
        final String eventWebsiteUrl = eventObj.optString("eventWebsiteUrl");
        if (stateID == StreamStateConstants.STATE_PAUSED) {
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(eventWebsiteUrl)));
        } else if (stateID == StreamStateConstants.STATE_ENDED) {
            Intent intent = new Intent(this, PopularEventPDFListActivity.class);
            intent.putExtra("eventObj", eventObj.toString());
            startActivity(intent);
        } else if (eventHasMultipleParts.equalsIgnoreCase("true")) {
            Intent intent = new Intent(this, EventListActivity.class);
            intent.putExtra("eventObj", eventObj.toString());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, DescriptionActivityNew.class);
            intent.putExtra("eventObj", eventObj.toString());
            startActivity(intent);
        }
    }

    /**
     * Only RESULT_OK is handled: code 0 comes from launchCamera and 1 from openGallery. A
     * cancelled pick or an unknown code changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    handleCameraResult(data);
                    break;
                case 1:
                    handleGalleryResult(data);
                    break;
            }
        }
    }

    /**
     * With the drawer open, Back only closes it. Otherwise, whatever the default handling does,
     * the activity then starts the home launcher and finishes, so Back leaves this screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
            mDrawerLayout.closeDrawer(GravityCompat.START);
        else {
            super.onBackPressed();
            Log.e("1", "!");
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }

    /**
     * One handler for several views, told apart by view id; each case either starts a screen or
     * acts on the fields homeBannerEvent and hasMultipleParts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_search_layout:
                startActivity(new Intent(appContext, SearchEventActivity.class));
                break;
            case R.id.toolbar_right_image:
                startActivity(new Intent(appContext, MediaBroadcastActivity.class));
                break;

            case R.id.nav_go_live:
                // drawerLayout is looked up again before closing, so this case does not depend on
                // initNavigationDrawer having set the field.
                drawerLayout = findViewById(R.id.drawer_layout);
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(appContext, MyLiveEventActivity.class));
                break;
            case R.id.home_banner_layout:
                Log.e("eventHasMultipleParts", hasMultipleParts);
                if (hasMultipleParts.equalsIgnoreCase("true")) {
                    Intent intent = new Intent(this, EventListActivity.class);
                    intent.putExtra("eventObj", homeBannerEvent.toString());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, DescriptionActivityNew.class);
                    intent.putExtra("eventObj", homeBannerEvent.toString());
                    startActivity(intent);
                }
                break;
            case R.id.home_banner_share:
                String username = userSession.getDisplayName();
                String eventCode = homeBannerEvent.optString("eventCode");
                String message = "Hey Its " + username + ", Watch the " + homeBannerEvent.optString("eventTitle")+ " using My Live Channel " + eventCode +" on My Live Channel App now. "+homeBannerEvent.optString("eventShareURL");
                try {
                    // The share text is the event's "shareURL". An error while sharing shows a
                    // toast.
                    AppUtils.shareText(appContext,homeBannerEvent.optString("shareURL"));
                } catch (Exception e) {
                    Toast.makeText(appContext, "Unable to share this event", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.home_view_all:
                openPopularTab(2);
                break;
            case R.id.llcamera:
                try {
                    // All three permissions must already be granted to show the chooser; if any is
                    // missing, all three are requested under code 2, and
                    // onRequestPermissionsResult takes over from there.
                    if (ContextCompat.checkSelfPermission(appContext, requiredPermissions[0]) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(appContext, requiredPermissions[1]) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(appContext, requiredPermissions[2]) == PackageManager.PERMISSION_GRANTED)
                        showPhotoChooser();
                    else
                        ActivityCompat.requestPermissions(this, requiredPermissions, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Order matters here: the binding and static list come first, appContext is set before
     * anything reads it, and the toolbar exists before the toggle is built. The toggle is created
     * before initNavigationDrawer registers it again. Saved prefs mark the user logged in on the
     * Home screen. The eventID, orgID and walletTopup extras are checked independently, so more
     * than one screen can be launched from a single intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_with_new_drawer);
        itemList.clear();
        itemAdapter = new DrawerMenuAdapter(MainActivityWithNewDrawer.this, itemList);
        binding.menuRecyclerView.setLayoutManager(new CustLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.menuRecyclerView.setAdapter(itemAdapter);
        appContext = MainActivityWithNewDrawer.this;
        setupToolbar();
        setupViews();
        showFragment(new HomeFragment());
        SettingsPrefs.getInstance(appContext).setLoginScreenName("Home");
        SettingsPrefs.getInstance(appContext).setLoginStatus(true);
        DrawerLayout layout = findViewById(R.id.drawer_layout);
        coordinatorLayout = findViewById(R.id.coor);
        layout.setDrawerListener(drawerToggle = new ActionBarDrawerToggle(MainActivityWithNewDrawer.this, layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                float slideX = drawerView.getWidth() * slideOffset;
                coordinatorLayout.setTranslationX(slideX);
                coordinatorLayout.bringChildToFront(drawerView);
                coordinatorLayout.requestLayout();
            }
        });
        drawerToggle.syncState();

        initNavigationDrawer();

        if (getIntent().hasExtra("eventID")) {
            String eventID = getIntent().getStringExtra("eventID");
            openEventDetails(eventID);
        }
        if (getIntent().hasExtra("orgID")) {
            String orgID = getIntent().getStringExtra("orgID");
            Intent intent = new Intent(MainActivityWithNewDrawer.this, MyAccountNotificationActivity.class);
            intent.putExtra("orgID", orgID);
            startActivity(intent);
        }
        if (getIntent().hasExtra("walletTopup")) {
            Intent intent = new Intent(MainActivityWithNewDrawer.this, PaymentsActivity.class);
            intent.putExtra("currentTab", 2);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Lets the current drawerToggle handle the home or up item first; other items go to the
        // default handling.
        if (drawerToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("Req Code", "" + requestCode);
        // Code 2 comes from the llcamera click. A cancelled request returns an empty array, so the
        // length check fails and the toast is shown.
        if (requestCode == 2) {
            if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                showPhotoChooser();
            } else {
                Toast.makeText(appContext, "Please allow permissions to update userprofile pic", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.hideKeyboard(appContext);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.red));
        hideNavigationIcon();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
        if (LiveVideoBroadcasterActivity.forceStopStatus == 1) {
            showMessageDialog("Event Force Stopped");
        }
        try {
            Intent appLinkIntent = getIntent();
            Uri appLinkData = appLinkIntent.getData();
            String uriScheme = appLinkData.getScheme();
            String uriServer = appLinkData.getAuthority();
            String uriPath = appLinkData.getPath();
            // The id is the first path segment: "/42" splits into "" and "42", so index 1 is "42".
            // An intent with no data, such as one cleared by setIntent(null), throws before here
            // and the empty catch below ignores it.
            String id = uriPath.split("/")[1];

            Log.e("id",id);
            Log.e("serv",uriServer);
            // The URI authority picks the target: "event", "profile" or "organization"; any other
            // authority is only logged. Each handled link clears the intent so it is not reopened
            // on the next resume; the event link clears it only once its details have loaded.
            if (uriServer.equalsIgnoreCase("event")) {
                openEventDetails(id);
            } else if (uriServer.equalsIgnoreCase("profile")) {
                Intent intent = new Intent(MainActivityWithNewDrawer.this, OtherUserAccountActivity.class);
                intent.putExtra("scheme_id", id);
                startActivity(intent);
                setIntent(null);
            } else if (uriServer.equalsIgnoreCase("organization")) {
                Intent intent = new Intent(MainActivityWithNewDrawer.this, EventOrgProfileActivity.class);
                intent.putExtra("scheme_id", id);
                startActivity(intent);
                setIntent(null);
            }

            Log.e("deeplinkingcallback:- ", "" + appLinkData);
        } catch (Exception e) {

        }
    }

    /**
     * Forwards the tapped ListView position to selectDrawerItem, which relies on it matching an
     * index into menuItems.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            selectDrawerItem(position);
        }
    }
}
