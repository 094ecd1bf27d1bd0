/*
 * Checks the JavaScript URLs that GameWebBridge loads into a Robolectric WebView. Each bridge call
 * only posts its work, so the test idles the main looper before reading the last loaded URL.
 * Gesture calls made between disable() and enable() must load nothing.
 */
package game.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bridge hands game events to the web game as JavaScript calls, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class GameWebBridgeTest {

    @Test
    public void gameEventsReachThePage() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        GameWebBridge bridge = new GameWebBridge(webView);

        // The Java method ends in 2 but the page function is onPreScaleGestureStart, and the
        // number arrives as a single-quoted string.
        bridge.onPreScaleGestureStart2(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onPreScaleGestureStart('4')", shadowOf(webView).getLastLoadedUrl());

        // a websocket frame goes on as its hex string
        bridge.onWsBinary(new byte[]{88, 9});
        shadowOf(Looper.getMainLooper()).idle();
        // Bytes 88 and 9 become "5809": two hex digits per byte, with the leading zero of 9 kept.
        // The argument is double-quoted, unlike the gesture arguments.
        assertEquals("javascript:onWSMessage(\"5809\")", shadowOf(webView).getLastLoadedUrl());

        // disabled, the gestures stay off the page
        bridge.disable();
        bridge.onPreGestureStart2(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The last URL is still the websocket one, which shows the gesture call loaded nothing
        // while disabled.
        assertEquals("javascript:onWSMessage(\"5809\")", shadowOf(webView).getLastLoadedUrl());
        bridge.enable();
        bridge.onPreGestureStart2(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onPreGestureStart('2')", shadowOf(webView).getLastLoadedUrl());
    }
}
