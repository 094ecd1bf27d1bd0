/*
 * Test support shared by the activity and service tests. Each instance starts a REST server and an
 * OSS server on free ports and points the app at them through system properties; stop shuts both
 * down. login builds a ready session through the app's own ApiClient, and static helpers wait on
 * the main looper, turn an Observable into a value, lay out and tap views at a phone's size, and
 * connect a toy. Tests create one instance in setup and must call stop afterwards, before the next
 * test builds its own.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.britenix.ekou.UekouContext;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.common.response.UserTokenBean;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.callback3.DataCallback;
import app.card.AppRuntimeData;
import app.card.CardManager;
import app.data.api.ApiClient;
import app.util.ClickRateLimiter;
import rx.Observable;
import server.oss.OssServer;
import server.rest.RestServer;
import toy.ToyLink;
import toy.ToyPeripheral;

/** Test helper: the REST and OSS stand-ins, a user logged in as ApiClientTest does, a connected toy, and waits. */
public class Stands {
    /**
     * Port 0 lets each server take a free port; url() and getEndpoint() report where it listens.
     */
    public final RestServer rest = new RestServer(0);
    public final OssServer oss = new OssServer(0);

    /**
     * The servers' addresses go into system properties before the shared client and the session
     * are cleared, so a test starts logged out and aimed at these servers.
     */
    public Stands() throws Exception {
        System.setProperty("ekou.api.url", rest.url());
        System.setProperty("ekou.oss.endpoint", oss.getEndpoint());
        ApiClient.instance = null;
        UekouContext.getInstance().appContext = RuntimeEnvironment.getApplication();
        AppRuntimeData.clearSession();
    }

    public void stop() {
        rest.stop();
        oss.stop();
        ApiClient.instance = null;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Idles the main looper, then sleeps 5 ms, until the condition holds or 10 s of wall time
        // pass. One more idle after the loop runs whatever the last reply posted before the final
        // check.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Calls the stand-in through the app's subscriber and returns its answer (null after a failure). */
    public static <T> T call(Observable<T> request) throws InterruptedException {
        // until waits for a non-null answer, so a successful null is stored as "" and a failure as
        // its Throwable. Both come back as null. A String answer that is itself "" also comes back
        // as null.
        AtomicReference<Object> answer = new AtomicReference<>();
        request.subscribe(new ProgressSubscriberWrapper<>(RuntimeEnvironment.getApplication(), false, new DataCallback<T>() {
            public void onSuccess(T t) { answer.set(t == null ? "" : t); }

            public void onFailure(HttpFailedReason reason, Throwable e) { answer.set(e); }
        }, null));
        until(() -> answer.get() != null);
        @SuppressWarnings("unchecked") T t = answer.get() instanceof Throwable || "".equals(answer.get()) ? null : (T) answer.get();
        return t;
    }

    /** Registers an e-mail account, logs in and stores the token; returns the user's profile. */
    public UserProfileBean login(String email) throws InterruptedException {
        // Every account gets the password "secret1", and each step waits for its reply. A failed
        // registration, such as one for an e-mail that already exists, only yields null here, and
        // login still goes on.
        ApiClient api = ApiClient.getInstance();
        call(api.registerByEmail(email, "secret1"));
        UserTokenBean token = call(api.loginWithPassword(email, "secret1"));
        AppRuntimeData.saveUserToken(token);
        AppRuntimeData.saveOssToken(call(api.getOssToken()));
        UserProfileBean profile = call(api.getUserProfile(null, null));
        AppRuntimeData.saveUserProfile(profile);
        return profile;
    }

    /** Lays the screen out at a phone's size and returns its first view of the given id, which shows there with a size. */
    public static View shown(View screen, int id) {
        // The whole screen is laid out before the lookup. An id that is not found reaches
        // shown(null) and fails there with a NullPointerException.
        shown(screen);
        return shown(screen.findViewById(id));
    }

    /** Lays the view's screen (window) out at a phone's size, 1080x1920; the view must show there with a size. */
    public static View shown(View view) {
        // Measuring with EXACTLY specs and laying out at 0,0,1080,1920 gives each view a real
        // size. isShown also requires that every parent is visible and attached.
        View screen = view.getRootView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        assertTrue(view + " shows with a size", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    /** Taps the view of the given id as a user can: shown with a size on a phone's screen, after a pause. */
    public static void tapShown(View screen, int id) {
        View view = shown(screen, id);
        // Resetting the limiter's last time to 0 keeps the tap from being dropped as too soon
        // after an earlier one. The idle that follows runs what the click posted.
        ClickRateLimiter.lastTime = 0;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Connects a toy of the given serial and model byte and stores its device info as the app does. */
    public static ToyPeripheral toy(String serial, int model) throws InterruptedException {
        // The last argument, 80, is the battery level the toy reports.
        ToyPeripheral toy = new ToyPeripheral("UEKOU-No.L", serial, model, 80);
        ToyLink.connect(toy);
        DeviceInfoResult info = CardManager.getInstance().getDeviceInfo();
        // as UpdateDeviceBatteryService does once the handshake is through
        AppRuntimeData.setHandshakePending(false);
        AppRuntimeData.setDeviceInfo(info);
        return toy;
    }
}
