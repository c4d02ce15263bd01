/*
 * Walks through creating and editing goods items: picking a category on the hint screen, then
 * name, brand, SKUs and images on the create screen, the spec screen that builds SKUs, and the
 * edit screen that keeps old image URLs while uploading new ones. Child screens are opened with
 * next or nextForResult-style helpers and their results handed back with returnResult, except one
 * test that injects the spec screen's result extras directly. Uploads are pointed at the test
 * backend by the token reply, so the saved JSON can be checked against files written under data.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.http.api.AddGoodsApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create a goods item, set up its specs and SKUs, edit one. */
public class CreateGoodsTest extends GoodsTestCase {

    /**
     * The upload token reply names the test backend's URL as domain, so image URLs are built from
     * it and the uploaded files can be found under data.
     */
    private void replyQiniu() throws Exception {
        reply("api/common/getQiniuToken", ok("{\"token\":\"up-token\",\"domain\":\"" + backend.url() + "\"}"));
    }

    @Test
    public void goodsItemIsCreatedWithCategoryBrandSkusAndUploadedImages() throws Exception {
        GoodsManagementActivity home = openGoodsManagement();
        click(home.findViewById(R.id.ll_create_goods));
        SelectCategoryHintActivity hint = next(home, SelectCategoryHintActivity.class);
        click(hint.findViewById(R.id.btn_next));
        // Going on without a category is refused with a toast.
        assertEquals("请选择系统分类！", ShadowToast.getTextOfLatestToast());

        click(hint.findViewById(R.id.ll_system_category));
        SelectSystemCategoryActivity category = next(hint, SelectSystemCategoryActivity.class);
        // Opened for a new item the picker has no cancel button, unlike when changing an existing
        // item's category.
        assertEquals(View.GONE, category.findViewById(R.id.btn_cancel).getVisibility());
        RecyclerView seconds = category.findViewById(R.id.rv_second_category);
        waitUntil(() -> row(seconds, 1) != null);
        // Row 1 of the second levels under the first first level is s2, shown on the hint screen
        // as "水果>梨".
        clickRow(seconds, 1);
        click(category.findViewById(R.id.btn_confirm));
        returnResult(hint, category);
        assertTrue(shows(hint.findViewById(R.id.tv_category), "水果>梨"));

        replyQiniu();
        click(hint.findViewById(R.id.btn_next));
        CreateGoodsActivity create = next(hint, CreateGoodsActivity.class);
        // The create screen asks for an upload token as soon as it opens, before any image is
        // picked.
        request("api/common/getQiniuToken");
        click(create.findViewById(R.id.btn_save));
        // An empty goods name is refused before anything is sent.
        assertEquals("商品名称不能为空！", ShadowToast.getTextOfLatestToast());
        type(create.getWindow().getDecorView(), R.id.et_goods_name, "库尔勒香梨");

        reply("api/supplyGoods/brandList", ok("[{\"id\":\"b1\",\"name\":\"果园\"}]"));
        click(create.findViewById(R.id.ll_select_brand));
        SelectBrandActivity brand = next(create, SelectBrandActivity.class);
        // Brands are looked up by the chosen second-level id s2.
        assertEquals("s2", request("api/supplyGoods/brandList").param("secondCategoryId"));
        waitUntil(() -> row(brand.findViewById(R.id.rv_brand), 0) != null);
        // Confirming without tapping a row still returns brand b1, which the create screen shows
        // and later sends as brandId.
        click(brand.findViewById(R.id.btn_confirm));
        returnResult(create, brand);
        assertTrue(shows(create.findViewById(R.id.tv_brand), "果园"));

        // the SKUs as the spec screen returns them
        click(create.findViewById(R.id.ll_add_sku));
        AddGoodsSpecificationActivity specs = next(create, AddGoodsSpecificationActivity.class);
        // The goods type id t2 reaches the spec screen as an extra, taken from the category chosen
        // earlier.
        assertEquals("t2", specs.getIntent().getStringExtra("goods_type_id"));
        AddGoodsApi.Bean.SkuBean sku = new Gson().fromJson("{\"name\":\"大果\",\"purchasePrice\":\"5\",\"originPrice\":\"8\",\"purchaseStocks\":\"30\"}", AddGoodsApi.Bean.SkuBean.class);
        List<AddGoodsApi.Bean.SkuBean> skus = new ArrayList<>();
        skus.add(sku);
        // Rather than driving the spec screen, the test feeds the create screen a result built by
        // hand: unit flag 2 with empty unit id and name, and the SKU list as a Serializable extra.
        shadowOf(create).receiveResult(specs.getIntent(), Activity.RESULT_OK, new Intent().putExtra("is_use_calculate_unit", 2)
                .putExtra("calculate_unit_id", "").putExtra("calculate_unit_name", "").putExtra("goods_sku", (Serializable) skus));
        assertTrue(shows(row(create.findViewById(R.id.rv_goods_sku), 0), "大果"));

        // Picking images for the thumbnail and the first banner slot gives two uploads to check in
        // the saved body.
        pickImage(create, create.findViewById(R.id.iv_thumbnail));
        pickImage(create, row(create.findViewById(R.id.rv_banner), 0).findViewById(R.id.item_img));
        replyOk("api/supplyGoods/addGoods");
        backend.clear();
        clickAgain(create.findViewById(R.id.btn_save));
        confirm("确定添加该商品吗？");

        JsonObject sent = new Gson().fromJson(request("api/supplyGoods/addGoods").body, JsonObject.class);
        assertEquals("库尔勒香梨", sent.get("name").getAsString());
        assertEquals("c1", sent.get("categoryId").getAsString());
        assertEquals("s2", sent.get("secondCategoryId").getAsString());
        assertEquals("t2", sent.get("goodsTypeId").getAsString());
        assertEquals("b1", sent.get("brandId").getAsString());
        // A newly added item is sent with status 1.
        assertEquals(1, sent.get("status").getAsInt());
        assertEquals("大果", sent.getAsJsonArray("sku").get(0).getAsJsonObject().get("name").getAsString());
        String thumbnail = sent.get("thumbnail").getAsString();
        String banner = sent.getAsJsonArray("swapperPic").get(0).getAsString();
        for (String url : new String[]{thumbnail, banner}) {
            assertTrue(url, url.startsWith(backend.url()) && url.endsWith(".png"));
            // Each image URL points into the test backend, and the path after the backend URL
            // names the uploaded file under data, which must hold 4 bytes.
            assertEquals(4, new File(data, url.substring(backend.url().length())).length());
        }
        // After saving, both the create screen and the hint screen that opened it finish, and the
        // goods list is fetched again.
        waitUntil(() -> create.isFinishing() && hint.isFinishing());
        request("api/supplyGoods/goodsList"); // the list reloads
    }

