/*
 * Exercises the profile editor against the server reached through ApiClient. Each test starts
 * logged in as pat, with the server's profile cached in AppRuntimeData and the editor already set
 * up. Sub-editors (nickname, signature, image picker) are built from the intents the editor
 * started for a result, driven, and their results handed back with receiveResult. Assertions read
 * both the editor's row text and a fresh server profile, so a value that is shown but not saved,
 * or saved but not shown, fails.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.AppHost;
import com.britenix.ekou.common.response.ProfileRequest;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserGender;
import com.github.gzuliyujiang.wheelpicker.ModalDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Collections;

import app.card.AppRuntimeData;
import app.data.api.ApiClient;
import app.ui.AppHelper;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import server.oss.OssServer;

/**
 * login, call, await, type and click are not defined here or statically imported, so they come
 * from ScreenRest's hierarchy; the helpers below combine them with Stands view lookups.
 */
@RunWith(RobolectricTestRunner.class)
public class EditUserProfileActivityTest extends ScreenRest {
    /**
     * The controller is kept so the gallery test can pause, stop, restart and resume the editor
     * around the image picker.
     */
    ActivityController<EditUserProfileActivity> editor;
    EditUserProfileActivity profile;

    /** Logged in with the profile cached as the main screen leaves it, on the profile editor. */
    @Before
    public void openEditor() throws Exception {
        login("pat@example.com", "secret1");
        // The order matters: the profile is cached before buildActivity runs the editor's
        // lifecycle.
        AppRuntimeData.saveUserProfile(call(ApiClient.getInstance().getUserProfile(null, null)));
        editor = Robolectric.buildActivity(EditUserProfileActivity.class).setup();
        profile = editor.get();
    }

    /**
     * Reads the value_text child inside a row. For example, row(profile, R.id.edit_nickname) gives
     * the nickname shown. A row without that child throws NullPointerException.
     */
    static String row(Activity a, int id) {
        return ((TextView) a.findViewById(id).findViewById(R.id.value_text)).getText().toString();
    }

    /**
     * Reads the profile fresh from the server on every call, not from the AppRuntimeData cache,
     * using the same null arguments as the setup.
     */
    static UserProfileBean onServer() throws InterruptedException {
        return call(ApiClient.getInstance().getUserProfile(null, null));
    }

    /** Opens the editor behind the row, types the text and saves it from the title bar; an accepted text comes back. */
    <T extends Activity> T edit(int row, Class<T> editor, int input, String text, boolean accepted) throws InterruptedException {
        // Tapping the row makes the editor start its sub-editor for a result, which is taken from
        // the editor's shadow next.
        Stands.tapShown(profile.getWindow().getDecorView(), row);
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        // The requested intent is parcelled into the sub-editor before setup, as a real start
        // would pass it.
        T edit = Robolectric.buildActivity(editor, AppHost.parcelled(request.intent)).setup().get();
        type(edit, input, text);
        // The title bar's right button saves the typed text.
        Stands.tapShown(edit.getWindow().getDecorView(), R.id.layout_titlebar_right);
        // A rejected text leaves the sub-editor open, so only an accepted one is waited on and its
        // result code and intent passed back.
        if (accepted) {
            await(edit::isFinishing);
            // receiveResult needs the original request intent to match the result to the request
            // the editor made.
            shadowOf(profile).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        }
        return edit;
    }

    /** Fills in what the profile's creation asks for, as a user past it has. */
    static void completeProfile() throws InterruptedException {
        ProfileRequest completed = new ProfileRequest();
        completed.setNickname("Kim");
        completed.setGender(UserGender.MALE);
        completed.setOrientation(UserGender.FEMALE);
        completed.setLoveTypeSet(Collections.singletonList(LoveType.TYPE_NONE));
        // Nickname, gender, orientation and a single love type are set on the server in one
        // update.
        call(ApiClient.getInstance().updateProfile(completed));
        // Re-caches the profile so screens built afterwards read the completed fields from
        // AppRuntimeData.
        AppRuntimeData.saveUserProfile(onServer());
    }

