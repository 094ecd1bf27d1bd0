package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.UserProfileBean;
import com.github.gzuliyujiang.wheelpicker.ModalDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.card.AppRuntimeData;
import app.data.api.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class EditUserProfileActivityTest extends ScreenRest {
    EditUserProfileActivity profile;

    /** Logged in with the profile cached as the main screen leaves it, on the profile editor. */
    @Before
    public void openEditor() throws Exception {
        login("pat@example.com", "secret1");
        AppRuntimeData.saveUserProfile(call(ApiClient.getInstance().getUserProfile(null, null)));
        profile = Robolectric.buildActivity(EditUserProfileActivity.class).setup().get();
    }

    static String row(Activity a, int id) {
        return ((TextView) a.findViewById(id).findViewById(R.id.value_text)).getText().toString();
    }

    static UserProfileBean onServer() throws InterruptedException {
        return call(ApiClient.getInstance().getUserProfile(null, null));
    }

    @Test
    public void nicknameEditedInItsScreenIsSavedAndShown() throws Exception {
        click(profile, R.id.edit_nickname);
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        EditUserNicknameActivity edit = Robolectric.buildActivity(EditUserNicknameActivity.class, request.intent).setup().get();

        type(edit, R.id.edit_user_nickname, "AFarTooLongName");
        click(edit, R.id.layout_titlebar_right);
        assertEquals(edit.getString(R.string.valid_nickname_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        type(edit, R.id.edit_user_nickname, " Neo ");
        click(edit, R.id.layout_titlebar_right);
        await(edit::isFinishing);
        shadowOf(profile).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Neo", row(profile, R.id.edit_nickname));
        assertEquals("Neo", onServer().getNickname());
    }

    @Test
    public void birthdayPickedIsSavedAndShownAsAge() throws Exception {
        click(profile, R.id.edit_age);
        ((ModalDialog) ShadowDialog.getLatestDialog()).getOkView().performClick(); // the latest date allowed
        awaitRequests();
        Calendar eighteen = Calendar.getInstance();
        eighteen.add(Calendar.YEAR, -18);
        assertTrue(onServer().getBirthday().startsWith(String.valueOf(eighteen.get(Calendar.YEAR))));
        assertEquals("18", row(profile, R.id.edit_age));
    }
}
