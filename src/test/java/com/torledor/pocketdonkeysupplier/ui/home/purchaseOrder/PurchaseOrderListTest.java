/*
 * Tests the purchase-order list screens: status tabs, accepting and rejecting orders, keyword
 * search and the filter form. Each test serves the tab list and one pending order, opens
 * PurchaseOrderActivity for a delivery mode, and checks the list request parameters and the rows
 * shown. The search and filter tests then follow the screens launched from the list and check that
 * the same list endpoint is called with their own parameters.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;


import com.torledor.pocketdonkeysupplier.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PurchaseOrderListTest extends PurchaseTestCase {

    /**
     * The second tab's status value 3 is the one the list must send after that tab is tapped.
     */
    static final String TABS = "[{\"orderTab\":\"待接单\",\"status\":\"2\",\"count\":1,\"showCount\":true},"
            + "{\"orderTab\":\"备货中\",\"status\":\"3\",\"count\":0,\"showCount\":false}]";
    static final String GOODS = "[{\"id\":\"g1\",\"name\":\"苹果\",\"skuName\":\"5斤\",\"goodsNum\":3,\"purchasePrice\":9.5,\"originPrice\":0,\"productType\":1}]";
    /**
     * A single status-2 order (to be accepted), whose row shows the accept and reject buttons.
     */
    static final String PENDING = "[{\"id\":\"o1\",\"sn\":\"SN001\",\"shelfContent\":\"\",\"status\":2,\"statusStr\":\"待接单\",\"goodsCNum\":1,"
            + "\"amount\":28.5,\"supplyInitiativeRefundAmount\":0,\"makeUpPrice\":0,\"returnPrice\":0,\"distributionMode\":1,\"goodsList\":" + GOODS + "}]";

    /**
     * The start(...) argument becomes the distributionMode of every list request and the type of
     * the tab request.
     */
    private PurchaseOrderActivity openList(String type) {
        return open(PurchaseOrderActivity.class, home -> PurchaseOrderActivity.start(home, type));
    }

    @Test
    public void ordersAreListedByDeliveryModeAndStatusTab() throws Exception {
        reply("api/purchase/order/orderTab", ok(TABS));
        reply("api/purchase/order/list", ok(PENDING));
        // Mode 2 gives the logistics-delivery title, and the first list request uses the first
        // tab's status 2 with page 1 of size 10.
        PurchaseOrderActivity list = openList("2");
        assertEquals("2", request("api/purchase/order/orderTab").param("type"));
        Backend.Received sent = request("api/purchase/order/list");
        assertEquals("2", sent.param("distributionMode"));
        assertEquals("2", sent.param("status"));
        assertEquals("1", sent.param("pageNum"));
        assertEquals("10", sent.param("pageSize"));
        assertEquals("物流配送订单", list.getTitle().toString());
        View orders = list.findViewById(R.id.rcy_order);
        assertEquals("SN001", ((TextView) row(orders, 0, R.id.txt_code)).getText().toString());
        assertTrue(row(orders, 0, R.id.btn_receive_order).isShown());

        backend.clear();
        // The empty reply makes the next list request come only from the tab tap.
        reply("api/purchase/order/list", ok("[]"));
        click(item(list.findViewById(R.id.rcy_status), 1));
        assertEquals("3", request("api/purchase/order/list").param("status"));
    }

    @Test
    public void acceptingAnOrderReloadsTheList() throws Exception {
        reply("api/purchase/order/orderTab", ok(TABS));
        reply("api/purchase/order/list", ok(PENDING));
        reply("api/purchase/order/accept", "{\"code\":200,\"msg\":\"接单成功\",\"data\":null}");
        PurchaseOrderActivity list = openList("1");
        View orders = list.findViewById(R.id.rcy_order);
        // Fetching the first row before the log is cleared means the later list request can only
        // be the reload after accepting.
        row(orders, 0, R.id.txt_code);
        backend.clear();
        click(row(orders, 0, R.id.btn_receive_order));
        assertEquals("o1", request("api/purchase/order/accept").param("id"));
        waitForToast("接单成功");
        request("api/purchase/order/list");
    }

    @Test
    public void rejectingNeedsAReason() throws Exception {
        reply("api/purchase/order/orderTab", ok(TABS));
        reply("api/purchase/order/list", ok(PENDING));
        // Rejecting is answered with null data, and the screen still shows its own rejected toast.
        reply("api/purchase/order/reject", ok("null"));
        PurchaseOrderActivity list = openList("1");
        View orders = list.findViewById(R.id.rcy_order);
        click(row(orders, 0, R.id.btn_cancel_order));
        Dialog input = dialog();
        assertTrue(shows(input.getWindow().getDecorView(), "拒单"));
        click(input.findViewById(R.id.btn_confirm));
        // A blank reason is refused with a toast and the dialog stays open, so the same dialog can
        // be retyped and confirmed.
        assertTrue(ShadowToast.showedToast("请输入拒单的原因"));
        assertTrue(input.isShowing());

        type(input.findViewById(R.id.et_input), "缺货");
        click(input.findViewById(R.id.btn_confirm));
        Backend.Received sent = request("api/purchase/order/reject");
        assertEquals("o1", sent.param("id"));
        assertEquals("缺货", sent.param("reason"));
        waitForToast("已拒单");
    }

    @Test
    public void ordersAreFoundByKeyword() throws Exception {
        reply("api/purchase/order/orderTab", ok(TABS));
        reply("api/purchase/order/list", ok(PENDING));
        PurchaseOrderActivity list = openList("1");
        request("api/purchase/order/list");
        click(list.findViewById(R.id.iv_search));
        PurchaseOrderSearchActivity search = next(list, PurchaseOrderSearchActivity.class);
        backend.clear();
        type(search.findViewById(R.id.et_search), "苹果");
        click(search.findViewById(R.id.tv_search));
        Backend.Received sent = request("api/purchase/order/list");
        assertEquals("苹果", sent.param("searchKey"));
        // Search is not tied to a tab, so it sends an empty status but keeps the list's delivery
        // mode 1.
        assertEquals("", sent.param("status"));
        assertEquals("1", sent.param("distributionMode"));
        View orders = search.findViewById(R.id.rcy_order);
        assertEquals("SN001", ((TextView) row(orders, 0, R.id.txt_code)).getText().toString());

        // an order accepted in its detail reloads the search result on the way back
        reply("api/purchase/order/detail", ok(order(2, 1)));
        reply("api/purchase/order/accept", ok("null"));
        click(item(orders, 0));
        PurchaseOrderDetailActivity detail = next(search, PurchaseOrderDetailActivity.class);
        request("api/purchase/order/detail");
        // A status-2 order shows neither refund button on its detail.
        assertFalse(detail.findViewById(R.id.btn_refund).isShown() || detail.findViewById(R.id.btn_refund_1).isShown());
        backend.clear();
        click(detail.findViewById(R.id.btn_receive_order));
        request("api/purchase/order/accept");
        request("api/purchase/order/detail");
        backend.clear();
        // Going back after accepting returns a result, and the search screen repeats its last
        // keyword query.
        detail.onBackPressed();
        returnResult(search, detail);
        assertEquals("苹果", request("api/purchase/order/list").param("searchKey"));
    }

    @Test
    public void filterNeedsAStartForACustomRange() throws Exception {
        reply("api/purchase/order/orderTab", ok(TABS));
        reply("api/purchase/order/list", ok(PENDING));
        reply("api/purchase/order/enterpriseList", ok("[{\"id\":\"p1\",\"name\":\"好运超市\"},{\"id\":\"p2\",\"name\":\"大润超市\"}]"));
        PurchaseOrderActivity list = openList("1");
        click(list.findViewById(R.id.iv_filter));
        PurchaseOrderFilterActivity filter = next(list, PurchaseOrderFilterActivity.class);
        // The custom date fields stay hidden until the fourth date option (index 3) is chosen; it
        // is sent as dateType 4.
        assertFalse(filter.findViewById(R.id.ll_select_date).isShown());
        click(item(filter.findViewById(R.id.rv_date), 3));
        assertTrue(filter.findViewById(R.id.ll_select_date).isShown());
        // Picking only an end date is refused until a start date is set too.
        click(filter.findViewById(R.id.tv_end_date));
        pickDate();
        click(filter.findViewById(R.id.btn_ok));
        assertTrue(ShadowToast.showedToast("请选择开始时间"));
        click(filter.findViewById(R.id.tv_start_date));
        pickDate();
        String day = ((TextView) filter.findViewById(R.id.tv_start_date)).getText().toString();
        // The chosen day is captured so the test can check that it becomes both startTime and
        // endTime, since both were picked the same way.
        assertTrue(day, day.matches("\\d{4}-\\d{2}-\\d{2}"));

        click(filter.findViewById(R.id.ll_select_purchaser));
        SelectPurchaserActivity purchasers = next(filter, SelectPurchaserActivity.class);
        View names = purchasers.findViewById(R.id.rv_merchant);
        // Waits for the second merchant row, so that the first ok press happens with nothing
        // selected.
        item(names, 1);
        click(purchasers.findViewById(R.id.btn_ok));
        assertTrue(ShadowToast.showedToast("请选择服务商"));
        click(item(names, 1));
        // Picking the second merchant sends its id p2 and shows its name on the filter.
        clickAgain(purchasers.findViewById(R.id.btn_ok));
        returnResult(filter, purchasers);
        assertEquals("大润超市", ((TextView) filter.findViewById(R.id.tv_purchaser)).getText().toString());
        // The second after-sales option and the second product-type option are sent as
        // isApplyAfterSale 1 and productType 3.
        click(item(filter.findViewById(R.id.rv_afterSales_type), 1));
        click(item(filter.findViewById(R.id.rv_product_type), 1));

        backend.clear();
        click(filter.findViewById(R.id.btn_ok));
        PurchaseOrderFilterResultActivity result = next(filter, PurchaseOrderFilterResultActivity.class);
        Backend.Received sent = request("api/purchase/order/list");
        assertEquals("1", sent.param("distributionMode"));
        assertEquals("1", sent.param("isApplyAfterSale"));
        assertEquals("4", sent.param("dateType"));
        assertEquals(day, sent.param("startTime"));
        assertEquals(day, sent.param("endTime"));
        assertEquals("p2", sent.param("purchaseId"));
        assertEquals("3", sent.param("productType"));
        // initiativeRefundStatus 0 and an empty status go out even though neither was set on the
        // form.
        assertEquals("0", sent.param("initiativeRefundStatus"));
        assertEquals("", sent.param("status"));
        assertEquals("SN001", ((TextView) row(result.findViewById(R.id.rcy_order), 0, R.id.txt_code)).getText().toString());
    }
}
