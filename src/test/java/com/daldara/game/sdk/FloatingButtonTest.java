/*
 * Tests the floating button that showFloatingButton adds to the game window's decor view. Nothing
 * is added before init and login. After login, the button's menu comes from the floatingList in
 * the server's answer. The test drags the button to the right edge, taps it, and checks where the
 * popup menu opens and what its item does. It then checks that pause, resume, hide and logout
 * change the button's visibility, and that a login answer without a menu still shows the button.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.widget.floating.FloatingView;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FloatingButtonTest extends SdkTestCase {

    /**
     * Returns the first FloatingView among the decor's direct children, or null when none was
     * added.
     */
    private FloatingView floatingView() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof FloatingView) {
                return (FloatingView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void buttonShowsAfterLoginOpensItsMenuAndFollowsPauseResumeAndHide() throws Exception {
        SdkManager.defaultSDK().showFloatingButton(game);
        // Before init and login, showFloatingButton adds nothing to the window.
        assertNull(floatingView());

        Map<String, Object> item = new HashMap<String, Object>();
        // The item's name doubles as the menu view's tag, and hasNewMsg true shows its red-dot
        // bubble.
        item.put("name", "客服");
        item.put("linkUrl", "http://127.0.0.1/bulletin");
        item.put("icon", "");
        item.put("hasNewMsg", true);
        server.settings.put("floatingList", Collections.singletonList(item));
        init(setting(APPID));
        loginAs("floater01");
        SdkManager sdk = SdkManager.defaultSDK();
        sdk.showFloatingButton(game);
        FloatingView button = floatingView();
        assertEquals(View.VISIBLE, button.getVisibility());

        // dragged to the right edge, its first menu opens to the left of the icon
        long now = SystemClock.uptimeMillis();
        // A move from x 10 to x 2000 goes past the screen width. After the up event the idled
        // looper lets the button settle at the right edge.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2000, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 2000, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // A down and up with no movement counts as a tap and opens the menu.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2000, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 2000, 10, 0));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        int[] icon = new int[2];
        button.getLocationInWindow(icon);
        assertTrue(icon[0] > 0);
        // With the icon on the right edge, the popup's window x is less than the icon's x, so the
        // menu opens to its left.
        assertTrue(((WindowManager.LayoutParams) menu.getContentView().getRootView().getLayoutParams()).x < icon[0]);
        View menuItem = menu.getContentView().findViewWithTag("客服");
        View dot = menuItem.findViewById(R.id.br_floatingItemBubble);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Clicking the item hides its bubble, closes the menu and opens the SDK page at position 4
        // with the item's link URL.
        menuItem.findViewById(R.id.br_floatingItemLayout).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        assertFalse(menu.isShowing());
        SDKActivity page = nextSdkActivity(game);
        assertEquals(4, page.getIntent().getIntExtra("KEY_POSITION", 0));
        assertEquals("http://127.0.0.1/bulletin", page.getIntent().getStringExtra(SDKActivity.INTENT_KEY_WEB_VIEW_URL));

        // Pause hides the button and resume shows it again, but after hideFloatingButton a resume
        // leaves it hidden.
        sdk.onPause(game);
        assertEquals(View.GONE, button.getVisibility());
        sdk.onResume(game);
        assertEquals(View.VISIBLE, button.getVisibility());
        sdk.hideFloatingButton();
        sdk.onResume(game);
        assertEquals(View.GONE, button.getVisibility());

        sdk.showFloatingButton(game);
        // logoutSDK hides a button that was shown.
        sdk.logoutSDK(game, listener);
        assertEquals(View.GONE, button.getVisibility());

        // an account whose login answer has no menu still gets the button, its menu empty
        server.settings.remove("floatingList");
        loginAs("floater02");
        sdk.showFloatingButton(game);
        assertEquals(View.VISIBLE, floatingView().getVisibility());
    }
}
