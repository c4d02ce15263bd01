/*
 * Covers the message center, opened from HomeActivity with the login status stored. The first test
 * checks the unread labels, then opens a message: it is marked read, and the detail page loads
 * from the backend URL. The paging tests start from a first page of 10 rows. A short page of 3
 * ends loading more, a refresh goes back to page 1 and replaces the rows, and after a failed page
 * the retry reloads page 1.
 */
package com.torledor.pocketdonkeysupplier.ui.home.msgCenter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.ui.HomeActivity;
import com.torledor.pocketdonkeysupplier.ui.mine.MineTestCase;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;
import com.torledor.pocketdonkeysupplier.widget.BrowserView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

        // Waits until any request carrying type 1 has been received, which shows the list was
        // asked for.
        waitUntil(() -> backend.requests().stream().anyMatch(r -> "1".equals(r.param("type"))));
        RecyclerView list = rows(center, R.id.rcy_msg, 2);
        // isRead 1 is shown as 未读 and isRead 2 is not.
        assertTrue(shows(list.getChildAt(0), "结算通知") && shows(list.getChildAt(0), "未读"));
        assertFalse(shows(list.getChildAt(1), "未读"));

        click(list.getChildAt(0));
        MsgCenterDetailActivity detail = next(center, MsgCenterDetailActivity.class);
        rows(center, R.id.rcy_msg, 2);
        // Row 0 loses its 未读 label, and readNotice is sent with its id.
        assertFalse(shows(list.getChildAt(0), "未读"));
        assertEquals("m1", request("api/message/readNotice").param("id"));
        BrowserView web = detail.findViewById(R.id.wv_browser_view);
        // The detail page loads api/html/noticeDetails on the backend's base URL, with the message
        // id as a query param.
        assertEquals(backend.url() + "api/html/noticeDetails?id=m1", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Builds ids m0 to m(count-1), all already read. The first row opens the array, so count must
     * be at least 1 for the reply to be valid JSON.
     */
    private void replyNotices(int count) throws Exception {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < count; i++) {
            rows.append(i == 0 ? "[" : ",").append("{\"id\":\"m").append(i).append("\",\"title\":\"通知").append(i).append("\",\"isRead\":2}");
        }
        reply("api/supplynotice/noticeList", ok(rows.append("]").toString()));
    }

    /** Pulls the list until the backend got the request for this page, and its rows arrived. */
    private void pull(Runnable gesture, String page, RecyclerView list, int rows) throws Exception {
        backend.clear();
        gesture.run();
        // Runs the gesture's animation time on the main looper, so the page request goes out.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(page, request("api/supplynotice/noticeList").param("pageNum"));
        // rows is the total the adapter should hold, for example 10 + 3 = 13 after loading page 2.
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Opens the messages from the home screen, with a first page of 10. */
    private MsgCenterActivity openTenMessages() throws Exception {
        replyNotices(10);
        HawkUtils.saveLoginStatus(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.rl_msg));
        MsgCenterActivity center = next(home, MsgCenterActivity.class);
        rows(center, R.id.rcy_msg, 10);
        return center;
    }

    @Test
    public void messagesArePagedUntilAShortPageThenRefreshedFromTheFirst() throws Exception {
        MsgCenterActivity center = openTenMessages();
        RecyclerView list = center.findViewById(R.id.rcy_msg);
        SmartRefreshLayout refresh = center.findViewById(R.id.smart_refresh);

        replyNotices(3);
        pull(refresh::autoLoadMore, "2", list, 13);
        // A page shorter than 10 rows makes the footer show the no-more-data text.
        assertTrue(shows(refresh, center.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing)));
        backend.clear();
        refresh.autoLoadMore();
        settle();
        // Once that footer is shown, loading more sends no request at all.
        assertNull(backend.last("api/supplynotice/noticeList"));

        replyNotices(10);
        // A refresh asks for page 1, and the list holds 10 rows, not 23, so the old rows are
        // replaced.
        pull(refresh::autoRefresh, "1", list, 10);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void retryAfterAFailedPageReloadsTheFirstPage() throws Exception {
        MsgCenterActivity center = openTenMessages();
        RecyclerView list = center.findViewById(R.id.rcy_msg);
        SmartRefreshLayout refresh = center.findViewById(R.id.smart_refresh);

        // A code of 500 with null data makes the page request fail.
        reply("api/supplynotice/noticeList", "{\"code\":500,\"msg\":\"服务繁忙\",\"data\":null}");
        backend.clear();
        refresh.autoLoadMore();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("2", request("api/supplynotice/noticeList").param("pageNum"));
        waitUntil(() -> shows(center.getStatusLayout(), "请求出错，请点击重试"));

        replyNotices(10);
        backend.clear();
        // The retry text sits inside a clickable parent, which is what is tapped.
        click((View) withText(center.getStatusLayout(), "请求出错，请点击重试").getParent());
        assertEquals("1", request("api/supplynotice/noticeList").param("pageNum"));
        // The retry reloads page 1 and the error text is gone, with the 10 rows still shown.
        assertEquals(10, list.getAdapter().getItemCount());
        assertFalse(shows(center.getStatusLayout(), "请求出错，请点击重试"));
    }
}
