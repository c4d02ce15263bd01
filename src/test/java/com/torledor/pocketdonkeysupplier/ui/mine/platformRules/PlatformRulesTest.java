/*
 * Tests the platform rules screens, opened directly after a stored login. openRules stubs the
 * category list with the given JSON and waits until it is requested, so each test controls how
 * many categories exist. The first category is selected and loaded by default, and tapping another
 * moves the selection underline and reloads. The search screen trims its keyword and shows an
 * empty state, while an empty category list makes the screen toast and close.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.platformRules;

import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlatformRulesTest extends AppTestCase {

    /**
     * Two rules; r1 is the id the detail URL must carry.
     */
    private static final String RULES = "[{\"id\":\"r1\",\"name\":\"发货时效规则\"},{\"id\":\"r2\",\"name\":\"售后处理规则\"}]";

    private PlatformRulesActivity openRules(String categories) throws Exception {
        reply("api/platformRules/rulesCategoryList", ok(categories));
        login();
        PlatformRulesActivity rules = Robolectric.buildActivity(PlatformRulesActivity.class).setup().get();
        request("api/platformRules/rulesCategoryList");
        return rules;
    }

    /** Whether the category shows the underline of the selected one. */
    private static boolean underlined(RecyclerView categories, String name) {
        // Looks only at rows currently laid out. It returns false both when no row shows the name
        // and when that row's underline is hidden.
        for (int i = 0; i < categories.getChildCount(); i++) {
            View item = categories.getChildAt(i);
            if (shows(item, name)) {
                return item.findViewById(R.id.view_line).getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    @Test
    public void rulesAreReadByCategory() throws Exception {
        reply("api/platformRules/platformRulesList", ok(RULES));
        PlatformRulesActivity rules = openRules("[{\"id\":\"c1\",\"name\":\"基础规则\"},{\"id\":\"c2\",\"name\":\"交易规则\"}]");
        Backend.Received first = request("api/platformRules/platformRulesList");
        // Without any tap, the first category c1 is loaded, starting at page 1.
        assertEquals("c1", first.param("rulesCategoryId"));
        assertEquals("1", first.param("pageNum"));
        RecyclerView categories = rules.findViewById(R.id.rcy_classify);
        RecyclerView list = rules.findViewById(R.id.rcy_list);
        // Waits for the second category row, so both underline checks have rows to read.
        row(categories, "交易规则");
        assertTrue(underlined(categories, "基础规则") && !underlined(categories, "交易规则"));
        row(list, "售后处理规则");

        backend.clear();
        click(row(categories, "交易规则"));
        assertEquals("c2", request("api/platformRules/platformRulesList").param("rulesCategoryId"));
        // Selection follows the tap, so the underline moves from 基础规则 to 交易规则.
        waitUntil(() -> underlined(categories, "交易规则") && !underlined(categories, "基础规则"));

        click(row(list, "发货时效规则"));
        PlatformRulesDetailActivity detail = next(rules, PlatformRulesDetailActivity.class);
        BrowserView web = detail.findViewById(R.id.wv_browser_view);
        // The rule page loads from the backend base URL with the rule id r1.
        assertEquals(backend.url() + "api/html/platformRules?id=r1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void rulesScreenClosesWithoutCategories() throws Exception {
        PlatformRulesActivity rules = openRules("[]");
        waitForToast("暂无规则分类！");
        // With no categories, the screen closes itself after the toast.
        assertTrue(rules.isFinishing());
    }

    @Test
    public void rulesAreSearchedByKeyword() throws Exception {
        reply("api/platformRules/platformRulesList", ok(RULES));
        PlatformRulesActivity rules = openRules("[{\"id\":\"c1\",\"name\":\"基础规则\"}]");
        // Waits for the initial rule load so that the clear below removes it.
        request("api/platformRules/platformRulesList");
        click(rules.findViewById(R.id.ll_search));
        PlatformRulesSearchActivity search = next(rules, PlatformRulesSearchActivity.class);
        EditText field = search.findViewById(R.id.et_search);
        field.setText(" 售后 ");
        backend.clear();
        // The keyboard's search action runs the search the same way the button does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.Received sent = request("api/platformRules/platformRulesList");
        assertEquals("售后", sent.param("searchName"));
        assertEquals("1", sent.param("pageNum"));
        RecyclerView list = search.findViewById(R.id.rcy_list);
        click(row(list, "售后处理规则"));
        next(search, PlatformRulesDetailActivity.class);

        reply("api/platformRules/platformRulesList", ok("[]"));
        field.setText("不存在");
        click(search.findViewById(R.id.tv_search));
        waitUntil(() -> shows(search.findViewById(R.id.status_layout), "未找到相关内容~"));
        // The earlier result rows are gone once the empty answer arrives.
        assertFalse(shows(list, "售后处理规则"));
    }
}
