/*
 * Checks that the CornerLinearLayout at the root of the user-center dialog layout takes its corner
 * radius from the orientation in the shared options. In portrait it is 12dp, with the first radii
 * entry also 12dp. In landscape it is 4dp, with the first radii entry zero and the third 4dp.
 */
package com.mivaria.operate.extension.index;

import static org.junit.Assert.*;

import android.content.pm.ActivityInfo;
import android.util.TypedValue;
import android.view.LayoutInflater;

import com.mivaria.operate.OperateTestCase;
import com.mivaria.operate.support.Res;

import org.junit.Test;

public class CornerLinearLayoutTest extends OperateTestCase {

    /**
     * The orientation is set before inflating so the new layout is built with it.
     */
    CornerLinearLayout inflate(int orientation) {
        options.orientation = orientation;
        return (CornerLinearLayout) LayoutInflater.from(activity).inflate(Res.layout("thee_ope_dialog_user_center"), null);
    }

    int dp(int dp) {
        // Converts dp to pixels with the activity's display density, giving the pixel values the
        // radii are compared with.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    @Test
    public void cornerRadiusFollowsTheOrientation() {
        CornerLinearLayout portrait = inflate(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(dp(12), portrait.cornerRadius);
        assertEquals(dp(12), portrait.radii[0], 0);

        CornerLinearLayout landscape = inflate(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(dp(4), landscape.cornerRadius);
        assertEquals(0, landscape.radii[0], 0);
        assertEquals(dp(4), landscape.radii[2], 0);
    }
}
