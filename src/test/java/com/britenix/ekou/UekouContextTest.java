/*
 * Drives the app's login into the IM SDK against the local REST server. A user is registered,
 * logged in and given a profile through ApiClient, and the token and profile are saved.
 * startLoginFlow() must then end with the IM login user equal to the profile's loveId, the user
 * sig stored and the nickname set. logout() must then return the IM status to logged out. Every
 * REST call is awaited by idling the main looper, where the replies arrive.
 */
package com.britenix.ekou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.britenix.ekou.common.response.UserProfileBean;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.TUILogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.card.AppRuntimeData;
import app.data.api.ApiClient;
import rx.Observable;
import server.rest.RestServer;

@RunWith(RobolectricTestRunner.class)
public class UekouContextTest {
    private RestServer rest;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server on a free port; the property is set before any call is
        // made and cleared in tearDown.
        rest = new RestServer(0);
        System.setProperty("ekou.api.url", rest.url());
    }

    @After
    public void tearDown() {
        rest.stop();
        System.clearProperty("ekou.api.url");
    }

    /** Runs the main looper until the condition holds (the REST replies arrive on it). */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about 5 s; on timeout it returns without failing and
        // leaves the caller's assertions to report the problem.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static <T> T await(Observable<T> call) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        // A null value is stored as "" so a finished call can be told apart from one still
        // pending; an error is stored as the Throwable itself and rethrown below.
        call.subscribe(v -> result.set(v == null ? "" : v), result::set);
        idleUntil(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    @Test
    public void loginFlowLogsIntoImWithTheUserSigFromTheServer() throws Exception {
        UekouContext.getInstance().init(RuntimeEnvironment.getApplication());
        await(ApiClient.getInstance().registerByEmail("ann@example.com", "secret1"));
        // The token and the profile are both saved before startLoginFlow() runs.
        AppRuntimeData.saveUserToken(await(ApiClient.getInstance().loginWithPassword("ann@example.com", "secret1")));
        UserProfileBean profile = await(ApiClient.getInstance().getUserProfile(null, null));
        AppRuntimeData.saveUserProfile(profile);

        UekouContext.getInstance().startLoginFlow();
        // The login completes asynchronously, so the wait ends only when the IM SDK reports the
        // profile's loveId as its logged-in user.
        idleUntil(() -> profile.getLoveId().equals(V2TIMManager.getInstance().getLoginUser()));

        assertEquals(V2TIMManager.V2TIM_STATUS_LOGINED, V2TIMManager.getInstance().getLoginStatus());
        assertEquals(profile.getLoveId(), V2TIMManager.getInstance().getLoginUser());
        // The sig the app stored must equal the one the server returns on a fresh request.
        assertEquals(await(ApiClient.getInstance().getImUserSig()), AppRuntimeData.getTencentUserSig());
        // the IM account carries the profile (a new profile has no height yet)
        assertEquals(profile.getNickname(), TUILogin.getNickName());
        UekouContext.getInstance().logout();
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGOUT, V2TIMManager.getInstance().getLoginStatus());
    }
}
