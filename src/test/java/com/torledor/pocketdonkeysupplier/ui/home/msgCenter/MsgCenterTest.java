package com.torledor.pocketdonkeysupplier.ui.home.msgCenter;

import androidx.recyclerview.widget.RecyclerView;

import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.ui.HomeActivity;
import com.torledor.pocketdonkeysupplier.ui.mine.MineTestCase;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;
import com.torledor.pocketdonkeysupplier.widget.BrowserView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MsgCenterTest extends MineTestCase {

    @Test
    public void messagesListOpenOneAndMarkItRead() throws Exception {
        reply("api/supplynotice/noticeList", ok("[{\"id\":\"m1\",\"title\":\"结算通知\",\"publishTime\":\"2026-12-01 10:00\",\"isRead\":1},"
                + "{\"id\":\"m2\",\"title\":\"系统维护\",\"publishTime\":\"2026-11-30 09:00\",\"isRead\":2}]"));
        reply("api/message/readNotice", ok("null"));
        HawkUtils.saveLoginStatus(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.rl_msg));
        MsgCenterActivity center = next(home, MsgCenterActivity.class);

        waitUntil(() -> backend.requests().stream().anyMatch(r -> "1".equals(r.param("type"))));
        RecyclerView list = rows(center, R.id.rcy_msg, 2);
        assertTrue(shows(list.getChildAt(0), "结算通知") && shows(list.getChildAt(0), "未读"));
        assertFalse(shows(list.getChildAt(1), "未读"));

        click(list.getChildAt(0));
        MsgCenterDetailActivity detail = next(center, MsgCenterDetailActivity.class);
        rows(center, R.id.rcy_msg, 2);
        assertFalse(shows(list.getChildAt(0), "未读"));
        assertEquals("m1", request("api/message/readNotice").param("id"));
        BrowserView web = detail.findViewById(R.id.wv_browser_view);
        assertEquals(backend.url() + "api/html/noticeDetails?id=m1", shadowOf(web).getLastLoadedUrl());
    }
}
