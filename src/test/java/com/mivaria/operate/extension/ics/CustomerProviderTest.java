/*
 * Tests the customer-service entry. openCustomer fetches a config from the test server, then
 * starts OperateActivity, which hosts the 54 page or the feedback page depending on the customer54
 * setting. open() waits for that start intent and builds the activity. The tests drive its web
 * view's JavaScript interfaces to check titles, back handling and closing. The call log shows the
 * config is fetched once per user.
 */
package com.mivaria.operate.extension.ics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mivaria.operate.OperateTestCase;
import com.mivaria.operate.component.OperateActivity;
import com.mivaria.operate.component.web.BasicJsInterface;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.HtmlFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CustomerProviderTest extends OperateTestCase {

    /**
     * Opens the customer page and builds the activity it starts.
     */
    OperateActivity open() throws Exception {
        CustomerProvider.getInstance().openCustomer(activity);
        // A one-element array lets the lambda store the intent, since a lambda can capture only
        // effectively final locals.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity consumes each intent it returns, so the assignment keeps the one
        // that ended the wait.
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(OperateActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(OperateActivity.class, started[0]).setup().get();
    }

    String title(OperateActivity page) {
        return ((TextView) page.findViewById(Res.id("thee_navigation_title"))).getText().toString();
    }

    Object jsInterface(OperateActivity page, String name) {
        return shadowOf(page.fragment.webView).getJavascriptInterface(name);
    }

    @Test
    public void opensThe54PageAndFetchesAgainForAnotherUser() throws Exception {
        login("player-a", "token-a");
        OperateActivity page = open();
        assertTrue(page.fragment instanceof CustomerServiceFragment54);
        assertEquals("在线客服", title(page));
        // The loaded URL carries the logged-in user's token as a query parameter.
        assertEquals(api.url() + "customer/54?token=token-a", shadowOf(page.fragment.webView).getLastLoadedUrl());

        // 缓存的配置直接打开；换了用户重新获取
        open();
        // The new title is set before the second login, so only a fresh fetch can show it; the
        // call log then proves that the repeat open for token-a used the cache.
        api.settings.put("customerTitle", "客服小蜜");
        login("player-b", "token-b");
        assertEquals("客服小蜜", title(open()));
        assertEquals(Arrays.asList("conf token-a", "conf token-b"), api.calls);
    }

    @Test
    public void the54PageAsksThePageOnBackAndClosesOnDismiss() throws Exception {
        OperateActivity page = open();
        BasicJsInterface basic = (BasicJsInterface) jsInterface(page, "basicNativeApi");
        // Once the page listens for e_back_pressed, back is passed to it as JavaScript instead of
        // finishing the activity.
        basic.listen("e_back_pressed");
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertTrue(shadowOf(page.fragment.webView).getLastEvaluatedJavascript().contains("e_back_pressed"));

        Thread bridge = new Thread(basic::dismiss); // the page's JavaBridge thread
        bridge.start();
        bridge.join();
        // A dismiss from another thread only takes effect once the main looper runs, so the page
        // is still open here.
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());

        // 页面不处理返回键时回到游戏
        page = open();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackPageFollowsItsJavaScript() throws Exception {
        // With customer54 false the activity hosts FeedbackFragment, whose feedbackNativeApi sets
        // the title and closes the window through the main looper.
        api.settings.put("customer54", false);
        OperateActivity page = open();
        assertTrue(page.fragment instanceof FeedbackFragment);
        FeedbackFragment.FeedbackJsInterface feedback = (FeedbackFragment.FeedbackJsInterface) jsInterface(page, "feedbackNativeApi");
        feedback.refreshNavigation("意见反馈");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("意见反馈", title(page));
        feedback.closeWindow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());

        // The feedback page must also close through the basic interface's dismiss.
        page = open();
        ((BasicJsInterface) jsInterface(page, "basicNativeApi")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void refusedFetchToastsAndOpensNothing() throws Exception {
        // refuseConf makes the fetch fail: the user must see the toast "customer service is
        // closed" and no activity starts.
        api.settings.put("refuseConf", true);
        CustomerProvider.getInstance().openCustomer(activity);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("客服已关闭", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
