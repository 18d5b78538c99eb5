/*
 * Tests initSDK on the SDK's own path against a local server. A successful init shows a dialog,
 * answers 101 when the dialog closes, and stores the init data in InitDataContainer. A missing
 * appid and an init refused by the server both answer 103, each with its own message. A null
 * listener throws, and a call from a background thread answers 103 through the listener.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;

import com.daldara.game.sdk.data.InitDataContainer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class InitTest extends SdkTestCase {

    @Test
    public void initShowsTheInitDialogAsksInitAndAnswers101WhenItCloses() throws Exception {
        server.settings.put("bulletinUrl", "http://127.0.0.1/bulletin");
        SdkManager.defaultSDK().initSDK(game, setting(APPID), listener);
        // Init is started directly rather than through init(), so the test first waits for its
        // dialog to appear.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog initDialog = ShadowDialog.getLatestDialog();
        assertTrue(initDialog.isShowing());
        assertEquals("101 游戏SDK初始化成功", waitForResult());
        // By the time the 101 answer arrives, the init dialog is closed.
        assertFalse(initDialog.isShowing());
        assertTrue(InitDataContainer.getInstance().isInitSuc());
        assertEquals("http://127.0.0.1/bulletin", InitDataContainer.getInstance().getBulletinUrl());
    }

    @Test
    public void missingAppidOrRefusedInitGives103() throws Exception {
        assertEquals("103 APPID未设置！", init(setting("")));
        SdkManager.defaultSDK().onDestroy(game);
        // refuseInit makes the server refuse, which answers 103 with the service message.
        server.settings.put("refuseInit", true);
        init(setting(APPID));
        // no request went out for the missing appid, so the service's answer is the only other one
        assertEquals(Arrays.asList("103 APPID未设置！", "103 游戏暂停服务"), results);
    }

    @Test
    public void nullListenerThrowsAndAnotherThreadGets103() throws Exception {
        try {
            // The null listener is rejected by throwing, before any answer is sent.
            SdkManager.defaultSDK().initSDK(game, setting(APPID), null);
            fail();
        } catch (SDKCallbackListenerNullException expected) {
        }
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    SdkManager.defaultSDK().initSDK(game, setting(APPID), listener);
                } catch (SDKCallbackListenerNullException e) {
                    // Runnable cannot throw the checked exception, so it is wrapped; a valid
                    // listener is passed, so it is not expected.
                    throw new RuntimeException(e);
                }
            }
        });
        thread.start();
        // join makes sure the background call has answered before results is read.
        thread.join();
        assertEquals("103 请在主线程执行初始化", results.get(0));
    }
}
