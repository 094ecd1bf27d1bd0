/*
 * Base class for screen tests that need the REST server. Before each test it starts a RestServer
 * on a free port, points ekou.api.url at it and clears ApiClient's cached instance, so the next
 * getInstance uses that address. It also redirects System.out so the SMS codes printed there can
 * be read. After the test it undoes all of this. call turns an Observable into its value by
 * subscribing through ProgressSubscriberWrapper and running the main looper with await until a
 * callback fires. register, logsIn and login are built on call, and the dialog helpers find and
 * tap confirm buttons.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.UekouContext;
import com.britenix.ekou.common.widget.ProgressDialog;
import com.britenix.ekou.common.response.UserTokenBean;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.callback3.DataCallback;
import app.card.AppRuntimeData;
import app.data.api.ApiClient;
import rx.Observable;
import server.rest.RestServer;

/** The REST stand-in for screen tests: logs in as LoginActivity does, reads the SMS codes it sends. */
abstract class ScreenRest {
    RestServer server;
    /**
     * Receives everything the test prints for its whole run, and smsCode searches it.
     */
    final ByteArrayOutputStream sms = new ByteArrayOutputStream();
    PrintStream out;

    @Before
    public void startServer() throws Exception {
        server = new RestServer(0);
        System.setProperty("ekou.api.url", server.url());
        // Cleared so that getInstance builds a client for the new URL. stopServer clears it again
        // so the next test does not reuse a client bound to this server.
        ApiClient.instance = null;
        UekouContext.getInstance().appContext = RuntimeEnvironment.getApplication();
        AppRuntimeData.setEnabled(false); // the app is in the foreground: its dialogs show
        out = System.out;
        // Autoflush makes each printed line reach sms at once, so a code can be read straight
        // after the request that sends it.
        System.setOut(new PrintStream(sms, true));
    }

    @After
    public void stopServer() {
        // The console is restored before the server stops.
        System.setOut(out);
        server.stop();
        ApiClient.instance = null;
        System.clearProperty("ekou.api.url");
    }

    /** Runs the main looper on until the condition holds (requests answer on an io thread). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps about 5 ms of real time and advances the looper 20 ms of virtual time,
        // for at most 10 s of real time. After that the assert fails with "timed out".
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static <T> T call(Observable<T> request) throws InterruptedException {
        // Slot 1 stays null until one of the callbacks runs, and it records which one. Slot 0
        // holds the value, or the Throwable on failure.
        Object[] result = new Object[2];
        request.subscribe(new ProgressSubscriberWrapper<>(RuntimeEnvironment.getApplication(), false, new DataCallback<T>() {
            public void onSuccess(T t) { result[0] = t; result[1] = true; }
            public void onFailure(HttpFailedReason reason, Throwable e) { result[0] = e; result[1] = false; }
        }, null));
        await(() -> result[1] != null);
        // On failure the Throwable is returned through an unchecked cast. logsIn relies on this:
        // its instanceof UserTokenBean check is false when the login fails.
        return (T) result[0];
    }

    /** The last SMS code the stand-in sent to this number. */
    String smsCode(String mobile) {
        // Matches a line such as " 13800000000 (type 1): 123456" and captures 123456.
        Matcher m = Pattern.compile(" " + mobile + " \\(type \\d+\\): (\\d+)").matcher(sms.toString());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Registers the account, a mobile one by the SMS code the stand-in sends. */
    void register(String account, String password) throws InterruptedException {
        ApiClient api = ApiClient.getInstance();
        // An account without '@' counts as a mobile number and is sent with country code 86.
        boolean mobile = !account.contains("@");
        if (mobile) {
            // The code has to be requested first so that smsCode finds it in the output before
            // registering.
            call(api.getSmsCode(86, account, 1));
            call(api.registerByMobile(86, account, password, smsCode(account)));
        } else {
            call(api.registerByEmail(account, password));
        }
        // Stores the login type that matches the kind of account just registered.
        AppRuntimeData.setLoginType(mobile ? "mobile" : "email");
    }

    /** Whether the stand-in grants a token for these credentials. */
    static boolean logsIn(String account, String password) throws InterruptedException {
        return call(ApiClient.getInstance().loginWithPassword(account, password)) instanceof UserTokenBean;
    }

    /** Registers the account and stores its token and name as the login screen does. */
    void login(String account, String password) throws InterruptedException {
        register(account, password);
        AppRuntimeData.saveUserToken(call(ApiClient.getInstance().loginWithPassword(account, password)));
        AppRuntimeData.saveUserName(account);
    }

    /** The confirm button of the dialog showing last, if any. */
    static View dialogConfirm() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Goes from the newest dialog to the oldest and skips dialogs that are hidden or have no
        // tvConfirm. It returns null when none are left.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View ok = shown.get(i).findViewById(R.id.tvConfirm);
            if (shown.get(i).isShowing() && ok != null) return ok;
        }
        return null;
    }

    /** Waits until no request shows its progress dialog. */
    static void awaitRequests() throws InterruptedException {
        // Also true before any request has shown a dialog, so it waits for requests that are
        // already running, not for ones that are yet to start.
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Waits for the request's answer dialog and taps its confirm button. */
    static void confirmDialog() throws InterruptedException {
        await(() -> dialogConfirm() != null);
        Stands.shown(dialogConfirm()).performClick();
        // Runs the work that the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the field, shown with a size on a phone's screen. */
    static void type(Activity a, int id, String text) { ((TextView) Stands.shown(a.getWindow().getDecorView(), id)).setText(text); }

    /** Taps the view as a user can: shown with a size on a phone's screen, after a pause. */
    static void click(Activity a, int id) {
        Stands.tapShown(a.getWindow().getDecorView(), id);
    }
}
