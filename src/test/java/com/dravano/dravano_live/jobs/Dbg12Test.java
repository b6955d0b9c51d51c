package com.dravano.dravano_live.jobs;

import android.content.Intent;
import com.dravano.dravano_live.Phone;
import com.dravano.dravano_live.activity.TicketsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Dbg12Test {
    @Test
    public void dbg() {
        Phone phone = new Phone();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        phone.signIn("9000001001", "olga");
        phone.launch(TicketsActivity.class, new Intent().putExtra("setTabIndex", 1));
        phone.settle(3000);
        System.out.println("DUMP\n" + Phone.dump(phone.current.getWindow().getDecorView(), ""));
        phone.stop();
    }
}
