/*
 * Covers how goods categories are changed and managed: moving one goods item to another
 * second-level category through the picker, browsing the two-level category tree, and reordering
 * both levels by dragging in the edit screen. Each test registers replies before the screen that
 * loads them, drives the screens by taps or by driving the drag callback directly, and then checks
 * the parameters or JSON body the backend received. CATEGORIES and SECONDS supply the first levels
 * c1/c2 and second levels s1/s2 used in the assertions.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torledor.pocketdonkeysupplier.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A goods item's category and the system category tree. */
public class CategoryTest extends GoodsTestCase {

    @Test
    public void goodsItemIsMovedToAnotherSecondLevelCategory() throws Exception {
        // The detail shows the two category names joined by "/", which the wait below relies on.
        reply("api/supplyGoods/goodsDetail", ok(json("{'name':'红富士','status':1,'auditStatus':2,'categoryName':'水果','secondCategoryName':'苹果',"
                + "'swapperPic':[],'detailPic':[],'sku':[]}")));
        replyOk("api/supplyGoods/updateCategory");
        GoodsManagementActivity home = openGoodsManagement();
        clickRow(home.findViewById(R.id.rv_goods), 0);
        GoodsDetailActivity detail = next(home, GoodsDetailActivity.class);
        waitUntil(() -> shows(detail.getWindow().getDecorView(), "水果/苹果"));
        click(detail.findViewById(R.id.btn_update_category));
        SelectSystemCategoryActivity category = next(detail, SelectSystemCategoryActivity.class);
        // Opened to change an existing item's category, the picker shows a cancel button; when
        // opened for a new item it is hidden.
        assertEquals(View.VISIBLE, category.findViewById(R.id.btn_cancel).getVisibility());
        RecyclerView firsts = category.findViewById(R.id.rv_first_category);
        // Waits for the preselected first level's second levels before the reply below replaces
        // them.
        waitUntil(() -> row(category.findViewById(R.id.rv_second_category), 1) != null);

        // a first level without second levels
        reply("api/supplyGoods/secondCategoryList", ok("[]"));
        clickRow(firsts, 1);
        waitForToast("暂无二级分类");
        click(category.findViewById(R.id.btn_confirm));
        assertEquals("请选择二级系统分类！", ShadowToast.getTextOfLatestToast());

        reply("api/supplyGoods/secondCategoryList", ok(SECONDS));
        // Going back to the first first-level row (c1) reloads SECONDS, and row 1 is s2.
        clickRow(firsts, 0);
        waitUntil(() -> row(category.findViewById(R.id.rv_second_category), 1) != null);
        clickRow(category.findViewById(R.id.rv_second_category), 1);
        clickAgain(category.findViewById(R.id.btn_confirm));
        confirm("确定要修改该商品分类吗？");
        // The update sends the goods id g1 together with both the first-level and the second-level
        // id.
        Backend.Received sent = request("api/supplyGoods/updateCategory");
        assertEquals("g1", sent.param("ids"));
        assertEquals("c1", sent.param("oneCategoryId"));
        assertEquals("s2", sent.param("secondCategoryId"));
        waitUntil(category::isFinishing);
        backend.clear();
        returnResult(detail, category);
        request("api/supplyGoods/goodsDetail");
    }

    @Test
    public void categoryTreeIsShown() throws Exception {
        GoodsManagementActivity home = openGoodsManagement();
        click(home.findViewById(R.id.iv_more));
        click(dialog().findViewById(R.id.tv_system_category_manage));
        SystemCategoryManageActivity manage = next(home, SystemCategoryManageActivity.class);
        RecyclerView firsts = manage.findViewById(R.id.rv_first_category);
        RecyclerView seconds = manage.findViewById(R.id.rv_second_category);
        waitUntil(() -> row(seconds, 1) != null);
        // The tree shows the fixture order: first levels 水果, 蔬菜; second levels under the first one
        // 苹果, 梨.
        assertTrue(shows(row(firsts, 0), "水果") && shows(row(firsts, 1), "蔬菜"));
        assertTrue(shows(row(seconds, 0), "苹果") && shows(row(seconds, 1), "梨"));
        backend.clear();
        clickRow(firsts, 1);
        // Tapping the second first-level row reloads second levels for its id c2.
        assertEquals("c2", request("api/supplyGoods/secondCategoryList").param("oneCategoryId"));
    }

    /** Drags the first row below the second, as ItemTouchHelper drives the adapter's drag module. */
    private static void dragFirstBelowSecond(RecyclerView list) {
        // The callback comes from the adapter's draggable module, so these calls stand in for
        // ItemTouchHelper: enter the drag state, let onMove accept the move, let onMoved swap
        // positions 0 and 1, then clearView ends the drag.
        ItemTouchHelper.Callback callback = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getDraggableModule().getItemTouchHelperCallback();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        callback.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        assertTrue(callback.onMove(list, first, second));
        callback.onMoved(list, first, 0, second, 1, 0, 0);
        callback.clearView(list, first);
    }

    @Test
    public void categoriesAreReorderedByDragging() throws Exception {
        replyOk("api/supplyGoods/changeCategorySort");
        login();
        reply("api/supplyGoods/oneCategoryList", ok(CATEGORIES));
        reply("api/supplyGoods/secondCategoryList", ok(SECONDS));
        // The manage screen is built directly rather than from the home screen, so login and its
        // replies come first because it loads on creation.
        SystemCategoryManageActivity manage = org.robolectric.Robolectric.buildActivity(SystemCategoryManageActivity.class).setup().get();
        click(manage.findViewById(R.id.btn_edit));
        SystemCategoryEditActivity edit = next(manage, SystemCategoryEditActivity.class);
        RecyclerView firsts = edit.findViewById(R.id.rv_first_category);
        RecyclerView seconds = edit.findViewById(R.id.rv_second_category);
        waitUntil(() -> row(seconds, 1) != null && row(firsts, 1) != null);
        click(edit.findViewById(R.id.btn_save));
        // Saving before any drag sends nothing and shows a toast.
        assertEquals("没有修改分类内容！", ShadowToast.getTextOfLatestToast());

        dragFirstBelowSecond(seconds);
        dragFirstBelowSecond(firsts);
        // After the drag the first first-level row is 蔬菜, i.e. c2 now leads.
        assertEquals("蔬菜", ((com.torledor.pocketdonkeysupplier.http.api.OneCategoryApi.Bean) ((BaseQuickAdapter<?, ?>) firsts.getAdapter()).getItem(0)).getName());
        backend.clear();
        clickAgain(edit.findViewById(R.id.btn_save));
        confirm("确定修改分类排序吗？");
        // The body lists first levels, then second levels, each numbered from 1 in its new order:
        // c2 gets 1 and c1 gets 2; s2 gets 1 and s1 gets 2.
        assertEquals(json("[{'categoryId':'c2','sort':'1'},{'categoryId':'c1','sort':'2'},{'categoryId':'s2','sort':'1'},{'categoryId':'s1','sort':'2'}]"),
                request("api/supplyGoods/changeCategorySort").body);
        waitUntil(edit::isFinishing);
        returnResult(manage, edit);
        request("api/supplyGoods/oneCategoryList");
    }
}
