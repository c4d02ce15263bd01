package com.torledor.pocketdonkeysupplier.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torledor.pocketdonkeysupplier.AppTestCase;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.ui.HomeActivity;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Opens the Mine tab of the home screen with a stored login, and drives dialogs and lists. */
public abstract class MineTestCase extends AppTestCase {

    protected static final String PURSE = "{\"totalPrice\":1234.5,\"awaitPrice\":20,\"mayWithdrawPrice\":88.8,"
            + "\"accumulativePrice\":300,\"hasWithdrawPrice\":50,\"bankName\":\"建设银行\",\"bankCard\":\"6222020000001234\"}";

    /** The home screen with its Mine tab shown. */
    protected HomeActivity openMine() {
        HawkUtils.saveLoginStatus(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** Opens the Mine grid entry at this position and returns the screen it starts. */
    protected <A extends Activity> A openGrid(int position, Class<A> clazz) throws InterruptedException {
        HomeActivity home = openMine();
        RecyclerView grid = home.findViewById(R.id.rv_function);
        waitUntil(() -> grid.getChildCount() == 7);
        click(grid.getChildAt(position));
        return next(home, clazz);
    }

    /** Clicks the right button of the screen's title bar. */
    protected static void clickRight(Activity activity) throws InterruptedException {
        click(((ViewGroup) activity.findViewById(R.id.title)).getChildAt(2));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until the list shows this many rows. */
    protected static RecyclerView rows(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        });
        return list;
    }

    /** The root of the dialog shown last. */
    protected static View dialog() {
        Dialog dialog = shownDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** Clicks the visible view under the root that shows this text. */
    protected static void clickText(View root, String text) throws InterruptedException {
        View view = withText(root, text);
        assertTrue("no view shows " + text, view != null);
        // a list row takes the click on its item view, not on its text
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Turns the wheels of the date picker shown last to this date and confirms it. */
    protected static void pickDate(int year, int month, int day) throws InterruptedException {
        View root = dialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(root, wheels);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        clickText(root, "确定");
    }

    private static void collect(View root, List<NumberPicker> wheels) {
        if (root instanceof NumberPicker) {
            wheels.add((NumberPicker) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), wheels);
            }
        }
    }
}