    /** The create screen as the category hint screen opens it, for category 水果>苹果. */
    private CreateGoodsActivity openCreate() throws Exception {
        replyQiniu();
        login();
        SelectCategoryHintActivity hint = Robolectric.buildActivity(SelectCategoryHintActivity.class).setup().get();
        CreateGoodsActivity.start(hint, "c1", "水果", "s1", "苹果", "t1");
        return next(hint, CreateGoodsActivity.class);
    }

    @Test
    public void specsAndSkusAreSetUpForTheGoodsItem() throws Exception {
        reply("api/supplyGoods/specificationByAdd", ok(json("[{'id':'sp1','name':'颜色','sort':'1','valueList':['红','绿']}]")));
        reply("api/calculateUnit/calculateUnitList", ok(json("[{'id':'u1','name':'斤'}]")));
        reply("api/supplyGoods/newGenerateSku", ok(json("[{'name':'颜色-红'}]")));
        CreateGoodsActivity create = openCreate();
        click(create.findViewById(R.id.ll_add_sku));
        AddGoodsSpecificationActivity specs = next(create, AddGoodsSpecificationActivity.class);
        // Specs are looked up by the goods type id t1 from openCreate.
        assertEquals("t1", request("api/supplyGoods/specificationByAdd").param("goodsTypeId"));
        click(specs.findViewById(R.id.btn_save));
        // Saving with no spec chosen is refused with a toast.
        assertEquals("请选择规格属性！", ShadowToast.getTextOfLatestToast());

        // Turning on unit use enables the unit picker, whose first unit 斤 comes back and is shown.
        click(specs.findViewById(R.id.ll_use_unit));
        click(specs.findViewById(R.id.tv_select_unit));
        SelectUnitActivity unit = next(specs, SelectUnitActivity.class);
        waitUntil(() -> row(unit.findViewById(R.id.rv_unit), 0) != null);
        clickRow(unit.findViewById(R.id.rv_unit), 0);
        click(unit.findViewById(R.id.btn_confirm));
        returnResult(specs, unit);
        assertTrue(shows(specs.findViewById(R.id.tv_select_unit), "斤"));

        click(specs.findViewById(R.id.ll_select_attribute));
        SelectSpecificationActivity select = next(specs, SelectSpecificationActivity.class);
        click(select.findViewById(R.id.btn_save));
        // Saving the spec picker with nothing selected is refused with a toast.
        assertEquals("请选择需要添加的规格属性！", ShadowToast.getTextOfLatestToast());
        View spec = row(select.findViewById(R.id.rv_specifications), 0);
        // Tapping the first value of the first spec (红 of 颜色) selects it.
        clickInRow(spec.findViewById(R.id.rv_parameter), 0, R.id.tv_name);
        clickAgain(select.findViewById(R.id.btn_save));
        returnResult(specs, select);
        // The chosen value goes back and the spec screen asks the backend to generate SKUs for
        // "颜色-红".
        assertEquals("颜色-红", request("api/supplyGoods/newGenerateSku").param("values"));

        RecyclerView skus = specs.findViewById(R.id.rv_specifications);
        waitUntil(() -> row(skus, 0) != null);
        // The SKU row's basic-info dialog takes the UPC and minimum price; its wholesale dialog
        // takes purchase price, unit, minimum count and stock.
        clickInRow(skus, 0, R.id.tv_basic_info);
        View basic = dialog().getWindow().getDecorView();
        type(basic, R.id.et_upc, "690");
        type(basic, R.id.et_price_min, "8");
        click(basic.findViewById(R.id.btn_save));
        clickInRow(skus, 0, R.id.tv_wholesale);
        View purchase = dialog().getWindow().getDecorView();
        type(purchase, R.id.et_purchasing_amount, "5");
        type(purchase, R.id.et_unit, "2");
        type(purchase, R.id.et_count, "3");
        type(purchase, R.id.et_stock, "30");
        click(purchase.findViewById(R.id.btn_save));
        clickAgain(specs.findViewById(R.id.btn_save));
        confirm("确定添加规格吗？");
        returnResult(create, specs);

        View sku = row(create.findViewById(R.id.rv_goods_sku), 0);
        // The returned SKU shows the values typed above: price 5 as "¥5", UPC 690, stock 30, and
        // count 3 as "3件起购".
        assertTrue(shows(sku, "颜色-红") && shows(sku, "¥5") && shows(sku, "UPC编码：690") && shows(sku, "库存30") && shows(sku, "3件起购"));
    }

