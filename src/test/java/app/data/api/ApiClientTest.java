/*
 * Runs ApiClient against a local RestServer whose URL reaches the client through a system
 * property. The client singleton is reset around each case so that it is built for that case's
 * server. Calls are observed through the same ProgressSubscriberWrapper the app uses, and Result
 * captures whichever callback fires. await idles the main looper until one does, so callbacks
 * posted to it can run. Cases cover login and token storage, paging through PageDataContainer, how
 * enum filters reach the server, and how API errors and an expired token are reported.
 */
package app.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.britenix.ekou.UekouContext;
import com.britenix.ekou.activity.LoginActivity;
import com.britenix.ekou.common.api.ApiException;
import com.britenix.ekou.common.response.FindingUserResultBean;
import com.britenix.ekou.common.response.Finding2RequestBody;
import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.ProfileRequest;
import com.britenix.ekou.common.response.UserMomentBean;
import com.britenix.ekou.common.response.UserMomentRequestBody;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.common.response.UserTokenBean;
import com.britenix.ekou.constants.HaveToyOption;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserGender;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.adapter.PageDataContainer;
import app.callback3.DataCallback;
import app.card.AppRuntimeData;
import app.util.PrefsUtil;
import rx.Observable;
import server.rest.RestServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    RestServer server;
    Application app;

    /**
     * done is volatile and set last in both callbacks. When await sees it true, value, reason and
     * error are already visible.
     */
    static class Result<T> implements DataCallback<T> {
        volatile boolean done;
        T value;
        HttpFailedReason reason;
        Throwable error;

        @Override
        public void onSuccess(T t) { value = t; done = true; }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) { this.reason = reason; error = e; done = true; }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 asks for any free port, and url() reads back the one actually bound.
        server = new RestServer(0);
        System.setProperty("ekou.api.url", server.url());
        // Clearing the singleton makes getInstance build a new client that reads the property just
        // set, instead of keeping one built for an earlier case's server.
        ApiClient.instance = null;
        app = RuntimeEnvironment.getApplication();
        UekouContext.getInstance().appContext = app;
    }

    @After
    public void tearDown() {
        server.stop();
        ApiClient.instance = null;
        System.clearProperty("ekou.api.url");
    }

    /** Runs a call through the app's subscriber, idling the main looper until its callback is told. */
    <T> Result<T> await(Observable<T> call) throws InterruptedException {
        Result<T> result = new Result<>();
        call.subscribe(new ProgressSubscriberWrapper<>(app, false, result, null));
        // Polls for up to 10 seconds, idling the main looper every 5 ms so queued callbacks run.
        // The following assert turns a hang into a "no answer" failure.
        for (long end = System.currentTimeMillis() + 10000; !result.done && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", result.done);
        return result;
    }

    /** Registers an e-mail account and logs in as LoginActivity does, storing its token. */
    void login(String email) throws InterruptedException {
        ApiClient api = ApiClient.getInstance();
        // A null error means registration succeeded; the same password is then used to log in.
        assertNull(await(api.registerByEmail(email, "secret1")).error);
        Result<UserTokenBean> token = await(api.loginWithPassword(email, "secret1"));
        // Saving the token is what makes later calls go out authenticated, as the profile lookup
        // in the first case shows.
        AppRuntimeData.saveUserToken(token.value);
    }

    @Test
    public void loginStoresTokenAndWrongPasswordFailsWithServerMessage() throws Exception {
        ApiClient api = ApiClient.getInstance();
        await(api.registerByEmail("ann@example.com", "secret1"));

        Result<UserTokenBean> wrong = await(api.loginWithPassword("ann@example.com", "nope"));
        assertEquals(HttpFailedReason.API_ERROR, wrong.reason);
        // A server rejection reaches onFailure as API_ERROR, with an ApiException carrying the
        // server's code and message unchanged.
        assertEquals(4006, ((ApiException) wrong.error).errorCode);
        assertEquals("wrong username or password", wrong.error.getMessage());

        Result<UserTokenBean> token = await(api.loginWithPassword("ann@example.com", "secret1"));
        AppRuntimeData.saveUserToken(token.value);
        // The token is stored under access.token with a lowercase "bearer " prefix.
        assertEquals("bearer " + token.value.getAccessToken(), PrefsUtil.getStringValue("access.token"));
        assertTrue(AppRuntimeData.isLoggedIn());
        // the stored token now goes with each call
        assertEquals("ann@example.com", await(api.getUserProfile(null, null)).value.getEmail());
    }

    @Test
    public void pageAfterTheFirstAppendsTheNextRecords() throws Exception {
        login("bob@example.com");
        ApiClient api = ApiClient.getInstance();
        for (String text : new String[]{"one", "two", "three"}) {
            UserMomentRequestBody body = new UserMomentRequestBody();
            body.content = text;
            assertNull(await(api.postUserMoment(body)).error);
        }
        String me = await(api.getUserProfile(null, null)).value.getUserId();
        // The pager starts at page 1 with pages of 2 records. Page 1 brings 2 of the 3 records and
        // hasMore stays true; page 2 brings the last one and hasMore turns false. The loop
        // therefore ends with current at 2, and the bound of 3 only stops a pager that never
        // reports the end.
        PageDataContainer<UserMomentBean> pager = new PageDataContainer<>(1, 2);
        pager.setRefreshing(true);
        for (int current = 1; pager.hasMore() && current <= 3; current++) {
            Page<UserMomentBean> page = await(api.getUserMomentPage(me, current, 2)).value;
            pager.addPage(page.getRecords(), page.getTotal(), page.getCurrent(), page.getSize());
        }
        assertEquals(3, pager.getData().size());
        // Index 2 holding "one", the first post, shows the pages come newest first and are
        // appended in page order.
        assertEquals("one", pager.getData().get(2).getContent());
        assertEquals(2, pager.getCurrent());
    }

    @Test
    public void enumsGoAsTheirValues() throws Exception {
        login("cid@example.com");
        ApiClient api = ApiClient.getInstance();
        // The first user stores a male gender, one love type and having a toy, and the second user
        // then searches with matching and non-matching values.
        ProfileRequest profile = new ProfileRequest();
        profile.setGender(UserGender.MALE);
        profile.setLoveTypeSet(Collections.singletonList(LoveType.TYPE_1));
        await(api.updateProfile(profile));
        Finding2RequestBody finding = new Finding2RequestBody();
        finding.hasToy = true;
        await(api.postFindingRequest(finding));

        login("dee@example.com");
        // Only the filter that matches gender, toy and love type together finds the first user.
        // Switching to FEMALE or to NO finds nobody, so each enum must reach the server as the
        // value stored by the first user.
        FindingUserResultBean male = await(api.getFindingUser(10, HaveToyOption.YES, UserGender.MALE, UserGender.ALL,
                Collections.singletonList(LoveType.TYPE_1))).value;
        assertEquals(1, male.getTotal());
        assertEquals(0, await(api.getFindingUser(10, HaveToyOption.ALL, UserGender.FEMALE, UserGender.ALL, null)).value.getTotal());
        assertEquals(0, await(api.getFindingUser(10, HaveToyOption.NO, UserGender.MALE, UserGender.ALL, null)).value.getTotal());
    }

    @Test
    public void apiErrorsReachOnFailureAndAnExpiredLoginLogsOut() throws Exception {
        login("eve@example.com");
        ApiClient api = ApiClient.getInstance();
        // An unknown user is an ordinary API error: it reaches onFailure with the server's message
        // and leaves the user logged in.
        Result<Object> unknown = await(api.followUser("no-such-user"));
        assertEquals(HttpFailedReason.API_ERROR, unknown.reason);
        assertEquals("user not found", unknown.error.getMessage());
        assertTrue(AppRuntimeData.isLoggedIn());

        // Replacing the stored token with one the server never issued makes the next call fail as
        // an expired login.
        PrefsUtil.putString("access.token", "bearer forgotten");
        Result<UserProfileBean> expired = await(api.getUserProfile(null, null));
        // Unlike the earlier error, code 4002 logs the user out: the login state and the stored
        // token are cleared and LoginActivity is started.
        assertEquals(4002, ((ApiException) expired.error).errorCode);
        assertFalse(AppRuntimeData.isLoggedIn());
        assertEquals("", PrefsUtil.getStringValue("access.token"));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