    @Test
    public void theMeTabsTitleBarOpensTheEditor() throws Exception {
        // The main screen is built only after the profile is complete.
        completeProfile();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Stands.tapShown(main.getWindow().getDecorView(), R.id.menu_mine);
        // Idles the main looper so the me tab's fragment is created before mineFragment's view is
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        Stands.tapShown(main.mineFragment.getView(), R.id.layout_titlebar_right);
        assertEquals(EditUserProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nicknameAndSignatureEditedInTheirScreensAreSavedAndShown() throws Exception {
        assertEquals(profile.getString(R.string.user_nickname), ((TextView) profile.findViewById(R.id.edit_nickname).findViewById(R.id.title_text)).getText().toString());
        // A one-character nickname must be rejected with the length toast, and its screen must
        // stay open.
        EditUserNicknameActivity rejected = edit(R.id.edit_nickname, EditUserNicknameActivity.class, R.id.edit_user_nickname, "F", false);
        assertEquals("Nickname must be 2 to 12 characters long (a Chinese character counts as 2)", ShadowToast.getTextOfLatestToast());
        assertFalse(rejected.isFinishing());

        // " Neo " with surrounding spaces is saved and shown as "Neo", so the text is trimmed
        // before it is stored.
        edit(R.id.edit_nickname, EditUserNicknameActivity.class, R.id.edit_user_nickname, " Neo ", true);
        edit(R.id.edit_signature, EditUserSignatureActivity.class, R.id.edit_user_signature, "Out there", true);
        assertEquals("Neo", row(profile, R.id.edit_nickname));
        assertEquals("Out there", row(profile, R.id.edit_signature));
        assertEquals("Neo", onServer().getNickname());
        assertEquals("Out there", onServer().getSignature());
    }

    /** Taps a gallery slot, grants the photo permissions and takes "choose" (0) or "delete" (1). */
    void openSlot(int container, int item) {
        click(profile, container);
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        int granted = PackageManager.PERMISSION_GRANTED;
        // All three permission results are delivered straight to the editor as granted, under
        // request code 0x3000. The chooser dialog then appears without any system prompt.
        profile.onRequestPermissionsResult(0x3000, permissions, new int[]{granted, granted, granted});
        // The choices are read from the latest AlertDialog's list, so item indexes follow its
        // rows: 0 choose, 1 delete.
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        Stands.shown(choices);
        // The row view is passed with its position and id both equal to item.
        choices.performItemClick(Stands.shown(choices.getChildAt(item)), item, item);
    }

    @Test
    public void galleryImagePickedIsUploadedAndRegisteredThenDeleted() throws Exception {
        // The store's endpoint goes into the ekou.oss.endpoint property. The finally block stops
        // the store and clears the property even if an assertion fails.
        OssServer store = new OssServer(0);
        System.setProperty("ekou.oss.endpoint", store.getEndpoint());
        try {
            // An OSS token from the server is cached before any upload is attempted.
            AppRuntimeData.saveOssToken(call(ApiClient.getInstance().getOssToken()));
            // a photo in the phone's gallery, as the camera leaves it
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // The insert returns a content URI. Its DATA column then gives the file path that the
            // bitmap is written to below.
            Uri uri = profile.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor c = profile.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                File photo = new File(c.getString(0));
                // The parent folders are created first, because FileOutputStream does not create
                // missing directories.
                photo.getParentFile().mkdirs();
                // An 8x8 PNG gives the picker a real, decodable image at that path.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
            }
            // Container 2, item 0: choose a picture.
            openSlot(R.id.gallery_container_2, 0);
            ShadowActivity.IntentForResult selector = shadowOf(profile).getNextStartedActivityForResult();
            // The editor is paused and stopped while the picker is in front.
            editor.pause().stop();
            ActivityController<MultiImageSelectorActivity> picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, AppHost.parcelled(selector.intent)).setup();
            // The grid is reached by position: the second child of the first view under
            // android.R.id.content.
            GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            Stands.shown(grid);
            View cell = grid.getChildAt(1); // after the camera's
            grid.performItemClick(Stands.shown(cell), 1, 1);
            // Picking one image finishes the picker at once.
            assertTrue(picker.get().isFinishing());
            // back on the editor as Android returns: the picker pauses, the editor restarts, gets the result and resumes
            picker.pause();
            editor.restart();
            // The picker's own result code and intent are delivered, not values built by the test.
            shadowOf(profile).receiveResult(selector.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
            editor.resume();
            picker.stop().destroy();
            // while the photo uploads, the user backs out of its dialog and taps the next slot
            ShadowDialog.getLatestDialog().onBackPressed();
            // A tap on slot 3 while slot 2's upload is running must not disturb that upload.
            click(profile, R.id.gallery_container_3);
            // A gallery entry in the cached profile means the upload finished and was registered.
            await(() -> !AppRuntimeData.getUserProfile().getGallery().isEmpty());
            UserProfileBean.GalleryBean image = onServer().getGallery().get(0);
            // Container 2 is stored as slot 1, both on the server and in the cache.
            assertEquals(1, (int) image.getSlot());
            assertEquals(1, (int) AppRuntimeData.getUserProfile().getGallery().get(0).getSlot());
            // The cached and server image URLs must be the same.
            assertEquals(AppRuntimeData.getUserProfile().getGallery().get(0).getImageUrl(), image.getImageUrl());

            // Same container, item 1: delete.
            openSlot(R.id.gallery_container_2, 1);
            // After deletion the cached entry remains with a null image URL, while the server's
            // gallery is empty.
            await(() -> AppRuntimeData.getUserProfile().getGallery().get(0).getImageUrl() == null);
            assertTrue(onServer().getGallery().isEmpty());
        } finally {
            store.stop();
            System.clearProperty("ekou.oss.endpoint");
        }
    }

    @Test
    public void lovePropsPickedInThePopupAreSavedAndShown() throws Exception {
        // The love type popup is used after the profile is completed.
        completeProfile();

        click(profile, R.id.edit_love_type);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // none is tapped, then S. The saved list holding only S shows that the second tap replaced
        // the first.
        Stands.shown(popup, R.id.love_type_none).performClick();
        Stands.shown(popup, R.id.love_type_s).performClick();
        Stands.shown(popup, R.id.confirm_btn).performClick();
        // Waits until the row reads exactly AppHelper's text for the list [S].
        await(() -> AppHelper.getLoveTypesText(profile, Collections.singletonList(LoveType.TYPE_S)).equals(row(profile, R.id.edit_love_type)));
        assertEquals(Collections.singletonList(LoveType.TYPE_S), onServer().getLoveProps().getLoveTypeSet());
        assertEquals(AppHelper.getLoveTypesText(profile, Collections.singletonList(LoveType.TYPE_S)), row(profile, R.id.edit_love_type));
    }

    @Test
    public void birthdayPickedIsSavedAndShownAsAge() throws Exception {
        // The age row opens a ModalDialog wheel picker.
        click(profile, R.id.edit_age);
        Stands.shown(((ModalDialog) ShadowDialog.getLatestDialog()).getOkView()).performClick(); // the latest date allowed
        // An age of 18 shows the latest date allowed lies 18 years back.
        await(() -> "18".equals(row(profile, R.id.edit_age)));
        Calendar eighteen = Calendar.getInstance();
        eighteen.add(Calendar.YEAR, -18);
        // Only the year prefix of the server birthday is checked: it must equal the current year
        // minus 18.
        assertTrue(onServer().getBirthday().startsWith(String.valueOf(eighteen.get(Calendar.YEAR))));
        assertEquals("18", row(profile, R.id.edit_age));
    }
}
