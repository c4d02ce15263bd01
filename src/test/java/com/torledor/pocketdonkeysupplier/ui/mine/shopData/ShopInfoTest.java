/*
 * Drives the shop-information screens under Robolectric: each test logs in, opens the shop home,
 * taps through to the info screen and, when editing, on to the update screen, with the backend
 * answering from replies set beforehand. Child screens are reached with next, and their results
 * are handed back by hand through returnResult, since each test checks what the parent screen does
 * with them. Uploads use the Qiniu token reply set in grantAndToken, whose domain is the local
 * backend, so each uploaded file lands in the data folder. The tests can then compare it byte for
 * byte with the file that was chosen.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.shopData;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.torledor.pocketdonkeysupplier.AppTestCase;
import com.torledor.pocketdonkeysupplier.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import standin.backend.Backend;

import static com.torledor.pocketdonkeysupplier.ui.mine.shopData.ShopDataHomeTest.INFO;
import static com.torledor.pocketdonkeysupplier.ui.mine.shopData.ShopDataHomeTest.clickDialog;
import static com.torledor.pocketdonkeysupplier.ui.mine.shopData.ShopDataHomeTest.login;
import static com.torledor.pocketdonkeysupplier.ui.mine.shopData.ShopDataHomeTest.row;
import static com.torledor.pocketdonkeysupplier.ui.mine.shopData.ShopDataHomeTest.textView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopInfoTest extends AppTestCase {

    /**
     * The exact storefront-photo fragment inside INFO; storefrontPhotosAreAtMostNineAndNotNone
     * swaps it out with String.replace, which leaves INFO unchanged if this text does not match it
     * character for character.
     */
    private static final String DOOR = "\"doorHeadPicList\":[{\"url\":\"http://img/door1.png\"}]";

    @Before
    public void grantAndToken() throws Exception {
        // Granted up front so the app's permission checks pass before it opens the picture
        // selector or camera, with no system prompt to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The token's domain is the backend's own URL, so every uploaded image URL the app builds
        // starts with backend.url(). Stripping that prefix gives the key under which the file was
        // stored in the data folder.
        reply("api/common/getQiniuToken", ok("{\"token\":\"up-token\",\"domain\":\"" + backend.url() + "\"}"));
        // Saving succeeds with null data, so the update screen can finish after a confirmed save.
        reply("api/supplyEnterpriseInfo/editInfo", ok("null"));
    }

    private ShopInfoActivity openShopInfo(String info) throws Exception {
        // Registered before login so the very first fetch of the info already gets this JSON.
        reply("api/supplyEnterpriseInfo/enterpriseInfo", ok(info));
        login();
        ShopDataHomeActivity home = Robolectric.buildActivity(ShopDataHomeActivity.class).setup().get();
        click(home.findViewById(R.id.ll_shop_info));
        ShopInfoActivity shopInfo = next(home, ShopInfoActivity.class);
        // The JSON passed in must carry the shop name 鲜果铺, or this wait cannot succeed.
        waitUntil(() -> shows(shopInfo.findViewById(R.id.tv_shop_name), "鲜果铺"));
        return shopInfo;
    }

    private ShopInfoUpdateActivity openUpdate(ShopInfoActivity shopInfo) throws Exception {
        click(shopInfo.findViewById(R.id.btn_update));
        ShopInfoUpdateActivity update = next(shopInfo, ShopInfoUpdateActivity.class);
        // The update screen fetches an upload token when it opens; waiting for it and settling
        // means a later upload already has its token and domain.
        request("api/common/getQiniuToken");
        settle();
        return update;
    }

    /** Picks the menu entry, then answers the picture selector with this file, as the library does. */
    private File choose(Activity activity, int menuIndex, String name) throws Exception {
        File file = new File(data, name);
        // Each file's content is its own name, so two chosen files never have the same bytes and
        // each upload can be matched to its source.
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        Thread.sleep(1000); // the selector ignores a second start within its fast-click window
        ViewGroup menu = shownDialog().findViewById(R.id.ll_menu_list);
        click(menu.getChildAt(menuIndex));
        // The selector's own intent is needed so that receiveResult can match the result to the
        // request the menu made.
        Intent selector = shadowOf(activity).getNextStartedActivity();
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCompressPath(file.getPath());
        // The same file is given as both path and compress path, so the app uploads these bytes
        // whichever of the two it reads.
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        return file;
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void returnResult(Activity from, Activity to) {
        // Checked first so that a screen which refused to close fails here instead of handing back
        // a stale result.
        assertTrue(from.isFinishing());
        // from.getIntent() is the intent that started it, which receiveResult matches against the
        // requests made by to.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void shopInfoIsShownWithLogoAndPhotos() throws Exception {
        ShopInfoActivity shopInfo = openShopInfo(INFO);
        View root = shopInfo.getWindow().getDecorView();
        // All of these values come from INFO; the photo status reads "uploaded (tap to view)"
        // because INFO has one storefront photo.
        assertTrue(shows(root, "广东省深圳市南山区科技园1号") && shows(root, "赵六") && shows(root, "13900000000")
                && shows(root, "0755-1234") && shows(root, "已上传（点击查看）"));
        click(shopInfo.findViewById(R.id.iv_shop_logo));
        Dialog preview = shownDialog();
        assertTrue(preview.isShowing());
        preview.dismiss();

        // Opened from the info screen rather than the update screen, the photo list is read-only,
        // as the assertions below show.
        click(shopInfo.findViewById(R.id.tv_shop_pic_status));
        ShopPicActivity pics = next(shopInfo, ShopPicActivity.class);
        RecyclerView list = pics.findViewById(R.id.rv_shop_pic);
        // One row, for the single entry in DOOR.
        waitUntil(() -> list.getChildCount() == 1);
        View photo = list.getChildAt(0);
        assertFalse(shows(pics.getWindow().getDecorView(), "+新增"));
        assertEquals(View.GONE, pics.findViewById(R.id.ll_button_group).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.tv_delete).getVisibility());
    }

    @Test
    public void shopInfoIsSavedWithANewLogoAndAddress() throws Exception {
        ShopInfoActivity shopInfo = openShopInfo(INFO);
        ShopInfoUpdateActivity update = openUpdate(shopInfo);
        click(update.findViewById(R.id.ll_upload_logo));
        // Menu entry 2 is the one this test uses to pick the logo; the two photo tests use entries
        // 0 and 1.
        File logo = choose(update, 2, "logo.png");

        click(update.findViewById(R.id.ll_update_address));
        ShopAddressSettingActivity address = next(update, ShopAddressSettingActivity.class);
        // The address screen starts on the area already held in INFO.
        assertTrue(shows(address.findViewById(R.id.tv_area), "广东省-深圳市-南山区"));
        click(address.findViewById(R.id.ll_select_area));
        Dialog picker = shownDialog();
        NumberPicker province = findPicker((ViewGroup) picker.getWindow().getDecorView());
        assertEquals(31, province.getDisplayedValues().length);
        // The city and county wheels share the province wheel's parent, at child indexes 1 and 2.
        ViewGroup wheels = (ViewGroup) province.getParent();
        // Order matters: turn looks the name up in the wheel's displayed values at the moment it
        // is called, so each wheel above must already be on its row.
        turn(province, "浙江省");
        turn((NumberPicker) wheels.getChildAt(1), "杭州市");
        turn((NumberPicker) wheels.getChildAt(2), "西湖区");
        click(textView(picker.getWindow().getDecorView(), "确定"));
        assertTrue(shows(address.findViewById(R.id.tv_area), "浙江省-杭州市-西湖区"));
        // A single space is refused like an empty address.
        type(address, R.id.et_address, " ");
        click(address.findViewById(R.id.btn_save));
        assertTrue(ShadowToast.showedToast("请选择详细地址！"));
        type(address, R.id.et_address, "文三路2号");
        click(address.findViewById(R.id.btn_save));
        returnResult(address, update);
        // The shown address joins the three area names without dashes and then adds the street.
        assertTrue(shows(update.findViewById(R.id.tv_shop_address), "浙江省杭州市西湖区文三路2号"));

        type(update, R.id.et_principal, "");
        click(update.findViewById(R.id.btn_save));
        assertTrue(ShadowToast.showedToast("供应商负责人不能为空！"));
        type(update, R.id.et_principal, "钱七");
        type(update, R.id.et_shop_phone, "021-5555");
        click(update.findViewById(R.id.btn_save));
        // Saving asks for confirmation first, and nothing is sent until the confirm button is
        // pressed.
        clickDialog(R.id.btn_confirm);

        Backend.Received sent = request("api/supplyEnterpriseInfo/editInfo");
        String url = sent.param("logo");
        assertTrue(url, url.startsWith(backend.url()) && url.endsWith(".png"));
        // Stripping the backend URL from the logo URL gives the stored file, whose bytes must
        // equal the chosen logo's.
        assertArrayEquals(Files.readAllBytes(logo.toPath()), Files.readAllBytes(new File(data, url.substring(backend.url().length())).toPath()));
        assertEquals("330000", sent.param("provinceCode"));
        assertEquals("杭州市", sent.param("stateName"));
        assertEquals("330106", sent.param("countyCode"));
        assertEquals("文三路2号", sent.param("address"));
        // The storefront photos were not touched, so INFO's single URL is sent back unchanged.
        assertEquals("http://img/door1.png", sent.param("doorHeadPics"));
        assertEquals("钱七", sent.param("principal"));
        // Only the shop phone was retyped, so the principal's phone is still INFO's value.
        assertEquals("13900000000", sent.param("principalPhone"));
        assertEquals("021-5555", sent.param("contactPhone"));

        waitUntil(update::isFinishing);
        // Clearing the log first means the info fetch made when the screen opened cannot satisfy
        // the request below; only a refetch after the result arrives can.
        backend.clear();
        returnResult(update, shopInfo);
        request("api/supplyEnterpriseInfo/enterpriseInfo");
    }

    @Test
    public void storefrontPhotosAreAddedReplacedAndUploaded() throws Exception {
        ShopInfoUpdateActivity update = openUpdate(openShopInfo(INFO));
        click(update.findViewById(R.id.tv_shop_pic_status));
        ShopPicActivity pics = next(update, ShopPicActivity.class);
        RecyclerView list = pics.findViewById(R.id.rv_shop_pic);
        // Replaces the existing photo on the row whose text is 更换, then adds a second photo
        // through the title bar's right-hand action.
        click(row(list, "更换").findViewById(R.id.tv_update));
        File first = choose(pics, 1, "door-a.png");
        click(rightTitle(pics));
        File second = choose(pics, 0, "door-b.png");
        // Two items: the replaced photo and the added one.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        click(pics.findViewById(R.id.btn_save));
        clickDialog(R.id.btn_confirm);
        waitUntil(pics::isFinishing);
        returnResult(pics, update);
        click(update.findViewById(R.id.btn_save));
        clickDialog(R.id.btn_confirm);

        // doorHeadPics is a comma-joined list in row order, so the replaced photo comes first and
        // the added one second.
        String[] urls = request("api/supplyEnterpriseInfo/editInfo").param("doorHeadPics").split(",");
        assertEquals(2, urls.length);
        assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(new File(data, urls[0].substring(backend.url().length())).toPath()));
        assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(new File(data, urls[1].substring(backend.url().length())).toPath()));
    }

    @Test
    public void storefrontPhotosAreAtMostNineAndNotNone() throws Exception {
        StringBuilder nine = new StringBuilder("\"doorHeadPicList\":[");
        // Builds door1.png to door9.png in the same form as DOOR, so the screen starts full.
        for (int i = 1; i <= 9; i++) {
            nine.append(i > 1 ? "," : "").append("{\"url\":\"http://img/door").append(i).append(".png\"}");
        }
        ShopInfoUpdateActivity update = openUpdate(openShopInfo(INFO.replace(DOOR, nine + "]")));
        click(update.findViewById(R.id.tv_shop_pic_status));
        ShopPicActivity pics = next(update, ShopPicActivity.class);
        click(rightTitle(pics));
        // A tenth photo is refused with a toast naming the limit of 9.
        assertTrue(ShadowToast.showedToast("最多可添加9张门头实拍！"));

        // A second login and a new screen stack within the same test, this time with an empty
        // photo list.
        update = openUpdate(openShopInfo(INFO.replace(DOOR, "\"doorHeadPicList\":[]")));
        assertTrue(shows(update.findViewById(R.id.tv_shop_pic_status), "未上传"));
        click(update.findViewById(R.id.tv_shop_pic_status));
        pics = next(update, ShopPicActivity.class);
        click(pics.findViewById(R.id.btn_save));
        assertTrue(ShadowToast.showedToast("请选择门头实拍！"));
        // With no photo the save is refused and the screen stays open.
        assertFalse(pics.isFinishing());
    }

    private static View rightTitle(Activity activity) {
        // Child 2 of the title bar is taken as its right-hand action, which ties the helper to
        // that layout's child order.
        return ((ViewGroup) activity.findViewById(R.id.title)).getChildAt(2);
    }

    /** Turns a wheel to the row with this name, as a swipe does. */
    private static void turn(NumberPicker wheel, String name) {
        int old = wheel.getValue();
        // setValue alone does not notify the change listener, so the listener is called by hand
        // with the old and new rows, as a swipe would.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(name));
        NumberPicker.OnValueChangeListener listener = shadowOf(wheel).getOnValueChangeListener();
        if (listener != null) {
            listener.onValueChange(wheel, old, wheel.getValue());
        }
    }

    private static NumberPicker findPicker(ViewGroup root) {
        // Depth first in child order, so the first wheel found is returned, and
        // shopInfoIsSavedWithANewLogoAndAddress treats it as the province wheel; the result is
        // null when there is none.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof NumberPicker) {
                return (NumberPicker) child;
            }
            if (child instanceof ViewGroup && findPicker((ViewGroup) child) != null) {
                return findPicker((ViewGroup) child);
            }
        }
        return null;
    }
}
