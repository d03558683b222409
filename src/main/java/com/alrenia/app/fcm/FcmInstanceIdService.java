package com.alrenia.app.fcm;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Tells MainActivity that the push token was refreshed, so that it subscribes to the topic again.
 */
public class FcmInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // A local broadcast reaches only this process, and its action name must match the
        // receiver's, or nothing subscribes again.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
