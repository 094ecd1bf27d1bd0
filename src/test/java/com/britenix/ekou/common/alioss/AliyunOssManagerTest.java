/*
 * Runs AliyunOssManager against a local OSS server whose endpoint is passed in through a system
 * property. Each test saves or withholds an STS-style token in AppRuntimeData, starts an upload
 * and blocks on a latch until one of the callbacks fires. One test uploads a file and downloads
 * the same key, expecting identical bytes. The other shows that without a saved token the upload
 * ends in the error callback.
 */
package com.britenix.ekou.common.alioss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.britenix.ekou.UekouContext;
import com.britenix.ekou.common.response.AliyunOssToken;
import com.britenix.ekou.constants.IJoyDirType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.card.AppRuntimeData;
import app.upload.UploadCallback;
import server.oss.OssServer;

@RunWith(RobolectricTestRunner.class)
public class AliyunOssManagerTest {
    private OssServer store;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port. The endpoint property must be set before the manager first
        // builds a client.
        store = new OssServer(0);
        System.setProperty("ekou.oss.endpoint", store.getEndpoint());
        app = RuntimeEnvironment.getApplication();
        UekouContext.getInstance().init(app);
        AppRuntimeData.setLoggedIn(true);
        // The session is cleared so that no OSS token is left from another test; the no-token test
        // depends on that.
        AppRuntimeData.clearSession();
    }

    @After
    public void tearDown() {
        store.stop();
        // The property is removed so that later tests do not use this test's stopped server.
        System.clearProperty("ekou.oss.endpoint");
    }

    /**
     * Fixed credential values; the test only needs a token to be present for a client to be made.
     */
    private static AliyunOssToken token() {
        AliyunOssToken token = new AliyunOssToken();
        token.setAccessKeyId("STS.key");
        token.setAccessKeySecret("secret");
        token.setSecurityToken("sts-token");
        return token;
    }

    /** Waits for the upload callback; returns "ok" on success, else "error:" and the message. */
    private static String upload(String key, File file) throws InterruptedException {
        // Either callback counts the latch down, so after a successful wait the result is "ok" or
        // "error:" plus the message, never null. A callback that never comes fails the test after
        // 20 s.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> result = new AtomicReference<>();
        AliyunOssManager.getInstance().uploadToProdBucket(key, file.getAbsolutePath(), false, new UploadCallback<Void>() {
            public void onStart() {
            }

            public void onProgress(long written, long length, int percent) {
            }

            public void onSuccess(Void v) {
                result.set("ok");
                done.countDown();
            }

            public void onError(String message) {
                result.set("error:" + message);
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void uploadedWaveDownloadsWithTheSameBytes() throws Exception {
        AppRuntimeData.saveOssToken(token());
        // The same bytes are written, uploaded under a key and downloaded again, so any change in
        // transit shows.
        byte[] bytes = "wave frames 0102030405".getBytes("UTF-8");
        File file = new File(app.getCacheDir(), "upload.wave");
        Files.write(file.toPath(), bytes);
        assertEquals("ok", upload("wave/1/w1.wave", file));

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> path = new AtomicReference<>();
        // An error only counts the latch down and leaves the path null, so the test then fails
        // where it reads the file.
        AliyunOssManager.getInstance().downloadFile(IJoyDirType.WAVE, "wave/1/w1.wave", false, new UploadCallback<String>() {
            public void onStart() {
            }

            public void onProgress(long written, long length, int percent) {
            }

            public void onSuccess(String localPath) {
                path.set(localPath);
                done.countDown();
            }

            public void onError(String message) {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertArrayEquals(bytes, Files.readAllBytes(new File(path.get()).toPath()));
    }

    @Test
    public void uploadWithoutTokenReachesTheErrorCallback() throws Exception {
        File file = new File(app.getCacheDir(), "upload.wave");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // no OSS token yet: no client can be made
        assertTrue(upload("wave/1/w2.wave", file).startsWith("error:"));
    }
}
