package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torledor.pocketdonkeysupplier.AppTestCase;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;

import org.robolectric.Robolectric;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logged-in screens of the purchase order and after-sales folders, opened as the home tab opens them. */
public abstract class PurchaseTestCase extends AppTestCase {

    /** Stores a login, then starts the activity the given start helper launches from the home screen. */
    protected <A extends Activity> A open(Class<A> clazz, Consumer<Activity> start) {
        HawkUtils.saveLoginStatus(true);
        HawkUtils.saveToken("tok-7");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(home);
        return next(home, clazz);
    }

    static final String LINES = "[{\"id\":\"g1\",\"name\":\"苹果\",\"skuName\":\"5斤\",\"goodsNum\":3,\"purchasePrice\":9.5,\"originPrice\":12,\"isPickUp\":0},"
            + "{\"id\":\"g2\",\"name\":\"香蕉\",\"skuName\":\"1把\",\"goodsNum\":2,\"purchasePrice\":5,\"originPrice\":0,\"isPickUp\":0}]";

    /** An order of the given status and delivery mode, on shelf A-01. */
    static String order(int status, int mode) {
        return "{\"id\":\"o1\",\"sn\":\"SN001\",\"shelfContent\":\"A-01\",\"status\":" + status + ",\"statusStr\":\"备货中\",\"goodsCNum\":2,"
                + "\"amount\":\"38.50\",\"supplyInitiativeRefundAmount\":0,\"makeUpPrice\":0,\"returnPrice\":0,\"distributionMode\":" + mode
                + ",\"isShowBatchPickUp\":1,\"isPickUp\":0,\"timeOver\":125,\"secondTime\":30,\"userName\":\"张三\",\"phone\":\"13900000000\","
                + "\"province\":\"广东省\",\"city\":\"深圳市\",\"area\":\"南山区\",\"addressDetail\":\"科技园1号\",\"payType\":1,"
                + "\"createTime\":\"2026-12-01 10:00:00\",\"purchaseEnterpriseName\":\"好运超市\",\"goodsList\":" + LINES + "}";
    }

    /** Opens the list of the order's mode and taps its card, as the app does. */
    PurchaseOrderDetailActivity openDetail(String order) throws Exception {
        reply("api/purchase/order/orderTab", ok(PurchaseOrderListTest.TABS));
        reply("api/purchase/order/list", ok("[" + order + "]"));
        reply("api/purchase/order/detail", ok(order));
        PurchaseOrderActivity list = open(PurchaseOrderActivity.class, home -> PurchaseOrderActivity.start(home, "1"));
        click(item(list.findViewById(R.id.rcy_order), 0));
        PurchaseOrderDetailActivity detail = next(list, PurchaseOrderDetailActivity.class);
        assertEquals("o1", request("api/purchase/order/detail").param("id"));
        waitUntil(() -> shows(detail.findViewById(R.id.tv_consigneeName), "张三"));
        return detail;
    }

    /** Sends back the result the child set when it finished, to the activity that started it. */
    protected static void returnResult(Activity parent, Activity child) {
        assertTrue("still open", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Waits for the view of the row at the position of a list and returns its child with this id. */
    protected static <V extends View> V row(View list, int position, int id) throws InterruptedException {
        return item(list, position).findViewById(id);
    }

    /** Waits for the view of the row at the position of a list. */
    protected static View item(View list, int position) throws InterruptedException {
        RecyclerView rv = (RecyclerView) list;
        waitUntil(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, 4000);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The dialog shown last, once it is showing. */
    protected static Dialog dialog() throws InterruptedException {
        waitUntil(() -> shownDialog() != null);
        return shownDialog();
    }

    /** Confirms the date the wheel picker shows (today). */
    protected static void pickDate() throws InterruptedException {
        click(withText(dialog().getWindow().getDecorView(), "确定"));
    }

    /** Clicks a view again after the fast-click window, when other clicks came in between. */
    protected static void clickAgain(View view) throws InterruptedException {
        Thread.sleep(1100);
        click(view);
    }

    protected static void type(View view, String text) {
        ((EditText) view).setText(text);
    }
}
