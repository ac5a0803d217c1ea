/*
 * Checks that the two WeChat callback activities are declared in the manifest under these exact
 * class names and are exported, so another app can start them. It also checks that each can be
 * created through resume without finishing itself.
 */
package com.obrelio.monkey;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXCallbackTest {
    @Test
    public void weChatOpensCallbacksByName() throws Exception {
        for (String name : new String[]{"com.obrelio.monkey.wxapi.WXEntryActivity", "com.obrelio.monkey.wxapi.WXPayEntryActivity"}) {
            Intent intent = new Intent().setClassName("com.obrelio.monkey", name);
            // resolveActivity gives null for an undeclared class, so the test would fail here with
            // a NullPointerException before the exported check.
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
            assertTrue(info.exported);
            assertFalse(Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get().isFinishing());
        }
    }
}
