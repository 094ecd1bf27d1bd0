/*
 * Drives one push message end to end under Robolectric. The push SDK is initialised and fed a raw
 * payload, and must then start GePushIntentServiceImpl. The test runs that service by hand and
 * checks the chat notification it posts. The payload is JSON whose msg field is itself a JSON
 * string, so the inner quotes are escaped twice.
 */
package com.britenix.ekou.thirdpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.britenix.ekou.UekouContext;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import app.card.AppRuntimeData;

@RunWith(RobolectricTestRunner.class)
public class GePushIntentServiceImplTest {

    @Test
    public void imC2CPayloadBecomesAChatNotification() {
        Application app = RuntimeEnvironment.getApplication();
        UekouContext.getInstance().init(app);
        AppRuntimeData.setEnabled(true); // the app is in the background
        PushManager.getInstance().initialize(app);
        // Initialising the SDK has already queued a started service of its own. Taking it off the
        // queue here makes the next started service the one caused by the payload.
        shadowOf(app).getNextStartedService(); // the client id report
        String payload = "{\"type\":\"imc2c\",\"msg\":\"{\\\"fromLoveId\\\":\\\"10086\\\","
                + "\\\"fromNickname\\\":\\\"Ann\\\",\\\"text\\\":\\\"hello\\\"}\"}";
        PushManager.getInstance().receivePayload(app, payload.getBytes(StandardCharsets.UTF_8), "task1", "msg1");

        Intent delivered = shadowOf(app).getNextStartedService();
        assertEquals(GePushIntentServiceImpl.class.getName(), delivered.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the delivered intent is replayed
        // into a freshly built service. Calling create before startCommand follows the platform's
        // order.
        Robolectric.buildService(GePushIntentServiceImpl.class, delivered).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the hash of the sender id taken from the inner msg JSON, here
        // "10086".hashCode(). Posting again under the same id replaces the earlier notification,
        // so each sender keeps one.
        Notification notification = shadowOf(manager).getNotification("10086".hashCode());
        assertEquals("Ann", shadowOf(notification).getContentTitle().toString());
        assertEquals("hello", shadowOf(notification).getContentText().toString());
    }
}
