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
        reply("api/supplyGoods/checkGoodsList", ok("[{\"goodsId\":\"g1\",\"goodsCode\":\"C1\",\"goodsName\":\"苹果\",\"minPrice\":\"12.5\","
                + "\"maxPrice\":\"13\",\"totalStock\":\"150\"},{\"goodsId\":\"g2\",\"goodsName\":\"梨\"}]"));
        click(join.findViewById(R.id.btn_add_goods));
        AddActivityGoodsActivity picker = nextForResult(join, AddActivityGoodsActivity.class);
        click(row(picker.findViewById(R.id.rv_goods), "苹果"));
        click(picker.findViewById(R.id.btn_confirm));
        returnResult(picker, join);
        RecyclerView goods = join.findViewById(R.id.rv_goods);
        View apple = row(goods, "苹果");
        assertTrue(shows(apple, "¥12.5~¥13") && shows(apple, "总库存 150") && shows(apple, "设置规格") && visible(apple, R.id.btn_remove));

        reply("api/supplyGoods/checkSkuList", ok(SKUS));
        clickIn(apple, R.id.btn_query_specifications);
        SetGoodsSpecificationActivity skus = nextForResult(join, SetGoodsSpecificationActivity.class);
        assertEquals("g1", request("api/supplyGoods/checkSkuList").param("goodsId"));
        click(skus.findViewById(R.id.ll_select));
        View dialog = dialogShowing("蓝色");
        click(row(dialog.findViewById(R.id.rv_specifications), "红色"));
        click(dialog.findViewById(R.id.btn_confirm));
        View red = row(skus.findViewById(R.id.rv_specifications), "红色");
        type(red, R.id.et_activity_price, "9.9");
        type(red, R.id.et_activity_stocks, "101");
        click(skus.findViewById(R.id.btn_save));
        waitForToast("活动库存不能超过总库存！");
        type(red, R.id.et_activity_stocks, "80");
        type(red, R.id.et_min_quantity, "2");
        type(red, R.id.et_max_quantity, "5");
        click(skus.findViewById(R.id.btn_save));
        returnResult(skus, join);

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
        assertEquals("k1", sku.get("id").getAsString());
        assertEquals("g1", sku.get("goodsId").getAsString());
        assertEquals("9.9", sku.get("activityPricePersonal").getAsString());
        assertEquals("80", sku.get("activityStocks").getAsString());
        assertEquals("2", sku.get("activityMinQuantity").getAsString());
        assertEquals("5", sku.get("activityMaxQuantity").getAsString());
        waitForToast("参与成功");
        assertTrue(join.isFinishing());
        request(LIST);
    }

    @Test
    public void savingWithoutGoodsAsksForGoods() throws Exception {
        AddLimitTimeBuyActivity join = openJoin();
        backend.clear();
        click(join.findViewById(R.id.btn_save));
        assertEquals("请添加活动商品！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertTrue(backend.requests().isEmpty());
        assertFalse(join.isFinishing());
    }
}
