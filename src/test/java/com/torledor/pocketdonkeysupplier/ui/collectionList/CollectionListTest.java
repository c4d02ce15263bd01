/*
 * Drives the home screen's collection-list tab under Robolectric. Each test first writes the
 * backend's replies, then checks both the requests the screens send and what they show. openTab
 * logs in, builds HomeActivity, moves its pager to item 1 and returns the CollectionListFragment's
 * view, keeping the activity in home so next can pick up the activities it starts. after clears
 * the backend's record, runs one action and waits for the next request on a path, which ties each
 * assertion to the tap that caused it. Rows, dialogs and popups are found through the small static
 * helpers below.
 */
package com.torledor.pocketdonkeysupplier.ui.collectionList;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torledor.pocketdonkeysupplier.AppTestCase;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.ui.HomeActivity;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;
import com.torledor.pocketdonkeysupplier.utils.MyDateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The collection-list tab (集货单). */
@Config(qualifiers = "w360dp-h1400dp")
public class CollectionListTest extends AppTestCase {

    /**
     * Goods-list and batch-list paths; the tab asks for one or the other depending on which of
     * tv_collection_no, tv_collection_yes and tv_collection_all was tapped last, as the first test
     * checks.
     */
    private static final String LIST = "api/purchase/collectGoods/goodsList";
    private static final String BATCHES = "api/purchase/collectGoods/collectionList";
    /**
     * Two goods: 苹果 with one sku at 4.5 × 3, allAmount 12.5 and delivery type 2 with a time; 香蕉
     * with no skus, allAmount 2 and delivery type 3. Each batchPrintData is what a generated sheet
     * sends back, so g1, s1 and 08:00 are checked in the create request.
     */
    private static final String GOODS = "[{\"goodsName\":\"苹果\",\"goodsCode\":\"G1\",\"goodsNum\":\"3\",\"allAmount\":12.5,"
            + "\"deliveryType\":2,\"expectedDeliveryTimeStr\":\"08:00-09:00\",\"batchPrintData\":{\"deliveryType\":2,"
            + "\"expectedDeliveryTime\":\"08:00\",\"goodsId\":\"g1\",\"skuId\":\"s1\"},\"skuList\":[{\"skuName\":\"大果\","
            + "\"upcCode\":\"U1\",\"goodsNum\":\"3\",\"purchasePrice\":\"4.5\"}]},{\"goodsName\":\"香蕉\",\"goodsCode\":\"G2\","
            + "\"goodsNum\":\"1\",\"allAmount\":2,\"deliveryType\":3,\"batchPrintData\":{\"deliveryType\":3,\"goodsId\":\"g2\","
            + "\"skuId\":\"s2\"},\"skuList\":[]}]";
    /**
     * One batch; its id "7" is what the detail screen must send as id to collectionDetails.
     */
    private static final String BATCH = "[{\"id\":\"7\",\"batchNumber\":\"B001\",\"createTime\":\"2026-12-16 10:00\"}]";
    /**
     * The day the tab sends as time when it opens, in the same yyyy-MM-dd form; it is worked out
     * once, when the class loads.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Set by openTab; next(home, ...) reads the activities the home screen started.
     */
    private HomeActivity home;

