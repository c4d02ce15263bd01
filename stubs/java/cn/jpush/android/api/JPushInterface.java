// Stand-in for JPush Android (cn.jpush.android.api): not served by any registry here; written from the app's calls.
// The push service itself is not rebuilt: alias state is kept in memory so its effect can be seen.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

public class JPushInterface {

    private static String alias;
    private static int lastSequence;

    private JPushInterface() {
    }

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        lastSequence = sequence;
        alias = newAlias;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        lastSequence = sequence;
        alias = null;
    }

    /** Current alias, or null when none is set (stand-in accessor). */
    public static synchronized String getAlias() {
        return alias;
    }

    /** Sequence of the last alias call (stand-in accessor). */
    public static synchronized int getLastSequence() {
        return lastSequence;
    }

    /** Cancels every notification this app has posted. */
    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
