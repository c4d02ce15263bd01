/*
 * Drives the goods management screens against a scripted backend and checks both the requests they
 * send and the text they show. Each test first calls openGoodsManagement, which loads categories
 * c1 and c2, second levels s1 and s2, and three goods: g1 approved and on the shelf, g2 rejected,
 * and g3 still in audit. From there a test taps rows, dialogs and popups, then reads the matching
 * request's params. backend.clear() comes right before a tap, so the request read next can only be
 * one that the tap caused.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torledor.pocketdonkeysupplier.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods list and its row actions. */
public class GoodsListTest extends GoodsTestCase {

    @Test
    public void goodsAreBrowsedByCategoryAndSortedBySalesOrStock() throws Exception {
        GoodsManagementActivity home = openGoodsManagement();
        Backend.Received first = request("api/supplyGoods/goodsList");
        // On opening, the second levels are asked for the first top-level category, c1, and the
        // goods list for s1, the first second level in the reply. The list starts at page 1 with
        // 20 rows per page.
        assertEquals("c1", request("api/supplyGoods/secondCategoryList").param("oneCategoryId"));
        assertEquals("s1", first.param("secondCategoryId"));
        assertEquals("1", first.param("pageNum"));
        assertEquals("20", first.param("pageSize"));
        RecyclerView goods = home.findViewById(R.id.rv_goods);
        View approved = row(goods, 0);
        // Row 0 is g1. Its price range is built from minPurchasePrice 3.5 and maxPurchasePrice 5,
        // each shown with two decimals, giving "¥3.50-¥5.00".
        assertTrue(shows(approved, "红富士") && shows(approved, "编码：A001") && shows(approved, "¥3.50-¥5.00"));
        // g1 has auditStatus 2 and status 1, so its row offers only the take-down action, with no
        // put-on button and no audit label.
        assertTrue(shows(approved, "下架") && !shows(approved, "上架") && !shows(approved, "审核中"));
        // Row 1 is g2 with auditStatus 3, shown as rejected with a resubmit button; row 2 is g3
        // with auditStatus 1, shown in audit with no edit button.
        assertTrue(shows(row(goods, 1), "审核未通过") && shows(row(goods, 1), "重新提交"));
        assertTrue(shows(row(goods, 2), "审核中"));
        assertFalse(shows(row(goods, 2), "编辑"));

        backend.clear();
        // Tapping the sales sort sends sortField 1, and tapping the stock sort sends sortField 2;
        // each first tap sends sortType 1.
        click(home.findViewById(R.id.ll_sales_volume_sort));
        Backend.Received sorted = request("api/supplyGoods/goodsList");
        assertEquals("1", sorted.param("sortField"));
        assertEquals("1", sorted.param("sortType"));
        // Lets the list refresh finish before the next tap, so its reload does not overlap the
        // next request.
        settle();
        backend.clear();
        click(home.findViewById(R.id.ll_stock_sort));
        sorted = request("api/supplyGoods/goodsList");
        assertEquals("2", sorted.param("sortField"));
        assertEquals("1", sorted.param("sortType"));
        settle();

        // another first level loads its second levels, the other second level its goods
        backend.clear();
        // Row 1 of the first-level list is c2, so its second levels are fetched and then its
        // goods; that goods request is only drained here.
        clickRow(home.findViewById(R.id.rv_first_category), 1);
        assertEquals("c2", request("api/supplyGoods/secondCategoryList").param("oneCategoryId"));
        request("api/supplyGoods/goodsList");
        settle();
        backend.clear();
        // The backend still answers with SECONDS, so row 1 is s2; its goods are requested, and the
        // header takes its name 梨.
        clickRow(home.findViewById(R.id.rv_second_category), 1);
        assertEquals("s2", request("api/supplyGoods/goodsList").param("secondCategoryId"));
        assertEquals("梨", home.tvCategoryName.getText().toString());
    }

