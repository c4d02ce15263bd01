/*
 * Opens the help-article list directly after a stored login. It checks the first page request and
 * a trimmed keyword search. It also checks that tapping an article loads the article's page from
 * the backend into the detail screen's browser view.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.helpArticle;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torledor.pocketdonkeysupplier.AppTestCase;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.widget.BrowserView;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.backend.Backend;

import static com.torledor.pocketdonkeysupplier.ui.mine.shopData.ShopDataHomeTest.login;
import static com.torledor.pocketdonkeysupplier.ui.mine.shopData.ShopDataHomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HelpArticleTest extends AppTestCase {

    @Test
    public void articlesAreListedSearchedAndRead() throws Exception {
        reply("api/helpArticle/articleList", ok("[{\"id\":\"a1\",\"title\":\"如何发货\",\"updateTime\":\"2026-12-01 10:00:00\"},"
                + "{\"id\":\"a2\",\"title\":\"如何提现\",\"updateTime\":\"2026-12-02 10:00:00\"}]"));
        login();
        HelpArticleActivity help = Robolectric.buildActivity(HelpArticleActivity.class).setup().get();
        Backend.Received first = request("api/helpArticle/articleList");
        // The first load sends an empty keyword, page 1 and a page size of 10.
        assertEquals("", first.param("searchName"));
        assertEquals("1", first.param("pageNum"));
        assertEquals("10", first.param("pageSize"));
        RecyclerView list = help.findViewById(R.id.rcy_article);
        // Waits for a row showing the second article's update time to be laid out.
        row(list, "2026-12-02 10:00:00");

        backend.clear();
        ((EditText) help.findViewById(R.id.et_search)).setText(" 发货 ");
        click(help.findViewById(R.id.tv_search));
        assertEquals("发货", request("api/helpArticle/articleList").param("searchName"));

        click(row(list, "如何发货"));
        HelpArticleDetailActivity detail = next(help, HelpArticleDetailActivity.class);
        BrowserView web = detail.findViewById(R.id.wv_browser_view);
        // The detail page URL is the backend's base URL plus api/html/article, with the id a1 of
        // the tapped row.
        assertEquals(backend.url() + "api/html/article?id=a1", shadowOf(web).getLastLoadedUrl());
    }
}
