/*
 * Changes a logged-in account's mobile number through two ChangeMobileActivity screens, first for
 * the old number and then for the new one, each confirmed by an SMS code read back from the
 * server. Helpers from ScreenRest type, click and wait, and each screen is built from the intent
 * the previous one started. The second test stops the server before a code request and checks that
 * the fetch button is enabled again afterwards.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beldatro.holyhot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.card.AppRuntimeData;

@RunWith(RobolectricTestRunner.class)
public class ChangeMobileActivityTest extends ScreenRest {

    /** Settings -> verify the old number by SMS -> the new number by SMS (a mistyped code first) -> changed, logged out. */
    @Test
    public void changesTheMobileWithBothSmsCodesThenLogsOut() throws Exception {
        login("13800000001", "secret1");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Settings starts the first screen, which is built from the intent it started.
        click(settings, R.id.change_mobile);
        ChangeMobileActivity first = Robolectric.buildActivity(ChangeMobileActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        type(first, R.id.login_edit_username, "13800000001");
        click(first, R.id.fetch_register_code);
        await(() -> smsCode("13800000001") != null);
        // The code for the old number is read back only once the server has issued it.
        type(first, R.id.register_sms_code, smsCode("13800000001"));
        click(first, R.id.confirm_button);

        ChangeMobileActivity second = Robolectric.buildActivity(ChangeMobileActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        type(second, R.id.login_edit_username, "13900000002");
        click(second, R.id.fetch_register_code);
        await(() -> smsCode("13900000002") != null);
        // a mistyped code is refused; the right one typed next still changes the number
        type(second, R.id.register_sms_code, String.format("%06d", (Integer.parseInt(smsCode("13900000002")) + 1) % 1000000));
        click(second, R.id.confirm_button);
        // Waits for the refusal toast and then for outstanding requests before the right code is
        // typed on the same screen.
        await(() -> "wrong sms code".equals(ShadowToast.getTextOfLatestToast()));
        awaitRequests();
        type(second, R.id.register_sms_code, smsCode("13900000002"));
        click(second, R.id.confirm_button);
        // Confirms the dialog that follows the accepted code.
        confirmDialog();
        // The new number logs in with the same password and the old one no longer does; the app
        // has logged out and started LoginActivity.
        assertTrue(logsIn("13900000002", "secret1"));
        assertFalse(logsIn("13800000001", "secret1"));
        assertFalse(AppRuntimeData.isLoggedIn());
        Intent login = shadowOf(second).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** A code request that fails (the network drops) leaves the button to ask again. */
    @Test
    public void aFailedCodeRequestCanBeSentAgain() throws Exception {
        login("13800000001", "secret1");
        ChangeMobileActivity change = Robolectric.buildActivity(ChangeMobileActivity.class).setup().get();
        // The server stops after the screen is set up but before the code is requested, so that
        // request fails.
        server.stop();
        type(change, R.id.login_edit_username, "13800000001");
        click(change, R.id.fetch_register_code);
        awaitRequests();
        // The button is enabled again after the failure, so the code can be requested once more.
        assertTrue(change.fetchCodeButton.isEnabled());
    }
}
