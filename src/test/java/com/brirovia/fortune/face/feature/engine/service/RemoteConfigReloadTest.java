package com.brirovia.fortune.face.feature.engine.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brirovia.fortune.face.feature.Wait;
import com.brirovia.fortune.face.feature.engine.helpers.ScheduleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.servers.StubServers;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigReloadTest {

    @Before
    public void setUp() throws Exception {
        StubServers.start();
    }

    @After
    public void tearDown() {
        StubServers.stop();
    }

    /**
     * The second load saves the config row under the same key again (abtest_server_db 1590) and
     * applies it again.
     */
    @Test
    public void theServicesBroadcastLoadsAndAppliesTheSettingsAgain() throws Exception {
        final ScheduleManager schedule = ScheduleManager.getInstance();
        Robolectric.buildService(DataService.class).create();
        Wait.until(() -> schedule.getRepeatMinutes() == 60);

        schedule.setConfig(null);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("faceapp.facereading.horoscope.brirovia.signs.astrology_action_send_abtest_reqeust"));
        Wait.until(() -> schedule.getRepeatMinutes() != 30);
        assertEquals(60, schedule.getRepeatMinutes());
    }
}
