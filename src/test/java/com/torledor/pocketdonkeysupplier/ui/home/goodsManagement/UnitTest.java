/*
 * Covers the measurement units screen, reached from the goods management more menu. openUnits
 * replies with two units, u1 (斤) and u2 (箱), and waits until both rows are laid out. It then
 * clears the backend, so each test reads only its own requests. Adding uses the title bar's right
 * button, renaming uses the row's edit button, and deleting uses the row's delete button after a
 * confirm. Each action waits for its success toast and then expects the unit list to be fetched
 * again.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.app.Dialog;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torledor.pocketdonkeysupplier.R;

import org.junit.Test;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Measurement units. */
public class UnitTest extends GoodsTestCase {

    private UnitManageActivity openUnits() throws Exception {
        reply("api/calculateUnit/calculateUnitList", ok(json("[{'id':'u1','name':'斤'},{'id':'u2','name':'箱'}]")));
        GoodsManagementActivity home = openGoodsManagement();
        click(home.findViewById(R.id.iv_more));
        click(dialog().findViewById(R.id.tv_unit_manage));
        UnitManageActivity units = next(home, UnitManageActivity.class);
        RecyclerView list = units.findViewById(R.id.rv_unit);
        waitUntil(() -> row(list, 1) != null);
        assertTrue(shows(row(list, 0), "斤") && shows(row(list, 1), "箱"));
        backend.clear();
        return units;
    }

    @Test
    public void unitIsAdded() throws Exception {
        replyOk("api/calculateUnit/addCalculateUnit");
        UnitManageActivity units = openUnits();
        // Child 2 of the title layout is its right button, which opens the add dialog.
        click(((ViewGroup) units.findViewById(R.id.title)).getChildAt(2));
        Dialog add = dialog();
        assertTrue(shows(add.getWindow().getDecorView(), "新增计量单位"));
        type(add.getWindow().getDecorView(), R.id.et_name, "袋");
        click(add.findViewById(R.id.btn_save));
        // The new name goes out as the name param.
        assertEquals("袋", request("api/calculateUnit/addCalculateUnit").param("name"));
        waitForToast("添加成功！");
        request("api/calculateUnit/calculateUnitList");
    }

    @Test
    public void unitIsRenamed() throws Exception {
        replyOk("api/calculateUnit/editCalculateUnit");
        UnitManageActivity units = openUnits();
        clickInRow(units.findViewById(R.id.rv_unit), 1, R.id.ll_edit);
        Dialog edit = dialog();
        assertTrue(shows(edit.getWindow().getDecorView(), "编辑计量单位"));
        // The edit dialog starts with the row's current name; row 1 is u2, 箱.
        assertEquals("箱", ((android.widget.EditText) edit.findViewById(R.id.et_name)).getText().toString());
        type(edit.getWindow().getDecorView(), R.id.et_name, "件");
        click(edit.findViewById(R.id.btn_save));
        Backend.Received sent = request("api/calculateUnit/editCalculateUnit");
        // A rename sends the row's id together with the new name.
        assertEquals("u2", sent.param("id"));
        assertEquals("件", sent.param("name"));
        waitForToast("编辑成功！");
        request("api/calculateUnit/calculateUnitList");
    }

    @Test
    public void unitIsDeletedAfterConfirming() throws Exception {
        replyOk("api/calculateUnit/deleteCalculateUnit");
        UnitManageActivity units = openUnits();
        clickInRow(units.findViewById(R.id.rv_unit), 0, R.id.ll_delete);
        confirm("确定要删除该计量单位吗？");
        // Deleting row 0 sends u1, and the list reload comes after the success toast.
        assertEquals("u1", request("api/calculateUnit/deleteCalculateUnit").param("id"));
        waitForToast("删除成功！");
        request("api/calculateUnit/calculateUnitList");
    }
}
