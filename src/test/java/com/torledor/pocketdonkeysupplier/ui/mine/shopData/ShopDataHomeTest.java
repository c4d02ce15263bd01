package com.torledor.pocketdonkeysupplier.ui.mine.shopData;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.core.app.NotificationCompat;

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
import org.robolectric.shadows.ShadowDialog;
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

    static final String INFO = "{\"name\":\"鲜果铺\",\"logo\":\"http://img/logo.png\",\"userName\":\"王五\","
            + "\"isManager\":1,\"phone\":\"13812345678\",\"loginName\":\"wangwu\",\"roleName\":\"超级管理员\","
            + "\"provinceName\":\"广东省\",\"stateName\":\"深圳市\",\"countyName\":\"南山区\",\"address\":\"科技园1号\","
            + "\"principal\":\"赵六\",\"principalPhone\":\"13900000000\",\"contactPhone\":\"0755-1234\","
            + "\"doorHeadPicList\":[{\"url\":\"http://img/door1.png\"}],"
            + "\"licenseList\":[{\"url\":\"http://img/license.png\",\"picTypeStr\":\"营业执照\"}]}";

    /** The session the login screen stores. */
    static void login() {
        HawkUtils.saveLoginStatus(true);
        HawkUtils.saveToken("tok-9");
        HawkUtils.saveLoginInfo("{\"isSign\":0,\"authentication\":\"tok-9\",\"enterpriseId\":\"e9\"}");
        HawkUtils.saveLoginInput("{\"enterpriseSn\":\"S100\",\"phone\":\"13800000000\"}");
    }

    /** Clicks a button of the dialog shown last. */
    static void clickDialog(int id) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(id));
    }

    private ShopDataHomeActivity openHome() throws Exception {
        reply("api/supplyEnterpriseInfo/enterpriseInfo", ok(INFO));
        login();
        ShopDataHomeActivity home = Robolectric.buildActivity(ShopDataHomeActivity.class).setup().get();
        request("api/supplyEnterpriseInfo/enterpriseInfo");
        waitUntil(() -> shows(home.findViewById(R.id.tv_user_name), "王五"));
        return home;
    }

    @Test
    public void signedAgreementIsShownAndDownloaded() throws Exception {
        reply("api/common/downloadProtocol", ok("\"" + backend.url() + "files/agreement.pdf\""));
        ShopDataHomeActivity home = openHome();
        click(home.findViewById(R.id.ll_shop_agreement));
        StoreAgreementActivity agreement = next(home, StoreAgreementActivity.class);
        assertEquals("e9", request("api/common/downloadProtocol").param("id"));
        BrowserView web = agreement.findViewById(R.id.wv_browser_view);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("file:///android_asset/index.html?" + backend.url() + "files/agreement.pdf", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = agreement.getAssets().open("index.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("location.search"));
        }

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
        Thread.sleep(300);
        click(agreement.findViewById(R.id.btn_bottom));
        waitForToast("获取协议地址失败！");
        assertNull(shadowOf(agreement).getNextStartedActivity());
    }

    @Test
    public void logoutClearsTheSessionButKeepsTheLoginInput() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShopDataHomeActivity home = openHome();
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

        LoginActivity login = next(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("S100", ((EditText) login.findViewById(R.id.et_enterpriseSn)).getText().toString());
    }
}
