/*
 * Drives the review management screen against scripted backend replies: star tabs with counts, the
 * filtered review list with an image preview, and a detail screen whose order number can be
 * copied. Each reply is registered before the tap that needs it, and backend.clear() before a tap
 * keeps the following request() checks about what that tap sent.
 */
package com.torledor.pocketdonkeysupplier.ui.home.evaluationManagement;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.ui.home.buyActivity.MarketingTestCase;

import org.junit.Test;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EvaluationManagementTest extends MarketingTestCase {

    @Test
    public void reviewsAreFilteredByStarAndOneOpensWithItsOrder() throws Exception {
        reply("api/purchase/comment/commentCount", ok("[{\"name\":\"全部\",\"star\":\"0\",\"number\":\"120\"},"
                + "{\"name\":\"五星\",\"star\":\"5\",\"number\":\"3\"}]"));
        reply("api/purchase/comment/commentsInfoOrSearch", ok("[{\"id\":\"c1\",\"objName\":\"张三丰\","
                + "\"createTime\":\"2026-12-01 10:20:30\",\"star\":4,\"content\":\"很新鲜\",\"images\":[\"" + "a.png\"]}]"));
        EvaluationManagementActivity list = openFromHome(R.id.rv_purchase, "评价管理", EvaluationManagementActivity.class);

        // The first list load sends star "0", the value the all-reviews tab carries in the count
        // reply.
        assertEquals("0", request("api/purchase/comment/commentsInfoOrSearch").param("searchName"));
        RecyclerView stars = list.findViewById(R.id.rcy_star);
        // The all tab's count of 120 is expected as "99+", so counts above 99 are capped in the
        // label, while the five-star count of 3 is shown as it is.
        row(stars, "全部 99+");
        RecyclerView reviews = list.findViewById(R.id.rcy_evaluation);
        // The reviewer's three-character name is expected with its middle character masked; the
        // detail screen later masks a two-character name to its first character plus "*".
        android.view.View review = row(reviews, "张*丰");
        // The reply's creation time carries a clock part, and the row keeps only the date before
        // the space.
        assertEquals("2026-12-01", ((TextView) review.findViewById(R.id.txt_createTime)).getText().toString());
        assertEquals(4f, ((RatingBar) review.findViewById(R.id.rb_star)).getRating(), 0f);
        RecyclerView images = review.findViewById(R.id.rcy_img);
        assertEquals(1, images.getChildCount());
        // The review's single image opens a preview dialog, which is dismissed so it is not the
        // dialog found later.
        click(images.getChildAt(0));
        assertTrue(shownDialog().isShowing());
        shownDialog().dismiss();

        backend.clear();
        // Switching to the five-star tab restarts the query: star 5, page 1, page size 10.
        clickIn(row(stars, "五星 3"), R.id.btn_star);
        Backend.Received sent = request("api/purchase/comment/commentsInfoOrSearch");
        assertEquals("5", sent.param("searchName"));
        assertEquals("1", sent.param("pageNum"));
        assertEquals("10", sent.param("pageSize"));

        reply("api/purchase/comment/commentDetail", ok("{\"sn\":\"PO-778\",\"shopName\":\"东门店\",\"goodsName\":\"苹果\","
                + "\"objName\":\"李四\",\"createTime\":\"2026-12-01 10:20:30\",\"star\":5,\"content\":\"很新鲜\",\"images\":[]}"));
        click(row(reviews, "很新鲜"));
        EvaluationManagementDetailActivity detail = next(list, EvaluationManagementDetailActivity.class);
        // The detail request uses the review id c1 from the list reply, not the order number.
        assertEquals("c1", request("api/purchase/comment/commentDetail").param("id"));
        waitUntil(() -> shows(detail.getWindow().getDecorView(), "PO-778"));
        assertEquals("李*", ((TextView) detail.findViewById(R.id.tv_purchaser)).getText().toString());
        assertEquals(5f, ((RatingBar) detail.findViewById(R.id.rb_star)).getRating(), 0f);
        // Copying puts the order number from the detail reply on the system clipboard and shows a
        // toast.
        click(detail.findViewById(R.id.tv_copy));
        waitForToast("复制成功");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("PO-778", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
