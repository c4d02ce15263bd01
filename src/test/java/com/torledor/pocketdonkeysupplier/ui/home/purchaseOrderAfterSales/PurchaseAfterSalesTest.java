/*
 * Drives the after-sales screens against the stub backend. Each test stubs the red-point, tab and
 * list replies, opens the after-sales activity from a logged-in home screen, and checks the
 * requests sent and what the pages show. The two pages are found by their fragments' "orderType"
 * argument. Before an action whose request matters, tests call backend.clear(), so the next
 * request lookup sees what that action sent. From the list the tests follow into detail,
 * return-shipment info, keyword search, and the filter screen with its date range and purchaser
 * picker.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrderAfterSales;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder.PurchaseTestCase;
import com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder.SelectPurchaserActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.Collectors;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PurchaseAfterSalesTest extends PurchaseTestCase {

    /**
     * Two tabs: the first has status "1" and shows its count, the second has status "3"; tapping
     * tab position 1 later must reload the list with status "3".
     */
    static final String TABS = "[{\"orderTab\":\"待处理\",\"status\":\"1\",\"count\":1,\"showCount\":true},"
            + "{\"orderTab\":\"已完成\",\"status\":\"3\",\"count\":0,\"showCount\":false}]";
    /**
     * A single return order of type 2. Its id "a1" is what the detail and return-info requests
     * must carry, and its sn and refundAmount are what the list rows show.
     */
    static final String ORDERS = "[{\"id\":\"a1\",\"sn\":\"RS001\",\"statusStr\":\"待退货\",\"goodsCNum\":1,\"refundAmount\":\"19.00\",\"type\":2,\"status\":2,"
            + "\"goodsList\":[{\"id\":\"g1\",\"name\":\"苹果\",\"skuName\":\"5斤\",\"goodsNum\":2,\"purchasePrice\":9.5,\"originPrice\":0}]}]";

    /** Opens the after-sales screen and waits until both pages asked for their orders. */
    private PurchaseAfterSalesActivity openAfterSales() throws InterruptedException {
        PurchaseAfterSalesActivity after = open(PurchaseAfterSalesActivity.class, home -> home.startActivity(new Intent(home, PurchaseAfterSalesActivity.class)));
        // Both pages ask for their orders on open, one per type, so the wait is for at least two
        // list requests; reading a request after the first one alone could catch the wrong page.
        waitUntil(() -> backend.requests().stream().filter(r -> r.path.endsWith("refundorder/list")).count() >= 2);
        // Looked up only to check that the red-point query went out on open; the returned request
        // is not used.
        request("api/purchase/refundorder/afterOrderRedPoint");
        return after;
    }

    /**
     * Matches the page by its fragment's "orderType" argument rather than by position, so the
     * order of fragments in the manager does not matter; with no match the test fails with an
     * AssertionError naming the type.
     */
    private static View page(PurchaseAfterSalesActivity activity, String type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.equals(fragment.getArguments().getString("orderType"))) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Stubs the three endpoints the screen calls on open. The list reply is the same whatever
     * type, status or search key is sent, so every screen that lists orders shows RS001.
     */
    private void replyList() throws Exception {
        reply("api/purchase/refundorder/afterOrderRedPoint", ok("{\"refundPoint\":1,\"refundReturnGoodsPoint\":0}"));
        reply("api/purchase/refundorder/orderTab", ok(TABS));
        reply("api/purchase/refundorder/list", ok(ORDERS));
    }

    @Test
    public void afterSalesOrdersAreListedByTypeAndTab() throws Exception {
        replyList();
        PurchaseAfterSalesActivity after = openAfterSales();
        request("api/purchase/refundorder/afterOrderRedPoint");
        // Page "2" is the returns page; its first row shows the stubbed sn and the amount 19.00
        // with a ¥ prefix.
        View returns = page(after, "2").findViewById(R.id.rcy_after_order);
        assertEquals("RS001", text(row(returns, 0, R.id.txt_code)));
        assertEquals("¥19.00", text(row(returns, 0, R.id.tv_refundAmount)));
        // Each page asks for its tabs with its own type. Sorting the type params makes the check
        // independent of which page asked first, so the result is "[1, 2]".
        assertEquals("[1, 2]", backend.requests().stream().filter(r -> r.path.endsWith("refundorder/orderTab"))
                .map(r -> r.param("type")).sorted().collect(Collectors.toList()).toString());
        Backend.Received sent = request("api/purchase/refundorder/list");
        // The first list request uses the first tab's status "1" and asks for pages of 10.
        assertEquals("1", sent.param("status"));
        assertEquals("10", sent.param("pageSize"));

        // Cleared so the lookups below see only the reload caused by the tab tap.
        backend.clear();
        // Tab position 1 on the returns page reloads with type "2" and status "3", and the red
        // point is queried again.
        click(item(page(after, "2").findViewById(R.id.rcy_status), 1));
        sent = request("api/purchase/refundorder/list");
        assertEquals("2", sent.param("type"));
        assertEquals("3", sent.param("status"));
        request("api/purchase/refundorder/afterOrderRedPoint");
    }

    @Test
    public void detailShowsTheAfterSalesOrderAndItsReturnShipment() throws Exception {
        replyList();
        reply("api/purchase/refundorder/detail", ok("{\"sn\":\"RS001\",\"orderMasterSn\":\"SN001\",\"type\":2,\"status\":2,\"statusStr\":\"待退货\","
                + "\"createTime\":\"2026-12-04 10:00:00\",\"enterpriseName\":\"好运超市\",\"phone\":\"13600000000\",\"reason\":\"质量问题\",\"detailReason\":\"烂了\","
                + "\"imageUrl\":[\"" + "http://127.0.0.1:1/a.png\"],\"refundAmount\":\"19.00\",\"supplyGoodsAllAmount\":\"19.00\",\"isMoreAndLessOrder\":1,"
                + "\"makeUpPrice\":12,\"returnPrice\":16.5,\"goodsList\":[{\"id\":\"g1\",\"name\":\"苹果\",\"skuName\":\"5斤\",\"goodsNum\":2,\"purchasePrice\":9.5,\"originPrice\":0}],"
                + "\"progressList\":[{\"statusText\":\"采购商申请退货\",\"memo\":\"质量问题\",\"createTime\":\"2026-12-04 10:00:00\"}]}"));
        // With returnType 2, the info screen is expected to read "物流退回"; its single logistics
        // entry must show up as the first row.
        reply("api/purchase/refundorder/returninfo", ok("{\"returnType\":2,\"expressCompany\":\"顺丰\",\"trackingNumber\":\"SF200\","
                + "\"logistics\":[{\"status\":\"已揽收\",\"context\":\"快递员已揽件\",\"ftime\":\"2026-12-05 09:00:00\"}]}"));
        PurchaseAfterSalesActivity after = openAfterSales();
        click(item(page(after, "2").findViewById(R.id.rcy_after_order), 0));
        PurchaseAfterSalesDetailActivity detail = next(after, PurchaseAfterSalesDetailActivity.class);
        // The detail request carries the row's id a1, not its sn.
        assertEquals("a1", request("api/purchase/refundorder/detail").param("id"));
        waitUntil(() -> shows(detail.findViewById(R.id.txt_status), "待退货"));
        assertEquals("质量问题", text(detail.findViewById(R.id.txt_refundReason)));
        assertEquals("好运超市", text(detail.findViewById(R.id.tv_purchaser)));
        // The stub sets isMoreAndLessOrder to 1, and the expected ¥4.50 equals returnPrice 16.5
        // minus makeUpPrice 12.
        assertEquals("商品金额：¥19.00  退还采购商差价：¥4.50", text(detail.findViewById(R.id.tv_more_less)));
        assertEquals("采购商申请退货", text(row(detail.findViewById(R.id.rcy_process), 0, R.id.tv_express_title)));
        assertEquals("苹果", text(row(detail.findViewById(R.id.rcy_goods), 0, R.id.txt_goodsName)));

        // The first copy button puts the master order sn (SN001) on the clipboard and the second
        // puts the after-sales sn (RS001). Each copy replaces the last, so the primary clip is
        // read right after each click.
        click(detail.findViewById(R.id.txt_sn_copy));
        assertTrue(ShadowToast.showedToast("复制成功"));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SN001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(detail.findViewById(R.id.txt_after_sn_copy));
        assertEquals("RS001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Tapping the first image shows a dialog. It is dismissed so later dialog lookups do not
        // find it.
        click(item(detail.findViewById(R.id.rcy_img), 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The call permission is granted first; the phone tap then starts an ACTION_DIAL intent
        // whose data is the stubbed phone as a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(detail.findViewById(R.id.txt_consigneePhone));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000000", dial.getDataString());

        // The return-goods button opens the return-info screen for the same id a1.
        click(detail.findViewById(R.id.btn_refund_goods));
        PurchaseReturnInfoActivity info = next(detail, PurchaseReturnInfoActivity.class);
        assertEquals("a1", request("api/purchase/refundorder/returninfo").param("id"));
        waitUntil(() -> shows(info.findViewById(R.id.txt_type), "物流退回"));
        assertEquals("SF200", text(info.findViewById(R.id.txt_logisticsCode)));
        assertTrue(shows(item(info.findViewById(R.id.rcy_logistics), 0), "快递员已揽件"));

        // The list row's own return-info button reaches the same screen, this time started from
        // the after-sales activity.
        click(row(page(after, "2").findViewById(R.id.rcy_after_order), 0, R.id.btn_return_info));
        next(after, PurchaseReturnInfoActivity.class);
    }

    @Test
    public void afterSalesOrdersAreFoundByKeyword() throws Exception {
        replyList();
        PurchaseAfterSalesActivity after = openAfterSales();
        click(after.findViewById(R.id.iv_search));
        PurchaseAfterSalesSearchActivity search = next(after, PurchaseAfterSalesSearchActivity.class);
        // Cleared after the search screen opens, so the lookup sees only the keyword request.
        backend.clear();
        type(search.findViewById(R.id.et_search), "RS001");
        click(search.findViewById(R.id.tv_search));
        Backend.Received sent = request("api/purchase/refundorder/list");
        assertEquals("RS001", sent.param("searchKey"));
        // A keyword search sends empty type and status, so it is not tied to a page or tab.
        assertEquals("", sent.param("type"));
        assertEquals("", sent.param("status"));
        View orders = search.findViewById(R.id.rcy_after_order);
        assertEquals("RS001", text(row(orders, 0, R.id.txt_code)));
        click(item(orders, 0));
        next(search, PurchaseAfterSalesDetailActivity.class);
    }

    @Test
    public void filterNeedsAnEndForACustomRange() throws Exception {
        replyList();
        reply("api/purchase/order/enterpriseList", ok("[{\"id\":\"p1\",\"name\":\"好运超市\"}]"));
        PurchaseAfterSalesActivity after = openAfterSales();
        click(after.findViewById(R.id.iv_filter));
        PurchaseAfterSalesFilterActivity filter = next(after, PurchaseAfterSalesFilterActivity.class);
        // Date option 3 reveals the start/end date row; the result request later carries dateType
        // "4".
        click(item(filter.findViewById(R.id.rv_date), 3));
        assertTrue(filter.findViewById(R.id.ll_select_date).isShown());
        click(filter.findViewById(R.id.tv_start_date));
        pickDate();
        // With only a start date picked, OK is refused with the "请选择结束时间" toast and no result
        // screen opens.
        click(filter.findViewById(R.id.btn_ok));
        assertTrue(ShadowToast.showedToast("请选择结束时间"));
        click(filter.findViewById(R.id.tv_end_date));
        pickDate();
        // pickDate confirms the same default day for both ends. The end text is read back here to
        // compare with both times in the request.
        String day = text(filter.findViewById(R.id.tv_end_date));

        click(filter.findViewById(R.id.ll_select_purchaser));
        SelectPurchaserActivity purchasers = next(filter, SelectPurchaserActivity.class);
        click(item(purchasers.findViewById(R.id.rv_merchant), 0));
        click(purchasers.findViewById(R.id.btn_ok));
        // returnResult hands the picker's result intent back to the filter screen, which then
        // shows the chosen purchaser.
        returnResult(filter, purchasers);
        assertEquals("好运超市", text(filter.findViewById(R.id.tv_purchaser)));

        backend.clear();
        // OK was already clicked earlier in this test, so clickAgain waits out the fast-click
        // window first.
        clickAgain(filter.findViewById(R.id.btn_ok));
        PurchaseAfterSalesFilterResultActivity result = next(filter, PurchaseAfterSalesFilterResultActivity.class);
        Backend.Received sent = request("api/purchase/refundorder/list");
        // The result request carries dateType 4, the picked day as start and end, purchaseId p1
        // from the enterprise-list stub, and an empty type.
        assertEquals("4", sent.param("dateType"));
        assertEquals(day, sent.param("startTime"));
        assertEquals(day, sent.param("endTime"));
        assertEquals("p1", sent.param("purchaseId"));
        assertEquals("", sent.param("type"));
        assertEquals("RS001", text(row(result.findViewById(R.id.rcy_after_order), 0, R.id.txt_code)));
    }
}
