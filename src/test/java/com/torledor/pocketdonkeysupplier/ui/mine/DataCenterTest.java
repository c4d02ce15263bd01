/*
 * Stubs the statistics endpoint with five sections built by section(), then opens the data-center
 * screen. Checks the summary rows, the statistics rows, the date line, the hint dialog, and a
 * period switch that reloads the stats with timeButton "today".
 */
package com.torledor.pocketdonkeysupplier.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torledor.pocketdonkeysupplier.R;

import org.junit.Test;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DataCenterTest extends MineTestCase {

    /**
     * Builds one section of the stats reply. Its description is the text the hint dialog shows.
     * Its purchase and supply parts carry a value plus compare "1" or "-1" and trends 12% and 3%.
     */
    private static String section(String description, String purchase, String supply) {
        return "{\"description\":\"" + description + "\",\"purchase\":{\"value\":\"" + purchase + "\",\"compare\":\"1\",\"trend\":\"12%\"},"
                + "\"supply\":{\"value\":\"" + supply + "\",\"compare\":\"-1\",\"trend\":\"3%\"}}";
    }

    @Test
    public void statisticsAreShownByPeriod() throws Exception {
        reply("api/datacenter/stats", ok("{\"startTime\":\"2026-01-01\",\"endTime\":\"2026-12-16\",\"totalActualIncome\":\"8800.00\","
                + "\"totalActualTurnover\":\"9900.00\",\"totalRefundAmount\":\"110.00\",\"totalValidOrderCount\":\"42\",\"totalInvalidOrderCount\":\"3\","
                + "\"actualIncome\":" + section("扣除退款后的收益", "5000.00", "3800.00") + ",\"actualTurnover\":" + section("成交总额", "6000.00", "3900.00")
                + ",\"refundAmount\":" + section("退款总额", "100.00", "10.00") + ",\"validOrderCount\":" + section("有效订单", "30", "12")
                + ",\"invalidOrderCount\":" + section("无效订单", "2", "1") + "}"));
        DataCenterActivity center = openGrid(1, DataCenterActivity.class);

        Backend.Received sent = request("api/datacenter/stats");
        // On open the stats are fetched with GET and timeButton "total".
        assertEquals("GET", sent.method);
        assertEquals("total", sent.param("timeButton"));
        RecyclerView summary = rows(center, R.id.rv_summary, 5);
        // Summary row 0 shows the income label with totalActualIncome. Row 3 shows the valid order
        // count 42 with the "单" unit.
        assertTrue(shows(summary.getChildAt(0), "实际收益") && shows(summary.getChildAt(0), "8800.00"));
        assertTrue(shows(summary.getChildAt(3), "42") && shows(summary.getChildAt(3), "单"));
        assertTrue(shows(center.findViewById(R.id.tv_date), "统计时间：2026-01-01至2026-12-16"));
        RecyclerView statistics = rows(center, R.id.rv_statistics, 5);
        assertTrue(shows(statistics.getChildAt(1), "6000.00") && shows(statistics.getChildAt(1), "3900.00"));
        // For the total period the 12% trend is not shown. After switching to today it appears and
        // the supply icon is visible.
        assertFalse(shows(statistics.getChildAt(1), "12%"));

        click(summary.getChildAt(0).findViewById(R.id.iv_hint));
        assertTrue(shows(dialog(), "扣除退款后的收益"));

        backend.clear();
        // Date option 1 of the 11 reloads the stats with timeButton "today".
        click(rows(center, R.id.rv_select_date, 11).getChildAt(1));
        assertEquals("today", request("api/datacenter/stats").param("timeButton"));
        waitUntil(() -> shows(statistics.getChildAt(1), "12%"));
        assertEquals(View.VISIBLE, statistics.getChildAt(1).findViewById(R.id.iv_supply).getVisibility());
    }
}
