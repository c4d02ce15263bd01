package com.torledor.pocketdonkeysupplier.ui.home.buyActivity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torledor.pocketdonkeysupplier.AppTestCase;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.ui.HomeActivity;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the marketing and review screens: a stored login, list rows, dialogs. */
public abstract class MarketingTestCase extends AppTestCase {

    /** Stores a login, opens the home screen and taps the function on its first tab. */
    protected <A extends Activity> A openFromHome(int grid, String function, Class<A> clazz) throws InterruptedException {
        HawkUtils.saveToken("tok");
        HawkUtils.saveLoginStatus(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View item = row(home.findViewById(grid), function);
        // the home tabs' own loads settle first
        settle();
        ShadowLooper.idleMainLooper();
        backend.clear();
        click(item);
        return next(home, clazz);
    }

    /** Waits until the list shows a row holding the text and returns that row. */
    protected static View row(RecyclerView list, String text) throws InterruptedException {
        View[] found = new View[1];
        waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Clicks the view with this id inside a row. */
    protected static void clickIn(View row, int id) throws InterruptedException {
        View view = row.findViewById(id);
        assertNotNull(view);
        click(view);
    }

    /** Clicks the visible text view under the root that shows this text (e.g. a title-bar button). */
    protected static void clickText(View root, String text) throws InterruptedException {
        View view = find(root, text);
        assertNotNull(text, view);
        click(view);
    }

    private static View find(View root, String text) {
        if (root instanceof android.widget.TextView && shows(root, text)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /** Confirms the message dialog shown last. */
    protected static void confirm(String message) throws InterruptedException {
        waitUntil(() -> shownDialog() != null && shows(shownDialog().getWindow().getDecorView(), message));
        click(shownDialog().findViewById(R.id.btn_confirm));
    }

    /** The dialog shown last, once it shows the text. */
    protected static View dialogShowing(String text) throws InterruptedException {
        waitUntil(() -> shownDialog() != null && shows(shownDialog().getWindow().getDecorView(), text));
        return shownDialog().getWindow().getDecorView();
    }

    private static final java.util.Map<Activity, Integer> requestCodes = new java.util.WeakHashMap<>();

    /** An Intent as the other side of a process boundary sees it: extras are copied, not shared. */
    private static android.content.Intent copied(android.content.Intent intent) {
        if (intent == null) {
            return null;
        }
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        android.content.Intent copy = android.content.Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Starts the screen that the given one opened for a result. */
    protected static <A extends Activity> A nextForResult(Activity from, Class<A> clazz) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no activity started for a result", started);
        assertEquals(clazz.getName(), started.intent.getComponent().getClassName());
        A child = Robolectric.buildActivity(clazz, copied(started.intent)).setup().get();
        requestCodes.put(child, started.requestCode);
        return child;
    }

    /** Hands the result of a finished screen back to the one that opened it. */
    protected static void returnResult(Activity child, Activity to) {
        assertNotNull("not finished", child.isFinishing() ? child : null);
        ReflectionHelpers.callInstanceMethod(Activity.class, to, "onActivityResult",
                ClassParameter.from(int.class, requestCodes.get(child)),
                ClassParameter.from(int.class, shadowOf(child).getResultCode()),
                ClassParameter.from(android.content.Intent.class, copied(shadowOf(child).getResultIntent())));
        ShadowLooper.idleMainLooper();
    }
}
