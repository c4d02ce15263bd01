/*
 * Wraps Hawk key-value storage with typed setters and getters for a first-launch flag, a login
 * flag, a token, login info, login input, a sequence number and a reminder setting. Each getter
 * passes its own default for an unset key. Login info and login input are stored as strings. Their
 * Bean and DTO getters decode them with the shared Gson instance and fall back to a new empty
 * object.
 */
package com.torledor.pocketdonkeysupplier.utils;

import android.text.TextUtils;

import com.hjq.gson.factory.GsonFactory;
import com.orhanobut.hawk.Hawk;
import com.torledor.pocketdonkeysupplier.http.api.LoginApi;
import com.torledor.pocketdonkeysupplier.ui.dto.LoginInputDto;

/**
 * 本地数据保存工具，配合第三方库hawk实现
 */
public class HawkUtils {

    public static void saveIsFirst(boolean flag) {
        Hawk.put("is_first", flag);
    }

    public static boolean isFirst() {
        // The default is true, so the app counts as on its first launch until saveIsFirst(false)
        // is called.
        return Hawk.get("is_first", true);
    }

    public static void saveLoginStatus(boolean flag) {
        Hawk.put("is_login", flag);
    }

    public static boolean isLogin() {
        return Hawk.get("is_login", false);
    }

    public static void saveToken(String token) {
        Hawk.put("authentication", token);
    }

    public static String getToken() {
        return Hawk.get("authentication", "");
    }

    // 登录信息
    private final static String KEY_LOGIN_INFO = "key_login_info";

    /**
     * Despite the parameter name, this stores the full login info string that getLoginInfoBean
     * later parses as JSON.
     */
    public static void saveLoginInfo(String token) {
        Hawk.put(KEY_LOGIN_INFO, token);
    }

    public static String getLoginInfo() {
        return Hawk.get(KEY_LOGIN_INFO, "");
    }

    public static LoginApi.Bean getLoginInfoBean() {
        String value = getLoginInfo();
        // An unset or empty value yields a new empty Bean instead of null, so callers can read
        // fields without a null check on that path.
        if (!TextUtils.isEmpty(value)) {
            return GsonFactory.getSingletonGson().fromJson(value, LoginApi.Bean.class);
        }
        return new LoginApi.Bean();
    }

    // 登录输入信息
    private final static String KEY_LOGIN_INPUT = "key_login_input";

    public static void saveLoginInput(String input) {
        Hawk.put(KEY_LOGIN_INPUT, input);
    }

    public static String getLoginInput() {
        return Hawk.get(KEY_LOGIN_INPUT, "");
    }

    public static LoginInputDto getLoginInputDto() {
        String value = getLoginInput();
        if (!TextUtils.isEmpty(value)) {
            // Parsed the same way as the login info: a stored JSON string becomes a LoginInputDto,
            // and an unset value yields an empty DTO.
            return GsonFactory.getSingletonGson().fromJson(value, LoginInputDto.class);
        }
        return new LoginInputDto();
    }

    private final static String KEY_SEQUENCE = "key_sequence";

    public static void saveSequence(int sequence) {
        Hawk.put(KEY_SEQUENCE, sequence);
    }

    public static int getSequence() {
        // Starts at 1 when nothing has been saved yet.
        return Hawk.get(KEY_SEQUENCE, 1);
    }

    private final static String KEY_RECURRING_REMINDER = "key_recurring_reminder";

    public static void saveIsRecurringReminder(int sequence) {
        Hawk.put(KEY_RECURRING_REMINDER, sequence);
    }

    /**
     * Returns an int rather than a boolean, with 0 when nothing has been saved.
     */
    public static int isRecurringReminder() {
        return Hawk.get(KEY_RECURRING_REMINDER, 0);
    }

}
