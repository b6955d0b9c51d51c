package com.dravano.dravano_live;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launches the manifest's launcher activity as a phone would and prints the screen that shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Phone phone = new Phone();
        phone.launch(SplashActivity.class, null);
        phone.next();
        System.out.println("Screen: " + phone.current.getClass().getSimpleName() + "\n" + phone.texts());
        phone.stop();
    }
}
