/*
 * Drives account deletion through the screens a user takes from settings: the warning, then the
 * e-mail and password form. Each screen is built from the intent the one before it started, so
 * extras pass along as in the app. The helpers for login, typing, clicking and waiting come from
 * ScreenRest. One test checks that only the right password deletes the account and that the app
 * then logs out to the login screen. The other checks that a failed code request re-enables the
 * code button.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.beldatro.holyhot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.card.AppRuntimeData;
import app.data.api.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class UnregisterAccountActivityTest extends ScreenRest {

    /** Settings -> warning -> e-mail and password: a wrong password keeps the account, the right one deletes it. */
    @Test
    public void accountIsDeletedOnlyWithItsPasswordThenLogsOut() throws Exception {
        login("gone@example.com", "secret1");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.unregister_account);
        // Building from getNextStartedActivity passes on the extras that the settings screen put
        // in its intent.
        UnregisterAccountWarningActivity warning = Robolectric.buildActivity(UnregisterAccountWarningActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        click(warning, R.id.confirm_button);
        UnregisterAccountActivity unregister = Robolectric.buildActivity(UnregisterAccountActivity.class,
                shadowOf(warning).getNextStartedActivity()).setup().get();
        type(unregister, R.id.login_edit_username, "gone@example.com");

        type(unregister, R.id.edit_password, "wrong12");
        click(unregister, R.id.confirm_button);
        // After the requests settle, a wrong password must bring up no confirm dialog, and the
        // account must still accept its password.
        awaitRequests();
        assertNull(dialogConfirm());
        assertTrue(logsIn("gone@example.com", "secret1"));

        type(unregister, R.id.edit_password, "secret1");
        click(unregister, R.id.confirm_button);
        confirmDialog();
        // Once the dialog is confirmed, the account must no longer log in, the session must be
        // logged out, and the login screen must be the next activity.
        assertFalse(logsIn("gone@example.com", "secret1"));
        assertFalse(AppRuntimeData.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(unregister).getNextStartedActivity().getComponent().getClassName());
    }

    /** A code request that fails (no server answers) leaves the button to ask again. */
    @Test
    public void aFailedCodeRequestLetsTheUserAskAgain() throws Exception {
        // The mobile login type makes the screen take a phone number and offer the code button.
        AppRuntimeData.setLoginType("mobile");
        UnregisterAccountActivity unregister = Robolectric.buildActivity(UnregisterAccountActivity.class).setup().get();
        type(unregister, R.id.login_edit_username, "13800000001");
        // Nothing listens on port 1 of localhost, so the request fails. The address is set before
        // the shared client is cleared, so the request goes out with it.
        System.setProperty("ekou.api.url", "http://127.0.0.1:1/");
        ApiClient.instance = null;
        click(unregister, R.id.fetch_register_code);
        // The button must become enabled again once the failure is handled.
        await(() -> unregister.fetchCodeButton.isEnabled());
    }
}
