/*
 * Runnable posted to the UI thread; it redraws the profile and passes the handler's refreshTabs
 * flag to updateProfile.
 */
package com.dravano.dravano_live.activity;

class ProfileUpdater implements Runnable {
    final ProfileResponseHandler handler;

    ProfileUpdater(ProfileResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {

        handler.activity.updateProfile(handler.refreshTabs);
    }
}
