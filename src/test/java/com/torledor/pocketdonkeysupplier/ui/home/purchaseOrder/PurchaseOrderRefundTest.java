/*
 * Tests the money flows that start from the order detail: per-line price top-ups, the top-up
 * result, the supplier's own partial refund, and refund records. Each test opens a canned order,
 * sometimes with extra JSON fields spliced in by string replace, follows the screen the detail
 * launches, and checks the request parameters or JSON body along with the toasts and dialogs.
 * Where a child screen returns, the test passes its result back and checks that the parent reloads
 * its data.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.torledor.pocketdonkeysupplier.R;

import com.torledor.pocketdonkeysupplier.ui.home.purchaseOrderAfterSales.PurchaseAfterSalesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PurchaseOrderRefundTest extends PurchaseTestCase {

    /**
     * One line with no top-up set yet (spreadStatus 0). The result test rewrites it to
     * spreadStatus 1 with amount 3.5.
     */
    static final String SPREAD_LINES = "[{\"id\":\"m1\",\"name\":\"苹果\",\"skuName\":\"5斤\",\"goodsNum\":3,\"purchasePrice\":9.5,\"allAmount\":28.5,"
            + "\"spreadStatus\":0,\"spreadAmount\":0,\"spreadRemark\":\"\",\"operateName\":\"王五\"}]";

    /**
     * Shortcut for reading the text of a view found in a row or screen.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void topUpIsSetPerLineAfterChoosingItsType() throws Exception {
        reply("api/purchase/order/editMakeUpAndReturnRefundDetail", ok("{\"isMoreAndLess\":1,\"makeUpPrice\":0,\"returnPrice\":0,\"totalMoreTotal\":0,\"list\":" + SPREAD_LINES + "}"));
        reply("api/purchase/order/goodsMakeUpAndReturn", "{\"code\":200,\"msg\":\"保存成功\",\"data\":null}");
        PurchaseOrderDetailActivity detail = openDetail(order(3, 1));
        click(detail.findViewById(R.id.btn_dtsb));
        MoreBackLessFillActivity fill = next(detail, MoreBackLessFillActivity.class);
        assertEquals("o1", request("api/purchase/order/editMakeUpAndReturnRefundDetail").param("id"));
        click(row(fill.findViewById(R.id.rv_goods), 0, R.id.btn_edit));
        MoreBackLessFillEditActivity edit = next(fill, MoreBackLessFillEditActivity.class);
        assertEquals("苹果", text(edit.findViewById(R.id.txt_goodsName)));
        // The amount can't be entered until a top-up type is chosen; tapping it first only shows a
        // toast.
        click(edit.findViewById(R.id.tv_amount));
        assertTrue(ShadowToast.showedToast("请先选择类型"));

        // Choosing this type is sent as spreadStatus 1 along with the typed amount and remark.
        click(edit.findViewById(R.id.ll_bucha));
        type(edit.findViewById(R.id.et_amount), "3.5");
        type(edit.findViewById(R.id.et_remark), "称重不足");
        backend.clear();
        click(edit.findViewById(R.id.btn_ok));
        Backend.Received sent = request("api/purchase/order/goodsMakeUpAndReturn");
        assertEquals("m1", sent.param("id"));
        assertEquals("1", sent.param("spreadStatus"));
        assertEquals("3.5", sent.param("spreadAmount"));
        assertEquals("称重不足", sent.param("spreadRemark"));
        waitForToast("保存成功");
        // A saved line sends a result back to the fill screen, which then reloads its line list.
        returnResult(fill, edit);
        request("api/purchase/order/editMakeUpAndReturnRefundDetail");

        backend.clear();
        // Leaving the fill screen also returns a result, so the detail reloads.
        fill.onBackPressed();
        returnResult(detail, fill);
        request("api/purchase/order/detail");
    }

    @Test
    public void topUpResultShowsTheOperator() throws Exception {
        reply("api/purchase/order/makeUpAndReturnRefundDetail", ok("{\"isMoreAndLess\":1,\"makeUpPrice\":3.5,\"returnPrice\":0,\"totalMoreTotal\":3.5,\"list\":"
                + SPREAD_LINES.replace("\"spreadStatus\":0,\"spreadAmount\":0", "\"spreadStatus\":1,\"spreadAmount\":3.5") + "}"));
        // The replace adds the top-up flags and a makeUpPrice of 3.5, which the detail formats as
        // ¥3.50 in its top-up row.
        PurchaseOrderDetailActivity detail = openDetail(order(5, 1).replace("\"makeUpPrice\":0", "\"isMoreAndLessOrder\":1,\"makeUpStatus\":1,\"makeUpPrice\":3.5"));
        assertTrue(shows(detail.findViewById(R.id.ll_more_less), "采购商已补差价¥3.50"));
        click(detail.findViewById(R.id.tv_more_less_detail));
        MoreBackLessFillDetailActivity result = next(detail, MoreBackLessFillDetailActivity.class);
        assertEquals("o1", request("api/purchase/order/makeUpAndReturnRefundDetail").param("id"));
        View lines = result.findViewById(R.id.rv_goods);
        assertEquals("操作人：王五", text(row(lines, 0, R.id.tv_operatorName)));
        assertEquals("¥3.50", text(row(lines, 0, R.id.tv_amount)));
        // The total of 3.5 is shown to two decimals.
        assertEquals("¥3.50", text(result.findViewById(R.id.tv_bucha)));
    }

    @Test
    public void initiativeRefundNeedsTickedGoods() throws Exception {
        // showDialog 1 means the order is in after-sales, so the refund is blocked and a dialog is
        // shown instead.
        reply("api/purchase/order/partRefundNotice", ok("{\"showDialog\":1}"));
        reply("api/purchase/order/initiativeRefundGoods", ok("[{\"goodsThumbnail\":\"\",\"name\":\"苹果\",\"skuName\":\"5斤\",\"goodsNum\":\"2\",\"initiativeRefundNum\":\"0\","
                + "\"supplyPurchasePrice\":\"5\",\"supplyAllAmount\":\"10\",\"orderMasterId\":\"M1\",\"goodsId\":\"G1\",\"orderGoodsId\":\"g1\",\"orderSubId\":\"o1\",\"supplyId\":\"S1\"},"
                + "{\"goodsThumbnail\":\"\",\"name\":\"香蕉\",\"skuName\":\"1把\",\"goodsNum\":\"1\",\"initiativeRefundNum\":\"0\","
                + "\"supplyPurchasePrice\":\"4\",\"supplyAllAmount\":\"4\",\"orderMasterId\":\"M1\",\"goodsId\":\"G2\",\"orderGoodsId\":\"g2\",\"orderSubId\":\"o1\",\"supplyId\":\"S1\"}]"));
        reply("api/purchase/order/partRefundAction", "{\"code\":200,\"msg\":\"退款成功\",\"data\":null}");
        PurchaseOrderDetailActivity detail = openDetail(order(6, 1));
        click(detail.findViewById(R.id.btn_refund_2));
        assertEquals("o1", request("api/purchase/order/partRefundNotice").param("id"));
        // The notice check replies asynchronously, so the test waits for the blocking dialog to
        // appear.
        waitUntil(() -> shows(shownDialog().getWindow().getDecorView(), "该订单正在售后中，不能操作主动退款"));
        Dialog blocked = shownDialog();
        // Confirming the blocking dialog leads to the after-sales screen instead of the refund
        // screen.
        click(blocked.findViewById(R.id.btn_confirm));
        next(detail, PurchaseAfterSalesActivity.class);

        // With showDialog 0 the same button now opens the refund screen.
        reply("api/purchase/order/partRefundNotice", ok("{\"showDialog\":0}"));
        backend.clear();
        clickAgain(detail.findViewById(R.id.btn_refund_2));
        request("api/purchase/order/partRefundNotice");
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        InitiativeRefundActivity refund = next(detail, InitiativeRefundActivity.class);
        assertEquals("o1", request("api/purchase/order/initiativeRefundGoods").param("id"));
        View goods = refund.findViewById(R.id.rv_goods);
        // Waits for both goods rows to load, so that pressing ok with nothing ticked is tested on
        // a full list.
        item(goods, 1);
        click(refund.findViewById(R.id.btn_ok));
        assertTrue(ShadowToast.showedToast("请选择退款商品"));

        // Ticking the apple line and adding once takes it to 2 units. The second add would go past
        // its goodsNum of 2 with none refunded yet, so the limit toast appears instead.
        click(row(goods, 0, R.id.rl_select));
        click(row(goods, 0, R.id.iv_add));
        clickAgain(row(goods, 0, R.id.iv_add));
        assertTrue(ShadowToast.showedToast("该商品最多只能退2件"));
        // The amount is 2 units times the unit price of 5, shown as ¥10.00.
        assertEquals("¥10.00", text(refund.findViewById(R.id.tv_refundAmount)));
        type(refund.findViewById(R.id.et_reason), "缺货");
        clickAgain(refund.findViewById(R.id.btn_ok));
        Dialog confirm = dialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "点击确定系统将退款给用户，确定要主动退款吗？"));
        click(confirm.findViewById(R.id.btn_confirm));
        String body = request("api/purchase/order/partRefundAction").body;
        // The body is JSON with masterOrderId taken from the lines' orderMasterId, the typed
        // reason and sourceType 2.
        assertTrue(body, body.contains("\"masterOrderId\":\"M1\"") && body.contains("\"refundReason\":\"缺货\"") && body.contains("\"sourceType\":\"2\""));
        // Only the ticked line goes into the body, with its refund count; the untouched line g2
        // does not appear.
        assertTrue(body, body.contains("\"orderGoodsId\":\"g1\"") && body.contains("\"refundNum\":\"2\"") && !body.contains("\"g2\""));
        waitForToast("退款成功");
        backend.clear();
        returnResult(detail, refund);
        request("api/purchase/order/detail");
    }

    @Test
    public void refundOfAllThatIsLeftWarnsThatTheOrderCloses() throws Exception {
        reply("api/purchase/order/partRefundNotice", ok("{\"showDialog\":0}"));
        // The banana line already has its single unit refunded (initiativeRefundNum 1 of goodsNum
        // 1), so it can't be ticked.
        reply("api/purchase/order/initiativeRefundGoods", ok("[{\"goodsThumbnail\":\"\",\"name\":\"苹果\",\"skuName\":\"5斤\",\"goodsNum\":\"2\",\"initiativeRefundNum\":\"0\","
                + "\"supplyPurchasePrice\":\"5\",\"supplyAllAmount\":\"10\",\"orderGoodsId\":\"g1\"},"
                + "{\"goodsThumbnail\":\"\",\"name\":\"香蕉\",\"skuName\":\"1把\",\"goodsNum\":\"1\",\"initiativeRefundNum\":\"1\","
                + "\"supplyPurchasePrice\":\"4\",\"supplyAllAmount\":\"4\",\"orderGoodsId\":\"g2\"}]"));
        PurchaseOrderDetailActivity detail = openDetail(order(6, 1));
        click(detail.findViewById(R.id.btn_refund_2));
        request("api/purchase/order/partRefundNotice");
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        InitiativeRefundActivity refund = next(detail, InitiativeRefundActivity.class);
        request("api/purchase/order/initiativeRefundGoods");
        View goods = refund.findViewById(R.id.rv_goods);
        // A line with nothing left to refund hides its tick icon.
        assertEquals(View.GONE, row(goods, 1, R.id.iv_select).getVisibility());
        click(row(goods, 0, R.id.rl_select));
        // One add takes the apple line to its full 2, so the selection covers everything still
        // refundable and ok shows the order-closing warning.
        click(row(goods, 0, R.id.iv_add));
        click(refund.findViewById(R.id.btn_ok));
        assertTrue(shows(dialog().getWindow().getDecorView(), "订单商品全部退款，订单将关闭交易，确定要退款吗？"));
    }

    @Test
    public void refundRecordsOpenFromTheDetail() throws Exception {
        reply("api/purchase/order/initiativeRefundDetail", ok("[{\"refundAmount\":10,\"refundTime\":\"2026-12-03 09:00:00\",\"reason\":\"缺货\",\"list\":"
                + "[{\"name\":\"苹果\",\"skuName\":\"5斤\",\"refundNum\":\"2\",\"supplyPurchasePrice\":5,\"supplyRefundAmount\":10}]}]"));
        // The replace marks the order as having an initiative refund of 10, which shows the refund
        // amount and the link to its records.
        PurchaseOrderDetailActivity detail = openDetail(order(6, 1).replace("\"supplyInitiativeRefundAmount\":0", "\"initiativeRefundStatus\":1,\"supplyInitiativeRefundAmount\":10"));
        assertEquals("¥10.00", text(detail.findViewById(R.id.tv_refund_amount)));
        click(detail.findViewById(R.id.tv_refund_detail));
        InitiativeRefundDetailActivity records = next(detail, InitiativeRefundDetailActivity.class);
        assertEquals("o1", request("api/purchase/order/initiativeRefundDetail").param("id"));
        View list = records.findViewById(R.id.rv_refund);
        assertEquals("¥10.00", text(row(list, 0, R.id.tv_refundAmount)));
        // Each record shows its reason with a label prefix, and its goods are listed in a nested
        // list.
        assertEquals("原因：缺货", text(row(list, 0, R.id.tv_reason)));
        assertTrue(shows(row(list, 0, R.id.rv_goods), "苹果"));
    }
}
