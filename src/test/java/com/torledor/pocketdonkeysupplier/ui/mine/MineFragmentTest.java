/*
 * Opens the mine tab of the home screen with account, purse and notice replies stubbed. It checks
 * the amounts, shop name and notices shown, and the screens the notice and assets rows open. After
 * the pager leaves the tab and comes back, all three queries go out again, and an empty notice
 * list leaves the notice bar gone.
 */
package com.torledor.pocketdonkeysupplier.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.ui.HomeActivity;
import com.torledor.pocketdonkeysupplier.ui.home.msgCenter.MsgCenterDetailActivity;
import com.torledor.pocketdonkeysupplier.ui.mine.myWallet.MyWalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends MineTestCase {

    @Test
    public void dashboardShowsAccountAmountsAndNoticesAndReloadsOnReturn() throws Exception {
        // roleName is empty; later the rule view is expected to be GONE.
        reply("api/supplyEnterpriseInfo/accountInfo", ok("{\"name\":\"鲜果供应\",\"userName\":\"张三\",\"roleName\":\"\"}"));
        reply("api/supplyaccount/shopPurse", ok(PURSE));
        reply("api/supplynotice/noticeList", ok("[{\"id\":\"n1\",\"title\":\"春节停运通知\"},{\"id\":\"n2\",\"title\":\"新规则上线\"}]"));
        HomeActivity home = openMine();

        // The notices are requested with type "2".
        assertEquals("2", request("api/supplynotice/noticeList").param("type"));
        TextView total = home.findViewById(R.id.tv_allAmount);
        // The amounts come from the shared PURSE reply and are shown with a ¥ prefix and two
        // decimals.
        waitUntil(() -> "¥1234.50".equals(total.getText().toString()));
        assertEquals("¥20.00", ((TextView) home.findViewById(R.id.tv_revenueToday)).getText().toString());
        assertEquals("¥88.80", ((TextView) home.findViewById(R.id.tv_revenueMonth)).getText().toString());
        TextView shop = home.findViewById(R.id.tv_shop_name);
        waitUntil(() -> "鲜果供应".contentEquals(shop.getText()));
        assertEquals(View.GONE, home.findViewById(R.id.tv_rule).getVisibility());
        View notices = home.findViewById(R.id.ll_notice);
        waitUntil(() -> shows(notices, "春节停运通知"));

        click(home.findViewById(R.id.tv_notice));
        // Tapping the notice opens the message detail for the first notice's id n1.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MsgCenterDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n1", detail.getStringExtra("msg_id"));

        click(home.findViewById(R.id.ll_account_assets));
        next(home, MyWalletActivity.class);

        // back on the tab after another one: everything is asked again; no notices hide the bar
        reply("api/supplynotice/noticeList", ok("[]"));
        // The empty notice reply is installed and the record cleared before leaving, so the reload
        // on return uses it and the lookups see only that reload.
        backend.clear();
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        pager.setCurrentItem(0);
        // Idling the main looper between the switches lets page 0 settle before page 3 is shown
        // again.
        ShadowLooper.idleMainLooper();
        pager.setCurrentItem(3);
        request("api/supplyEnterpriseInfo/accountInfo");
        request("api/supplyaccount/shopPurse");
        request("api/supplynotice/noticeList");
        waitUntil(() -> notices.getVisibility() == View.GONE);
    }
}