    @Test
    public void goodsAreSearchedByKeyword() throws Exception {
        GoodsManagementActivity home = openGoodsManagement();
        click(home.findViewById(R.id.ll_search_goods));
        SearchGoodsActivity search = next(home, SearchGoodsActivity.class);
        backend.clear();
        // The keyword is typed with spaces around it, and the sent keyword has none, starting
        // again at page 1.
        type(search.getWindow().getDecorView(), R.id.et_key_words, " 红富士 ");
        click(search.findViewById(R.id.tv_search_goods));
        Backend.Received sent = request("api/supplyGoods/goodsList");
        assertEquals("红富士", sent.param("keyword"));
        assertEquals("1", sent.param("pageNum"));
        RecyclerView found = search.findViewById(R.id.rv_goods);
        // The reply arrives after the tap, so the test waits for the first row before reading it.
        waitUntil(() -> row(found, 0) != null);
        assertTrue(shows(row(found, 0), "红富士"));
        clickRow(found, 0);
        // Tapping a result opens the detail screen with that row's goodsId in the goods_id extra.
        assertEquals("g1", next(search, GoodsDetailActivity.class).getIntent().getStringExtra("goods_id"));
    }

    @Test
    public void goodsAreFilteredByStockRangeAndShelfStatus() throws Exception {
        GoodsManagementActivity home = openGoodsManagement();
        click(home.findViewById(R.id.iv_more));
        click(dialog().findViewById(R.id.tv_filter));
        View filter = popup().getContentView();
        // Confirming with nothing chosen shows a toast and starts no results screen.
        click(filter.findViewById(R.id.btn_confirm));
        assertTrue(ShadowToast.showedToast("至少选择一个筛选条件！"));
        assertNull(shadowOf(home).getNextStartedActivity());

        // Choosing in stock sends stocksStatus 1, the typed bounds go out as stocksMin and
        // stocksMax, and the take-down choice sends status 2.
        click(filter.findViewById(R.id.tv_in_stock));
        type(filter, R.id.et_min, "5");
        type(filter, R.id.et_max, "50");
        click(filter.findViewById(R.id.tv_take_down));
        backend.clear();
        click(filter.findViewById(R.id.btn_confirm));
        FilterResultsActivity results = next(home, FilterResultsActivity.class);
        Backend.Received sent = request("api/supplyGoods/goodsList");
        assertEquals("1", sent.param("stocksStatus"));
        assertEquals("5", sent.param("stocksMin"));
        assertEquals("50", sent.param("stocksMax"));
        assertEquals("2", sent.param("status"));
        RecyclerView found = results.findViewById(R.id.rv_goods);
        waitUntil(() -> row(found, 0) != null && shows(row(found, 0), "红富士"));
    }

    @Test
    public void goodsDetailShowsTheItemItsSkusAndPurchaseInfo() throws Exception {
        // The reply is written with single quotes, which json() turns into double quotes. status 1
        // with auditStatus 2 is shown as 已上架.
        reply("api/supplyGoods/goodsDetail", ok(json("{'name':'红富士','footNote':'脆甜','goodsCode':'A001','categoryName':'水果',"
                + "'secondCategoryName':'苹果','purchaseSale':'12','brandName':'果园','status':1,'auditStatus':2,'isUseCalculateUnit':1,"
                + "'calculateUnitName':'斤','swapperPic':['b1.png'],'detailPic':['d1.png'],"
                + "'sku':[{'name':'大果','purchasePrice':'5','originPrice':'8','purchaseStocks':'30'}]}")));
        reply("api/supplyGoods/getSpecificationList", ok(json("[{'name':'大果','upcCode':'690','purchaseStocks':'30','originPrice':'8',"
                + "'purchasePrice':'5','calculateUnitValue':'2','purchaseMinQuantity':'3','purchaseMaxQuantity':'0','purchaseSale':'12'}]")));
        GoodsManagementActivity home = openGoodsManagement();
        clickRow(home.findViewById(R.id.rv_goods), 0);
        GoodsDetailActivity detail = next(home, GoodsDetailActivity.class);
        assertEquals("g1", request("api/supplyGoods/goodsDetail").param("id"));
        View root = detail.getWindow().getDecorView();
        // The category is shown as categoryName and secondCategoryName joined by a slash, here
        // 水果/苹果.
        waitUntil(() -> shows(root, "水果/苹果"));
        assertTrue(shows(root, "红富士") && shows(root, "脆甜") && shows(root, "果园") && shows(root, "已上架"));

        click(detail.findViewById(R.id.ll_goods_sku));
        QuerySkuActivity skus = next(detail, QuerySkuActivity.class);
        assertEquals("g1", request("api/supplyGoods/getSpecificationList").param("id"));
        RecyclerView list = skus.findViewById(R.id.rv_goods_sku);
        waitUntil(() -> row(list, 0) != null);
        assertTrue(shows(row(list, 0), "UPC编码：690") && shows(row(list, 0), "8元"));
        // The query button on a SKU row opens its purchase info: purchasePrice 5 shows as 5元,
        // calculateUnitValue 2 with unit 斤 as 2斤, purchaseMinQuantity 3 as 3件, and
        // purchaseMaxQuantity 0 as 不限购.
        clickInRow(list, 0, R.id.tv_query);
        View info = dialog().getWindow().getDecorView();
        assertTrue(shows(info, "5元") && shows(info, "2斤") && shows(info, "3件") && shows(info, "不限购"));
    }

