/*
 * Runs under Robolectric and checks that PermissionChecks reports the camera permission as missing
 * until the shadowed application grants it, then as held.
 */
package com.dravano.dravano_live.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionChecksTest {
    @Test
    public void cameraPermissionFollowsTheGrant() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PermissionChecks.hasCameraPermission(app));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionChecks.hasCameraPermission(app));
        // Granting only CAMERA must leave the record-audio check false, so each check reads its
        // own permission rather than any grant.
        assertFalse(PermissionChecks.hasRecordAudioPermission(app));
    }
}
