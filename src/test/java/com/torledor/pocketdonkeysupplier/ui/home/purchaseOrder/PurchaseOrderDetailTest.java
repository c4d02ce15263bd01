/*
 * Robolectric tests that drive the purchase-order detail screen end to end through the helpers
 * inherited from PurchaseTestCase. Each test loads a canned order into the detail activity, acts
 * on its views, and checks three things: the text on screen, the requests the backend received,
 * and the toasts, dialogs or activities that follow. Scanning works through a launched scanner
 * whose result is fed back with receiveResult. Clearing the backend log before a step makes the
 * next request(...) check match only what that step sent.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torledor.pocketdonkeysupplier.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PurchaseOrderDetailTest extends PurchaseTestCase {

    /**
     * Saves the cast at each call site, because findViewById infers TextView from the return type.
     */
    static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The scanner the screen launched through the ScanContract. */
    static Intent scanner(Activity activity) {
        // The scan launch is queued both as an activity started for result and as a plain started
        // activity. Reading the same intent from both queues confirms they match and removes it
        // from each, so a later next(...) does not pick up the scanner by mistake.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(intent, shadowOf(activity).getNextStartedActivity());
        assertEquals(ScanCodePickingActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Delivers a scanned text the way the scanner returns it. */
    static void scanned(Activity activity, Intent scanner, String contents) {
        // Hands the result to the launcher the activity registered, using the same RESULT_OK and
        // SCAN_RESULT extra a real scan returns.
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
        // The result callback and the work it posts only run once the main looper is idled.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void detailShowsTheOrderCopiesItsNumberAndDialsTheConsignee() throws Exception {
        PurchaseOrderDetailActivity detail = openDetail(order(3, 1));
        // The shelf code of order(3, 1) is shown in front of its status text in the same view.
        assertEquals("A-01  备货中 >", text(detail, R.id.tv_order_status).getText().toString());
        assertEquals("广东省深圳市南山区科技园1号", text(detail, R.id.tv_consigneeAddress).getText().toString());
        assertEquals("¥38.50", text(detail, R.id.tv_actualAmount).getText().toString());
        assertEquals("苹果", ((TextView) row(detail.findViewById(R.id.rv_goods), 0, R.id.txt_goodsName)).getText().toString());

        // Copying puts the order's sn on the system clipboard and also shows a confirmation toast.
        click(detail.findViewById(R.id.tv_sn_copy));
        assertTrue(ShadowToast.showedToast("复制成功"));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SN001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Granting CALL_PHONE first keeps the tap from turning into a permission request, so it
        // leads straight to the dial intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(detail.findViewById(R.id.tv_consigneePhone));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getDataString());
    }

    @Test
    public void unpaidOrderCountsDown() throws Exception {
        PurchaseOrderDetailActivity detail = openDetail(order(1, 1));
        // A status-1 order shows the remaining pay time. 2 min 5 s is 125 s, and idling the looper
        // for 2 s must bring it down to 123 s, which is 2 min 3 s.
        assertEquals("30分钟内未支付，订单将自动交易关闭，剩余2分5秒", text(detail, R.id.tv_tip).getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("30分钟内未支付，订单将自动交易关闭，剩余2分3秒", text(detail, R.id.tv_tip).getText().toString());
    }

    @Test
    public void progressTimelineOpensFromTheStatus() throws Exception {
        // The steps are served newest first, so row 0 holds the accepted step and row 1 holds the
        // ordered step's memo.
        reply("api/purchase/order/progressList", ok("[{\"status\":3,\"statusText\":\"已接单\",\"memo\":\"供应商已接单\",\"createTime\":\"2026-12-01 10:05:00\"},"
                + "{\"status\":2,\"statusText\":\"已下单\",\"memo\":\"采购商已下单\",\"createTime\":\"2026-12-01 10:00:00\"}]"));
        PurchaseOrderDetailActivity detail = openDetail(order(3, 1));
        click(detail.findViewById(R.id.tv_order_status));
        PurchaseOrderProgressActivity progress = next(detail, PurchaseOrderProgressActivity.class);
        // The timeline request carries the order id o1, taken from the detail.
        assertEquals("o1", request("api/purchase/order/progressList").param("id"));
        View steps = progress.findViewById(R.id.rcy_progress);
        assertEquals("已接单", ((TextView) row(steps, 0, R.id.tv_express_title)).getText().toString());
        assertEquals("采购商已下单", ((TextView) row(steps, 1, R.id.tv_express_text)).getText().toString());
    }

    @Test
    public void scanningAShelfPicksOneLine() throws Exception {
        reply("api/purchase/order/scan", "{\"code\":200,\"msg\":\"拣货成功\",\"data\":null}");
        PurchaseOrderDetailActivity detail = openDetail(order(3, 1));
        // Picking from row 1 must start a single-line scan (intentType 1) bound to that line's
        // order-goods id, g2.
        click(row(detail.findViewById(R.id.rv_goods), 1, R.id.tv_picking));
        Intent scan = scanner(detail);
        assertEquals(1, scan.getIntExtra("intentType", 0));
        assertEquals("g2", scan.getStringExtra("orderGoodsId"));

        // Text that does not parse as a shelf code shows the recognition-failure toast and sends
        // nothing.
        scanned(detail, scan, "not a shelf");
        assertTrue(ShadowToast.showedToast("二维码识别失败"));

        // The earlier result used up the launch, so the row is tapped again to get a fresh scanner
        // intent.
        click(row(detail.findViewById(R.id.rv_goods), 1, R.id.tv_picking));
        scan = scanner(detail);
        // Clearing the log here means the scan and detail requests checked below are the ones
        // caused by this second scan.
        backend.clear();
        // Only the shelfCode field of the scanned JSON is sent, together with the order id and the
        // tapped line's id.
        scanned(detail, scan, "{\"id\":\"s9\",\"code\":\"A-01\",\"shelfCode\":\"SHELF-A01\"}");
        Backend.Received sent = request("api/purchase/order/scan");
        assertEquals("o1", sent.param("id"));
        assertEquals("SHELF-A01", sent.param("shelfCode"));
        assertEquals("g2", sent.param("orderGoodsId"));
        waitForToast("拣货成功");
        // A successful pick reloads the order detail.
        request("api/purchase/order/detail");
    }

    @Test
    public void typingTheShelfCodePicksOneLine() throws Exception {
        reply("api/purchase/order/scan", "{\"code\":200,\"msg\":\"拣货成功\",\"data\":null}");
        PurchaseOrderDetailActivity detail = openDetail(order(3, 1));
        click(row(detail.findViewById(R.id.rv_goods), 0, R.id.tv_picking));
        Intent scan = scanner(detail);
        // Robolectric does not run the activity the detail launched, so the scanner screen is
        // built by hand from the captured intent.
        ScanCodePickingActivity scanning = Robolectric.buildActivity(ScanCodePickingActivity.class, scan).setup().get();
        click(scanning.findViewById(R.id.btn_input));
        ScanInputCodePickingActivity input = next(scanning, ScanInputCodePickingActivity.class);
        // A whitespace-only code is rejected the same way as an empty one.
        type(input.findViewById(R.id.et_code), "  ");
        click(input.findViewById(R.id.btn_ok));
        assertTrue(ShadowToast.showedToast("请输入货架码"));

        type(input.findViewById(R.id.et_code), "SHELF-A01");
        click(input.findViewById(R.id.btn_ok));
        Backend.Received sent = request("api/purchase/order/scan");
        assertEquals("o1", sent.param("id"));
        assertEquals("SHELF-A01", sent.param("shelfCode"));
        assertEquals("g1", sent.param("orderGoodsId"));
        waitForToast("拣货成功");
        // The input screen finishes on success, and only then can its result be passed back up the
        // chain.
        waitUntil(input::isFinishing);
        backend.clear();
        // Results pass back one screen at a time, input to scanner and then scanner to detail; the
        // detail reloads once the last result arrives.
        returnResult(scanning, input);
        returnResult(detail, scanning);
        request("api/purchase/order/detail");
    }

    @Test
    public void batchPickingNeedsTickedGoods() throws Exception {
        // Bulk picking first asks which lines sit on the scanned shelf; LINES supplies lines g1
        // and g2.
        reply("api/purchase/order/picklist", ok(LINES));
        reply("api/purchase/order/batch", "{\"code\":200,\"msg\":\"拣货完成\",\"data\":null}");
        PurchaseOrderDetailActivity detail = openDetail(order(3, 1));
        click(detail.findViewById(R.id.btn_bulk_picking));
        Intent scan = scanner(detail);
        // intentType 2 marks the scanner as launched for batch picking instead of for one line.
        assertEquals(2, scan.getIntExtra("intentType", 0));
        scanned(detail, scan, "{\"id\":\"s9\",\"code\":\"A-01\",\"shelfCode\":\"SHELF-A01\"}");
        assertEquals("SHELF-A01", request("api/purchase/order/picklist").param("shelfCode"));
        // The pick list response comes back off the main thread, so the test waits until the
        // bulk-picking screen has been started.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        BulkPickingActivity picking = next(detail, BulkPickingActivity.class);
        View goods = picking.findViewById(R.id.rv_goods);
        // Waits for row 1 to exist, so that pressing ok with no line ticked happens on a loaded
        // list.
        item(goods, 1);
        click(picking.findViewById(R.id.btn_ok));
        assertTrue(ShadowToast.showedToast("请选择商品"));

        // Select-all ticks both lines, and their ids are sent comma-joined as g1,g2.
        click(picking.findViewById(R.id.ll_all_select));
        click(picking.findViewById(R.id.btn_ok));
        Dialog confirm = dialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "确定将所选商品放入货架完成拣货吗？"));
        click(confirm.findViewById(R.id.btn_confirm));
        Backend.Received sent = request("api/purchase/order/batch");
        assertEquals("o1", sent.param("id"));
        assertEquals("g1,g2", sent.param("ids"));
        waitForToast("拣货完成");
        backend.clear();
        returnResult(detail, picking);
        request("api/purchase/order/detail");
    }

    @Test
    public void labelsPrintOnlyForAnOrderOnAShelf() throws Exception {
        reply("api/purchase/order/printGoodsList", ok("[{\"orderGoodsId\":\"12\",\"goodsName\":\"苹果\",\"skuName\":\"5斤\",\"goodsNum\":3,\"price\":9.5,\"isPickUp\":0,\"isPrint\":0},"
                + "{\"orderGoodsId\":\"15\",\"goodsName\":\"香蕉\",\"skuName\":\"1把\",\"goodsNum\":2,\"price\":5,\"isPickUp\":0,\"isPrint\":1}]"));
        reply("api/purchase/pickingGoods/orderGoodsPrint", "{\"code\":200,\"msg\":\"打印成功\",\"data\":null}");
        PurchaseOrderDetailActivity detail = openDetail(order(3, 1));
        click(detail.findViewById(R.id.btn_print));
        OrderPrintActivity print = next(detail, OrderPrintActivity.class);
        assertEquals("o1", request("api/purchase/order/printGoodsList").param("subOrderId"));
        View goods = print.findViewById(R.id.rv_goods);
        assertEquals("已打印", ((TextView) row(goods, 1, R.id.tv_isPrint)).getText().toString());
        click(print.findViewById(R.id.btn_ok));
        assertTrue(ShadowToast.showedToast("请选择商品"));

        click(print.findViewById(R.id.ll_all_select));
        click(print.findViewById(R.id.btn_ok));
        Dialog confirm = dialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "所选商品中部分已经打印过单据，确定要再次打印吗？"));
        click(confirm.findViewById(R.id.btn_confirm));
        // The ids are asserted exactly as sent, including the trailing comma after each id.
        assertEquals("12,15,", request("api/purchase/pickingGoods/orderGoodsPrint").param("orderGoodsId"));
        waitForToast("打印成功");

        // Blanking the shelf code A-01 in the order JSON leaves no shelf, and print is then
        // refused with a toast.
        PurchaseOrderDetailActivity unshelved = openDetail(order(3, 1).replace("\"A-01\"", "\"\""));
        click(unshelved.findViewById(R.id.btn_print));
        assertTrue(ShadowToast.showedToast("该订单暂未分配货架，无法打印标签~"));
    }

    @Test
    public void shippedOrdersShowTheirDelivery() throws Exception {
        reply("api/purchase/order/deliveryInfo", ok("{\"deliveryManName\":\"李四\",\"deliveryManPhone\":\"13700000000\",\"sender\":\"王五\","
                + "\"expressCompany\":\"顺丰\",\"trackingNumber\":\"SF100\",\"logistics\":[{\"status\":\"运输中\",\"context\":\"已到达深圳\",\"ftime\":\"2026-12-02 08:00:00\"}]}"));
        // With the same status, the second argument of order(...) selects the view: 1 opens the
        // courier delivery screen and 2 opens the logistics screen.
        PurchaseOrderDetailActivity detail = openDetail(order(5, 1));
        click(detail.findViewById(R.id.btn_view_shipping));
        PurchaseOrderViewShippingActivity shipping = next(detail, PurchaseOrderViewShippingActivity.class);
        assertEquals("o1", request("api/purchase/order/deliveryInfo").param("id"));
        // Delivery info loads asynchronously, so the test waits for the courier name before
        // reading the phone.
        waitUntil(() -> shows(shipping.findViewById(R.id.tv_deliveryManName), "李四"));
        assertEquals("13700000000", text(shipping, R.id.tv_deliveryManPhone).getText().toString());

        PurchaseOrderDetailActivity byPost = openDetail(order(5, 2));
        click(byPost.findViewById(R.id.btn_view_logistics));
        PurchaseOrderViewLogisticsActivity logistics = next(byPost, PurchaseOrderViewLogisticsActivity.class);
        waitUntil(() -> shows(logistics.findViewById(R.id.tv_logisticsCode), "SF100"));
        assertEquals("顺丰", text(logistics, R.id.tv_logisticsCompany).getText().toString());
        // Each logistics entry is shown by its context text.
        assertTrue(shows(item(logistics.findViewById(R.id.rv_logistics), 0), "已到达深圳"));
    }
}