    @Test
    public void goodsItemIsEditedKeepingItsImagesAndUploadingNewOnes() throws Exception {
        replyQiniu();
        // The detail carries existing thumbnail and banner URLs, which the edit must send back
        // unchanged.
        reply("api/supplyGoods/goodsDetail", ok(json("{'isAudit':1,'status':1,'categoryId':'c1','secondCategoryId':'s1','goodsTypeId':'t1',"
                + "'name':'红富士','footNote':'脆甜','brandId':'b1','brandName':'果园','thumbnail':'http://img/t.png','isUseCalculateUnit':2,"
                + "'categoryName':'水果','secondCategoryName':'苹果','swapperPic':['http://img/b.png'],'detailPic':[],"
                + "'sku':[{'name':'大果','purchasePrice':'5','originPrice':'8','purchaseStocks':'30'}]}")));
        replyOk("api/supplyGoods/editGoods");
        GoodsManagementActivity home = openGoodsManagement();
        clickInRow(home.findViewById(R.id.rv_goods), 0, R.id.btn_edit);
        EditGoodsActivity edit = next(home, EditGoodsActivity.class);
        // The edit screen loads the goods detail for the row's id g1.
        assertEquals("g1", request("api/supplyGoods/goodsDetail").param("id"));
        View root = edit.getWindow().getDecorView();
        waitUntil(() -> shows(root, "水果>苹果"));
        type(root, R.id.et_goods_name, " ");
        click(edit.findViewById(R.id.btn_save));
        // A name of only a space is refused like an empty one, so the name is checked after
        // trimming.
        assertEquals("商品名称不能为空！", ShadowToast.getTextOfLatestToast());

        type(root, R.id.et_goods_name, "红富士特级");
        // The first slot of this image list holds a new picture, which is uploaded and sent as the
        // first detail picture.
        pickImage(edit, row(edit.findViewById(R.id.rv_image), 0).findViewById(R.id.item_img));
        backend.clear();
        clickAgain(edit.findViewById(R.id.btn_save));
        // Editing asks for confirmation that the item will be submitted for review again.
        confirm("商品编辑后将重新提交审核，确定提交审核吗？");
        JsonObject sent = new Gson().fromJson(request("api/supplyGoods/editGoods").body, JsonObject.class);
        assertEquals("g1", sent.get("id").getAsString());
        assertEquals("红富士特级", sent.get("name").getAsString());
        assertEquals("http://img/t.png", sent.get("thumbnail").getAsString());
        // Old images are sent with their original URLs, not uploaded again.
        assertEquals("[\"http://img/b.png\"]", sent.get("swapperPic").toString());
        String detail = sent.getAsJsonArray("detailPic").get(0).getAsString();
        // The new detail picture has a backend URL whose path names a file stored under data.
        assertTrue(detail, detail.startsWith(backend.url()) && new File(data, detail.substring(backend.url().length())).exists());
        waitUntil(edit::isFinishing);
        // The goods list reloads once the edit screen finishes.
        request("api/supplyGoods/goodsList");
    }
}
