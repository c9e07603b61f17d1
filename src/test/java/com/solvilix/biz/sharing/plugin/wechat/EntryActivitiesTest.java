/*
 * Builds four entry activities, two for WeChat and two for DouYin, each extending a different base
 * class, and starts each with an empty Intent such as no WeChat or DouYin app would send. Every
 * one must be finishing after setup. The WeChat entry that has a listener writes requests and
 * responses into the static events list, and that list must stay empty.
 */
package com.solvilix.biz.sharing.plugin.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The WeChat and DouYin entry screens as the app's own entry subclasses would run them. */
@RunWith(RobolectricTestRunner.class)
public class EntryActivitiesTest {
    /**
     * Static so that activities Robolectric instantiates, which the test cannot pass a reference
     * to, can record into it; the test that reads it clears it first.
     */
    static final List<Object> events = new ArrayList<>();

    /**
     * The base is written with its full package because a same-named BaseWXEntryActivity in this
     * package is the base of WxEntry2.
     */
    public static class WxEntry extends com.solvilix.bay.biz.sharing.activity.BaseWXEntryActivity {
        @Override
        protected String getAppId() {
            return "wx_test";
        }

        @Override
        protected WXEntryHandler.EventListener getListener() {
            return new WXEntryHandler.EventListener() {
                public void onReq(BaseReq req) { events.add(req); }
                public void onResp(BaseResp resp) { events.add(resp); }
            };
        }
    }

    public static class WxEntry2 extends BaseWXEntryActivity {
        @Override
        protected String getAppId() {
            return "wx_test";
        }
    }

    /**
     * The two DouYin entries extend same-named bases from two packages, hence the full names here
     * and below.
     */
    public static class DouYinEntry extends com.solvilix.biz.sharign.plugin.douyin.BaseDouYinEntryActivity {
        @Override
        protected String getAppId() {
            return "dy_test";
        }
    }

    public static class DouYinEntry2 extends com.solvilix.bay.biz.sharing.activity.BaseDouYinEntryActivity {
        @Override
        protected String getAppId() {
            return "dy_test";
        }
    }

    @Test
    public void anIntentNotFromWechatClosesTheEntryWithNothingReported() {
        events.clear();
        // isFinishing after setup shows the entry called finish on an intent it could not handle,
        // for both WeChat bases.
        assertTrue(Robolectric.buildActivity(WxEntry.class, new Intent()).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WxEntry2.class, new Intent()).setup().get().isFinishing());
        // Zero events means neither onReq nor onResp fired for the empty intent.
        assertEquals(0, events.size());
    }

    @Test
    public void douYinEntryClosesOnAnIntentNoDouYinAppSent() {
        assertTrue(Robolectric.buildActivity(DouYinEntry.class, new Intent()).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(DouYinEntry2.class, new Intent()).setup().get().isFinishing());
    }
}
