/*
 * Robolectric tests that drive the group-purchase screens of the marketing section through the UI
 * and check what reaches the backend. Each test follows the same order: register canned replies
 * with reply, act through clicks, typing and dialogs, then read the recorded requests (query
 * params or JSON body) and the toasts shown. A reply has to be registered before the action that
 * triggers its call. backend.clear() is placed just before the step whose request is read next, so
 * the check sees that step's call. Flows run from the list to the add, edit and query screens and
 * back to the list, which is expected to reload.
 */
package com.torledor.pocketdonkeysupplier.ui.home.buyActivity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torledor.pocketdonkeysupplier.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupPurchaseTest extends MarketingTestCase {

    /**
     * List endpoint. openList reads one request to it, and so does each test that expects the list
     * to reload after a change.
     */
    private static final String LIST = "api/SupplyGroupActivity/activityList";

    /**
     * Builds one list-row JSON object. The sn is "GP-" plus the id, so activity("p1", ...) gives
     * "GP-p1", which the row shows as "活动编号：GP-p1". The start and end times are fixed. The tests
     * use status 1 for not started, 2 for running and 3 for ended, going by the row labels they
     * assert.
     */
    private static String activity(String id, String name, int status) {
        return "{\"id\":\"" + id + "\",\"sn\":\"GP-" + id + "\",\"activityName\":\"" + name + "\",\"startTime\":\"2026-12-20 10:00:00\","
                + "\"endTime\":\"2026-12-25 10:00:00\",\"activityStatus\":" + status + "}";
    }

    /**
     * Wraps rows in a JSON array, so "" gives an empty list "[]". It opens the screen through the
     * rv_marketing entry labelled 拼团管理 and reads the first list request, so callers begin after
     * the initial load.
     */
    private GroupPurchaseActivity openList(String rows) throws Exception {
        reply(LIST, ok("[" + rows + "]"));
        GroupPurchaseActivity list = openFromHome(R.id.rv_marketing, "拼团管理", GroupPurchaseActivity.class);
        request(LIST);
        return list;
    }

    /**
     * Only VISIBLE counts, so GONE and INVISIBLE both read as hidden. The id must exist in the
     * row, or findViewById returns null and getVisibility throws.
     */
    private static boolean visible(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Depth-first walk that collects every NumberPicker in layout order and does not descend into
     * a picker itself. pickTime depends on this order to match its values to wheels.
     */
    private static void pickers(View root, List<NumberPicker> found) {
        if (root instanceof NumberPicker) {
            found.add((NumberPicker) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                pickers(((ViewGroup) root).getChildAt(i), found);
            }
        }
    }

    /** Opens the date-time wheel from the field, turns it to the time and confirms. */
    private static void pickTime(Activity screen, int field, int... time) throws InterruptedException {
        click(screen.findViewById(field));
        // The wheels are searched in the currently shown dialog's decor view, not in the activity,
        // because the picker opens as a dialog.
        View decor = shownDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        pickers(decor, wheels);
        // Values go to the wheels by index. The call with 2027, 1, 5, 9, 5 produces the text
        // "2027-01-05 09:05" that the create test asserts. Passing more values than there are
        // wheels throws IndexOutOfBoundsException; passing fewer leaves the remaining wheels
        // unchanged.
        for (int i = 0; i < time.length; i++) {
            wheels.get(i).setValue(time[i]);
        }
        clickText(decor, "确定");
    }

    @Test
    public void groupPurchasesAreListedBySearchAndStatusTab() throws Exception {
        // One row for each status code. The assertions pin the rules: status 1 shows cancel
        // (labelled 删除) and edit only; status 2 shows finish, query and order but not cancel or
        // edit; status 3 shows query but not finish.
        GroupPurchaseActivity list = openList(activity("p1", "三人团", 1) + "," + activity("p2", "五人团", 2) + "," + activity("p3", "十人团", 3));
        RecyclerView rows = list.findViewById(R.id.rv_activity);
        View notStarted = row(rows, "三人团");
        assertTrue(shows(notStarted, "待开始") && shows(notStarted, "活动编号：GP-p1") && shows(notStarted, "删除"));
        assertTrue(visible(notStarted, R.id.btn_cancel) && visible(notStarted, R.id.btn_edit));
        assertFalse(visible(notStarted, R.id.btn_finish) || visible(notStarted, R.id.btn_query) || visible(notStarted, R.id.btn_order));
        View running = row(rows, "五人团");
        assertTrue(shows(running, "进行中") && visible(running, R.id.btn_finish) && visible(running, R.id.btn_query) && visible(running, R.id.btn_order));
        assertFalse(visible(running, R.id.btn_cancel) || visible(running, R.id.btn_edit));
        View ended = row(rows, "十人团");
        assertTrue(shows(ended, "已结束") && visible(ended, R.id.btn_query) && !visible(ended, R.id.btn_finish));

        // The search sends the typed text unchanged as the name param.
        backend.clear();
        type(list, R.id.et_search, "五人");
        click(list.findViewById(R.id.tv_search));
        assertEquals("五人", request(LIST).param("name"));
        backend.clear();
        // Tapping the ended tab reloads the list with status 3 and page size 20.
        click(row(list.findViewById(R.id.rv_status), "已结束"));
        Backend.Received tab = request(LIST);
        assertEquals("3", tab.param("status"));
        assertEquals("20", tab.param("pageSize"));
    }

    @Test
    public void aGroupPurchaseIsCreatedWithTimesSizeValidityAndGoods() throws Exception {
        GroupPurchaseActivity list = openList("");
        click(list.findViewById(R.id.iv_add));
        AddGroupPurchaseActivity add = nextForResult(list, AddGroupPurchaseActivity.class);
        type(add, R.id.et_name, "周末拼团");
        // The text field shows minutes only, but the body later carries the same times with ":00"
        // appended for seconds.
        pickTime(add, R.id.tv_start_date, 2027, 1, 5, 9, 5);
        pickTime(add, R.id.tv_end_date, 2027, 1, 8, 18, 30);
        assertEquals("2027-01-05 09:05", ((TextView) add.findViewById(R.id.tv_start_date)).getText().toString());
        // On this screen iv_add is the group-size plus button. Two taps give "3", so the size
        // starts at 1 and steps by one.
        click(add.findViewById(R.id.iv_add));
        click(add.findViewById(R.id.iv_add));
        assertEquals("3", ((TextView) add.findViewById(R.id.et_number)).getText().toString());
        // An hour value of 72 is refused with the 0–71 range toast. Changing it to 24 gets past
        // that check, and the next refusal is about goods, so hours are validated before goods.
        type(add, R.id.et_hour, "72");
        type(add, R.id.et_minute, "0");
        ImageView virtual = add.findViewById(R.id.iv_virtual_group);
        // The virtual-group switch starts on, and one tap turns it off. That is why the body
        // carries virtualGroup 0.
        assertEquals(R.drawable.icon_switch_on, shadowOf(virtual.getDrawable()).getCreatedFromResId());
        click(virtual);
        assertEquals(R.drawable.icon_switch_off, shadowOf(virtual.getDrawable()).getCreatedFromResId());
        click(add.findViewById(R.id.btn_save));
        assertTrue(ShadowToast.showedToast("有效期小时请输入0-71之间的整数！"));
        type(add, R.id.et_hour, "24");
        click(add.findViewById(R.id.btn_save));
        assertTrue(ShadowToast.showedToast("请设置活动商品！"));

        // Goods are set through a chain of result screens: set-goods, then the goods picker, then
        // back. Confirming is refused until each goods item has a SKU set.
        click(add.findViewById(R.id.ll_set_goods));
        SetGroupPurchaseGoodsActivity goods = nextForResult(add, SetGroupPurchaseGoodsActivity.class);
        reply("api/SupplyGroupActivity/checkGoodsList", ok("[{\"goodsId\":\"g1\",\"goodsCode\":\"C1\",\"goodsName\":\"苹果\",\"totalStock\":\"150\"}]"));
        clickText(goods.findViewById(R.id.title), "添加商品");
        AddActivityGoodsActivity picker = nextForResult(goods, AddActivityGoodsActivity.class);
        click(row(picker.findViewById(R.id.rv_goods), "苹果"));
        click(picker.findViewById(R.id.btn_confirm));
        returnResult(picker, goods);
        View apple = row(goods.findViewById(R.id.rv_goods), "苹果");
        click(goods.findViewById(R.id.btn_confirm));
        assertTrue(ShadowToast.showedToast("请设置商品规格！"));

        // The SKU reply is registered before the SKU screen opens because that screen fetches the
        // list on opening, using the chosen goods' goodsId g1.
        reply("api/SupplyGroupActivity/checkSkuList", ok("[{\"skuId\":\"k1\",\"skuName\":\"红色\",\"purchasePrice\":\"12.5\",\"purchaseStocks\":\"100\"}]"));
        clickText(apple, "设置规格");
        SetGoodsSpecificationActivity skus = nextForResult(goods, SetGoodsSpecificationActivity.class);
        assertEquals("g1", request("api/SupplyGroupActivity/checkSkuList").param("goodsId"));
        click(skus.findViewById(R.id.ll_select));
        // ll_select opens a dialog listing the SKUs. Ticking 红色 and confirming adds its row to
        // rv_specifications, where the activity figures are typed.
        View dialog = dialogShowing("红色");
        click(row(dialog.findViewById(R.id.rv_specifications), "红色"));
        click(dialog.findViewById(R.id.btn_confirm));
        View red = row(skus.findViewById(R.id.rv_specifications), "红色");
        type(red, R.id.et_activity_price, "8.8");
        type(red, R.id.et_activity_stocks, "60");
        type(red, R.id.et_max_quantity, "3");
        click(skus.findViewById(R.id.btn_save));
        // Results are handed back up the chain in order: SKU screen to goods screen, then goods
        // screen to the add screen.
        returnResult(skus, goods);
        click(goods.findViewById(R.id.btn_confirm));
        returnResult(goods, add);

        reply("api/SupplyGroupActivity/addActivity", "{\"code\":200,\"msg\":\"创建成功\",\"data\":null}");
        // Save only opens the confirm dialog. The addActivity call is sent after confirm, which is
        // why the clear sits between the two.
        click(add.findViewById(R.id.btn_save));
        backend.clear();
        confirm("确定保存活动信息吗？");
        // Field mapping checked here: the times gain seconds, the size and validity values travel
        // as strings, the switch becomes 0/1, and the typed activity price goes in
        // activityPricePersonal.
        JsonObject body = JsonParser.parseString(request("api/SupplyGroupActivity/addActivity").body).getAsJsonObject();
        assertEquals("周末拼团", body.get("activityName").getAsString());
        assertEquals("2027-01-05 09:05:00", body.get("activityStartTime").getAsString());
        assertEquals("2027-01-08 18:30:00", body.get("activityEndTime").getAsString());
        assertEquals("3", body.get("numberGroup").getAsString());
        assertEquals("24", body.get("validityHours").getAsString());
        assertEquals("0", body.get("validityMinute").getAsString());
        assertEquals(0, body.get("virtualGroup").getAsInt());
        JsonObject sent = body.getAsJsonArray("goodsList").get(0).getAsJsonObject();
        assertEquals("g1", sent.get("goodsId").getAsString());
        assertEquals("C1", sent.get("goodsCode").getAsString());
        JsonObject sku = sent.getAsJsonArray("skuList").get(0).getAsJsonObject();
        assertEquals("k1", sku.get("skuId").getAsString());
        assertEquals("8.8", sku.get("activityPricePersonal").getAsString());
        assertEquals("60", sku.get("activityStocks").getAsString());
        assertEquals("3", sku.get("activityMaxQuantity").getAsString());
        waitForToast("创建成功");
        // After the success toast the add screen's result goes back to the list, which issues a
        // fresh list request.
        returnResult(add, list);
        request(LIST);
    }

    @Test
    public void anEndNotAfterTheStartIsRefused() throws Exception {
        GroupPurchaseActivity list = openList("");
        click(list.findViewById(R.id.iv_add));
        AddGroupPurchaseActivity add = nextForResult(list, AddGroupPurchaseActivity.class);
        type(add, R.id.et_name, "周末拼团");
        pickTime(add, R.id.tv_start_date, 2027, 1, 5, 9, 5);
        // Start and end are identical here, so "end not after start" covers equal times as well as
        // earlier ones.
        pickTime(add, R.id.tv_end_date, 2027, 1, 5, 9, 5);
        backend.clear();
        click(add.findViewById(R.id.btn_save));
        assertTrue(ShadowToast.showedToast("活动结束时间必须大于活动开始时间！"));
        // After pending work settles, no addActivity request exists and the add screen is still
        // open.
        settle();
        assertNull(backend.last("api/SupplyGroupActivity/addActivity"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void aNotStartedGroupPurchaseIsEditedWithItsLoadedGoods() throws Exception {
        GroupPurchaseActivity list = openList(activity("p1", "三人团", 1));
        // Both detail replies are registered before edit is tapped because the edit screen loads
        // the activity and its goods when it opens.
        reply("api/SupplyGroupActivity/activityView", ok("{\"activityName\":\"三人团\",\"activityStartTime\":\"2027-01-05 09:00:00\","
                + "\"activityEndTime\":\"2027-01-08 18:00:00\",\"numberGroup\":\"3\",\"validityHours\":\"24\",\"validityMinute\":\"30\",\"virtualGroup\":0}"));
        reply("api/SupplyGroupActivity/activityViewGoods", ok("[{\"activityId\":\"p1\",\"goodsId\":\"g1\",\"goodsCode\":\"C1\",\"goodsName\":\"苹果\","
                + "\"skuList\":[{\"skuId\":\"k1\",\"skuName\":\"红色\",\"activityPrice\":\"8.8\",\"activityStocks\":\"60\",\"activityMinQuantity\":\"0\",\"activityMaxQuantity\":\"3\"}]}]"));
        clickIn(row(list.findViewById(R.id.rv_activity), "三人团"), R.id.btn_edit);
        EditGroupPurchaseActivity edit = nextForResult(list, EditGroupPurchaseActivity.class);
        assertEquals("p1", request("api/SupplyGroupActivity/activityView").param("activityId"));
        // The edit screen asks for goods with page size 1000.
        assertEquals("1000", request("api/SupplyGroupActivity/activityViewGoods").param("pageSize"));
        // The form fills asynchronously, so the test polls for the loaded name before checking the
        // minute field and the switch.
        waitUntil(() -> "三人团".equals(((TextView) edit.findViewById(R.id.et_name)).getText().toString()));
        assertEquals("30", ((TextView) edit.findViewById(R.id.et_minute)).getText().toString());
        assertEquals(R.drawable.icon_switch_off, shadowOf(((ImageView) edit.findViewById(R.id.iv_virtual_group)).getDrawable()).getCreatedFromResId());

        type(edit, R.id.et_name, "");
        click(edit.findViewById(R.id.btn_save));
        assertTrue(ShadowToast.showedToast("请输入活动名称！"));
        type(edit, R.id.et_name, "三人团加量");
        // The plus button raises the loaded group size from 3 to 4, which the body confirms.
        click(edit.findViewById(R.id.iv_add));
        reply("api/SupplyGroupActivity/editActivity", "{\"code\":200,\"msg\":\"编辑成功\",\"data\":null}");
        click(edit.findViewById(R.id.btn_save));
        backend.clear();
        confirm("确定保存活动信息吗？");
        JsonObject body = JsonParser.parseString(request("api/SupplyGroupActivity/editActivity").body).getAsJsonObject();
        assertEquals("p1", body.get("id").getAsString());
        assertEquals("三人团加量", body.get("activityName").getAsString());
        assertEquals("2027-01-05 09:00:00", body.get("activityStartTime").getAsString());
        assertEquals("4", body.get("numberGroup").getAsString());
        assertEquals(0, body.get("virtualGroup").getAsInt());
        JsonObject sku = body.getAsJsonArray("goodsList").get(0).getAsJsonObject().getAsJsonArray("skuList").get(0).getAsJsonObject();
        assertEquals("k1", sku.get("skuId").getAsString());
        // A loaded minimum quantity of "0" is sent back as an empty string, while the maximum of
        // "3" is kept.
        assertEquals("", sku.get("activityMinQuantity").getAsString());
        assertEquals("3", sku.get("activityMaxQuantity").getAsString());
        waitForToast("编辑成功");
        returnResult(edit, list);
        request(LIST);
    }

    @Test
    public void aNotStartedGroupPurchaseIsDeletedAfterConfirm() throws Exception {
        GroupPurchaseActivity list = openList(activity("p1", "三人团", 1));
        reply("api/SupplyGroupActivity/cancel", "{\"code\":200,\"msg\":\"删除成功\",\"data\":null}");
        // Cancel opens a confirm dialog. The cancel request with activityId p1 is read only after
        // confirming, and the list then reloads.
        clickIn(row(list.findViewById(R.id.rv_activity), "三人团"), R.id.btn_cancel);
        backend.clear();
        confirm("确定删除活动吗？");
        assertEquals("p1", request("api/SupplyGroupActivity/cancel").param("activityId"));
        waitForToast("删除成功");
        request(LIST);
    }

    @Test
    public void aRunningGroupPurchaseIsEndedAfterConfirm() throws Exception {
        GroupPurchaseActivity list = openList(activity("p2", "五人团", 2));
        reply("api/SupplyGroupActivity/changeIsFinish", "{\"code\":200,\"msg\":\"活动已结束\",\"data\":null}");
        // The same confirm-then-request pattern applies for ending a running activity, through
        // changeIsFinish.
        clickIn(row(list.findViewById(R.id.rv_activity), "五人团"), R.id.btn_finish);
        backend.clear();
        confirm("确定结束活动吗？");
        assertEquals("p2", request("api/SupplyGroupActivity/changeIsFinish").param("activityId"));
        waitForToast("活动已结束");
        request(LIST);
    }

    @Test
    public void aGroupPurchaseShowsItsSettingsGoodsSkusAndOrders() throws Exception {
        GroupPurchaseActivity list = openList(activity("p2", "五人团", 2));
        View running = row(list.findViewById(R.id.rv_activity), "五人团");
        reply("api/SupplyGroupActivity/activityView", ok("{\"sn\":\"GP-p2\",\"activityName\":\"五人团\",\"activitySource\":1,\"enterpriseName\":\"平台\","
                + "\"supplyName\":\"本店\",\"activityStatus\":2,\"activityStartTime\":\"2027-01-05 09:00:00\",\"activityEndTime\":\"2027-01-08 18:00:00\","
                + "\"numberGroup\":\"5\",\"validityHours\":\"24\",\"validityMinute\":\"30\",\"virtualGroup\":1}"));
        clickIn(running, R.id.btn_query);
        QueryGroupPurchaseActivity query = next(list, QueryGroupPurchaseActivity.class);
        assertEquals("p2", request("api/SupplyGroupActivity/activityView").param("activityId"));
        View page = query.getWindow().getDecorView();
        // The detail page is checked against the reply: numberGroup 5 renders as "5人", hours 24
        // and minutes 30 as "24小时30分钟", virtualGroup 1 as "开启" and activityStatus 2 as "进行中".
        waitUntil(() -> shows(page, "5人"));
        assertTrue(shows(page, "平台") && shows(page, "进行中") && shows(page, "24小时30分钟") && shows(page, "开启"));

        reply("api/SupplyGroupActivity/activityViewGoods", ok("[{\"activityId\":\"p2\",\"goodsId\":\"g1\",\"goodsCode\":\"C1\",\"goodsName\":\"苹果\","
                + "\"minPrice\":\"8.8\",\"maxPrice\":\"9\",\"totalStock\":\"150\"}]"));
        click(query.findViewById(R.id.ll_query_goods));
        QueryGroupPurchaseGoodsActivity goods = next(query, QueryGroupPurchaseGoodsActivity.class);
        assertEquals("p2", request("api/SupplyGroupActivity/activityViewGoods").param("activityId"));
        View apple = row(goods.findViewById(R.id.rv_goods), "苹果");
        // The price range "¥8.8~¥9" comes from minPrice and maxPrice. The remove button is hidden
        // on this read-only list.
        assertTrue(shows(apple, "¥8.8~¥9") && !visible(apple, R.id.btn_remove));
        reply("api/SupplyGroupActivity/activityViewSkus", ok("[{\"skuName\":\"红色\",\"purchasePrice\":\"12.5\",\"activityPrice\":\"8.8\","
                + "\"activityStocks\":\"60\",\"activityMinQuantity\":\"2\",\"activityMaxQuantity\":\"3\",\"sellNum\":\"4\"}]"));
        clickText(apple, "查看规格");
        QueryGoodsSpecificationActivity skus = next(goods, QueryGoodsSpecificationActivity.class);
        Backend.Received asked = request("api/SupplyGroupActivity/activityViewSkus");
        assertEquals("p2", asked.param("activityId"));
        assertEquals("g1", asked.param("goodsId"));
        View red = row(skus.findViewById(R.id.rv_specifications), "红色");
        // The min 2, max 3 and sold 4 values are shown. The max-quantity unit is visible because
        // the maximum is set.
        assertTrue(shows(red, "2") && shows(red, "3") && visible(red, R.id.tv_max_quantity_unit) && shows(red, "4"));

        reply("api/SupplyGroupActivity/activityOrderList", ok("[{\"orderSn\":\"GO-1\",\"status\":6,\"distributionMode\":2,\"price\":\"26.4\"}]"));
        // Orders are opened from the list row captured earlier, not from the query page. Status 6
        // shows as 已完成 and distributionMode 2 as 物流配送.
        clickIn(running, R.id.btn_order);
        LtbActivityOrderActivity orders = next(list, LtbActivityOrderActivity.class);
        assertEquals("p2", request("api/SupplyGroupActivity/activityOrderList").param("activityId"));
        View order = row(orders.findViewById(R.id.rv_order), "GO-1");
        assertTrue(shows(order, "已完成") && shows(order, "物流配送"));
    }
}
