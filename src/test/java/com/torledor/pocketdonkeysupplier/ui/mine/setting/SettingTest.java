/*
 * Robolectric tests drive the supplier settings screen and its sub-screens against a scripted
 * backend. Each test queues replies with reply before the action that sends the matching request,
 * builds the activity, clicks views, and then checks what the screen shows and which request
 * parameters reached the backend. openSetting is the shared entry point: it loads the payload in
 * SETTING, stores a session, and returns only once that payload is on screen. Sub-screens are
 * reached with next and handed back through leave, which expects the settings screen to reload. A
 * request with no queued reply fails with the backend's no-data toast, and two tests rely on that.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.setting;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.torledor.pocketdonkeysupplier.AppTestCase;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.pollingService.PollingService;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.backend.Backend;

import static com.torledor.pocketdonkeysupplier.ui.mine.shopData.ShopDataHomeTest.clickDialog;
import static com.torledor.pocketdonkeysupplier.ui.mine.shopData.ShopDataHomeTest.login;
import static com.torledor.pocketdonkeysupplier.ui.mine.shopData.ShopDataHomeTest.textView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTestCase {

    /**
     * Settings payload shared by the tests. The amounts arrive as strings, pickUpOrder 1 shows the
     * order-taking switch on, and the four logistics day fields carry 1 to 4 in the order the
     * logistics screen lists them.
     */
    private static final String SETTING = "{\"adminPhone\":\"400-800-1234\",\"pickUpOrder\":1,\"packingCharge\":\"2\","
            + "\"startAmount\":\"100\",\"deliveryAmount\":\"8.5\",\"logisticsTime0100\":\"1\",\"logisticsTime100500\":\"2\","
            + "\"logisticsTime5001000\":\"3\",\"logisticsTime1000\":\"4\"}";

    /**
     * The reply is queued before login and before the activity is built, because the screen
     * requests its settings while starting. Waiting for the platform phone text guarantees the
     * reply has reached the views before the caller clicks anything.
     */
    private SettingActivity openSetting() throws Exception {
        reply("api/supplyEnterpriseInfo/enterpriseSettingInfo", ok(SETTING));
        login();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitUntil(() -> shows(setting.findViewById(R.id.tv_platform_phone), "400-800-1234"));
        return setting;
    }

    /**
     * Replaces the whole field text, so passing an empty string empties the field and reaches the
     * screens' empty-input checks.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the resource id that the ImageView's drawable was created from through its Robolectric
     * shadow, which is how the tests tell the on and off switch drawables apart.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Leaves a sub-screen and hands its result to the settings screen, which reloads on success. */
    private void leave(Activity sub, SettingActivity setting) throws Exception {
        // Earlier requests are dropped first, so the request call at the end can only be satisfied
        // by the reload that the handed-back result triggers, not by the initial load from
        // openSetting.
        backend.clear();
        sub.finish();
        // The sub-screen's result code and data are delivered to the settings screen explicitly
        // through receiveResult, with the sub-screen's own start intent used as the request being
        // answered.
        shadowOf(setting).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        request("api/supplyEnterpriseInfo/enterpriseSettingInfo");
    }

    @Test
    public void packingChargeIsSaved() throws Exception {
        reply("api/supplyEnterpriseInfo/settingPackingCharge", ok("null"));
        SettingActivity setting = openSetting();
        assertTrue(shows(setting.findViewById(R.id.tv_version), "当前版本v1.0.0"));
        click(setting.findViewById(R.id.ll_package_amount));
        PackageAmountSettingActivity charge = next(setting, PackageAmountSettingActivity.class);
        // The charge "2" from SETTING is shown with two decimals.
        assertEquals("2.00", text(charge, R.id.et_amount));
        // An empty field is refused with a toast, and only a filled field leads on to the
        // confirmation dialog.
        type(charge, R.id.et_amount, "");
        click(charge.findViewById(R.id.btn_save));
        assertTrue(ShadowToast.showedToast("打包费不能为空！"));
        type(charge, R.id.et_amount, "3.5");
        click(charge.findViewById(R.id.btn_save));
        clickDialog(R.id.btn_confirm);
        // The value goes out as typed, "3.5", and is not reformatted to two decimals the way it is
        // displayed.
        assertEquals("3.5", request("api/supplyEnterpriseInfo/settingPackingCharge").param("packingCharge"));
        // The screen sets RESULT_OK only after the backend accepts the save, so the test waits for
        // it before handing the result back.
        waitUntil(() -> shadowOf(charge).getResultCode() == Activity.RESULT_OK);
        leave(charge, setting);
    }

    @Test
    public void minimumOrderAndDeliveryFeeAreSaved() throws Exception {
        reply("api/supplyEnterpriseInfo/settingDelivery", ok("null"));
        SettingActivity setting = openSetting();
        click(setting.findViewById(R.id.ll_delivery));
        DeliverySettingActivity delivery = next(setting, DeliverySettingActivity.class);
        // Both amounts are shown with two decimals: "100" becomes "100.00" and "8.5" becomes
        // "8.50".
        assertEquals("100.00", text(delivery, R.id.et_start_amount));
        assertEquals("8.50", text(delivery, R.id.et_logistics_amount));
        type(delivery, R.id.et_start_amount, "");
        click(delivery.findViewById(R.id.btn_save));
        assertTrue(ShadowToast.showedToast("起送价不能为空！"));
        type(delivery, R.id.et_start_amount, "88");
        type(delivery, R.id.et_logistics_amount, "6.5");
        click(delivery.findViewById(R.id.btn_save));
        clickDialog(R.id.btn_confirm);
        // Both values travel in one settingDelivery request, under the same names the settings
        // payload uses, startAmount and deliveryAmount.
        Backend.Received sent = request("api/supplyEnterpriseInfo/settingDelivery");
        assertEquals("88", sent.param("startAmount"));
        assertEquals("6.5", sent.param("deliveryAmount"));
        waitUntil(() -> shadowOf(delivery).getResultCode() == Activity.RESULT_OK);
        leave(delivery, setting);
    }

    @Test
    public void logisticsDaysAreSavedFromOneToNine() throws Exception {
        reply("api/supplyEnterpriseInfo/settingb2cTime", ok("null"));
        SettingActivity setting = openSetting();
        click(setting.findViewById(R.id.ll_logistics_time_limit));
        LogisticsTimeLimitActivity days = next(setting, LogisticsTimeLimitActivity.class);
        // The fields follow the payload order, so et_three holds logisticsTime5001000, which
        // SETTING sets to 3.
        assertEquals("3", text(days, R.id.et_three));
        // A value of 10 is one past the accepted range of 1 to 9 and is refused with a toast.
        type(days, R.id.et_four, "10");
        click(days.findViewById(R.id.btn_save));
        assertTrue(ShadowToast.showedToast("请输入不大于9的数值！"));
        type(days, R.id.et_four, "9");
        click(days.findViewById(R.id.btn_save));
        clickDialog(R.id.btn_confirm);
        // All four values are sent although only the last was edited: the untouched ones keep 1, 2
        // and 3 from SETTING, and the edited one becomes 9.
        Backend.Received sent = request("api/supplyEnterpriseInfo/settingb2cTime");
        assertEquals("1", sent.param("logisticsTime0100"));
        assertEquals("2", sent.param("logisticsTime100500"));
        assertEquals("3", sent.param("logisticsTime5001000"));
        assertEquals("9", sent.param("logisticsTime1000"));
        waitUntil(() -> shadowOf(days).getResultCode() == Activity.RESULT_OK);
        leave(days, setting);
    }

    @Test
    public void orderTakingIsSwitchedOnceTheSettingsAreLoaded() throws Exception {
        // No reply is queued here, so the settings load fails. The switch then only shows a
        // failure toast, because the current order-taking state is unknown.
        login();
        SettingActivity empty = Robolectric.buildActivity(SettingActivity.class).setup().get();
        request("api/supplyEnterpriseInfo/enterpriseSettingInfo");
        waitForToast("no data for api/supplyEnterpriseInfo/enterpriseSettingInfo");
        click(empty.findViewById(R.id.iv_order_taking));
        waitForToast("信息获取失败！");

        reply("api/supplyEnterpriseInfo/isPickUpOrder", ok("null"));
        SettingActivity setting = openSetting();
        assertTrue(shows(setting.getWindow().getDecorView(), "接单"));
        // pickUpOrder 1 from SETTING shows the switch on.
        assertEquals(R.drawable.icon_switch_on, icon(setting, R.id.iv_order_taking));
        click(setting.findViewById(R.id.iv_order_taking));
        // Switching off sends pickUpOrder 2, and switching back on sends 1. The icon changes only
        // after the request, which is why each toggle ends with a wait.
        assertEquals("2", request("api/supplyEnterpriseInfo/isPickUpOrder").param("pickUpOrder"));
        waitUntil(() -> icon(setting, R.id.iv_order_taking) == R.drawable.icon_switch_off);
        // Cleared so that the next request check sees the second toggle and not the first.
        backend.clear();
        click(setting.findViewById(R.id.iv_order_taking));
        assertEquals("1", request("api/supplyEnterpriseInfo/isPickUpOrder").param("pickUpOrder"));
        waitUntil(() -> icon(setting, R.id.iv_order_taking) == R.drawable.icon_switch_on);
    }

    @Test
    public void reminderSwitchStartsAndStopsThePolling() throws Exception {
        // With this reply queued, the polling is expected to post exactly one notification.
        reply("api/supplyEnterpriseInfo/queryOrderMessage", ok("1"));
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity setting = openSetting();
        assertEquals(R.drawable.icon_switch_off, icon(setting, R.id.iv_circular_reminder));
        click(setting.findViewById(R.id.iv_circular_reminder));
        // The switch stores 1 in the local reminder flag and asks the app to start PollingService.
        assertEquals(1, HawkUtils.isRecurringReminder());
        assertEquals(R.drawable.icon_switch_on, icon(setting, R.id.iv_circular_reminder));
        // Robolectric only records service starts, so the recorded intent is taken and the service
        // is built and started from it by hand below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PollingService.class.getName(), started.getComponent().getClassName());

        // the service asks for new orders at once and every 30 seconds, and notifies
        ServiceController<PollingService> service = Robolectric.buildService(PollingService.class, started).create().startCommand(0, 1);
        // The poll sends the session token stored by login in its authentication header.
        assertEquals("tok-9", request("api/supplyEnterpriseInfo/queryOrderMessage").header("authentication"));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        waitUntil(() -> shadowOf(notifications).size() == 1);
        assertEquals("新订单提醒", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
        backend.clear();
        // Advancing the main looper by 30 seconds must bring the next poll, so the repeat is
        // scheduled on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        request("api/supplyEnterpriseInfo/queryOrderMessage");

        // Switching off stores 0 and stops the service. The controller is then destroyed by hand
        // so the service's own teardown runs.
        click(setting.findViewById(R.id.iv_circular_reminder));
        assertEquals(0, HawkUtils.isRecurringReminder());
        assertEquals(PollingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        backend.clear();
        // After 60 more seconds, two poll periods, no query may have been recorded, so the
        // teardown has to cancel the pending repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle();
        assertNull(backend.last("api/supplyEnterpriseInfo/queryOrderMessage"));
    }

    @Test
    public void notificationSettingsAndSupportPhoneAreOpened() throws Exception {
        login();
        // As with order taking, tapping the phone row before the settings arrive only shows the
        // failure toast and starts no activity.
        SettingActivity empty = Robolectric.buildActivity(SettingActivity.class).setup().get();
        request("api/supplyEnterpriseInfo/enterpriseSettingInfo");
        waitForToast("no data for api/supplyEnterpriseInfo/enterpriseSettingInfo");
        click(empty.findViewById(R.id.ll_platform_phone));
        waitForToast("信息获取失败！");
        assertNull(shadowOf(empty).getNextStartedActivity());

        SettingActivity setting = openSetting();
        click(setting.findViewById(R.id.ll_new_order_reminder));
        // The reminder row opens this app's page in the system settings, addressed by a package:
        // URI.
        Intent settings = shadowOf(setting).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + setting.getPackageName(), settings.getDataString());

        click(setting.findViewById(R.id.ll_platform_phone));
        // The phone row opens the dialer prefilled with adminPhone from SETTING. ACTION_DIAL does
        // not place the call itself.
        Intent dial = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    /**
     * Queues the given printer settings, opens the printer screen from the settings screen and
     * waits for its getSetting request, so callers start with the payload already fetched.
     */
    private PrinterSettingActivity openPrinter(String printer) throws Exception {
        reply("api/printer/getSetting", ok(printer));
        SettingActivity setting = openSetting();
        click(setting.findViewById(R.id.ll_printer_setting));
        PrinterSettingActivity page = next(setting, PrinterSettingActivity.class);
        request("api/printer/getSetting");
        return page;
    }

    /**
     * Printer type list appended to every printer payload. Type 1 is the one expected to ask for
     * an SN, and type 2 the one that hides the SN row.
     */
    private static final String TYPES = "\"typeList\":[{\"name\":\"飞鹅云打印机\",\"type\":1},{\"name\":\"其他\",\"type\":2}]";

    @Test
    public void cloudPrinterIsSet() throws Exception {
        reply("api/printer/saveSetting", ok("null"));
        PrinterSettingActivity printer = openPrinter("{\"printModel\":2," + TYPES + "}");
        // printModel 2 is the USB mode, in which the status row is hidden. Waiting for that also
        // shows the payload has been applied.
        waitUntil(() -> printer.findViewById(R.id.ll_status).getVisibility() == View.GONE);
        // Choosing the cloud radio button reveals the status row that is used to pick a printer
        // type.
        click(printer.findViewById(R.id.rb_yun));
        assertEquals(View.VISIBLE, printer.findViewById(R.id.ll_status).getVisibility());
        click(printer.findViewById(R.id.btn_save));
        // Saving in cloud mode before a type is picked is refused with a toast.
        assertTrue(ShadowToast.showedToast("请选择打印机"));

        click(printer.findViewById(R.id.txt_status));
        // The type is chosen by name from a dialog listing typeList, and choosing type 1 reveals
        // the SN row.
        Dialog list = shownDialog();
        click(textView(list.getWindow().getDecorView(), "飞鹅云打印机"));
        assertEquals(View.VISIBLE, printer.findViewById(R.id.ll_sn).getVisibility());
        click(printer.findViewById(R.id.btn_save));
        // With type 1 selected, an empty SN is refused.
        assertTrue(ShadowToast.showedToast("请输入打印机SN"));
        type(printer, R.id.et_sn, "SN-001");
        type(printer, R.id.et_name, "后厨");
        click(printer.findViewById(R.id.btn_save));
        // The save sends printModel 1 for cloud mode and the chosen type's number, not its name.
        // The screen finishes once the backend accepts the save.
        Backend.Received sent = request("api/printer/saveSetting");
        assertEquals("1", sent.param("printModel"));
        assertEquals("1", sent.param("type"));
        assertEquals("SN-001", sent.param("sn"));
        assertEquals("后厨", sent.param("name"));
        waitUntil(printer::isFinishing);
    }

    @Test
    public void cloudPrinterOfATypeWithoutSnIsSaved() throws Exception {
        reply("api/printer/saveSetting", ok("null"));
        PrinterSettingActivity printer = openPrinter("{\"printModel\":2," + TYPES + "}");
        waitUntil(() -> printer.findViewById(R.id.ll_status).getVisibility() == View.GONE);
        click(printer.findViewById(R.id.rb_yun));
        click(printer.findViewById(R.id.txt_status));
        click(textView(shownDialog().getWindow().getDecorView(), "其他"));
        // Type 2 keeps the SN row hidden, and the save goes through without an SN.
        assertEquals(View.GONE, printer.findViewById(R.id.ll_sn).getVisibility());
        click(printer.findViewById(R.id.btn_save));
        Backend.Received sent = request("api/printer/saveSetting");
        assertEquals("1", sent.param("printModel"));
        assertEquals("2", sent.param("type"));
    }

    @Test
    public void printerSettingsAreClearedAfterConfirming() throws Exception {
        reply("api/printer/resetSetting", ok("null"));
        // printModel 1 with type 1 and an SN restores cloud mode with its fields filled, which the
        // wait on et_sn confirms.
        PrinterSettingActivity printer = openPrinter("{\"printModel\":1,\"type\":1,\"selectName\":\"飞鹅云打印机\","
                + "\"sn\":\"SN-001\",\"name\":\"后厨\"," + TYPES + "}");
        waitUntil(() -> "SN-001".equals(text(printer, R.id.et_sn)));
        assertTrue(((RadioButton) printer.findViewById(R.id.rb_yun)).isChecked());
        // The clear action is the title bar's third child view, so this lookup breaks if the
        // children of the title layout change order.
        View clear = ((ViewGroup) printer.findViewById(R.id.title)).getChildAt(2);
        click(clear);
        // Cancelling must send no reset. settle lets pending work run before the backend is
        // checked.
        clickDialog(R.id.btn_cancel);
        settle();
        assertNull(backend.last("api/printer/resetSetting"));

        backend.clear();
        // The reload after a reset is answered with USB mode and no printer, so the screen must
        // return to its USB state with the SN row hidden.
        reply("api/printer/getSetting", ok("{\"printModel\":2," + TYPES + "}"));
        click(clear);
        clickDialog(R.id.btn_confirm);
        // Confirming sends the reset and then fetches the settings again.
        request("api/printer/resetSetting");
        request("api/printer/getSetting");
        waitUntil(() -> printer.findViewById(R.id.txt_usb).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, printer.findViewById(R.id.ll_sn).getVisibility());
        assertTrue(((RadioButton) printer.findViewById(R.id.rb_usb)).isChecked());
    }

    @Test
    public void appUpdateIsOfferedOnlyForANewerVersion() throws Exception {
        // versionNum 1.2.0 is newer than the installed 1.0.0, and forceUpdate is 1.
        reply("api/common/appVersion", ok("{\"versionNum\":\"1.2.0\",\"versionDescription\":\"修复问题\","
                + "\"forceUpdate\":1,\"downloadAddress\":\"http://dl/app.apk\"}"));
        SettingActivity setting = openSetting();
        click(setting.findViewById(R.id.ll_update));
        CheckUpdateActivity check = next(setting, CheckUpdateActivity.class);
        assertTrue(shows(check.findViewById(R.id.tv_version), "版本号v1.0.0"));
        View button = check.findViewById(R.id.btn_check_update);
        click(button);
        assertEquals("2", request("api/common/appVersion").param("system"));
        // Waiting for a dialog that contains tv_ok singles out the update dialog from any other
        // dialog shown before it.
        waitUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.tv_ok) != null);
        Dialog dialog = shownDialog();
        assertTrue(shows(dialog.findViewById(R.id.tv_version), "发现新版本：v1.2.0"));
        assertTrue(shows(dialog.findViewById(R.id.tv_desc), "修复问题"));
        // forceUpdate 1 hides the cancel button.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        click(dialog.findViewById(R.id.tv_ok));
        // Confirming opens downloadAddress outside the app through ACTION_VIEW.
        Intent download = shadowOf(check).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://dl/app.apk", download.getDataString());
        // Dismissed by hand, so the final check can tell whether the second query shows a new
        // dialog.
        dialog.dismiss();

        // A versionNum equal to the installed 1.0.0 counts as no update: only the no-update toast
        // appears, and the latest dialog, the dismissed one, stays hidden.
        reply("api/common/appVersion", ok("{\"versionNum\":\"1.0.0\",\"forceUpdate\":0,\"downloadAddress\":\"http://dl/app.apk\"}"));
        click(button);
        waitForToast("暂无更新");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
