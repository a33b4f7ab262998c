/*
 * Checks that DataService fetches the servers' settings into ScheduleManager, which reports 30
 * repeat minutes before any config arrives. Creating the service applies the repeat interval, the
 * repeat count and the start and end times of day. Clearing the config and sending the app's
 * abtest broadcast loads and applies them again.
 */
package com.brirovia.fortune.face.feature.engine.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brirovia.fortune.face.feature.StandInServers;
import com.brirovia.fortune.face.feature.Wait;
import com.brirovia.fortune.face.feature.engine.helpers.ScheduleManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {

    @Rule
    public final StandInServers servers = new StandInServers();

    @Test
    public void startingTheServiceAppliesTheServersSettingsAndItsBroadcastLoadsThemAgain() throws Exception {
        final ScheduleManager schedule = ScheduleManager.getInstance();
        assertEquals(30, schedule.getRepeatMinutes());   // no config yet

        Robolectric.buildService(DataService.class).create();
        // The config arrives asynchronously, so the test waits for the value to leave the 30
        // default.
        Wait.until(() -> schedule.getRepeatMinutes() != 30);
        // the stand-in's settings: face_lowest_score 60, completed_style_control 1, 7:30, 21:15
        assertEquals(60, schedule.getRepeatMinutes());
        assertEquals(1, schedule.getRepeatCount());
        // Times are millis from midnight. 7:30 is 450 minutes, or 27,000,000 ms, and 21:15 is
        // 1,275 minutes, or 76,500,000 ms.
        assertEquals((7 * 60 + 30) * 60000L, schedule.getStartMillis());
        assertEquals((21 * 60 + 15) * 60000L, schedule.getEndMillis());

        // the second load saves the config row under the same key (abtest_server_db 1590) again
        // and applies it again
        schedule.setConfig(null);
        // The broadcast goes through the application, so whichever receiver the service registered
        // for this action gets it.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("faceapp.facereading.horoscope.brirovia.signs.astrology_action_send_abtest_reqeust"));
        Wait.until(() -> schedule.getRepeatMinutes() != 30);
        assertEquals(60, schedule.getRepeatMinutes());
    }
}
