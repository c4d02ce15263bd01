/*
 * Robolectric tests cover the shop data home screen and the account, agreement, qualification and
 * business scope screens reached from it, run against a scripted backend. openHome queues the
 * enterprise info in INFO, stores a session and waits for the user name. The tests then follow
 * clicks into sub-screens with next and check toasts, shown text and the parameters of recorded
 * requests. The static helpers login, clickDialog and textView are also imported by SettingTest,
 * so changing them affects both classes.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.shopData;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torledor.pocketdonkeysupplier.AppTestCase;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.pollingService.PollingService;
import com.torledor.pocketdonkeysupplier.pollingService.PollingUtils;
import com.torledor.pocketdonkeysupplier.ui.login.LoginActivity;
import com.torledor.pocketdonkeysupplier.ui.login.StoreAgreementActivity;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;
import com.torledor.pocketdonkeysupplier.widget.BrowserView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import cn.jpush.android.api.JPushInterface;
import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopDataHomeTest extends AppTestCase {

    /**
     * Kept as a separate constant so qualificationsAreShown can swap it for an empty list inside
     * INFO with a plain string replace.
     */
    private static final String LICENSES = "\"licenseList\":[{\"url\":\"http://img/license.png\",\"picTypeStr\":\"营业执照\"}]";

    /**
     * Enterprise info shared by the home tests. phone is shown masked, keeping its first three and
     * last four digits, and isManager 1 selects the user type checked in
     * accountInfoIsShownOnceLoaded.
     */
    static final String INFO = "{\"name\":\"鲜果铺\",\"logo\":\"http://img/logo.png\",\"userName\":\"王五\","
            + "\"isManager\":1,\"phone\":\"13812345678\",\"loginName\":\"wangwu\",\"roleName\":\"超级管理员\","
            + "\"provinceName\":\"广东省\",\"stateName\":\"深圳市\",\"countyName\":\"南山区\",\"address\":\"科技园1号\","
            + "\"principal\":\"赵六\",\"principalPhone\":\"13900000000\",\"contactPhone\":\"0755-1234\","
            + "\"doorHeadPicList\":[{\"url\":\"http://img/door1.png\"}],"
            + LICENSES + "}";

    /** The session the login screen stores. */
    public static void login() {
        // The token and the authentication value in the login info are both tok-9, which is what
        // request headers are checked against. enterpriseId e9 becomes the id of the agreement
        // download, and the login input is what logout must keep.
        HawkUtils.saveLoginStatus(true);
        HawkUtils.saveToken("tok-9");
        HawkUtils.saveLoginInfo("{\"isSign\":0,\"authentication\":\"tok-9\",\"enterpriseId\":\"e9\"}");
        HawkUtils.saveLoginInput("{\"enterpriseSn\":\"S100\",\"phone\":\"13800000000\"}");
    }

    /** Clicks a button of the dialog shown last. */
    public static void clickDialog(int id) throws InterruptedException {
        Dialog dialog = shownDialog();
        // The visibility check makes a test fail at a dismissed dialog rather than click a button
        // of a stale one.
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(id));
    }

    /** The row of a list that shows this text. */
    public static View row(RecyclerView list, String text) throws InterruptedException {
        // Waiting for the text anywhere in the list first lets rows bound later appear. The loop
        // then returns the child row that holds the text, and a miss ends in an AssertionError
        // naming it. Only rows laid out as children can be found.
        waitUntil(() -> shows(list, text));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    /** The text view under the root that shows this text. */
    public static View textView(View root, String text) {
        // Depth-first search in child order that returns the first match, or null when none is
        // found. EditText and Button extend TextView, so they can match too.
        if (root instanceof TextView && shows(root, text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = textView(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private ShopDataHomeActivity openHome() throws Exception {
        reply("api/supplyEnterpriseInfo/enterpriseInfo", ok(INFO));
        login();
        ShopDataHomeActivity home = Robolectric.buildActivity(ShopDataHomeActivity.class).setup().get();
        // Confirms that the screen fetched the enterprise info before the wait on the user name
        // starts.
        request("api/supplyEnterpriseInfo/enterpriseInfo");
        waitUntil(() -> shows(home.findViewById(R.id.tv_user_name), "王五"));
        return home;
    }

    @Test
    public void signedAgreementIsShownAndDownloaded() throws Exception {
        // The reply is a JSON string holding a file address on the test backend.
        reply("api/common/downloadProtocol", ok("\"" + backend.url() + "files/agreement.pdf\""));
        ShopDataHomeActivity home = openHome();
        click(home.findViewById(R.id.ll_shop_agreement));
        StoreAgreementActivity agreement = next(home, StoreAgreementActivity.class);
        // The download is keyed by enterpriseId from the session, e9.
        assertEquals("e9", request("api/common/downloadProtocol").param("id"));
        BrowserView web = agreement.findViewById(R.id.wv_browser_view);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The PDF address is passed as the query string of the bundled index.html. The asset is
        // checked for reading location.search, so the page and this address format must change
        // together.
        assertEquals("file:///android_asset/index.html?" + backend.url() + "files/agreement.pdf", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = agreement.getAssets().open("index.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("location.search"));
        }

        // The bottom button opens the same address outside the app.
        click(agreement.findViewById(R.id.btn_bottom));
        Intent view = shadowOf(agreement).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(backend.url() + "files/agreement.pdf", view.getDataString());
    }

    @Test
    public void agreementDownloadNeedsItsAddress() throws Exception {
        ShopDataHomeActivity home = openHome();
        click(home.findViewById(R.id.ll_shop_agreement));
        StoreAgreementActivity agreement = next(home, StoreAgreementActivity.class);
        request("api/common/downloadProtocol");
        // With no reply the address is never known, so the bottom button only shows a toast and
        // starts nothing.
        waitForToast("no data for api/common/downloadProtocol");
        click(agreement.findViewById(R.id.btn_bottom));
        waitForToast("获取协议地址失败！");
        assertNull(shadowOf(agreement).getNextStartedActivity());
    }

    @Test
    public void logoutClearsTheSessionButKeepsTheLoginInput() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShopDataHomeActivity home = openHome();
        // Sets up everything logout must undo: the reminder flag, a running polling service, a
        // push alias and a posted notification.
        HawkUtils.saveIsRecurringReminder(1);
        PollingUtils.startPollingService(context, PollingService.class);
        JPushInterface.setAlias(context, 3, "S100");
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        notifications.notify(5, new NotificationCompat.Builder(context, "x").setSmallIcon(android.R.drawable.stat_notify_chat).build());

        // cancelling keeps the session
        click(home.findViewById(R.id.btn_logout));
        clickDialog(R.id.btn_cancel);
        assertTrue(HawkUtils.isLogin());
        assertNull(shadowOf(home).getNextStartedActivity());

        click(home.findViewById(R.id.btn_logout));
        clickDialog(R.id.btn_confirm);
        // Confirming clears the login state and token, resets the reminder to 0, drops the push
        // alias, removes notifications and stops polling. It keeps the enterprise SN and phone of
        // the saved login input.
        assertFalse(HawkUtils.isLogin());
        assertEquals("", HawkUtils.getToken());
        assertEquals(0, HawkUtils.isRecurringReminder());
        assertFalse(HawkUtils.isFirst());
        assertEquals("S100", HawkUtils.getLoginInputDto().getEnterpriseSn());
        assertEquals("13800000000", HawkUtils.getLoginInputDto().getPhone());
        assertNull(JPushInterface.getAlias());
        assertEquals(0, shadowOf(notifications).size());
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(PollingService.class.getName(), stopped.getComponent().getClassName());

        // The home screen finishes, and the login screen opens prefilled with the kept enterprise
        // SN.
        LoginActivity login = next(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("S100", ((EditText) login.findViewById(R.id.et_enterpriseSn)).getText().toString());
    }

    @Test
    public void accountInfoIsShownOnceLoaded() throws Exception {
        login();
        ShopDataHomeActivity home = Robolectric.buildActivity(ShopDataHomeActivity.class).setup().get();
        request("api/supplyEnterpriseInfo/enterpriseInfo");
        // Before the info loads, the account row shows a failure toast and the qualification row
        // starts nothing.
        waitForToast("no data for api/supplyEnterpriseInfo/enterpriseInfo");
        click(home.findViewById(R.id.ll_account_info));
        waitForToast("获取信息失败！");
        click(home.findViewById(R.id.ll_query_qualification));
        assertNull(shadowOf(home).getNextStartedActivity());

        home = openHome();
        assertTrue(shows(home.findViewById(R.id.tv_user_type), "店长"));
        click(home.findViewById(R.id.ll_account_info));
        AccountInfoActivity account = next(home, AccountInfoActivity.class);
        View root = account.getWindow().getDecorView();
        // The account screen shows the phone with the same masking as the send-code screen.
        assertTrue(shows(root, "王五") && shows(root, "138****5678") && shows(root, "wangwu") && shows(root, "超级管理员"));
    }

    @Test
    public void loginPhoneIsChangedWithSmsCodes() throws Exception {
        reply("api/supplyEnterpriseInfo/getPhoneCode", ok("null"));
        reply("api/supplyEnterpriseInfo/verifySmsCode", ok("null"));
        reply("api/supplyEnterpriseInfo/editShopUser", ok("null"));
        ShopDataHomeActivity home = openHome();
        click(home.findViewById(R.id.ll_account_info));
        AccountInfoActivity account = next(home, AccountInfoActivity.class);
        click(account.findViewById(R.id.tv_update_phone));
        SendCodeActivity send = next(account, SendCodeActivity.class);
        assertTrue(shows(send.findViewById(R.id.tv_phone), "验证码将发到138****5678"));
        TextView sendButton = send.findViewById(R.id.btn_send);
        click(sendButton);
        // The first code goes to the current phone from INFO, unmasked.
        assertEquals("13812345678", request("api/supplyEnterpriseInfo/getPhoneCode").param("phone"));
        // The send button is disabled only after the request, so the test waits for it.
        waitUntil(() -> !sendButton.isEnabled());
        type(send, R.id.et_code, "1111");
        click(send.findViewById(R.id.btn_determine));
        Backend.Received verify = request("api/supplyEnterpriseInfo/verifySmsCode");
        assertEquals("13812345678", verify.param("phone"));
        assertEquals("1111", verify.param("smsCode"));
        // UpdatePhoneActivity opens only after verifySmsCode succeeds, which is why the test waits
        // for a started activity.
        waitUntil(() -> shadowOf(send).peekNextStartedActivity() != null);
        UpdatePhoneActivity update = next(send, UpdatePhoneActivity.class);

        click(update.findViewById(R.id.btn_send));
        // Without a new number the send is refused. The backend is then cleared so that the next
        // getPhoneCode check sees the new number and not the first request.
        assertTrue(ShadowToast.showedToast("请输入新的手机号！"));
        backend.clear();
        type(update, R.id.et_new_phone, "13700000000");
        click(update.findViewById(R.id.btn_send));
        assertEquals("13700000000", request("api/supplyEnterpriseInfo/getPhoneCode").param("phone"));
        type(update, R.id.et_code, "2222");
        click(update.findViewById(R.id.btn_determine));
        clickDialog(R.id.btn_confirm);
        // editShopUser carries the new phone and the second code, and its success toast asks the
        // user to log out.
        Backend.Received edit = request("api/supplyEnterpriseInfo/editShopUser");
        assertEquals("13700000000", edit.param("phone"));
        assertEquals("2222", edit.param("smsCode"));
        waitForToast("操作成功，需执行退出登录操作");
    }

    @Test
    public void passwordIsChangedWhenBothNewOnesMatch() throws Exception {
        reply("api/supplyEnterpriseInfo/editShopUser", ok("null"));
        ShopDataHomeActivity home = openHome();
        click(home.findViewById(R.id.ll_account_info));
        AccountInfoActivity account = next(home, AccountInfoActivity.class);
        click(account.findViewById(R.id.tv_update_pwd));
        UpdatePwdActivity pwd = next(account, UpdatePwdActivity.class);
        type(pwd, R.id.et_old_password, "old-1");
        type(pwd, R.id.et_new_password, "new-2");
        type(pwd, R.id.et_confirm_password, "new-3");
        click(pwd.findViewById(R.id.btn_determine));
        // Mismatched new and confirmation passwords are refused with a toast, before any
        // confirmation dialog.
        assertTrue(ShadowToast.showedToast("两次密码输入不一致！"));

        type(pwd, R.id.et_confirm_password, "new-2");
        click(pwd.findViewById(R.id.btn_determine));
        clickDialog(R.id.btn_confirm);
        // Only the old and new passwords are checked as sent, and the screen finishes once the
        // backend accepts them.
        Backend.Received sent = request("api/supplyEnterpriseInfo/editShopUser");
        assertEquals("old-1", sent.param("oldPassword"));
        assertEquals("new-2", sent.param("newPassword"));
        waitUntil(pwd::isFinishing);
    }

    @Test
    public void qualificationsAreShown() throws Exception {
        ShopDataHomeActivity home = openHome();
        click(home.findViewById(R.id.ll_query_qualification));
        ShopQualificationActivity qualification = next(home, ShopQualificationActivity.class);
        // Each entry of licenseList becomes a row showing its picTypeStr.
        row(qualification.findViewById(R.id.rv_qualification), "营业执照");

        // The second home screen gets INFO with an empty license list. Its load is confirmed by
        // the user name, not by a request call.
        reply("api/supplyEnterpriseInfo/enterpriseInfo", ok(INFO.replace(LICENSES, "\"licenseList\":[]")));
        ShopDataHomeActivity empty = Robolectric.buildActivity(ShopDataHomeActivity.class).setup().get();
        waitUntil(() -> shows(empty.findViewById(R.id.tv_user_name), "王五"));
        click(empty.findViewById(R.id.ll_query_qualification));
        // An empty license list stops the qualification screen from opening and shows a toast
        // instead.
        assertTrue(ShadowToast.showedToast("暂未上传资质！"));
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void businessScopeListsTypesAndExpandsCategories() throws Exception {
        // Two goods types: the first has a category with one child, and the second a category with
        // no children.
        reply("api/supplyEnterpriseInfo/getBusinessList", ok("[{\"goodsTypeName\":\"生鲜\",\"categoryList\":["
                + "{\"name\":\"水果\",\"children\":[{\"name\":\"苹果\"}]}]},"
                + "{\"goodsTypeName\":\"粮油\",\"categoryList\":[{\"name\":\"大米\",\"children\":[]}]}]"));
        ShopDataHomeActivity home = openHome();
        click(home.findViewById(R.id.ll_business_scope));
        BusinessScopeActivity scope = next(home, BusinessScopeActivity.class);
        RecyclerView types = scope.findViewById(R.id.rv_goods_type);
        RecyclerView categories = scope.findViewById(R.id.rv_goods_category);
        row(types, "粮油");
        // The first type's categories are listed at the start, and a category's children stay
        // hidden until that category is clicked.
        View fruit = row(categories, "水果");
        assertFalse(shows(categories, "苹果"));
        click(fruit);
        waitUntil(() -> shows(categories, "苹果"));

        // Selecting the second type replaces the category list with that type's own categories.
        click(row(types, "粮油"));
        row(categories, "大米");
        assertFalse(shows(categories, "水果"));
    }
}
