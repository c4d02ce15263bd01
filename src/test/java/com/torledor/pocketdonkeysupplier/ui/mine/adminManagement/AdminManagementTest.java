/*
 * Tests staff management reached through Mine grid entry 2: listing, keyword search, viewing,
 * adding, editing, enabling or disabling, password reset and deletion. openStaff stubs a two-row
 * list. Its first row is the super administrator, and its second, u2, carries the ⋯ menu that
 * menu() uses. Add and edit run through AdminEditActivity started for a result, and saveAndReturn
 * passes that result back to the list by hand. After that, each test expects the list to be
 * requested again, with the shared backend cleared right before the step being checked.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.adminManagement;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.ui.mine.MineTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdminManagementTest extends MineTestCase {

    /**
     * Path of the list request; tests wait on it again to show that the list reloads after a
     * change.
     */
    private static final String LIST = "api/administratorsManage/administratorsList";
    /**
     * Detail of the second staff member u2. It feeds the read-only detail screen and also prefills
     * the edit form.
     */
    private static final String DETAIL = "{\"userId\":\"u2\",\"userName\":\"李四\",\"phonenumber\":\"13900000002\",\"loginName\":\"lisi\","
            + "\"roleName\":\"店员\",\"roleId\":\"r2\",\"status\":\"0\"}";

    private AdminManagementActivity openStaff() throws Exception {
        // roleType 1 marks the first row as super administrator and roleType 2 an ordinary one.
        // Status "0" shows as 已启用.
        reply(LIST, ok("[{\"userId\":\"u1\",\"userName\":\"张三\",\"roleType\":\"1\",\"status\":\"0\",\"phonenumber\":\"13900000001\"},"
                + "{\"userId\":\"u2\",\"userName\":\"李四\",\"roleType\":\"2\",\"status\":\"0\",\"phonenumber\":\"13900000002\"}]"));
        AdminManagementActivity staff = openGrid(2, AdminManagementActivity.class);
        // Waits until both rows are laid out, so callers can reach child views right away.
        rows(staff, R.id.rcy_admin, 2);
        return staff;
    }

    /** Picks an entry of the second row's ⋯ menu. */
    private static void menu(AdminManagementActivity staff, String item) throws InterruptedException {
        RecyclerView list = rows(staff, R.id.rcy_admin, 2);
        // Only the second row's menu is used, since the first row's rl_more is hidden.
        click(list.getChildAt(1).findViewById(R.id.rl_more));
        clickText(dialog(), item);
    }

    /** Saves, then hands the edit screen's result back to the list, as the system would. */
    private static void saveAndReturn(Activity staff, AdminEditActivity edit, ShadowActivity.IntentForResult started) throws Exception {
        click(edit.findViewById(R.id.btn_save));
        // Waits for the edit screen to finish before reading the result code it set on saving.
        waitUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Robolectric does not deliver activity results on its own. Handing RESULT_OK to the list
        // with the same intent lets the list react as it would on a device.
        shadowOf(staff).receiveResult(started.intent, Activity.RESULT_OK, null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void staffAreListedSearchedAndViewed() throws Exception {
        reply("api/administratorsManage/administratorsDetail", ok(DETAIL));
        AdminManagementActivity staff = openStaff();
        RecyclerView list = rows(staff, R.id.rcy_admin, 2);
        assertTrue(shows(list.getChildAt(0), "超级管理员") && shows(list.getChildAt(0), "已启用"));
        // The super administrator row hides its ⋯ button, so it cannot be edited, disabled or
        // deleted from the list.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.rl_more).getVisibility());
        assertTrue(shows(list.getChildAt(1), "李四") && shows(list.getChildAt(1), "13900000002"));

        type(staff, R.id.et_search, "李");
        click(staff.findViewById(R.id.tv_search));
        // The typed keyword reaches the list request as keyWord.
        waitUntil(() -> "李".equals(backend.last(LIST).param("keyWord")));

        click(rows(staff, R.id.rcy_admin, 2).getChildAt(1));
        AdminDetailActivity detail = next(staff, AdminDetailActivity.class);
        assertEquals("u2", request("api/administratorsManage/administratorsDetail").param("userId"));
        waitUntil(() -> "lisi".equals(text(detail, R.id.txt_loginName)));
        assertEquals("已启用", text(detail, R.id.txt_status));
        assertEquals("店员", text(detail, R.id.txt_roleName));
        assertEquals("13900000002", text(detail, R.id.txt_phonenumber));
    }

    @Test
    public void staffMemberIsAddedAndTheListReloads() throws Exception {
        reply("api/administratorsManage/roleList", ok("[{\"roleId\":\"r1\",\"roleName\":\"店长\"},{\"roleId\":\"r2\",\"roleName\":\"店员\"}]"));
        reply("api/administratorsManage/addAdministrators", ok("null"));
        AdminManagementActivity staff = openStaff();
        clickRight(staff);
        // Captured before the edit screen opens, so saveAndReturn can answer this exact request.
        ShadowActivity.IntentForResult started = shadowOf(staff).peekNextStartedActivityForResult();
        AdminEditActivity edit = next(staff, AdminEditActivity.class);
        type(edit, R.id.et_userName, "王五");
        type(edit, R.id.et_phone, "13900000003");
        type(edit, R.id.et_loginName, "wangwu");
        type(edit, R.id.et_pwd, "abc123");
        type(edit, R.id.et_pwd_again, "abc123");
        // Choosing disabled is expected to send status "1".
        click(edit.findViewById(R.id.rb_disabled));
        click(edit.findViewById(R.id.ll_role));
        request("api/administratorsManage/roleList");
        // The role dialog depends on the roleList reply, so the test waits until 店长 appears in it.
        waitUntil(() -> shows(dialog(), "店长"));
        clickText(dialog(), "店长");
        assertEquals("店长", text(edit, R.id.txt_role));
        // Cleared so that the list request checked at the end can only be the reload after saving.
        backend.clear();
        saveAndReturn(staff, edit, started);

        Backend.Received sent = request("api/administratorsManage/addAdministrators");
        assertEquals("王五", sent.param("userName"));
        // The phone field goes out as phoneNumber, and the chosen 店长 as its roleId r1.
        assertEquals("13900000003", sent.param("phoneNumber"));
        assertEquals("wangwu", sent.param("loginName"));
        assertEquals("abc123", sent.param("password"));
        assertEquals("r1", sent.param("roleId"));
        assertEquals("1", sent.param("status"));
        request(LIST);
    }

    @Test
    public void addingWithAnEmptyFieldIsRefused() throws Exception {
        AdminManagementActivity staff = openStaff();
        clickRight(staff);
        AdminEditActivity edit = next(staff, AdminEditActivity.class);
        type(edit, R.id.et_phone, "13900000003");
        click(edit.findViewById(R.id.btn_save));
        // The name is checked before the other fields: with only a phone typed, the name toast
        // shows.
        assertTrue(ShadowToast.showedToast("请输入员工姓名！"));
        type(edit, R.id.et_userName, "王五");
        type(edit, R.id.et_loginName, "wangwu");
        type(edit, R.id.et_pwd, "abc123");
        type(edit, R.id.et_pwd_again, "abc123");
        click(edit.findViewById(R.id.btn_save));
        // With every text field filled but no role picked, the role toast shows instead.
        assertTrue(ShadowToast.showedToast("请选择角色！"));
        // Lets pending work run, so an add request would be recorded if one had been sent.
        settle();
        assertNull(backend.last("api/administratorsManage/addAdministrators"));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void staffMemberIsEdited() throws Exception {
        reply("api/administratorsManage/administratorsDetail", ok(DETAIL));
        reply("api/administratorsManage/editAdministrators", ok("null"));
        AdminManagementActivity staff = openStaff();
        menu(staff, "编辑");
        ShadowActivity.IntentForResult started = shadowOf(staff).peekNextStartedActivityForResult();
        AdminEditActivity edit = next(staff, AdminEditActivity.class);
        assertEquals("u2", request("api/administratorsManage/administratorsDetail").param("userId"));
        // Waits until the form is filled from DETAIL. When editing, the login name cannot be
        // changed and the repeated password row is hidden.
        waitUntil(() -> "李四".equals(text(edit, R.id.et_userName)));
        assertFalse(edit.findViewById(R.id.et_loginName).isEnabled());
        assertEquals(View.GONE, edit.findViewById(R.id.ll_pwd_again).getVisibility());

        type(edit, R.id.et_userName, "李四四");
        backend.clear();
        saveAndReturn(staff, edit, started);
        Backend.Received sent = request("api/administratorsManage/editAdministrators");
        assertEquals("u2", sent.param("userId"));
        assertEquals("李四四", sent.param("userName"));
        // Fields left as loaded are sent back unchanged: the phone, role r2 and status 0 from
        // DETAIL.
        assertEquals("13900000002", sent.param("phoneNumber"));
        assertEquals("r2", sent.param("roleId"));
        assertEquals("0", sent.param("status"));
        request(LIST);
    }

    @Test
    public void staffMemberIsDisabled() throws Exception {
        reply("api/administratorsManage/changeStatus", ok("null"));
        AdminManagementActivity staff = openStaff();
        menu(staff, "启用/禁用");
        // u2 is enabled (status "0"), so the menu offers to disable it.
        assertTrue(shows(dialog(), "确定禁用该管理员吗？"));
        backend.clear();
        clickText(dialog(), "确定");
        Backend.Received sent = request("api/administratorsManage/changeStatus");
        assertEquals("u2", sent.param("userId"));
        // Disabling sends status "1".
        assertEquals("1", sent.param("status"));
        request(LIST);
    }

    @Test
    public void staffPasswordIsReset() throws Exception {
        reply("api/administratorsManage/resetPassword", ok("null"));
        AdminManagementActivity staff = openStaff();
        menu(staff, "重置密码");
        clickText(dialog(), "确定");
        // Confirming in the dialog sends the reset for u2, the second row.
        assertEquals("u2", request("api/administratorsManage/resetPassword").param("userId"));
        waitForToast("密码已重置为123456");
    }

    @Test
    public void staffMemberIsDeleted() throws Exception {
        reply("api/administratorsManage/deleteAdministrators", ok("null"));
        AdminManagementActivity staff = openStaff();
        menu(staff, "删除");
        assertTrue(shows(dialog(), "确定删除该管理员吗？"));
        backend.clear();
        clickText(dialog(), "确定");
        // Deletion targets the second row's u2, after which the list is fetched again.
        assertEquals("u2", request("api/administratorsManage/deleteAdministrators").param("userId"));
        request(LIST);
    }
}
