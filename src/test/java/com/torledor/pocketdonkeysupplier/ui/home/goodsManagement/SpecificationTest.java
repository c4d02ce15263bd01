/*
 * Covers spec templates, reached from the goods management more menu. Tests list the templates and
 * expand them, check the toast shown when there are none, add a template through the goods type
 * picker, and edit or delete one from the pick screen. Screens started from another one hand their
 * result back through returnResult. The screen that receives it then requests the spec list again,
 * which each test drains.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torledor.pocketdonkeysupplier.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Spec templates. */
public class SpecificationTest extends GoodsTestCase {

    /**
     * Two templates: sp1 with the values 红 and 绿, and sp2 with the single value 大.
     */
    private static final String SPECS = json("[{'id':'sp1','name':'颜色','valueList':['红','绿']},{'id':'sp2','name':'尺寸','valueList':['大']}]");

    private SpecificationsManageActivity openSpecifications() throws Exception {
        GoodsManagementActivity home = openGoodsManagement();
        click(home.findViewById(R.id.iv_more));
        click(dialog().findViewById(R.id.tv_specification_manage));
        SpecificationsManageActivity manage = next(home, SpecificationsManageActivity.class);
        // Drains the list request the manage screen sends when it opens.
        request("api/supplySpecification/specificationList");
        return manage;
    }

    /** The title bar's right button (管理), then one of its actions. */
    private static void manage(Activity screen, int action) throws InterruptedException {
        click(((ViewGroup) screen.findViewById(R.id.title)).getChildAt(2));
        click(dialog().findViewById(action));
    }

    @Test
    public void specTemplatesAreListedAndExpanded() throws Exception {
        reply("api/supplySpecification/specificationList", ok(SPECS));
        SpecificationsManageActivity manage = openSpecifications();
        RecyclerView list = manage.findViewById(R.id.rv_specifications);
        waitUntil(() -> row(list, 1) != null);
        assertTrue(shows(row(list, 0), "颜色") && shows(row(list, 1), "尺寸"));
        // A row starts collapsed, with its values hidden until 展开 is tapped.
        assertTrue(shows(row(list, 0), "展开") && !shows(row(list, 0), "红"));
        clickInRow(list, 0, R.id.tv_is_open);
        assertTrue(shows(row(list, 0), "收起") && shows(row(list, 0), "红") && shows(row(list, 0), "绿"));
    }

    @Test
    public void editingOrDeletingNeedsASpecTemplate() throws Exception {
        // With an empty list, both edit and delete stop at the same toast.
        reply("api/supplySpecification/specificationList", ok("[]"));
        SpecificationsManageActivity manage = openSpecifications();
        settle();
        manage(manage, R.id.tv_edit);
        assertEquals("还未添加规格!", ShadowToast.getTextOfLatestToast());
        manage(manage, R.id.tv_delete);
        assertEquals("还未添加规格!", ShadowToast.getTextOfLatestToast());
    }

    /** Types a spec value into the value row at this position. */
    private static void value(RecyclerView values, int position, String text) {
        type(row(values, position), R.id.et_parameter, text);
    }

    @Test
    public void specTemplateIsAdded() throws Exception {
        reply("api/supplySpecification/specificationList", ok(SPECS));
        reply("api/supplyGoods/goodsTypeList", ok(json("[{'goodsTypeId':'t1','goodsType':'水果类'},{'goodsTypeId':'t2','goodsType':'蔬菜类'}]")));
        replyOk("api/supplySpecification/specificationAdd");
        SpecificationsManageActivity manage = openSpecifications();
        manage(manage, R.id.tv_add);
        AddSpecificationActivity add = next(manage, AddSpecificationActivity.class);
        click(add.findViewById(R.id.btn_save));
        // Saving is checked in order: the goods type is checked first, and the sort value only
        // later.
        assertEquals("请选择商品类型！", ShadowToast.getTextOfLatestToast());

        click(add.findViewById(R.id.tv_goods_type));
        SelectGoodsTypeActivity types = next(add, SelectGoodsTypeActivity.class);
        waitUntil(() -> row(types.findViewById(R.id.rv_goods_type), 1) != null);
        // Row 1 is t2, 蔬菜类, which becomes the only entry in the sent typeList.
        clickRow(types.findViewById(R.id.rv_goods_type), 1);
        click(types.findViewById(R.id.btn_confirm));
        returnResult(add, types);
        assertTrue(shows(add.findViewById(R.id.tv_goods_type), "蔬菜类"));

        View root = add.getWindow().getDecorView();
        type(root, R.id.et_specifications_name, "产地");
        RecyclerView values = add.findViewById(R.id.rv_parameter);
        // Typed as 山东 followed by -;/, but the request carries just 山东, so those trailing
        // characters never reach it.
        value(values, 0, "山东-;/");
        // Adds a second value row, which is then filled at position 1.
        click(add.findViewById(R.id.btn_add_parameter));
        value(values, 1, "新疆");
        // Save was tapped above within the fast-click window; now the missing sort value is what
        // gets refused.
        clickAgain(add.findViewById(R.id.btn_save));
        assertEquals("请输入排序值！", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_sort, "3");
        clickAgain(add.findViewById(R.id.btn_save));
        confirm("确定添加规格？");
        // The body is read as JSON; sort goes out as the string "3", and valueList keeps the order
        // the values were typed.
        JsonObject sent = new Gson().fromJson(request("api/supplySpecification/specificationAdd").body, JsonObject.class);
        assertEquals("产地", sent.get("name").getAsString());
        assertEquals("3", sent.get("sort").getAsString());
        assertEquals("[\"t2\"]", sent.get("typeList").toString());
        assertEquals("[\"山东\",\"新疆\"]", sent.get("valueList").toString());
        // returnResult asserts that the screen is finishing, so the test waits for the save reply
        // first.
        waitUntil(add::isFinishing);
        backend.clear();
        returnResult(manage, add);
        request("api/supplySpecification/specificationList");
    }

