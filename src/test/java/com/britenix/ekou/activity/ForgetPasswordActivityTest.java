/*
 * Checks password reset by SMS code. After registering, the form is filled, a code is requested,
 * and the test polls until the server has issued one. A wrong code must leave no confirm dialog
 * and the old password working. The issued code must show the dialog, close the screen, keep the
 * saved user name and switch logins to the new password.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldatro.holyhot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.card.AppRuntimeData;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest extends ScreenRest {

    @Test
    public void wrongSmsCodeChangesNothingAndTheIssuedOneResetsThePassword() throws Exception {
        register("13800000005", "secret1");
        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(reset, R.id.edit_phone, "13800000005");
        type(reset, R.id.edit_pwd, "newpass1");
        click(reset, R.id.fetch_sms_code);
        await(() -> smsCode("13800000005") != null);

        type(reset, R.id.sms_code, "00000");
        click(reset, R.id.reset_password);
        // awaitRequests lets the rejected request finish before the test asserts that nothing
        // changed.
        awaitRequests();
        assertNull(dialogConfirm());
        assertTrue(logsIn("13800000005", "secret1"));

        type(reset, R.id.sms_code, smsCode("13800000005"));
        click(reset, R.id.reset_password);
        confirmDialog();
        assertTrue(reset.isFinishing());
        assertEquals("13800000005", AppRuntimeData.getUserName());
        assertTrue(logsIn("13800000005", "newpass1"));
        assertFalse(logsIn("13800000005", "secret1"));
    }
}
