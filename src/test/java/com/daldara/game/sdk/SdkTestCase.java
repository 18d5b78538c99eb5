/*
 * Shared base for the SDK tests. Before each test it clears the kept init answer, starts a new
 * UserService, writes its URL into the app meta-data as BR_SdkUrl, and builds a plain game
 * activity; after each test it destroys the SDK for that activity and stops the server. Helpers
 * build settings, pay data and roles, and drive async work by polling a condition while advancing
 * the main looper, so answers posted by HTTP threads get run. Robolectric does not launch the
 * activities the SDK starts, so nextSdkActivity builds each from its recorded intent, and
 * shownPicker and picker do this for the sub-account picker.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.code.impl.MD5Encode;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.daldara.game.sdk.task.liulian.LoginComplete;
import com.daldara.game.sdk.task.liulian.LoginData;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.view.center.TrumpetLoginDialog;
import com.daldara.game.server.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Runs the game SDK as a game does: the user service stand-in on loopback, its URL in the meta-data,
 * a game activity, and every callback kept as "code msg".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    protected static final String APPID = "1001";
    protected static final String APPKEY = "key-1001";

    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept in call order, so tests read by index; when a test has called init, index 0 is its
     * answer.
     */
    protected final List<String> results = new ArrayList<String>();
    protected final SDKCallBackListener listener = new SDKCallBackListener() {
        @Override
        public void callBack(int code, String msg) {
            results.add(code + " " + msg);
        }
    };
    protected UserService server;
    protected Activity game;

    @Before
    public void startSdk() throws Exception {
        // each test starts as a fresh process does, with no init answer kept
        InitDataContainer.getInstance().initData(null);
        server = new UserService(APPID, APPKEY);
        server.start();
        // Points the SDK at this test's server before any SDK call is made.
        setMetaData("BR_SdkUrl", server.url());
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopSdk() {
        // The SDK is destroyed before the server stops.
        SdkManager.defaultSDK().onDestroy(game);
        server.stop();
    }

    protected void setMetaData(String key, String value) {
        // Robolectric's mutable package info lets meta-data change at runtime; a value set here
        // stays for the rest of the test.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString(key, value);
    }

    /**
     * The appid is a parameter so a test can pass an empty one and have init fail; the appkey
     * always matches the one the server was built with.
     */
    protected static DaldaRaSdkSetting setting(String appid) {
        DaldaRaSdkSetting setting = new DaldaRaSdkSetting();
        setting.setAppid(appid);
        setting.setAppkey(APPKEY);
        setting.setOrientation(1);
        return setting;
    }

    /**
     * Everything but the money is fixed; a money of 0 takes pay through the recharge entry where
     * the player types an amount.
     */
    protected static PayData payData(float money) {
        PayData payData = new PayData();
        payData.setMoney(money);
        payData.setProductId("gem60");
        payData.setProductName("60钻石");
        payData.setProductDec("60钻石");
        payData.setRoleId("r1");
        payData.setRoleName("法师");
        payData.setRoleLevel("10");
        payData.setServerId("7");
        payData.setServerName("七区");
        payData.setExtInfo("{}");
        return payData;
    }

    protected static GameRoleInfo role(int uploadType) {
        GameRoleInfo role = new GameRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("法师");
        // The level follows the upload type, e.g. role(2) gives level "20".
        role.setRoleLevel(String.valueOf(uploadType * 10));
        role.setServerId("7");
        role.setServerName("七区");
        role.setUploadType(uploadType);
        return role;
    }

    /**
     * initSDK as a game calls it, until the SDK answers.
     */
    protected String init(DaldaRaSdkSetting setting) throws Exception {
        SdkManager.defaultSDK().initSDK(game, setting, listener);
        return waitForResult();
    }

    protected String waitForResult() throws Exception {
        // Counts the results first and returns the one at that index, the first added after this
        // call; an answer that came before the call is not returned, and the wait goes on for a
        // further one.
        final int count = results.size();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return results.size() > count;
            }
        });
        return results.get(count);
    }

    /**
     * Runs the main looper (and its clock) while the network answers.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Each wait gets 15 s of wall-clock time, then fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor advances the paused looper's clock by 50 ms and runs the tasks due by then,
            // timers included; the short sleep gives HTTP threads time to post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /**
     * The SDKActivity the SDK asked for last, built and shown.
     */
    protected SDKActivity nextSdkActivity(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call takes the next start
        // in the queue.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
    }

    /**
     * The sub-account picker (SDKActivity position 5) the SDK starts after a login, once it shows.
     */
    protected Dialog shownPicker() throws Exception {
        waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        // A KEY_POSITION of 5 marks the picker's intent; any other next start fails here.
        assertEquals(5, shadowOf(game).peekNextStartedActivity().getIntExtra("KEY_POSITION", 0));
        nextSdkActivity(game);
        // Another dialog may still be showing first, so it waits until the latest one is a
        // TrumpetLoginDialog and is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TrumpetLoginDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The sub-account picker once it shows, its list loaded.
     */
    protected Dialog picker() throws Exception {
        Dialog picker = shownPicker();
        ListView list = (ListView) picker.findViewById(R.id.br_trumpetLoginAccounts);
        // At least one row means the list has loaded.
        waitUntil(() -> list.getAdapter().getCount() > 0);
        return picker;
    }

    /**
     * Logs a new account of the stand-in in the way the login dialog ends a login: /v2/login, then
     * LoginComplete keeps the user and LoginDataContainer the answer. Returns the answer.
     */
    protected Map<String, Object> loginAs(String account) throws Exception {
        server.addAccount(account, "pass123");
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("userName", account);
        // The password goes as userTemp, encoded by MD5Encode.authEncode with the same key the SDK
        // uses.
        postMap.put("userTemp", new MD5Encode().authEncode("pass123", "YOUR_AUTH_KEY"));
        final List<Map<String, Object>> answers = new ArrayList<Map<String, Object>>();
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/v2/login"), new NewFetchSdkUrlParams(game).fetchParams(postMap),
                new SdkAsyncHttpStandardResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                        // The body is decoded to a map; only a success adds an answer.
                        answers.add((Map<String, Object>) new JsonObjectCoder().decode(new String(response), null));
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, String> headers, byte[] body, Throwable error) {
                    }
                });
        // onFailure adds nothing, so a failed request ends in waitUntil's timeout.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !answers.isEmpty();
            }
        });
        Map<String, Object> answer = answers.get(0);
        // Keeps the user the way a finished dialog login does, from the answer's userId and
        // gameName with the account and password used above.
        LoginComplete.getInstance().onCompletes(game, new LoginData(answer.get("userId").toString(), account,
                "pass123", answer.get("gameName").toString(), false), false, new LoginComplete.OnHandleCompleteListener() {
            public void onHandleComplete(String msg) {
            }
        });
        // Stores the whole answer so later SDK calls see a logged-in user.
        LoginDataContainer.getInstance().initData(answer);
        return answer;
    }
}