    @Test
    public void goodsItemIsDeletedAfterConfirming() throws Exception {
        replyOk("api/supplyGoods/delete");
        GoodsManagementActivity home = openGoodsManagement();
        backend.clear();
        clickInRow(home.findViewById(R.id.rv_goods), 0, R.id.btn_delete);
        confirm("删除后用户将不能购买该商品，确定要删除吗？");
        // Delete sends the single id in an ids param, then the list is fetched again.
        assertEquals("g1", request("api/supplyGoods/delete").param("ids"));
        request("api/supplyGoods/goodsList");
    }

    @Test
    public void goodsItemIsTakenOffAndPutOnTheShelf() throws Exception {
        replyOk("api/supplyGoods/changeStatus");
        GoodsManagementActivity home = openGoodsManagement();
        backend.clear();
        clickInRow(home.findViewById(R.id.rv_goods), 0, R.id.btn_take_down);
        confirm("下架后用户将不能购买该商品，确定要下架吗？");
        Backend.Received sent = request("api/supplyGoods/changeStatus");
        assertEquals("g1", sent.param("ids"));
        // Taking an item off the shelf sends status 2 for g1, followed by a list reload.
        assertEquals("2", sent.param("status"));
        request("api/supplyGoods/goodsList");

        // the list now says it is off the shelf
        reply("api/supplyGoods/goodsList", ok(GOODS.replace("\"status\":1", "\"status\":2")));
        settle();
        backend.clear();
        // The sort tap is used just to make the screen fetch the list again, so the new reply is
        // shown.
        click(home.findViewById(R.id.ll_sales_volume_sort));
        request("api/supplyGoods/goodsList");
        RecyclerView goods = home.findViewById(R.id.rv_goods);
        waitUntil(() -> shows(row(goods, 0), "上架"));
        backend.clear();
        clickInRow(goods, 0, R.id.btn_take_up);
        confirm("确定上架该商品吗？");
        // Putting the item back on the shelf sends status 1.
        assertEquals("1", request("api/supplyGoods/changeStatus").param("status"));
    }

    @Test
    public void auditFailureReasonIsShown() throws Exception {
        reply("api/supplyGoods/failureReason", ok("{\"auditFailReason\":\"图片不清晰\",\"reasonRemark\":\"请换主图\"}"));
        GoodsManagementActivity home = openGoodsManagement();
        // Row 1 is g2, the rejected item; its reason dialog shows both auditFailReason and
        // reasonRemark.
        clickInRow(home.findViewById(R.id.rv_goods), 1, R.id.btn_query_reason);
        assertEquals("g2", request("api/supplyGoods/failureReason").param("id"));
        waitUntil(() -> shows(dialog().getWindow().getDecorView(), "图片不清晰"));
        assertTrue(shows(dialog().getWindow().getDecorView(), "请换主图"));
    }

