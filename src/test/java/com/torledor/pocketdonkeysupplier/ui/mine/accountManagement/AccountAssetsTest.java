/*
 * Drives the account-assets screens from the Mine grid with canned backend replies: the totals
 * screen, the settlement bill list, its filter and one bill's detail. openAssets stubs the totals
 * and opens grid entry 0, and openBills builds on it, so every bill test first passes through the
 * totals screen. Each test checks both what a screen shows and the parameters the app sent. Before
 * the action under test, the shared backend is cleared so that only that action's requests remain.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.accountManagement;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.ui.mine.MineTestCase;

import org.junit.Test;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountAssetsTest extends MineTestCase {

    /**
     * Two bills of different orderType: the list test expects 1 to show as 采购订单 and 2 as 分销订单. b1
     * is the id the detail test expects to be sent.
     */
    private static final String BILLS = "[{\"id\":\"b1\",\"supplyRealAmount\":\"120.50\",\"submitTime\":\"2026-12-01 10:00:00\",\"orderType\":1},"
            + "{\"id\":\"b2\",\"supplyRealAmount\":\"30.00\",\"submitTime\":\"2026-12-02 11:00:00\",\"orderType\":2}]";

    private AccountAssetsActivity openAssets() throws Exception {
        // Amounts arrive as strings without fixed decimals, and the test expects two decimals on
        // screen, e.g. "300.5" as 300.50. The purchase and distribution rows also get a ¥ prefix.
        reply("api/supplyaccount/accountInfo", ok("{\"totalAmount\":\"1500\",\"totalWaitSettleAmount\":\"300.5\",\"totalSettledAmount\":\"1199.5\","
                + "\"purchaseWaitSettleAmount\":\"300.5\",\"purchaseSettledAmount\":\"1199.5\",\"distributionWaitSettleAmount\":\"20\",\"distributionSettledAmount\":\"7.25\"}"));
        return openGrid(0, AccountAssetsActivity.class);
    }

    private ViewBillActivity openBills() throws Exception {
        // Stubbed before the assets screen opens, so the answer is already in place whenever the
        // bill list asks for it.
        reply("api/supplyaccount/settleBill", ok(BILLS));
        AccountAssetsActivity assets = openAssets();
        click(assets.findViewById(R.id.tv_query_bill));
        return next(assets, ViewBillActivity.class);
    }

    @Test
    public void assetsShowTheSettlementTotals() throws Exception {
        AccountAssetsActivity assets = openAssets();
        TextView all = assets.findViewById(R.id.tv_all_amount);
        // Waits on the top total because the values arrive after the screen starts; once 1500
        // shows as 1500.00, the other fields are expected to be filled too.
        waitUntil(() -> "1500.00".contentEquals(all.getText()));
        assertEquals("300.50", ((TextView) assets.findViewById(R.id.tv_wait_settlement_amount)).getText().toString());
        assertEquals("1199.50", ((TextView) assets.findViewById(R.id.tv_settlement_amount)).getText().toString());
        assertEquals("¥300.50", ((TextView) assets.findViewById(R.id.tv_cg_wait_settlement_amount)).getText().toString());
        assertEquals("¥1199.50", ((TextView) assets.findViewById(R.id.tv_cg_settlement_amount)).getText().toString());
        assertEquals("¥20.00", ((TextView) assets.findViewById(R.id.tv_fx_wait_settlement_amount)).getText().toString());
        assertEquals("¥7.25", ((TextView) assets.findViewById(R.id.tv_fx_settlement_amount)).getText().toString());
        // Once data is in, the status layout must no longer show the loading text.
        assertFalse(shows(assets.findViewById(R.id.status_layout), "加载中..."));

        click(assets.findViewById(R.id.tv_hint_one));
        assertTrue(shows(dialog(), "待结算金额说明"));
    }

    @Test
    public void billsAreListedAndSearchedByNumber() throws Exception {
        ViewBillActivity bills = openBills();
        RecyclerView list = rows(bills, R.id.rv_bill, 2);
        assertTrue(shows(list.getChildAt(0), "¥120.50") && shows(list.getChildAt(0), "采购订单"));
        assertTrue(shows(list.getChildAt(1), "分销订单"));

        // An empty answer for the search makes the empty-list text appear below.
        reply("api/supplyaccount/settleBill", ok("[]"));
        // The surrounding spaces are typed on purpose: the request must carry the trimmed SN-404
        // as snLike.
        type(bills, R.id.et_search, " SN-404 ");
        click(bills.findViewById(R.id.tv_search));
        waitUntil(() -> "SN-404".equals(backend.last("api/supplyaccount/settleBill").param("snLike")));
        View status = bills.findViewById(R.id.status_layout);
        waitUntil(() -> shows(status, "暂无账单记录"));
    }

    @Test
    public void billsAreFilteredByStatusAndDates() throws Exception {
        reply("api/supplyaccount/searchStatus", ok("[{\"status\":\"3\",\"statusText\":\"已结算\"},{\"status\":\"2\",\"statusText\":\"待结算\"}]"));
        ViewBillActivity bills = openBills();
        clickRight(bills);
        BillFilterActivity filter = next(bills, BillFilterActivity.class);
        // Waits for the status choices to be fetched before opening the status picker, which lists
        // them.
        request("api/supplyaccount/searchStatus");
        settle();

        click(filter.findViewById(R.id.ll_select_order_status));
        // 待結算 is the choice whose status is "2", which the request below must carry as
        // orderStatus.
        clickText(dialog(), "待结算");
        assertEquals("待结算", ((TextView) filter.findViewById(R.id.tv_order_status)).getText().toString());
        click(filter.findViewById(R.id.tv_order_start_date));
        pickDate(2026, 11, 1);
        click(filter.findViewById(R.id.tv_order_end_date));
        pickDate(2026, 11, 30);
        reply("api/supplyaccount/settleBill", ok("[]"));
        // Cleared so that the settleBill request read after the confirm is the filter's own, not
        // the one from opening the list.
        backend.clear();
        click(filter.findViewById(R.id.btn_confirm));
        BillFilterResultActivity result = next(filter, BillFilterResultActivity.class);

        Backend.Received sent = request("api/supplyaccount/settleBill");
        // No order type was picked, so orderType goes out as "0".
        assertEquals("0", sent.param("orderType"));
        assertEquals("2", sent.param("orderStatus"));
        // The start date travels as submitTimee and the end date as submitTimes, each in
        // yyyy-MM-dd form. The month from the wheel is used as is.
        assertEquals("2026-11-01", sent.param("submitTimee"));
        assertEquals("2026-11-30", sent.param("submitTimes"));
        View status = result.findViewById(R.id.status_layout);
        waitUntil(() -> shows(status, "未找到相关账单~"));
    }

    @Test
    public void oneBillShowsItsDetail() throws Exception {
        reply("api/supplyaccount/settleBillDetail", ok("{\"supplyRealAmount\":\"120.50\",\"orderNo\":\"PO20261201\",\"orderType\":1,"
                + "\"buyerName\":\"城南批发\",\"orderActualAmount\":\"130\",\"platformServiceFee\":\"9.5\",\"refundAmount\":\"0\","
                + "\"submitTime\":\"2026-12-01 10:00:00\",\"orderStatusStr\":\"已完成\"}"));
        ViewBillActivity bills = openBills();
        RecyclerView list = rows(bills, R.id.rv_bill, 2);
        // The first row is bill b1, whose id the detail screen must request.
        click(list.getChildAt(0));
        ViewBillDetailActivity detail = next(bills, ViewBillDetailActivity.class);

        assertEquals("b1", request("api/supplyaccount/settleBillDetail").param("id"));
        TextView sn = detail.findViewById(R.id.tv_order_sn);
        waitUntil(() -> "PO20261201".contentEquals(sn.getText()));
        assertEquals("城南批发", ((TextView) detail.findViewById(R.id.tv_wholesaler)).getText().toString());
        assertEquals("¥130.00", ((TextView) detail.findViewById(R.id.tv_actual_amount)).getText().toString());
        assertEquals("已完成", ((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString());
        // orderType 1 is a purchase order, so the wholesaler row shows while the distributor and
        // platform price rows stay hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_wholesaler).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_distributor).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_platform_real_price).getVisibility());
    }
}
