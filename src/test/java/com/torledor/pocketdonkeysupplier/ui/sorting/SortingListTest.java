/*
 * Exercises the sorting tab of the home screen and the screens it opens: the day's goods list with
 * its pending/sorted switch and day stepping, batch printing as a check call followed by a print
 * call, the per-goods detail with shelf printing, and search and category filtering. Each test
 * sets its replies and then calls openTab, which logs in, builds HomeActivity and moves the pager
 * to the tab. The after helper clears recorded requests before an action, so the request it
 * returns was caused by that action. Parameters are read from the query or a form body, while the
 * print and detail calls are read as JSON bodies.
 */
package com.torledor.pocketdonkeysupplier.ui.sorting;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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

/** The sorting tab (分拣). */
@Config(qualifiers = "w360dp-h1400dp")
public class SortingListTest extends AppTestCase {

    private static final String LIST = "api/purchase/pickingGoods/goodsList";
    private static final String CHECK = "api/purchase/pickingGoods/newCheckGoods";
    private static final String PRINT = "api/purchase/pickingGoods/newPrint";
    private static final String DETAIL = "api/purchase/pickingGoods/goodsDetail";
    private static final String SHELF_PRINT = "api/purchase/pickingGoods/orderGoodsPrint";
    /**
     * Two goods: the first has three SKUs, of which the third (小果) shows only after the row is
     * expanded, plus the batchPrintData the print and detail calls send back; the second has no
     * SKUs.
     */
    private static final String GOODS = "[{\"goodsName\":\"苹果\",\"goodsCode\":\"G1\",\"deliveryType\":2,"
            + "\"expectedDeliveryTimeStr\":\"08:00-09:00\",\"batchPrintData\":{\"deliveryType\":2,\"expectedDeliveryTime\":\"08:00\","
            + "\"goodsId\":\"g1\",\"skuId\":\"s1\"},\"skuList\":[{\"skuName\":\"大果\",\"upcCode\":\"U1\",\"goodsNum\":\"3\"},"
            + "{\"skuName\":\"中果\",\"goodsNum\":\"2\"},{\"skuName\":\"小果\",\"goodsNum\":\"1\"}]},{\"goodsName\":\"香蕉\","
            + "\"goodsCode\":\"G2\",\"deliveryType\":3,\"batchPrintData\":{\"deliveryType\":3,\"goodsId\":\"g2\",\"skuId\":\"s2\"},"
            + "\"skuList\":[]}]";
    /**
     * One SKU with three shelves. From the tests below, isPrint 1 marks an already printed shelf
     * (o2 asks before reprinting) and isPickUp 1 a sorted one (o3 has no print button); o1 is
     * neither, so it prints at once.
     */
    private static final String SHELVES = "{\"goodsName\":\"苹果\",\"goodsCode\":\"G1\",\"skuList\":[{\"skuName\":\"大果\",\"shelfList\":["
            + "{\"id\":\"o1\",\"shelfContent\":\"A-01\",\"isPickUp\":2,\"isPrint\":2,\"goodsNum\":\"3\"},"
            + "{\"id\":\"o2\",\"shelfContent\":\"A-02\",\"isPickUp\":2,\"isPrint\":1,\"goodsNum\":\"1\"},"
            + "{\"id\":\"o3\",\"shelfContent\":\"A-03\",\"isPickUp\":1,\"isPrint\":1,\"goodsNum\":\"2\"}]}]}";
    /**
     * Formatted once, when the class loads, in the default time zone, to match the day the screen
     * asks for.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Kept so tests can pass it to next for screens started from the tab's fragment.
     */
    private HomeActivity home;