    @Test
    public void rejectedGoodsItemIsResubmitted() throws Exception {
        replyOk("api/supplyGoods/resubmit");
        GoodsManagementActivity home = openGoodsManagement();
        backend.clear();
        clickInRow(home.findViewById(R.id.rv_goods), 1, R.id.btn_resubmit);
        confirm("未按要求修改商品信息可能会审核不通过，确定重新提交审核吗？");
        // Resubmit sends a single id param, not ids, and the list is reloaded afterwards.
        assertEquals("g2", request("api/supplyGoods/resubmit").param("id"));
        request("api/supplyGoods/goodsList");
    }

    @Test
    public void goodsAreDeletedAndTakenOffTheShelfInABatch() throws Exception {
        replyOk("api/supplyGoods/delete", "api/supplyGoods/changeStatus");
        GoodsManagementActivity home = openGoodsManagement();
        click(home.findViewById(R.id.iv_more));
        click(dialog().findViewById(R.id.tv_batch_manage));
        GoodsBatchOperationActivity batch = next(home, GoodsBatchOperationActivity.class);
        RecyclerView goods = batch.findViewById(R.id.rv_goods);
        waitUntil(() -> row(goods, 2) != null);
        // Delete with nothing selected is refused with a toast.
        click(batch.findViewById(R.id.btn_delete));
        assertEquals("请选择需要操作的商品！", ShadowToast.getTextOfLatestToast());
        // g3 is in audit, so tapping it only shows a toast.
        clickRow(goods, 2);
        assertEquals("审核中的商品不可操作！", ShadowToast.getTextOfLatestToast());

        // Select all leaves out g3, as the ids sent below show: g1 and g2, joined by a comma.
        click(batch.findViewById(R.id.ll_all_select));
        click(batch.findViewById(R.id.btn_update_status));
        // The shelf-status change is refused while rejected g2 is part of the selection.
        assertEquals("不能编辑审核未通过的商品！", ShadowToast.getTextOfLatestToast());
        backend.clear();
        click(batch.findViewById(R.id.btn_delete));
        confirm("删除后用户将不能购买该商品，确定要删除吗？");
        assertEquals("g1,g2", request("api/supplyGoods/delete").param("ids"));
        request("api/supplyGoods/goodsList");
        waitUntil(() -> row(goods, 2) != null);
        settle();

        // After the reload only g1 is selected, as the ids sent below show.
        clickRow(goods, 0);
        // btn_update_status was tapped earlier within the fast-click window, so the click has to
        // wait it out.
        clickAgain(batch.findViewById(R.id.btn_update_status));
        click(popup().getContentView().findViewById(R.id.tv_down_shelves));
        confirm("下架后用户将不能购买该商品，确定要下架吗？");
        Backend.Received sent = request("api/supplyGoods/changeStatus");
        assertEquals("g1", sent.param("ids"));
        assertEquals("2", sent.param("status"));
    }

    @Test
    public void deliveryQuantityDialogAsksForAnAmount() throws Exception {
        GoodsManagementActivity home = openGoodsManagement();
        click(home.findViewById(R.id.iv_more));
        click(dialog().findViewById(R.id.tv_batch_manage));
        GoodsBatchOperationActivity batch = next(home, GoodsBatchOperationActivity.class);
        click(batch.findViewById(R.id.btn_delivery_amount));
        android.app.Dialog amount = dialog();
        // Confirming with an empty amount shows a toast, and the dialog stays open.
        click(amount.findViewById(R.id.btn_confirm));
        assertEquals("请输入发货量", ShadowToast.getTextOfLatestToast());
        type(amount.getWindow().getDecorView(), R.id.et_amount, "10");
        // The same confirm button is tapped again, so the fast-click window must pass; with an
        // amount of 10 the dialog closes.
        clickAgain(amount.findViewById(R.id.btn_confirm));
        assertFalse(amount.isShowing());
    }
}
