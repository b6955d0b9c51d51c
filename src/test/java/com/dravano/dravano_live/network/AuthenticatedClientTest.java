/*
 * Checks that GetProfileTask sends the access token stored in SettingsPrefs. A signed-in user's
 * token returns that user's profile, while overwriting the stored token makes the backend refuse
 * the same request with error_type 401.
 */
package com.dravano.dravano_live.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dravano.dravano_live.Phone;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatedClientTest {
    private final Phone phone = new Phone();

    @After
    public void stop() {
        phone.stop();
    }

    /**
     * Runs the task and reduces its callback to one string, "status body" or "error message", so
     * waitFor can poll a single reference. The first three characters must be the 200 status, and
     * the JSON body starts after the following space, so "200 {...}" is parsed from index 4.
     */
    private JSONObject getProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<String> answer = new AtomicReference<>();
        new GetProfileTask(app, SettingsPrefs.getInstance(app).getUserDetail(), "fcm", "android-1", false, new StatusCallback() {
            public void onResponse(Integer statusCode, String response) { answer.set(statusCode + " " + response); }
            public void onError(String message) { answer.set("error " + message); }
        }).execute();
        phone.waitFor(() -> answer.get() != null);
        assertEquals("200", answer.get().substring(0, 3));
        return new JSONObject(answer.get().substring(4));
    }

    @Test
    public void taskSendsTheStoredTokenToTheBackEnd() throws Exception {
        phone.signIn("9000000002", "ravi");
        JSONObject ok = getProfile();
        assertEquals("200", ok.getString("error_type"));
        JSONObject me = ok.getJSONObject("response").getJSONArray("userDetails").getJSONObject(0);
        assertEquals("ravi 9000000002", me.getString("userName") + " " + me.getString("userMobile"));

        // The refusal still arrives with status code 200, and the body carries error_type 401 and
        // status false.
        SettingsPrefs.getInstance(RuntimeEnvironment.getApplication()).setAccessToken("bad");
        JSONObject refused = getProfile();
        assertEquals("401 false", refused.getString("error_type") + " " + refused.getString("status"));
    }
}
