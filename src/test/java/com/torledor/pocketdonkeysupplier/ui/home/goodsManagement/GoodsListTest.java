package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torledor.pocketdonkeysupplier.R;

import org.junit.Test;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** H25-H28, H32-H35: the goods list and its row actions. */
public class GoodsListTest extends GoodsTestCase {

    @Test
    public void goodsAreBrowsedByCategoryAndSortedBySalesOrStock() throws Exception {
        GoodsManagementActivity home = openGoodsManagement();
        Backend.Received first = request("api/supplyGoods/goodsList");
        assertEquals("c1", request("api/supplyGoods/secondCategoryList").param("oneCategoryId"));
        assertEquals("s1", first.param("secondCategoryId"));
        assertEquals("1", first.param("pageNum"));
        assertEquals("20", first.param("pageSize"));
        RecyclerView goods = home.findViewById(R.id.rv_goods);
        View approved = row(goods, 0);
        assertTrue(shows(approved, "红富士") && shows(approved, "编码：A001") && shows(approved, "¥3.50-¥5.00"));
        assertTrue(shows(approved, "下架") && !shows(approved, "上架") && !shows(approved, "审核中"));
        assertTrue(shows(row(goods, 1), "审核未通过") && shows(row(goods, 1), "重新提交"));
        assertTrue(shows(row(goods, 2), "审核中"));
        assertFalse(shows(row(goods, 2), "编辑"));

        backend.clear();
        click(home.findViewById(R.id.ll_sales_volume_sort));
        Backend.Received sorted = request("api/supplyGoods/goodsList");
        assertEquals("1", sorted.param("sortField"));
        assertEquals("1", sorted.param("sortType"));
        settle();
        backend.clear();
        click(home.findViewById(R.id.ll_stock_sort));
        sorted = request("api/supplyGoods/goodsList");
        assertEquals("2", sorted.param("sortField"));
        assertEquals("1", sorted.param("sortType"));
        settle();

        // another first level loads its second levels, the other second level its goods
        backend.clear();
        clickRow(home.findViewById(R.id.rv_first_category), 1);
        assertEquals("c2", request("api/supplyGoods/secondCategoryList").param("oneCategoryId"));
        request("api/supplyGoods/goodsList");
        settle();
        backend.clear();
        clickRow(home.findViewById(R.id.rv_second_category), 1);
        assertEquals("s2", request("api/supplyGoods/goodsList").param("secondCategoryId"));
        assertEquals("梨", home.tvCategoryName.getText().toString());
    }
}
