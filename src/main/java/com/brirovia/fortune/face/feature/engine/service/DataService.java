/*
 * Runs as a lifecycle-aware Android service that, when created, reloads the horoscope repository's
 * base configuration and registers a receiver for one broadcast action. Each matching broadcast
 * triggers the same reload: release, then loadBasisConfig, on the HoroscopeRepository singleton.
 * The receiver is registered in onCreate and removed in onDestroy, so it lives exactly as long as
 * the service.
 */
package com.brirovia.fortune.face.feature.engine.service;

import android.arch.lifecycle.LifecycleService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.brirovia.fortune.face.feature.engine.scan.HoroscopeRepository;

public class DataService extends LifecycleService {

    private ActionReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    private void initialize() {
        // Registered before the first reload so a broadcast sent right after creation is not
        // missed.
        registerActionReceiver();
        refreshConfig();
    }

    private void registerActionReceiver() {
        receiver = new ActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("faceapp.facereading.horoscope.brirovia.signs.astrology_action_send_abtest_reqeust");
        registerReceiver(receiver, intentFilter);
    }

    private void refreshConfig() {
        // Called once per onCreate; ActionReceiver repeats this release-then-load pair on each
        // matching broadcast.
        HoroscopeRepository.getInstance().release();
        HoroscopeRepository.getInstance().loadBasisConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the instance stored by registerActionReceiver.
        unregisterReceiver(receiver);
    }

    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A null or empty action is ignored, and so is any action other than the one in the
            // filter.
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "faceapp.facereading.horoscope.brirovia.signs.astrology_action_send_abtest_reqeust":
                        HoroscopeRepository.getInstance().release();
                        HoroscopeRepository.getInstance().loadBasisConfig();
                        break;
                }
            }
        }
    }
}
