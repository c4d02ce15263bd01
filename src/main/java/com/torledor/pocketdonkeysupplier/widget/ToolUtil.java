package com.torledor.pocketdonkeysupplier.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Number, text and system helpers. Amounts are handled as BigDecimal so "0.1" + "0.2" is exactly
 * "0.3"; an empty or null number string counts as 0.
 */
public final class ToolUtil {

    private ToolUtil() {
    }

    private static BigDecimal toNumber(String value) {
        return TextUtils.isEmpty(value) ? BigDecimal.ZERO : new BigDecimal(value.trim());
    }

    /**
     * Compares two number strings by value: 1 when the first is greater, 0 when equal, -1 when
     * less. "2.50" equals "2.5", and "" counts as 0.
     */
    public static int compareSize(String first, String second) {
        return toNumber(first).compareTo(toNumber(second));
    }

    /**
     * Two decimals, rounded half up, without grouping: "1234.5" gives "1234.50", "" gives "0.00".
     */
    public static String formatDecimal(String value) {
        return toNumber(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Two decimals, rounded half up, without grouping: 12.5 gives "12.50".
     */
    public static String formatDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A price of any size as plain two-decimal text, never in exponent form (1E+5 gives
     * "100000.00").
     */
    public static String formatBigNumber(String value) {
        return formatDecimal(value);
    }

    public static String twoStringAdd(String first, String second) {
        return toNumber(first).add(toNumber(second)).toPlainString();
    }

    public static String twoStringSubtract(String first, String second) {
        return toNumber(first).subtract(toNumber(second)).toPlainString();
    }

    /**
     * Product as an amount with two decimals: "2.5" times "4" gives "10.00".
     */
    public static String twoStringMultiply(String first, String second) {
        return toNumber(first).multiply(toNumber(second)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A number of seconds as remaining time, e.g. "899" gives "14分59秒" and "3725" gives
     * "1小时2分5秒". Below zero counts as zero.
     */
    public static String getTimeDifferenceTwo(String seconds) {
        long total = Math.max(0, Long.parseLong(seconds));
        long hours = total / 3600;
        long minutes = total % 3600 / 60;
        long secs = total % 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分" + secs + "秒";
        }
        return minutes + "分" + secs + "秒";
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to its date part "yyyy-MM-dd". Text in another form is returned as
     * it is.
     */
    public static String dateStrToDate(String dateStr) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(format.parse(dateStr));
        } catch (ParseException e) {
            return dateStr;
        }
    }

    /**
     * Keeps the first and last characters of text and stars the rest, same length.
     */
    private static String mask(String text, int keepStart, int keepEnd) {
        if (text == null || text.length() <= keepStart + keepEnd) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, keepStart));
        for (int i = keepStart; i < text.length() - keepEnd; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - keepEnd)).toString();
    }

    /**
     * "13812345678" gives "138****5678".
     */
    public static String hidePhone(String phone) {
        return mask(phone, 3, 4);
    }

    /**
     * Keeps the first and last four digits: "6222021234567890" gives "6222********7890".
     */
    public static String hideCardNo(String cardNo) {
        return mask(cardNo, 4, 4);
    }

    /**
     * "张三" gives "张*", "张三丰" gives "张*丰"; a one-character name stays as it is.
     */
    public static String hideUserName(String name) {
        if (name == null || name.length() < 2) {
            return name;
        }
        return name.length() == 2 ? name.charAt(0) + "*" : mask(name, 1, 1);
    }

    /**
     * Puts text on the clipboard; false when there is no clipboard service.
     */
    public static boolean copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return false;
        }
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /**
     * Opens the dialer with the number filled in; the user still has to place the call.
     */
    public static void dialPhoneNumber(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens this app's page in the system settings (notifications, permissions).
     */
    public static void toSelfSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
