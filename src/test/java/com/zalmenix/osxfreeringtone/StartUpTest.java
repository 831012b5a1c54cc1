/*
 * Checks what the Application does when Robolectric creates it. It must be Vinayakaya, it must
 * start StartApp, Facebook and OneSignal, which is seen through the log lines they write, and it
 * must register a notification-opened handler of its own. The second test hands that handler one
 * opened result without data and one with data, and it passes as long as neither call throws.
 */
package com.zalmenix.osxfreeringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.zalmenix.osxfreeringtone.Siddhaye.AdIds;
import com.zalmenix.osxfreeringtone.Siddhaye.Vinayakaya;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    @Test
    public void applicationStartsTheServices() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Vinayakaya);
        // StartApp's first log line is its init with both ids, separated by spaces.
        assertEquals("init " + AdIds.startAppId + " " + AdIds.startAppSecondId, ShadowLog.getLogsForTag("StartApp").get(0).msg);
        assertEquals("application id " + AdIds.facebookAppId, ShadowLog.getLogsForTag("FacebookSdk").get(0).msg);
        // The line that init writes must be the second OneSignal entry, after one earlier entry.
        assertTrue(ShadowLog.getLogsForTag("OneSignal").get(1).msg.startsWith("started"));
        // The handler must be a class nested in Vinayakaya.
        assertEquals(Vinayakaya.class, OneSignal.notificationOpenedHandler.getClass().getEnclosingClass());
    }

    @Test
    public void openedNotificationIsReadWithOrWithoutData() throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action.type = OSNotificationAction.ActionType.Opened;
        OneSignal.notificationOpenedHandler.notificationOpened(result);
        // additionalData starts as null, so the two calls cover a result without data and one with
        // data.
        result.notification.payload.additionalData = new JSONObject("{\"customkey\":\"value\"}");
        OneSignal.notificationOpenedHandler.notificationOpened(result);
    }
}
