package com.torledor.pocketdonkeysupplier;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.http.EasyConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import standin.backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in backend on a fresh data folder that each
 * test fills with its own replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Backend backend;
    protected File data;

    @Before
    public void startBackend() throws IOException {
        data = Files.createTempDirectory("backend").toFile();
        backend = Backend.start(data);
        System.setProperty("supplier.host", backend.url());
        System.setProperty("qiniu.upload.url", backend.url() + "qiniu/upload");
    }

    @After
    public void stopBackend() throws InterruptedException {
        // replies still under way must not reach the next test's screens
        EasyConfig.getInstance().getClient().dispatcher().cancelAll();
        settle();
        backend.stop();
    }

    /** The backend answers the request path with this reply. */
    protected void reply(String path, String json) throws IOException {
        File file = new File(data, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** A successful reply envelope around the given data JSON. */
    protected static String ok(String dataJson) {
        return "{\"code\":200,\"msg\":\"操作成功\",\"data\":" + dataJson + "}";
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Lets the replies that are under way arrive (the main looper runs meanwhile). */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the backend received a request on this path, and its reply reached the screen. */
    protected Backend.Received request(String path) throws InterruptedException {
        waitUntil(() -> backend.last(path) != null);
        settle();
        return backend.last(path);
    }

    /** Waits until a toast showed the text. */
    protected static void waitForToast(String text) throws InterruptedException {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static <A extends Activity> A next(Activity from, Class<A> clazz) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), clazz.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    private static final Map<View, Long> lastClicks = new WeakHashMap<>();

    /** Clicks a view; a view clicked again within the fast-click window is clicked once it passed. */
    protected static void click(View view) throws InterruptedException {
        Long last = lastClicks.get(view);
        if (last != null && System.currentTimeMillis() - last < 1100) {
            Thread.sleep(1100 - (System.currentTimeMillis() - last));
        }
        lastClicks.put(view, System.currentTimeMillis());
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The dialog shown last that still shows, leaving out the loading dialog that requests show
     * (a message without buttons); else the dialog shown last.
     */
    protected static Dialog shownDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            boolean loading = dialog.findViewById(R.id.tv_message) != null && dialog.findViewById(R.id.btn_confirm) == null;
            if (dialog.isShowing() && !loading) {
                return dialog;
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Whether a visible text view under the root shows this text. */
    protected static boolean shows(View root, String text) {
        return withText(root, text) != null;
    }

    /** The visible view under the root that shows this text, or null. */
    protected static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
