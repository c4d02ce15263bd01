/*
 * Checks the home dashboard after a login through the launch and login screens, and checks when
 * the home screen starts PollingService. The first test writes the login, account, notice-tip,
 * notice-list and order-count replies, types into the login form and follows the started
 * activities with next. It then waits for each part of the dashboard to fill, since replies arrive
 * on other threads, and taps every tile to see which activity and extras each one starts. The
 * second test builds two home screens, one before and one after saving the recurring reminder
 * setting.
 */
package com.torledor.pocketdonkeysupplier.ui.home;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torledor.pocketdonkeysupplier.AppTestCase;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.pollingService.PollingService;
import com.torledor.pocketdonkeysupplier.ui.HomeActivity;
import com.torledor.pocketdonkeysupplier.ui.LaunchActivity;
import com.torledor.pocketdonkeysupplier.ui.home.buyActivity.GroupPurchaseActivity;
import com.torledor.pocketdonkeysupplier.ui.home.buyActivity.LimitTimeBuyActivity;
import com.torledor.pocketdonkeysupplier.ui.home.evaluationManagement.EvaluationManagementActivity;
import com.torledor.pocketdonkeysupplier.ui.home.goodsManagement.GoodsManagementActivity;
import com.torledor.pocketdonkeysupplier.ui.home.msgCenter.MsgCenterActivity;
import com.torledor.pocketdonkeysupplier.ui.home.msgCenter.MsgCenterDetailActivity;
import com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder.PurchaseOrderActivity;
import com.torledor.pocketdonkeysupplier.ui.home.purchaseOrderAfterSales.PurchaseAfterSalesActivity;
import com.torledor.pocketdonkeysupplier.ui.login.LoginActivity;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    /**
     * findViewHolderForAdapterPosition takes an adapter position, so position 2 is the third item
     * of the list's adapter.
     */
    private static View tile(Activity home, int list, int position) {
        RecyclerView recyclerView = home.findViewById(list);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void dashboardShowsTheShopAndOpensEachTile() throws Exception {
        // The login reply is expected to lead to HomeActivity, whose requests get the other four
        // replies.
        reply("api/login/loginPassword", ok("{\"isSign\":0,\"authentication\":\"tok\",\"enterpriseId\":\"e1\"}"));
        reply("api/supplyEnterpriseInfo/accountInfo", ok("{\"logo\":\"\",\"name\":\"鲜果批发\"}"));
        reply("api/message/noticeTips", ok("true"));
        reply("api/supplynotice/noticeList", ok("[{\"id\":\"n7\",\"title\":\"春节放假通知\"}]"));
        reply("api/purchase/order/orderCount", ok("{\"purchaseSameCityOrderCount\":3,\"purchaseLogisticsOrderCount\":0,"
                + "\"purchaseRefundOrderCount\":12,\"purchaseEvaluateCount\":0}"));

        // The launch screen is expected to start LoginActivity, which next then builds.
        LoginActivity login = next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_enterpriseSn)).setText("S1");
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("pw");
        // The agreement image is tapped before the login button.
        click(login.findViewById(R.id.img_agree));
        click(login.findViewById(R.id.btn_login));
        // The login reply arrives off the main thread, so the test waits for the started activity
        // before calling next, which asserts at once.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        HomeActivity home = next(login, HomeActivity.class);

        assertEquals("2", request("api/supplynotice/noticeList").param("type"));
        waitUntil(() -> shows(home.findViewById(R.id.ll_notice), "春节放假通知"));
        waitUntil(() -> "鲜果批发".contentEquals(((TextView) home.findViewById(R.id.tv_name)).getText()));
        // A noticeTips reply of true is expected to show the mv_red dot.
        waitUntil(() -> home.findViewById(R.id.mv_red).getVisibility() == View.VISIBLE);
        // Counts land on the tiles in order: 3 on tile 0 and 12 on tile 2, while the 0 of tile 1
        // hides its rtv_msg_tip.
        waitUntil(() -> shows(tile(home, R.id.rv_purchase, 0), "3"));
        assertEquals(View.GONE, tile(home, R.id.rv_purchase, 1).findViewById(R.id.rtv_msg_tip).getVisibility());
        assertEquals(true, shows(tile(home, R.id.rv_purchase, 2), "12"));

        click(tile(home, R.id.rv_purchase, 0));
        // Tiles 0 and 1 open the same PurchaseOrderActivity, told apart by the orderType extra "1"
        // or "2".
        assertEquals("1", next(home, PurchaseOrderActivity.class).getIntent().getStringExtra("orderType"));
        click(tile(home, R.id.rv_purchase, 1));
        assertEquals("2", next(home, PurchaseOrderActivity.class).getIntent().getStringExtra("orderType"));
        click(tile(home, R.id.rv_purchase, 2));
        next(home, PurchaseAfterSalesActivity.class);
        click(tile(home, R.id.rv_purchase, 3));
        next(home, EvaluationManagementActivity.class);
        click(tile(home, R.id.rv_goods_management, 0));
        next(home, GoodsManagementActivity.class);
        click(tile(home, R.id.rv_marketing, 0));
        next(home, LimitTimeBuyActivity.class);
        click(tile(home, R.id.rv_marketing, 1));
        next(home, GroupPurchaseActivity.class);
        click(home.findViewById(R.id.rl_msg));
        next(home, MsgCenterActivity.class);
        // The notice text sits inside the mvf_notice flipper; tapping it opens the detail with the
        // notice's id n7 as msg_id.
        View notice = home.findViewById(R.id.mvf_notice).findViewById(R.id.tv_notice);
        click(notice);
        assertEquals("n7", next(home, MsgCenterDetailActivity.class).getIntent().getStringExtra("msg_id"));
    }

    @Test
    public void theNewOrderReminderPollsAgainWhenTheAppReopens() {
        HawkUtils.saveLoginStatus(true);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Without the recurring reminder saved, the logged-in home screen starts no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // Once it is saved as 1, a newly built home screen starts PollingService.
        HawkUtils.saveIsRecurringReminder(1);
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(PollingService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
