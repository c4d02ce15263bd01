package com.torledor.pocketdonkeysupplier.ui.home.buyActivity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torledor.pocketdonkeysupplier.R;

import org.junit.Test;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LimitTimeBuyTest extends MarketingTestCase {

    private static final String LIST = "api/supplyGoods/activityList";
    private static final String SKUS = "[{\"skuId\":\"k1\",\"skuName\":\"红色\",\"purchasePrice\":\"12.5\",\"purchaseStocks\":\"100\"},"
            + "{\"skuId\":\"k2\",\"skuName\":\"蓝色\",\"purchasePrice\":\"13\",\"purchaseStocks\":\"50\"}]";

    private static String activity(String id, String name, int status, int isFinish, int isDel) {
        return "{\"relationActivityId\":\"" + id + "\",\"sn\":\"SN-" + id + "\",\"name\":\"" + name + "\",\"startTimeStr\":\"2026-12-20 10:00\","
                + "\"endTimeStr\":\"2026-12-25 10:00\",\"status\":" + status + ",\"isFinish\":" + isFinish + ",\"isDel\":" + isDel + "}";
    }

    private LimitTimeBuyActivity openList(String rows) throws Exception {
        reply(LIST, ok("[" + rows + "]"));
        LimitTimeBuyActivity list = openFromHome(LimitTimeBuyActivity.class);
        request(LIST);
        return list;
    }

    private static boolean visible(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void activitiesAreListedBySearchAndStatusTab() throws Exception {
        LimitTimeBuyActivity list = openList(activity("r1", "双十二", 1, 0, 0) + "," + activity("r2", "年货节", 2, 0, 0) + ","
                + activity("r3", "秒杀", 2, 1, 0) + "," + activity("r4", "清仓", 1, 0, 1));
        Backend.Received first = request(LIST);
        assertEquals("", first.param("status"));
        assertEquals("1", first.param("pageNum"));
        assertEquals("20", first.param("pageSize"));
        RecyclerView rows = list.findViewById(R.id.rv_activity);
        View notStarted = row(rows, "双十二");
        assertTrue(shows(notStarted, "待开始") && shows(notStarted, "活动编号：SN-r1"));
        assertTrue(shows(notStarted, "活动时间：2026-12-20 10:00 - 2026-12-25 10:00"));
        assertTrue(visible(notStarted, R.id.btn_cancel) && visible(notStarted, R.id.btn_edit));
        assertFalse(visible(notStarted, R.id.btn_finish) || visible(notStarted, R.id.btn_query) || visible(notStarted, R.id.btn_order));
        View running = row(rows, "年货节");
        assertTrue(shows(running, "进行中") && visible(running, R.id.btn_finish) && visible(running, R.id.btn_order));
        assertFalse(visible(running, R.id.btn_cancel) || visible(running, R.id.btn_query));
        View finished = row(rows, "秒杀");
        assertTrue(shows(finished, "已结束") && visible(finished, R.id.btn_query) && visible(finished, R.id.btn_order));
        View deleted = row(rows, "清仓");
        assertTrue(shows(deleted, "服务商已删除") && shows(deleted, "删除"));

        backend.clear();
        type(list, R.id.et_search, " 年货 ");
        click(list.findViewById(R.id.tv_search));
        assertEquals("年货", request(LIST).param("name"));

        backend.clear();
        click(row(list.findViewById(R.id.rv_status), "进行中"));
        Backend.Received tab = request(LIST);
        assertEquals("2", tab.param("status"));
        assertEquals("年货", tab.param("name"));
    }
}
