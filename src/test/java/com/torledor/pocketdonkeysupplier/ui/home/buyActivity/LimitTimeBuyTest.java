/*
 * Robolectric tests for the limited-time-buy screens: the list with status tabs and search,
 * joining a platform activity, editing a running one, cancelling, ending, read-only viewing, and
 * the order list with copy and search. Tests register canned replies first, act through the UI,
 * then check the recorded requests and toasts. backend.clear() is called before the step whose
 * request is read next. List rows are identified by relationActivityId, while a platform activity
 * carries its own activityId, and edits send both. After a change the list is expected to reload,
 * which the tests check by reading a list request.
 */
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
    /**
     * Two SKUs shared by both SKU-setting flows. Red has 100 in stock and blue has 50, and these
     * stock figures set the limits the activity-stock checks enforce.
     */
    private static final String SKUS = "[{\"skuId\":\"k1\",\"skuName\":\"红色\",\"purchasePrice\":\"12.5\",\"purchaseStocks\":\"100\"},"
            + "{\"skuId\":\"k2\",\"skuName\":\"蓝色\",\"purchasePrice\":\"13\",\"purchaseStocks\":\"50\"}]";

    /**
     * Row builder with status, isFinish and isDel. The assertions show the label depends on all
     * three: status 2 with isFinish 1 reads 已结束, and isDel 1 reads 服务商已删除 whatever the status.
     */
    private static String activity(String id, String name, int status, int isFinish, int isDel) {
        return "{\"relationActivityId\":\"" + id + "\",\"sn\":\"SN-" + id + "\",\"name\":\"" + name + "\",\"startTimeStr\":\"2026-12-20 10:00\","
                + "\"endTimeStr\":\"2026-12-25 10:00\",\"status\":" + status + ",\"isFinish\":" + isFinish + ",\"isDel\":" + isDel + "}";
    }

    /**
     * Wraps rows in a JSON array, with "" giving "[]". It opens the screen from the rv_marketing
     * entry labelled 限时购管理 and reads the first list request.
     */
    private LimitTimeBuyActivity openList(String rows) throws Exception {
        reply(LIST, ok("[" + rows + "]"));
        LimitTimeBuyActivity list = openFromHome(R.id.rv_marketing, "限时购管理", LimitTimeBuyActivity.class);
        request(LIST);
        return list;
    }

    /**
     * Only VISIBLE counts. The id must exist in the row, or findViewById returns null and this
     * throws.
     */
    private static boolean visible(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void activitiesAreListedBySearchAndStatusTab() throws Exception {
        LimitTimeBuyActivity list = openList(activity("r1", "双十二", 1, 0, 0) + "," + activity("r2", "年货节", 2, 0, 0) + ","
                + activity("r3", "秒杀", 2, 1, 0) + "," + activity("r4", "清仓", 1, 0, 1));
        // The first load uses an empty status (the all tab), page 1 and page size 20.
        Backend.Received first = request(LIST);
        assertEquals("", first.param("status"));
        assertEquals("1", first.param("pageNum"));
        assertEquals("20", first.param("pageSize"));
        RecyclerView rows = list.findViewById(R.id.rv_activity);
        View notStarted = row(rows, "双十二");
        assertTrue(shows(notStarted, "待开始") && shows(notStarted, "活动编号：SN-r1"));
        assertTrue(shows(notStarted, "活动时间：2026-12-20 10:00 - 2026-12-25 10:00"));
        // Not started shows cancel and edit only. Running shows finish and order but not cancel or
        // query. Finished shows query and order.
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
        // Spaces around the search text are trimmed, so " 年货 " is sent as "年货".
        type(list, R.id.et_search, " 年货 ");
        click(list.findViewById(R.id.tv_search));
        assertEquals("年货", request(LIST).param("name"));

        backend.clear();
        // Switching tabs keeps the current search: the request carries status 2 together with name
        // 年货.
        click(row(list.findViewById(R.id.rv_status), "进行中"));
        Backend.Received tab = request(LIST);
        assertEquals("2", tab.param("status"));
        assertEquals("年货", tab.param("name"));
    }

    /**
     * Path shared by the join tests. From an empty list, the plus button opens the
     * participable-activity list, requested with page size 20. Its participate button opens the
     * add screen, which shows the platform activity's name and its status 1 as 待开始. The activityId
     * a9 from this reply is what saving later sends.
     */
    private AddLimitTimeBuyActivity openJoin() throws Exception {
        LimitTimeBuyActivity list = openList("");
        reply("api/supplyGoods/participableActivityList", ok("[{\"activityId\":\"a9\",\"sn\":\"P-9\",\"name\":\"平台双旦\","
                + "\"startTimeStr\":\"2026-12-24 00:00\",\"endTimeStr\":\"2026-12-26 00:00\",\"status\":1}]"));
        click(list.findViewById(R.id.iv_add));
        ParticipateLimitTimeBuyActivity platform = next(list, ParticipateLimitTimeBuyActivity.class);
        assertEquals("20", request("api/supplyGoods/participableActivityList").param("pageSize"));
        clickIn(row(platform.findViewById(R.id.rv_activity), "平台双旦"), R.id.btn_participate_activity);
        AddLimitTimeBuyActivity join = next(platform, AddLimitTimeBuyActivity.class);
        assertTrue(shows(join.getWindow().getDecorView(), "平台双旦") && shows(join.getWindow().getDecorView(), "待开始"));
        return join;
    }

    @Test
    public void joiningAPlatformActivitySendsItsGoodsAndSkuFigures() throws Exception {
        AddLimitTimeBuyActivity join = openJoin();
        // The second goods item has no code, price or stock. Only the first one, apple, is picked.
        reply("api/supplyGoods/checkGoodsList", ok("[{\"goodsId\":\"g1\",\"goodsCode\":\"C1\",\"goodsName\":\"苹果\",\"minPrice\":\"12.5\","
                + "\"maxPrice\":\"13\",\"totalStock\":\"150\"},{\"goodsId\":\"g2\",\"goodsName\":\"梨\"}]"));
        click(join.findViewById(R.id.btn_add_goods));
        AddActivityGoodsActivity picker = nextForResult(join, AddActivityGoodsActivity.class);
        click(row(picker.findViewById(R.id.rv_goods), "苹果"));
        click(picker.findViewById(R.id.btn_confirm));
        returnResult(picker, join);
        RecyclerView goods = join.findViewById(R.id.rv_goods);
        View apple = row(goods, "苹果");
        // A newly added row shows the min~max price, the total stock and a set-SKU link, and it
        // can be removed.
        assertTrue(shows(apple, "¥12.5~¥13") && shows(apple, "总库存 150") && shows(apple, "设置规格") && visible(apple, R.id.btn_remove));

        reply("api/supplyGoods/checkSkuList", ok(SKUS));
        clickIn(apple, R.id.btn_query_specifications);
        SetGoodsSpecificationActivity skus = nextForResult(join, SetGoodsSpecificationActivity.class);
        assertEquals("g1", request("api/supplyGoods/checkSkuList").param("goodsId"));
        click(skus.findViewById(R.id.ll_select));
        // The dialog lists both SKUs but only red is ticked, so the body later holds exactly one
        // SKU.
        View dialog = dialogShowing("蓝色");
        click(row(dialog.findViewById(R.id.rv_specifications), "红色"));
        click(dialog.findViewById(R.id.btn_confirm));
        View red = row(skus.findViewById(R.id.rv_specifications), "红色");
        type(red, R.id.et_activity_price, "9.9");
        // 101 exceeds red's stock of 100 and is refused. 80 passes, and the blue test shows a
        // value equal to the stock (50 of 50) is also accepted.
        type(red, R.id.et_activity_stocks, "101");
        click(skus.findViewById(R.id.btn_save));
        waitForToast("活动库存不能超过总库存！");
        type(red, R.id.et_activity_stocks, "80");
        type(red, R.id.et_min_quantity, "2");
        type(red, R.id.et_max_quantity, "5");
        click(skus.findViewById(R.id.btn_save));
        returnResult(skus, join);

        // The saveActivity reply may be registered after tapping save because save only opens the
        // confirm dialog, and the call goes out on confirm.
        click(join.findViewById(R.id.btn_save));
        reply("api/supplyGoods/saveActivity", "{\"code\":200,\"msg\":\"参与成功\",\"data\":null}");
        backend.clear();
        confirm("确定保存活动信息吗？");
        JsonObject body = JsonParser.parseString(request("api/supplyGoods/saveActivity").body).getAsJsonObject();
        assertEquals("a9", body.get("activityId").getAsString());
        JsonObject goodsSent = body.getAsJsonArray("goodsList").get(0).getAsJsonObject();
        assertEquals("C1", goodsSent.get("goodsCode").getAsString());
        assertEquals("苹果", goodsSent.get("goodsName").getAsString());
        JsonObject sku = goodsSent.getAsJsonArray("skuList").get(0).getAsJsonObject();
        assertEquals(1, goodsSent.getAsJsonArray("skuList").size());
        // Each SKU is sent with its id under "id" and its parent goodsId, along with the typed
        // price, stock and min/max figures.
        assertEquals("k1", sku.get("id").getAsString());
        assertEquals("g1", sku.get("goodsId").getAsString());
        assertEquals("9.9", sku.get("activityPricePersonal").getAsString());
        assertEquals("80", sku.get("activityStocks").getAsString());
        assertEquals("2", sku.get("activityMinQuantity").getAsString());
        assertEquals("5", sku.get("activityMaxQuantity").getAsString());
        waitForToast("参与成功");
        // A successful join finishes the screen and the list reloads.
        assertTrue(join.isFinishing());
        request(LIST);
    }

    @Test
    public void savingWithoutGoodsAsksForGoods() throws Exception {
        AddLimitTimeBuyActivity join = openJoin();
        backend.clear();
        click(join.findViewById(R.id.btn_save));
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("请添加活动商品！"));
        settle();
        // With no goods, no save request is made and the screen stays open.
        assertNull(backend.last("api/supplyGoods/saveActivity"));
        assertFalse(join.isFinishing());
    }

    @Test
    public void aRunningActivityKeepsItsSavedGoodsAndSendsOnlyNewOnes() throws Exception {
        LimitTimeBuyActivity list = openList(activity("r2", "年货节", 2, 0, 0));
        // The view reply's activityId a2 differs from the row's relationActivityId r2, and the
        // edit body sends both.
        reply("api/supplyGoods/activityView", ok("{\"activityId\":\"a2\",\"name\":\"年货节\",\"status\":2,"
                + "\"startTimeStr\":\"2026-12-20 10:00\",\"endTimeStr\":\"2026-12-25 10:00\"}"));
        reply("api/supplyGoods/activityViewGoods", ok("[{\"goodsId\":\"g1\",\"goodsCode\":\"C1\",\"goodsName\":\"苹果\",\"totalStock\":\"150\","
                + "\"skuList\":[{\"skuId\":\"k1\",\"skuName\":\"红色\",\"activityPrice\":\"9.9\",\"activityStocks\":\"80\",\"activityMinQuantity\":\"0\"}]}]"));
        clickIn(row(list.findViewById(R.id.rv_activity), "年货节"), R.id.btn_edit);
        EditLimitTimeBuyActivity edit = next(list, EditLimitTimeBuyActivity.class);
        assertEquals("r2", request("api/supplyGoods/activityView").param("relationActivityId"));
        Backend.Received goodsAsked = request("api/supplyGoods/activityViewGoods");
        assertEquals("1000", goodsAsked.param("pageSize"));
        RecyclerView goods = edit.findViewById(R.id.rv_goods);
        View saved = row(goods, "苹果");
        // Goods already saved on a running activity are read-only: they offer 查看规格 (view SKUs) and
        // cannot be removed.
        assertTrue(shows(saved, "查看规格") && !visible(saved, R.id.btn_remove));
        assertTrue(shows(edit.getWindow().getDecorView(), "进行中"));

        // Saving with only saved goods is refused with the add-goods toast, so saved goods do not
        // count as new ones.
        click(edit.findViewById(R.id.btn_save));
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("请添加活动商品！"));

        // For a saved item the SKU link opens the read-only view, fetched from viewSkuList by
        // goodsId and relationActivityId.
        clickIn(saved, R.id.btn_query_specifications);
        QueryGoodsSpecificationActivity view = next(edit, QueryGoodsSpecificationActivity.class);
        assertEquals("g1", request("api/supplyGoods/viewSkuList").param("goodsId"));
        assertEquals("r2", backend.last("api/supplyGoods/viewSkuList").param("relationActivityId"));

        reply("api/supplyGoods/checkGoodsList", ok("[{\"goodsId\":\"g2\",\"goodsCode\":\"C2\",\"goodsName\":\"梨\"}]"));
        click(edit.findViewById(R.id.btn_add_goods));
        AddActivityGoodsActivity picker = nextForResult(edit, AddActivityGoodsActivity.class);
        click(row(picker.findViewById(R.id.rv_goods), "梨"));
        click(picker.findViewById(R.id.btn_confirm));
        returnResult(picker, edit);
        View pear = row(goods, "梨");
        click(edit.findViewById(R.id.btn_save));
        // A newly added pear without SKUs blocks saving until its SKUs are set.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("请设置商品规格！"));

        reply("api/supplyGoods/checkSkuList", ok(SKUS));
        clickIn(pear, R.id.btn_query_specifications);
        SetGoodsSpecificationActivity skus = nextForResult(edit, SetGoodsSpecificationActivity.class);
        request("api/supplyGoods/checkSkuList");
        click(skus.findViewById(R.id.ll_select));
        View dialog = dialogShowing("蓝色");
        click(row(dialog.findViewById(R.id.rv_specifications), "蓝色"));
        click(dialog.findViewById(R.id.btn_confirm));
        View blue = row(skus.findViewById(R.id.rv_specifications), "蓝色");
        type(blue, R.id.et_activity_price, "11");
        type(blue, R.id.et_activity_stocks, "50");
        click(skus.findViewById(R.id.btn_save));
        returnResult(skus, edit);

        reply("api/supplyGoods/editActivity", "{\"code\":200,\"msg\":\"编辑成功\",\"data\":null}");
        click(edit.findViewById(R.id.btn_save));
        // The confirm text here has no trailing 吗, unlike the join flow's text.
        confirm("确定保存活动信息？");
        JsonObject body = JsonParser.parseString(request("api/supplyGoods/editActivity").body).getAsJsonObject();
        assertEquals("r2", body.get("relationActivityId").getAsString());
        assertEquals("a2", body.get("activityId").getAsString());
        // Only the new pear (g2) with its blue SKU is sent. The saved apple is not resent.
        assertEquals(1, body.getAsJsonArray("goodsList").size());
        JsonObject sent = body.getAsJsonArray("goodsList").get(0).getAsJsonObject();
        assertEquals("g2", sent.get("goodsId").getAsString());
        JsonObject sku = sent.getAsJsonArray("skuList").get(0).getAsJsonObject();
        assertEquals("k2", sku.get("id").getAsString());
        assertEquals("11", sku.get("activityPricePersonal").getAsString());
        assertEquals("50", sku.get("activityStocks").getAsString());
        waitForToast("编辑成功");
        assertTrue(edit.isFinishing());
    }

    @Test
    public void takingPartIsCancelledAfterConfirmAndADeletedOneIsRemovedAtOnce() throws Exception {
        LimitTimeBuyActivity list = openList(activity("r1", "双十二", 1, 0, 0) + "," + activity("r4", "清仓", 1, 0, 1));
        RecyclerView rows = list.findViewById(R.id.rv_activity);
        reply("api/supplyGoods/cancel", "{\"code\":200,\"msg\":\"已取消\",\"data\":null}");
        // For a normal row, cancel first asks for confirmation, and no cancel request exists
        // before confirming.
        clickIn(row(rows, "双十二"), R.id.btn_cancel);
        settle();
        assertNull(backend.last("api/supplyGoods/cancel"));
        backend.clear();
        confirm("确定取消参与活动吗？");
        assertEquals("r1", request("api/supplyGoods/cancel").param("relationActivityId"));
        waitForToast("已取消");
        request(LIST);

        backend.clear();
        // A row whose provider deleted the activity (isDel 1) sends cancel at once, with no
        // confirm dialog.
        clickIn(row(rows, "清仓"), R.id.btn_cancel);
        assertEquals("r4", request("api/supplyGoods/cancel").param("relationActivityId"));
        request(LIST);
    }

    @Test
    public void aRunningActivityIsEndedAfterConfirm() throws Exception {
        LimitTimeBuyActivity list = openList(activity("r2", "年货节", 2, 0, 0));
        reply("api/supplyGoods/changeIsFinish", "{\"code\":200,\"msg\":\"活动已结束\",\"data\":null}");
        // Ending a running activity confirms first, then sends changeIsFinish with
        // relationActivityId, and the list reloads.
        clickIn(row(list.findViewById(R.id.rv_activity), "年货节"), R.id.btn_finish);
        backend.clear();
        confirm("确定结束活动吗？");
        assertEquals("r2", request("api/supplyGoods/changeIsFinish").param("relationActivityId"));
        waitForToast("活动已结束");
        request(LIST);
    }

    @Test
    public void anEndedActivityShowsItsGoodsAndSkuFigures() throws Exception {
        LimitTimeBuyActivity list = openList(activity("r3", "秒杀", 2, 1, 0));
        reply("api/supplyGoods/activityView", ok("{\"name\":\"秒杀\",\"status\":2,\"isFinish\":1,"
                + "\"startTimeStr\":\"2026-12-01 10:00\",\"endTimeStr\":\"2026-12-02 10:00\"}"));
        reply("api/supplyGoods/activityViewGoods", ok("[{\"relationActivityId\":\"r3\",\"goodsId\":\"g1\",\"goodsCode\":\"C1\","
                + "\"goodsName\":\"苹果\",\"minPrice\":\"9.9\",\"maxPrice\":\"10\",\"totalStock\":\"150\"}]"));
        clickIn(row(list.findViewById(R.id.rv_activity), "秒杀"), R.id.btn_query);
        QueryLimitTimeBuyActivity query = next(list, QueryLimitTimeBuyActivity.class);
        assertEquals("r3", request("api/supplyGoods/activityView").param("relationActivityId"));
        // The query screen asks for goods with page size 20, unlike the edit screen's 1000.
        assertEquals("20", request("api/supplyGoods/activityViewGoods").param("pageSize"));
        // Details arrive asynchronously, so the test polls for the time line before checking the
        // status.
        waitUntil(() -> shows(query.getWindow().getDecorView(), "活动时间：2026-12-01 10:00 - 2026-12-02 10:00"));
        assertTrue(shows(query.getWindow().getDecorView(), "已结束"));
        View apple = row(query.findViewById(R.id.rv_goods), "苹果");
        assertTrue(shows(apple, "编码：C1") && shows(apple, "¥9.9~¥10") && !visible(apple, R.id.btn_remove));

        reply("api/supplyGoods/viewSkuList", ok("[{\"skuName\":\"红色\",\"purchasePrice\":\"12.5\",\"purchaseStocks\":\"100\",\"activityPrice\":\"9.9\","
                + "\"activityStocks\":\"80\",\"activityMinQuantity\":\"0\",\"activityMaxQuantity\":\"0\",\"sellNum\":\"7\"}]"));
        clickText(apple, "查看规格");
        QueryGoodsSpecificationActivity skus = next(query, QueryGoodsSpecificationActivity.class);
        Backend.Received asked = request("api/supplyGoods/viewSkuList");
        assertEquals("r3", asked.param("relationActivityId"));
        assertEquals("g1", asked.param("goodsId"));
        View red = row(skus.findViewById(R.id.rv_specifications), "红色");
        assertTrue(shows(red, "¥12.5") && shows(red, "总库存100") && shows(red, "9.9") && shows(red, "80") && shows(red, "7"));
        // A minimum of 0 is shown as 1. A maximum of 0 is shown as 不限购, with the quantity unit
        // hidden.
        assertTrue(shows(red, "1") && shows(red, "不限购") && !visible(red, R.id.tv_max_quantity_unit));
    }

    @Test
    public void theOrdersOfAnActivityAreListedSearchedAndCopied() throws Exception {
        LimitTimeBuyActivity list = openList(activity("r2", "年货节", 2, 0, 0));
        String orders = "[{\"orderSn\":\"SO-1\",\"status\":4,\"distributionMode\":1,\"supplyEnterpriseName\":\"东门店\","
                + "\"orderTime\":\"2026-12-21 09:00\",\"price\":\"19.8\"}]";
        reply("api/supplyGoods/activityOrderList", ok(orders));
        clickIn(row(list.findViewById(R.id.rv_activity), "年货节"), R.id.btn_order);
        LtbActivityOrderActivity page = next(list, LtbActivityOrderActivity.class);
        Backend.Received asked = request("api/supplyGoods/activityOrderList");
        assertEquals("r2", asked.param("relationActivityId"));
        // The first order load sends no searchName at all.
        assertNull(asked.param("searchName"));
        View order = row(page.findViewById(R.id.rv_order), "SO-1");
        // Status 4 shows as 待配送 and distributionMode 1 as 同城配送. The price is prefixed with "实付¥".
        assertTrue(shows(order, "待配送") && shows(order, "同城配送") && shows(order, "东门店") && shows(order, "实付\u00a519.8"));
        // Copy places the orderSn on the system clipboard and shows a toast.
        clickIn(order, R.id.tv_copy);
        waitForToast("复制成功");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) page.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("SO-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        clickText(page.findViewById(R.id.title), "搜索");
        LtbSearchActivityOrderActivity search = next(page, LtbSearchActivityOrderActivity.class);
        type(search, R.id.et_search, "SO-1");
        click(search.findViewById(R.id.tv_search));
        // The search request is asynchronous, so the test polls the recorded requests for the
        // searchName before reading the last order-list call. That call still carries
        // relationActivityId r2.
        waitUntil(() -> backend.requests().stream().anyMatch(r -> "SO-1".equals(r.param("searchName"))));
        asked = backend.last("api/supplyGoods/activityOrderList");
        assertEquals("SO-1", asked.param("searchName"));
        assertEquals("r2", asked.param("relationActivityId"));
        row(search.findViewById(R.id.rv_order), "SO-1");
    }
}
