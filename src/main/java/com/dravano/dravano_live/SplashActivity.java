/*
 * Shows a full-screen splash layout, stores the device's ANDROID_ID in settings, and reads the
 * saved user and login flag. After one second it opens either the sign-up screen or the main
 * drawer screen, then finishes itself. With no network it only shows a snackbar and never
 * schedules navigation. The same Handler posts the delayed task and is cleared in onDestroy, so
 * the navigation cannot run after the activity is destroyed.
 */
package com.dravano.dravano_live;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.dravano.dravano_live.authentication.SignUpActivity;
import com.dravano.dravano_live.binding.BaseFrameImageBinding;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;

public class SplashActivity extends AppCompatActivity {

    private BaseFrameImageBinding binding;
    private Context context;
    private UserSession user;
    private boolean loggedIn=false;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates it, here the main
     * thread, so the delayed Runnable runs on the UI thread.
     */
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of the setContentView on the binding line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        // getInsetsController exists only from API 30, so this is the only place the status bar is
        // hidden that way; older versions rely on the fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();

            if (insetsController != null)
            {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        }

        context = this;

        AppUtils.getKeyHash(this);
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        SettingsPrefs.getInstance(context).setDeviceId(android_id);
        user = SettingsPrefs.getInstance(context).getUserDetail();
        // user and loggedIn are read once, before the delay, so the Runnable acts on these values
        // even if settings change during that second.
        loggedIn = SettingsPrefs.getInstance(context).isLoginStatus();
        Log.e("Login",""+loggedIn);





        if (!AppUtils.isNetworkAvailable(context)) {
            AppUtils.showSnackbar(binding.imageView, "Please check intenet connection");
        } else {
            // Runs after a 1000 ms delay and only when the network was available at creation.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When loggedIn is true, a saved screen name equal to SignUp (ignoring case)
                    // opens SignUpActivity, and any other name, including null, opens
                    // MainActivityWithNewDrawer. Example: loggedIn true with name "signup" gives
                    // SignUpActivity.
                    if(loggedIn!=false)
                    {
                        Log.e("Else", ":Else");
                        Log.e("ssss", "" + SettingsPrefs.getInstance(context).getLoginScreenName());
                        // The null check comes first so equalsIgnoreCase is never called on null.
                        if(SettingsPrefs.getInstance(context).getLoginScreenName()!=null &&
                                SettingsPrefs.getInstance(context).getLoginScreenName().equalsIgnoreCase("SignUp"))
                        {
                            Log.e("1", "111");
                            Intent intent = new Intent(context, SignUpActivity.class);
                            startActivity(intent);
                            // finish removes the splash from the back stack, so Back does not
                            // return to it.
                            finish();
                        }else
                        {
                            Log.e("1", "2");
                            Intent intent = new Intent(context, MainActivityWithNewDrawer.class);
                            startActivity(intent);
                            finish();
                        }
                    }else{
                        // With loggedIn false and no saved user, sign-up opens whatever the screen
                        // name is; with a saved user, the same screen-name rule as the logged-in
                        // branch applies.
                        if (user == null) {
                            Intent intent = new Intent(context, SignUpActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Log.e("1", "User");
                            if(SettingsPrefs.getInstance(context).getLoginScreenName()!=null &&
                                    SettingsPrefs.getInstance(context).getLoginScreenName().equalsIgnoreCase("SignUp"))
                            {
                                Intent intent = new Intent(context, SignUpActivity.class);
                                startActivity(intent);
                                finish();
                            }else
                            {
                                Log.e("1", "2");
                                Intent intent = new Intent(context, MainActivityWithNewDrawer.class);
                                startActivity(intent);
                                finish();
                            }
                        }

                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtils.fixOrientation(this);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, so closing
        // within the second stops the delayed navigation.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