    /** Logged in, the home screen on the 分拣 tab; returns the tab's view once the day's list has come. */
    private View openTab() throws Exception {
        // Saved before the activity is built, so HomeActivity opens in the logged-in state.
        HawkUtils.saveLoginStatus(true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.vp_home_pager)).setCurrentItem(2);
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SortingListFragment) {
                // Waits for the tab's first list load, so callers start with the first list
                // request already recorded.
                request(LIST);
                return fragment.getView();
            }
        }
        throw new AssertionError("no 分拣 tab");
    }

    /** Forgets the requests so far, does the action, then waits for the next request on the path. */
    private Backend.Received after(String path, Action action) throws Exception {
        // Without the clear, an earlier request on the same path could satisfy the request call
        // below before the action has run.
        backend.clear();
        action.run();
        return request(path);
    }

    /**
     * Unlike Runnable, this lets the lambdas passed to after throw checked exceptions.
     */
    interface Action {
        void run() throws Exception;
    }

    /** A view of the list's row; the row itself for id 0. */
    private static View row(View root, int list, int position, int id) throws InterruptedException {
        RecyclerView rv = root.findViewById(list);
        // Waits until the row at this position has been laid out.
        waitUntil(() -> rv.getChildCount() > position);
        return id == 0 ? rv.getChildAt(position) : rv.getChildAt(position).findViewById(id);
    }

    private static Dialog dialog() {
        return shownDialog();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static JsonObject json(Backend.Received sent) {
        // The check, print and detail calls carry a JSON body, not form fields, so they are read
        // here instead of through param.
        return JsonParser.parseString(sent.body).getAsJsonObject();
    }

    /** Ticks the first row, then prints the ticked rows with the dialog's defaults (not printed yet). */
    private Backend.Received printTicked(View screen) throws Exception {
        // The print dialog's defaults cover the ticked, not yet printed goods: printStatus 1 and
        // isPrint 2, as batchPrintsTheTickedSlips asserts.
        click(row(screen, R.id.rv_document, 0, R.id.ll_goods));
        click(screen.findViewById(R.id.btn_print));
        return after(CHECK, () -> click(dialog().findViewById(R.id.tv_ok)));
    }

    @Test
    public void browsesADaysSortingListPendingAndSorted() throws Exception {
        reply(LIST, ok(GOODS));
        View tab = openTab();
        Backend.Received sent = backend.last(LIST);
        // The first load asks for today's pending goods (isPickUp 2) with an empty search.
        assertEquals(TODAY, sent.param("time"));
        assertEquals("2", sent.param("isPickUp"));
        assertEquals("", sent.param("searchName"));
        waitUntil(() -> shows(tab, "苹果"));
        // Only two SKUs are listed before expanding, and 展开全部 offers the rest.
        assertTrue(shows(tab, "编码：G1") && shows(tab, "08:00-09:00") && shows(tab, "立即配送") && shows(tab, "大果")
                && shows(tab, "中果") && !shows(tab, "小果") && shows(tab, "展开全部"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_operation).getVisibility());
        click(row(tab, R.id.rv_document, 0, R.id.ll_operation));
        assertTrue(shows(tab, "小果") && shows(tab, "收起"));

        // Switching to sorted sends isPickUp 1; the operation bar and the row tick boxes then
        // hide.
        assertEquals("1", after(LIST, () -> click(tab.findViewById(R.id.tv_sorting_yes))).param("isPickUp"));
        waitUntil(() -> tab.findViewById(R.id.rl_operation).getVisibility() == View.GONE);
        View tick = row(tab, R.id.rv_document, 0, R.id.iv_select_p);
        waitUntil(() -> tick.getVisibility() == View.GONE);

        String yesterday = MyDateUtils.getBeforeDay(TODAY);
        // Stepping back a day keeps the sorted filter.
        sent = after(LIST, () -> click(tab.findViewById(R.id.ll_before_day)));
        assertEquals(yesterday, sent.param("time"));
        assertEquals("1", sent.param("isPickUp"));
        assertEquals(TODAY, after(LIST, () -> click(tab.findViewById(R.id.ll_next_day))).param("time"));
        sent = after(LIST, () -> click(tab.findViewById(R.id.tv_sorting_no)));
        assertEquals("2", sent.param("isPickUp"));
        waitUntil(() -> tab.findViewById(R.id.rl_operation).getVisibility() == View.VISIBLE);
    }

    @Test
    public void batchPrintsTheTickedSlips() throws Exception {
        reply(LIST, ok(GOODS));
        reply(CHECK, ok("null"));
        reply(PRINT, "{\"code\":200,\"msg\":\"已发送到打印机\",\"data\":null}");
        View tab = openTab();
        JsonObject check = json(printTicked(tab));
        assertEquals(TODAY, check.get("time").getAsString());
        assertEquals("2", check.get("isPickUp").getAsString());
        assertEquals("2", check.get("isPrint").getAsString());
        assertEquals("1", check.get("printStatus").getAsString());
        assertEquals(1, check.getAsJsonArray("list").size());
        assertEquals("g1", check.getAsJsonArray("list").get(0).getAsJsonObject().get("goodsId").getAsString());
        // The print call must carry exactly the body the check call was given.
        assertEquals(check, json(request(PRINT)));
        waitForToast("已发送到打印机");

        // 全部数据, printed or not
        click(tab.findViewById(R.id.btn_print));
        click(dialog().findViewById(R.id.ll_search));
        // ll_search opens the range choices, and ll_all takes every goods item, printed or not:
        // printStatus 2, an empty isPrint and both goods in the list.
        click(dialog().findViewById(R.id.ll_all));
        check = json(after(PRINT, () -> click(dialog().findViewById(R.id.tv_ok))));
        assertEquals("2", check.get("printStatus").getAsString());
        assertEquals("", check.get("isPrint").getAsString());
        assertEquals(2, check.getAsJsonArray("list").size());
    }

    @Test
    public void printWarningAsksBeforePrinting() throws Exception {
        reply(LIST, ok(GOODS));
        // A check reply with this code makes the screen show the reply's message and wait for
        // confirmation, as the test asserts below.
        reply(CHECK, "{\"code\":3333337,\"msg\":\"部分商品已打印过，是否继续？\",\"data\":null}");
        reply(PRINT, "{\"code\":200,\"msg\":\"已发送到打印机\",\"data\":null}");
        View tab = openTab();
        printTicked(tab);
        waitUntil(() -> dialog() != null && shows(dialog().getWindow().getDecorView(), "部分商品已打印过，是否继续？"));
        // Nothing is printed before the user confirms.
        assertNull(backend.last(PRINT));
        JsonObject print = json(after(PRINT, () -> click(dialog().findViewById(R.id.btn_confirm))));
        assertEquals("g1", print.getAsJsonArray("list").get(0).getAsJsonObject().get("goodsId").getAsString());
        waitForToast("已发送到打印机");

        // any other failure is only reported
        reply(CHECK, "{\"code\":500,\"msg\":\"打印机未配置\",\"data\":null}");
        click(tab.findViewById(R.id.btn_print));
        after(CHECK, () -> click(dialog().findViewById(R.id.tv_ok)));
        waitForToast("打印机未配置");
        // Settling first gives a late print call the chance to arrive, so the null check below is
        // meaningful.
        settle();
        assertNull(backend.last(PRINT));
    }

    @Test
    public void printingTickedSlipsWithNoneTickedIsRefused() throws Exception {
        reply(LIST, ok(GOODS));
        View tab = openTab();
        // Waits for the rows to be laid out but ticks none, so printing the ticked slips has
        // nothing to send.
        row(tab, R.id.rv_document, 0, R.id.ll_goods);
        click(tab.findViewById(R.id.btn_print));
        click(dialog().findViewById(R.id.tv_ok));
        assertTrue(ShadowToast.showedToast("请选择商品"));
        settle();
        // The refusal happens before any check call.
        assertNull(backend.last(CHECK));
    }

    @Test
    public void viewsTheSortingDetailAndPrintsOneShelf() throws Exception {
        reply(LIST, ok(GOODS));
        reply(DETAIL, ok(SHELVES));
        reply(SHELF_PRINT, "{\"code\":200,\"msg\":\"打印成功\",\"data\":null}");
        View tab = openTab();
        click(row(tab, R.id.rv_document, 0, R.id.tv_detail));
        SortingDetailActivity detail = next(home, SortingDetailActivity.class);
        // The detail body carries the tab's day and status along with the goods' batchPrintData.
        JsonObject body = json(request(DETAIL));
        assertEquals(TODAY, body.get("time").getAsString());
        assertEquals("2", body.get("isPickUp").getAsString());
        assertEquals("g1", body.getAsJsonObject("batchPrintData").get("goodsId").getAsString());
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> shows(root, "A-01"));
        assertTrue(shows(root, "苹果") && shows(root, "编码：G1") && shows(root, "大果") && shows(root, "数量：3")
                && shows(root, "未打印") && shows(root, "已打印") && shows(root, "已分拣") && shows(root, "待分拣"));
        View skuRow = row(root, R.id.rv_sku, 0, 0);
        // The third shelf, o3, is already sorted and gets no print button.
        assertEquals(View.GONE, row(skuRow, R.id.rv_shelf, 2, R.id.btn_print).getVisibility());

        assertEquals("o1", after(SHELF_PRINT, () -> click(row(skuRow, R.id.rv_shelf, 0, R.id.btn_print))).param("orderGoodsId"));
        waitForToast("打印成功");
        // after cleared the log before the click, so this must be a fresh detail fetch made after
        // printing.
        request(DETAIL);
    }

    @Test
    public void reprintingAPrintedShelfAsksFirst() throws Exception {
        reply(LIST, ok(GOODS));
        reply(DETAIL, ok(SHELVES));
        reply(SHELF_PRINT, "{\"code\":200,\"msg\":\"打印成功\",\"data\":null}");
        View tab = openTab();
        click(row(tab, R.id.rv_document, 0, R.id.tv_detail));
        SortingDetailActivity detail = next(home, SortingDetailActivity.class);
        View skuRow = row(detail.getWindow().getDecorView(), R.id.rv_sku, 0, 0);
        backend.clear();
        // o2 is already printed, so its button opens a confirmation instead of printing.
        click(row(skuRow, R.id.rv_shelf, 1, R.id.btn_print));
        assertTrue(shows(dialog().getWindow().getDecorView(), "所选商品已经打印过单据，确定要再次打印吗？"));
        settle();
        assertNull(backend.last(SHELF_PRINT));
        assertEquals("o2", after(SHELF_PRINT, () -> click(dialog().findViewById(R.id.btn_confirm))).param("orderGoodsId"));
    }

    @Test
    public void searchesAndFiltersTheSortingList() throws Exception {
        reply(LIST, ok(GOODS));
        // One top-level category c1, with one second-level category c11 whose num of 2 appears in
        // brackets in its label.
        reply("api/purchase/pickingGoods/oneCategoryList", ok("[{\"id\":\"c1\",\"name\":\"水果\",\"num\":3}]"));
        reply("api/purchase/pickingGoods/twoCategoryList", ok("[{\"id\":\"c11\",\"name\":\"苹果类\",\"num\":2}]"));
        reply(DETAIL, ok(SHELVES));
        View tab = openTab();

        click(tab.findViewById(R.id.iv_search));
        SortingListSearchOrFilterActivity search = next(home, SortingListSearchOrFilterActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("苹果");
        // The search keeps the tab's pending status (isPickUp 2).
        Backend.Received sent = after(LIST, () -> click(search.findViewById(R.id.tv_search)));
        assertEquals("苹果", sent.param("searchName"));
        assertEquals("2", sent.param("isPickUp"));
        View found = search.getWindow().getDecorView();
        waitUntil(() -> shows(found, "编码：G1"));
        click(row(found, R.id.rv_document, 0, R.id.tv_detail));
        next(search, SortingDetailActivity.class);
        assertEquals("g1", json(request(DETAIL)).getAsJsonObject("batchPrintData").get("goodsId").getAsString());

        backend.clear();
        click(tab.findViewById(R.id.iv_filter));
        SortingListSearchOrFilterActivity filter = next(home, SortingListSearchOrFilterActivity.class);
        // The filter screen loads the list at once, with no category chosen.
        assertEquals("", request(LIST).param("oneCategoryId"));
        View root = filter.getWindow().getDecorView();
        // Opening the category choice asks for the second-level categories of c1, the only
        // top-level category in the reply, for today.
        Backend.Received two = after("api/purchase/pickingGoods/twoCategoryList", () -> click(filter.findViewById(R.id.ll_classification_select)));
        assertEquals(TODAY, two.param("time"));
        assertEquals("c1", two.param("oneCategoryId"));
        View categories = popup();
        waitUntil(() -> shows(categories, "苹果类（2）"));
        // Picking a second-level category sends both ids and shows its name on the screen.
        sent = after(LIST, () -> click(row(categories, R.id.rv_classification_two, 0, 0)));
        assertEquals("c1", sent.param("oneCategoryId"));
        assertEquals("c11", sent.param("twoCategoryId"));
        assertTrue(shows(root, "苹果类"));

        click(filter.findViewById(R.id.ll_picking_status));
        // Switching to sorted keeps the chosen category; the print button then becomes invisible
        // and the popup closes.
        sent = after(LIST, () -> click(popup().findViewById(R.id.tv_yes_sorting)));
        assertEquals("1", sent.param("isPickUp"));
        assertEquals("c11", sent.param("twoCategoryId"));
        assertTrue(shows(root, "已分拣"));
        waitUntil(() -> filter.findViewById(R.id.btn_print).getVisibility() == View.INVISIBLE);
        assertFalse(popup().isShown());
    }

    @Test
    public void filterWithoutCategoriesSaysSo() throws Exception {
        reply(LIST, ok(GOODS));
        reply("api/purchase/pickingGoods/oneCategoryList", ok("[]"));
        View tab = openTab();
        click(tab.findViewById(R.id.iv_filter));
        SortingListSearchOrFilterActivity filter = next(home, SortingListSearchOrFilterActivity.class);
        click(filter.findViewById(R.id.ll_classification_select));
        waitForToast("暂无分类");
        // With no categories only the toast appears; no popup window is ever shown.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
