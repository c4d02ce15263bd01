package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.torledor.pocketdonkeysupplier.AppTestCase;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods management screens, opened after a stored login as the home tab opens them. */
abstract class GoodsTestCase extends AppTestCase {

    static final String CATEGORIES = "[{\"categoryId\":\"c1\",\"name\":\"水果\"},{\"categoryId\":\"c2\",\"name\":\"蔬菜\"}]";
    static final String SECONDS = "[{\"categoryId\":\"s1\",\"name\":\"苹果\",\"goodsTypeId\":\"t1\"},{\"categoryId\":\"s2\",\"name\":\"梨\",\"goodsTypeId\":\"t2\"}]";
    /** One approved goods item on the shelf, one rejected, one in audit. */
    static final String GOODS = "[{\"goodsId\":\"g1\",\"name\":\"红富士\",\"goodsCode\":\"A001\",\"auditStatus\":2,\"status\":1,\"minPurchasePrice\":\"3.5\",\"maxPurchasePrice\":\"5\"},"
            + "{\"goodsId\":\"g2\",\"name\":\"雪梨\",\"goodsCode\":\"A002\",\"auditStatus\":3,\"status\":2,\"minPurchasePrice\":\"2\",\"maxPurchasePrice\":\"2\"},"
            + "{\"goodsId\":\"g3\",\"name\":\"黄桃\",\"goodsCode\":\"A003\",\"auditStatus\":1,\"status\":2,\"minPurchasePrice\":\"1\",\"maxPurchasePrice\":\"1\"}]";

    /** Screens of one test are never destroyed, so they leave the event bus with the next test's. */
    @After
    public void forgetSubscribers() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void login() {
        HawkUtils.saveToken("tok-1");
        HawkUtils.saveLoginStatus(true);
    }

    /** Opens 商品管理 as the home tab does, with two categories and the goods above. */
    GoodsManagementActivity openGoodsManagement() throws Exception {
        reply("api/supplyGoods/oneCategoryList", ok(CATEGORIES));
        reply("api/supplyGoods/secondCategoryList", ok(SECONDS));
        reply("api/supplyGoods/goodsList", ok(GOODS));
        login();
        GoodsManagementActivity home = Robolectric.buildActivity(GoodsManagementActivity.class).setup().get();
        request("api/supplyGoods/goodsList");
        RecyclerView goods = home.findViewById(R.id.rv_goods);
        waitUntil(() -> row(goods, 2) != null);
        settle();
        return home;
    }

    /** The row at this position once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 8000, 8000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Clicks a button tapped before, once the fast-click window has passed. */
    static void clickAgain(View view) throws InterruptedException {
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        click(view);
    }

    static void clickRow(RecyclerView list, int position) throws InterruptedException {
        click(row(list, position));
    }

    static void clickInRow(RecyclerView list, int position, int id) throws InterruptedException {
        click(row(list, position).findViewById(id));
    }

    /** Lets the refresh animations finish, as a user would wait before the next tap. */
    protected static void settle() throws InterruptedException {
        AppTestCase.settle();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    static Dialog dialog() {
        Dialog dialog = shownDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        return dialog;
    }

    /** Confirms the latest message dialog, checking it asks the given question. */
    static void confirm(String message) throws InterruptedException {
        Dialog dialog = dialog();
        assertTrue("dialog does not ask " + message, shows(dialog.getWindow().getDecorView(), message));
        click(dialog.findViewById(R.id.btn_confirm));
    }

    static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup", popup != null && popup.isShowing());
        return popup;
    }

    /** Hands what the started screen set as its result back to the screen that started it. */
    static void returnResult(Activity caller, Activity started) {
        assertTrue("still open; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), started.isFinishing());
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Picks an image from the album as PictureSelector hands it back (request 1022). */
    void pickImage(Activity screen, View addButton) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // the picker ignores a second open within 800 ms of its (test) clock
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        click(addButton);
        Dialog menu = dialog();
        click(((ViewGroup) menu.findViewById(R.id.ll_menu_list)).getChildAt(1));
        Intent picker = shadowOf(screen).getNextStartedActivity();
        File image = File.createTempFile("pick", ".png", data);
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(image.getPath());
        media.setCompressPath(image.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));
        ShadowLooper.idleMainLooper();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String json(String text) {
        return text.replace('\'', '"');
    }

    void replyOk(String... paths) throws IOException {
        for (String path : paths) {
            reply(path, ok("null"));
        }
    }
}
