package com.dravano.dravano_live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dravano.dravano_live.authentication.SignUpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Phone phone = new Phone();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void firstStartShowsSignUp() {
        phone.launch(SplashActivity.class, null);
        assertEquals(SignUpActivity.class, phone.next().getClass());
    }

    @Test
    public void signedInUserLandsOnTheLoadedHomeScreen() {
        phone.signIn("9000000001", "asha");
        phone.createEvent(phone.token, "Harvest concert", 60);
        phone.launch(SplashActivity.class, null);
        assertEquals(MainActivityWithNewDrawer.class, phone.next().getClass());
        phone.waitFor(() -> MainActivityWithNewDrawer.itemList.size() == 6);
        ((DrawerLayout) phone.view(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        phone.settle(500);
        String drawer = phone.texts();
        for (String row : new String[]{"asha", "India", "Broadcast", "View Event", "Help", "Terms and Conditions", "Privacy Policy", "Logout"})
            assertTrue(row + " in " + drawer, drawer.contains(row));
        ImageView banner = phone.view(R.id.event_image);
        phone.waitFor(() -> banner.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    @Test
    public void backOnTheSplashOpensNoScreenAfterIt() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        phone.settle(1500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
