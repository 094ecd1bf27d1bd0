/*
 * Drives the first-run profile form from login to the main screen. It logs in, caches the fetched
 * profile in AppRuntimeData, fills the form and submits it twice: once without a height, to check
 * the validation toast, and once after picking a height, to check the post. The saved profile is
 * then read back through ApiClient.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;


import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserGender;
import com.github.gzuliyujiang.wheelpicker.ModalDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.card.AppRuntimeData;
import app.data.api.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class CreateUserInfoActivityTest extends ScreenRest {

    /** A new user's profile: height is asked for first; only the love types the gender pair allows are sent. */
    @Test
    public void completedProfileIsPostedAndTheMainScreenOpens() throws Exception {
        login("new@example.com", "secret1");
        // The profile is cached before the activity is built, as it is after a login.
        AppRuntimeData.saveUserProfile(call(ApiClient.getInstance().getUserProfile(null, null)));
        CreateUserInfoActivity create = Robolectric.buildActivity(CreateUserInfoActivity.class).setup().get();
        type(create, R.id.edit_nickname, "Zed");
        click(create, R.id.check_male);
        click(create, R.id.check_orientation_female);
        // love_type_none is chosen before the male-male type. The final assertion expects
        // TYPE_NONE alone in the saved set, so the later click must not end up in it.
        click(create, R.id.love_type_none);
        click(create, R.id.user_love_type_1); // a male-male type: off for this pair
        click(create, R.id.submit_user_info);
        // No height has been picked yet, so this submission stops at the height tip.
        assertEquals(create.getString(R.string.empty_user_height_tip), ShadowToast.getTextOfLatestToast());

        // Confirming the wheel without scrolling keeps its opening value, which the assertions
        // below expect as 175.
        click(create, R.id.edit_height);
        Stands.shown(((ModalDialog) ShadowDialog.getLatestDialog()).getOkView()).performClick(); // the wheel opens at 175
        click(create, R.id.submit_user_info);
        // Submission is asynchronous. Waiting for the activity to finish orders the start check
        // and the server read after the post.
        await(create::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        // The profile is read from the server, not the cache, so the assertions check what was
        // actually posted.
        UserProfileBean saved = call(ApiClient.getInstance().getUserProfile(null, null));
        assertEquals("Zed", saved.getNickname());
        assertEquals(175, (int) saved.getHeight());
        assertEquals(UserGender.MALE, saved.getGender());
        assertEquals(UserGender.FEMALE, saved.getLoveProps().getOrientation());
        assertEquals(Collections.singletonList(LoveType.TYPE_NONE), saved.getLoveProps().getLoveTypeSet());
    }
}