    /** Logged in, the home screen on the 集货单 tab; returns the tab's view. */
    private View openTab() throws Exception {
        // Saved before the activity is built, so the home screen starts as logged in.
        HawkUtils.saveLoginStatus(true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.vp_home_pager)).setCurrentItem(1);
        // The pager change is expected to have created the tab's fragment, so the first
        // CollectionListFragment among the manager's fragments gives the view.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CollectionListFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no 集货单 tab");
    }

    /** Forgets the requests so far, does the action, then waits for the next request on the path. */
    private Backend.Received after(String path, Action action) throws Exception {
        // Clearing matters because backend.last(path) keeps earlier requests: without it, request
        // would return at once with a request made before the action.
        backend.clear();
        action.run();
        return request(path);
    }

    /**
     * Like Runnable but allowed to throw, so lambdas can call click, which throws
     * InterruptedException.
     */
    interface Action {
        void run() throws Exception;
    }

    /** Waits until the screen's list has loaded (its status layout no longer says loading). */
    static void loaded(View root) throws InterruptedException {
        // The half-second settle comes first, so the check below is made only after replies
        // already under way had time to arrive.
        settle();
        waitUntil(() -> !shows(root, "加载中..."));
    }

    /** A view of the list's row; the row itself for id 0. */
    static View row(View root, int list, int position, int id) throws InterruptedException {
        // position counts the RecyclerView's attached children, not adapter positions, so this
        // waits until that many rows are laid out; id 0 returns the whole row, any other id a view
        // inside it.
        RecyclerView rv = root.findViewById(list);
        waitUntil(() -> rv.getChildCount() > position);
        return id == 0 ? rv.getChildAt(position) : rv.getChildAt(position).findViewById(id);
    }

    /**
     * The dialog a test acts on, with the loading dialog that requests show left out by
     * shownDialog.
     */
    static Dialog dialog() {
        return shownDialog();
    }

    /**
     * Content of the latest popup window Robolectric recorded for the application, such as the
     * category popup.
     */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * newCreateCollection is checked through its JSON body rather than through query parameters.
     */
    private static JsonObject json(Backend.Received sent) {
        return JsonParser.parseString(sent.body).getAsJsonObject();
    }

    @Test
    public void browsesADaysGoodsByTabAndDay() throws Exception {
        // Both replies are written up front, since the tab and its day buttons ask for goods or
        // batches depending on the view.
        reply(LIST, ok(GOODS));
        reply(BATCHES, ok(BATCH));
        View tab = openTab();
        Backend.Received sent = request(LIST);
        // The first load asks for today's goods with isCollection 1 and an empty searchName.
        assertEquals(TODAY, sent.param("time"));
        assertEquals("1", sent.param("isCollection"));
        assertEquals("", sent.param("searchName"));
        waitUntil(() -> shows(tab, "苹果"));
        // "¥12.50" is allAmount 12.5 shown with two decimals; the operation bar stays hidden in
        // this view.
        assertTrue(shows(tab, "编码：G1") && shows(tab, "共3件商品合计") && shows(tab, "¥12.50")
                && shows(tab, "08:00-09:00") && shows(tab, "大果") && shows(tab, "立即配送"));
        assertEquals(View.GONE, tab.findViewById(R.id.rl_operation).getVisibility());

        // tv_collection_no reloads the goods with isCollection 0, and of the views tried here it
        // is the only one that shows rl_operation.
        assertEquals("0", after(LIST, () -> click(tab.findViewById(R.id.tv_collection_no))).param("isCollection"));
        waitUntil(() -> tab.findViewById(R.id.rl_operation).getVisibility() == View.VISIBLE);

        // tv_collection_yes switches to the batch list for the same day.
        assertEquals(TODAY, after(BATCHES, () -> click(tab.findViewById(R.id.tv_collection_yes))).param("time"));
        waitUntil(() -> shows(tab, "批号：B001"));
        assertTrue(shows(tab, "生成时间：2026-12-16 10:00"));

        // The day buttons step to MyDateUtils.getBeforeDay(TODAY) and back, reloading batches each
        // time and showing the new day.
        String yesterday = MyDateUtils.getBeforeDay(TODAY);
        assertEquals(yesterday, after(BATCHES, () -> click(tab.findViewById(R.id.ll_before_day))).param("time"));
        assertTrue(shows(tab, yesterday));
        assertEquals(TODAY, after(BATCHES, () -> click(tab.findViewById(R.id.ll_next_day))).param("time"));

        // tv_collection_all returns to the goods list with isCollection 1.
        Backend.Received all = after(LIST, () -> click(tab.findViewById(R.id.tv_collection_all)));
        assertEquals("1", all.param("isCollection"));
        click(tab.findViewById(R.id.ll_before_day));
        // the date picker opens on today; confirming it loads that day
        click(tab.findViewById(R.id.tv_current_day));
        // The view was moved a day back just before, so TODAY in this request comes from the
        // confirmed picker date and not from the day shown.
        assertEquals(TODAY, after(LIST, () -> click(withText(dialog().getWindow().getDecorView(), "确定"))).param("time"));
    }

    @Test
    public void generatesACollectionSheetFromTickedGoods() throws Exception {
        reply(LIST, ok(GOODS));
        // The reply's msg is what the screen shows as a toast after creating the sheet.
        reply("api/purchase/collectGoods/newCreateCollection", "{\"code\":200,\"msg\":\"集货单已生成\",\"data\":null}");
        View tab = openTab();
        // The print button is tapped in the isCollection 0 view, the view that shows rl_operation.
        after(LIST, () -> click(tab.findViewById(R.id.tv_collection_no)));
        loaded(tab);
        // Ticks the first row, 苹果.
        click(row(tab, R.id.rv_document, 0, R.id.ll_goods));
        click(tab.findViewById(R.id.btn_print));
        assertTrue(shows(dialog().getWindow().getDecorView(), "请选择范围"));
        // tv_ok keeps the default range, the ticked goods, and moves on to the confirm dialog.
        click(dialog().findViewById(R.id.tv_ok));
        assertTrue(shows(dialog().getWindow().getDecorView(), "是否确定将所选商品生成集货单？"));

        // The body carries the day and one list entry per ticked good, taken from its
        // batchPrintData: goodsId, skuId and expectedDeliveryTime.
        Backend.Received sent = after("api/purchase/collectGoods/newCreateCollection",
                () -> click(dialog().findViewById(R.id.btn_confirm)));
        JsonObject body = json(sent);
        assertEquals(TODAY, body.get("time").getAsString());
        assertEquals(1, body.getAsJsonArray("list").size());
        JsonObject picked = body.getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("g1", picked.get("goodsId").getAsString());
        assertEquals("s1", picked.get("skuId").getAsString());
        assertEquals("08:00", picked.get("expectedDeliveryTime").getAsString());
        waitForToast("集货单已生成");
        // request does not clear the record, so this checks the latest goods request on file,
        // which is expected still to use isCollection 0.
        assertEquals("0", request(LIST).param("isCollection"));

        // 当前搜索 takes every row
        click(tab.findViewById(R.id.btn_print));
        // ll_search picks the range of all rows in the current search, so both goods are sent even
        // though only 苹果 was ticked.
        click(dialog().findViewById(R.id.ll_search));
        click(dialog().findViewById(R.id.tv_ok));
        sent = after("api/purchase/collectGoods/newCreateCollection", () -> click(dialog().findViewById(R.id.btn_confirm)));
        assertEquals(2, json(sent).getAsJsonArray("list").size());
    }

    @Test
    public void generatingFromTickedGoodsWithNoneTickedIsRefused() throws Exception {
        reply(LIST, ok(GOODS));
        View tab = openTab();
        after(LIST, () -> click(tab.findViewById(R.id.tv_collection_no)));
        loaded(tab);
        // Waits for the second row so both rows are laid out, then ticks nothing.
        row(tab, R.id.rv_document, 1, R.id.ll_goods);
        click(tab.findViewById(R.id.btn_print));
        Dialog print = dialog();
        click(print.findViewById(R.id.tv_ok));
        // With the default range and no ticked goods, tv_ok toasts and leaves the same dialog in
        // front.
        assertTrue(ShadowToast.showedToast("请选择商品"));
        assertEquals(print, dialog());
        // settle gives any create request time to arrive before checking that none did.
        settle();
        assertNull(backend.last("api/purchase/collectGoods/newCreateCollection"));
    }

    @Test
    public void opensACollectedBatch() throws Exception {
        reply(LIST, ok(GOODS));
        reply(BATCHES, ok(BATCH));
        reply("api/purchase/collectGoods/collectionDetails", ok(GOODS));
        View tab = openTab();
        // The detail reply reuses GOODS.
        after(BATCHES, () -> click(tab.findViewById(R.id.tv_collection_yes)));
        loaded(tab);
        // btn_view on the first batch row opens the detail screen, which asks for the batch by its
        // id.
        click(row(tab, R.id.rv_document, 0, R.id.btn_view));
        CollectionListDetailActivity detail = next(home, CollectionListDetailActivity.class);
        assertEquals("7", request("api/purchase/collectGoods/collectionDetails").param("id"));
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> shows(root, "苹果"));
        // "¥4.50" is the sku's purchasePrice; 13.50 fits that price times its goodsNum 3, while
        // the two allAmount values would add up to 14.50.
        assertTrue(shows(root, "批号：B001") && shows(root, "生成时间：2026-12-16 10:00") && shows(root, "香蕉")
                && shows(root, "¥4.50") && shows(root, "合计¥13.50"));
    }

    @Test
    public void searchesGoodsThenBatches() throws Exception {
        reply(LIST, ok(GOODS));
        reply(BATCHES, ok(BATCH));
        View tab = openTab();
        // Opened from the default goods view, the search screen asks for goods codes or names.
        click(tab.findViewById(R.id.iv_search));
        CollectionListSearchOrFilterActivity search = next(home, CollectionListSearchOrFilterActivity.class);
        EditText keyword = search.findViewById(R.id.et_search);
        assertEquals("请输入商品编号/商品名称", keyword.getHint().toString());
        keyword.setText("苹果");
        // The search keeps the tab's isCollection 1 and today's date alongside the keyword.
        Backend.Received sent = after(LIST, () -> click(search.findViewById(R.id.tv_search)));
        assertEquals("苹果", sent.param("searchName"));
        assertEquals("1", sent.param("isCollection"));
        assertEquals(TODAY, sent.param("time"));
        View root = search.getWindow().getDecorView();
        waitUntil(() -> shows(root, "编码：G1"));

        // Writing the same path again replaces its reply, so the next search gets an empty list
        // and the screen shows its empty text.
        reply(LIST, ok("[]"));
        keyword.setText("梨");
        after(LIST, () -> click(search.findViewById(R.id.tv_search)));
        waitUntil(() -> shows(root, "未找到相关内容~"));

        // The tab is still there under the search screen; switching it to batches makes the next
        // search screen search batch numbers and send batchNumber.
        after(BATCHES, () -> click(tab.findViewById(R.id.tv_collection_yes)));
        loaded(tab);
        click(tab.findViewById(R.id.iv_search));
        CollectionListSearchOrFilterActivity batches = next(home, CollectionListSearchOrFilterActivity.class);
        EditText number = batches.findViewById(R.id.et_search);
        assertEquals("请输入批号搜索", number.getHint().toString());
        number.setText("B001");
        assertEquals("B001", after(BATCHES, () -> click(batches.findViewById(R.id.tv_search))).param("batchNumber"));
        waitUntil(() -> shows(batches.getWindow().getDecorView(), "批号：B001"));
    }

    @Test
    public void filtersGoodsByCategory() throws Exception {
        reply(LIST, ok(GOODS));
        reply("api/purchase/collectGoods/oneCategoryList", ok("[{\"id\":\"c1\",\"name\":\"水果\",\"num\":3},{\"id\":\"c2\",\"name\":\"蔬菜\",\"num\":1}]"));
        reply("api/purchase/collectGoods/twoCategoryList", ok("[{\"id\":\"c11\",\"name\":\"苹果类\",\"num\":2}]"));
        View tab = openTab();
        // Waits out the tab's own first load and forgets it, so the request awaited next is the
        // one the filter screen sends.
        request(LIST);
        backend.clear();
        click(tab.findViewById(R.id.iv_filter));
        CollectionListSearchOrFilterActivity filter = next(home, CollectionListSearchOrFilterActivity.class);
        // The filter screen loads the goods with no one-category chosen.
        assertEquals("", request(LIST).param("oneCategoryId"));
        View root = filter.getWindow().getDecorView();
        waitUntil(() -> shows(root, "苹果"));

        // Tapping tv_classification loads today's one-categories, then the two-categories of the
        // first one, c1.
        Backend.Received two = after("api/purchase/collectGoods/twoCategoryList", () -> click(filter.findViewById(R.id.tv_classification)));
        assertEquals(TODAY, backend.last("api/purchase/collectGoods/oneCategoryList").param("time"));
        assertEquals("c1", two.param("oneCategoryId"));
        View popup = popup();
        // Each sub-category shows its num in full-width brackets.
        waitUntil(() -> shows(popup, "苹果类（2）"));
        assertTrue(shows(popup, "水果") && shows(popup, "蔬菜"));

        // Row id 0 taps the whole first sub-category row. That reloads the goods with both
        // category ids and the tab's isCollection 1, and closes the popup.
        Backend.Received sent = after(LIST, () -> click(row(popup, R.id.rv_classification_two, 0, 0)));
        assertEquals("c1", sent.param("oneCategoryId"));
        assertEquals("c11", sent.param("twoCategoryId"));
        assertEquals("1", sent.param("isCollection"));
        assertFalse(popup.isShown());
    }

    @Test
    public void filterWithoutCategoriesSaysSo() throws Exception {
        reply(LIST, ok(GOODS));
        // An empty one-category list gives a toast and no popup at all.
        reply("api/purchase/collectGoods/oneCategoryList", ok("[]"));
        View tab = openTab();
        click(tab.findViewById(R.id.iv_filter));
        CollectionListSearchOrFilterActivity filter = next(home, CollectionListSearchOrFilterActivity.class);
        click(filter.findViewById(R.id.tv_classification));
        waitForToast("暂无分类");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
