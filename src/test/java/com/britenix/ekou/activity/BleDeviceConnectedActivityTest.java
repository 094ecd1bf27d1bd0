/*
 * Checks the health screen's battery button. With a toy connected, it opens
 * BleDeviceConnectedActivity, which shows the toy's serial and firmware version. When the
 * Bluetooth link reports a disconnection while UpdateDeviceBatteryService exists, that page
 * finishes, and the same button then starts BleDeviceNotConnectActivity. Stands provides the
 * login, the connected toy and the polling, and each test gets a fresh one.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beldatro.holyhot.R;
import com.britenix.ekou.service.UpdateDeviceBatteryService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.card.AppRuntimeData;
import toy.ToyLink;

/**
 * The device pages: the title bar's battery, on the health page the play tab opens, opens the
 * connected toy's page, which closes when UpdateDeviceBatteryService reports the toy lost; the
 * battery then opens the not-connected page.
 */
@RunWith(RobolectricTestRunner.class)
public class BleDeviceConnectedActivityTest {
    Stands stands;

    @Before
    public void setUp() throws Exception {
        // A new Stands is created for each test and stopped in tearDown, even when the test fails.
        stands = new Stands();
    }

    @After
    public void tearDown() {
        stands.stop();
    }

    @Test
    public void theBatteryOpensTheToysPageUntilTheToyIsLost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        stands.login("dan@example.com");
        Stands.toy("705000010203", 2);
        // as UpdateDeviceBatteryService does after each read
        EventBus.getDefault().postSticky(AppRuntimeData.getDeviceInfo());
        Activity screen = Robolectric.buildActivity(MainHealthActivity.class).setup().get();
        Stands.tapShown(screen.getWindow().getDecorView(), R.id.device_battery);
        Intent page = shadowOf(app).getNextStartedActivity();
        // Built from the started intent, so the page gets the extras the battery button set.
        BleDeviceConnectedActivity device = Robolectric.buildActivity(BleDeviceConnectedActivity.class, page).setup().get();
        assertEquals("705000010203", device.snText.getText().toString());
        assertEquals("01.02.00", device.firmwareVersion.getText().toString());

        // the toy is lost: UpdateDeviceBatteryService, which owns the link, tells the screens
        ServiceController<UpdateDeviceBatteryService> service = Robolectric.buildService(UpdateDeviceBatteryService.class).create();
        // The disconnection is reported through the shadow of the toy's GATT connection for the
        // toy's address.
        shadowOf(ToyLink.gatt).notifyDisconnection(ToyLink.ADDRESS);
        Stands.until(device::isFinishing);
        // The service is destroyed before the second tap, so the button is checked with the toy
        // lost and the service gone.
        service.destroy();
        Stands.tapShown(screen.getWindow().getDecorView(), R.id.device_battery);
        assertEquals(BleDeviceNotConnectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