    @Test
    public void specTemplateIsEdited() throws Exception {
        reply("api/supplySpecification/specificationList", ok(SPECS));
        // Only t1 has flag true, so it starts selected and is the whole typeList sent below.
        reply("api/supplySpecification/getSpecification", ok(json("{'name':'颜色','sort':'2','valueList':['红','绿'],"
                + "'typeGoodsList':[{'goodsTypeId':'t1','goodsType':'水果类','flag':true},{'goodsTypeId':'t2','goodsType':'蔬菜类','flag':false}]}")));
        replyOk("api/supplySpecification/specificationEdit");
        SpecificationsManageActivity manage = openSpecifications();
        manage(manage, R.id.tv_edit);
        DeleteSpecificationActivity pick = next(manage, DeleteSpecificationActivity.class);
        RecyclerView list = pick.findViewById(R.id.rv_specifications);
        waitUntil(() -> row(list, 0) != null);
        assertTrue(shows(row(list, 0), "颜色") && shows(row(list, 0), "编辑"));
        // In edit mode the row's tv_delete button reads 编辑 and opens the add screen for that
        // template.
        clickInRow(list, 0, R.id.tv_delete);
        AddSpecificationActivity edit = next(pick, AddSpecificationActivity.class);
        assertEquals("sp1", request("api/supplySpecification/getSpecification").param("specificationId"));
        View root = edit.getWindow().getDecorView();
        waitUntil(() -> shows(root, "水果类"));
        RecyclerView values = edit.findViewById(R.id.rv_parameter);
        // The value rows are filled from valueList, so row 1 holds 绿.
        assertTrue(shows(row(values, 1), "绿"));
        // The sort value is checked in edit mode too.
        type(root, R.id.et_sort, "");
        click(edit.findViewById(R.id.btn_save));
        assertEquals("请输入排序值！", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_sort, "5");
        // Replacing 绿 with 蓝 keeps its place, so the values are sent as 红 then 蓝.
        value(values, 1, "蓝");
        // Save was tapped just above, so the fast-click window must pass first.
        clickAgain(edit.findViewById(R.id.btn_save));
        confirm("确定编辑规格？");
        JsonObject sent = new Gson().fromJson(request("api/supplySpecification/specificationEdit").body, JsonObject.class);
        assertEquals("sp1", sent.get("id").getAsString());
        assertEquals("颜色", sent.get("name").getAsString());
        assertEquals("5", sent.get("sort").getAsString());
        assertEquals("[\"t1\"]", sent.get("typeList").toString());
        assertEquals("[\"红\",\"蓝\"]", sent.get("valueList").toString());
        waitUntil(edit::isFinishing);
        backend.clear();
        returnResult(pick, edit);
        request("api/supplySpecification/specificationList");
    }

    @Test
    public void specTemplateIsDeletedAfterConfirming() throws Exception {
        reply("api/supplySpecification/specificationList", ok(SPECS));
        replyOk("api/supplySpecification/delSpecificatioin");
        SpecificationsManageActivity manage = openSpecifications();
        manage(manage, R.id.tv_delete);
        DeleteSpecificationActivity delete = next(manage, DeleteSpecificationActivity.class);
        RecyclerView list = delete.findViewById(R.id.rv_specifications);
        waitUntil(() -> row(list, 1) != null);
        // In delete mode the same button reads 删除; row 1 is sp2.
        assertTrue(shows(row(list, 1), "尺寸") && shows(row(list, 1), "删除"));
        backend.clear();
        clickInRow(list, 1, R.id.tv_delete);
        confirm("确定删除该规格吗？");
        assertEquals("sp2", request("api/supplySpecification/delSpecificatioin").param("id"));
        request("api/supplySpecification/specificationList");
    }
}
