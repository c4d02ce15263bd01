/*
 * Lets the user pick one of two print modes and, in mode 1, a printer type plus SN and name; it
 * loads the current configuration from the server, then saves or clears it. initView binds the
 * views and wires the clicks and the radio group, and initData then fetches settings through
 * getPrinterSetting. That fetch fills the type list, sets printModel and status, and shows or
 * hides the rows. The radio listener, the type picker and the save handler all share printModel
 * and status, and the save handler checks them before calling savePrinterSetting. The title bar's
 * right action asks for confirmation, resets the configuration on the server, then reloads it.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.GetPrinterSettingApi;
import com.torledor.pocketdonkeysupplier.http.api.ResetPrinterSettingApi;
import com.torledor.pocketdonkeysupplier.http.api.SavePrinterSettingApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 打印机设置activity
 */
public final class PrinterSettingActivity extends AppActivity implements RadioGroup.OnCheckedChangeListener {

    private TitleBar title;
    private RadioGroup rgPrintModel;
    private RadioButton rbYun;
    private RadioButton rbUsb;
    private AppCompatTextView txtUsb;
    private ShapeLinearLayout llStatus;
    AppCompatTextView txtStatus;
    ShapeLinearLayout llSn;
    private AppCompatEditText etSn;

    ShapeLinearLayout llName;
    private AppCompatEditText etName;
    private ShapeLinearLayout llKey;
    private AppCompatTextView txtKey;
    private AppCompatEditText etKey;
    private ShapeLinearLayout llConnection;
    private AppCompatTextView txtConnection;
    private ShapeButton btnCancel;
    private ShapeButton btnSave;

    /**
     * Type options for the status picker; it is empty until the fetch succeeds, and the fetch then
     * replaces it with the server's list instead of filling it in place.
     */
    List<GetPrinterSettingApi.Bean.TypeListBean> statusListDtoList;
    /**
     * Print mode sent on save: 1 when rb_yun is checked, 2 when rb_usb is; it starts at 2, so a
     * save before the fetch sends mode 2.
     */
    private int printModel = 2;
    /**
     * Selected printer type code; -1 means none picked, which fails the status < 1 check on save
     * in mode 1, and only a value of 1 reveals the SN and name rows.
     */
    int status = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_printer_setting;
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        rgPrintModel= findViewById(R.id.rg_printModel);
        rbYun= findViewById(R.id.rb_yun);
        rbUsb= findViewById(R.id.rb_usb);
        txtUsb= findViewById(R.id.txt_usb);
        llStatus = findViewById(R.id.ll_status);
        txtStatus= findViewById(R.id.txt_status);
        llSn = findViewById(R.id.ll_sn);
        etSn= findViewById(R.id.et_sn);
        llName = findViewById(R.id.ll_name);
        etName=findViewById(R.id.et_name);
        llKey= findViewById(R.id.ll_key);
        txtKey = findViewById(R.id.txt_key);
        etKey= findViewById(R.id.et_key);

        llConnection = findViewById(R.id.ll_connection);
        txtConnection = findViewById(R.id.txt_connection);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSave = findViewById(R.id.btn_save);

        // Only these three views reach onClick; radio changes go through onCheckedChanged.
        setOnClickListener(txtStatus,btnCancel,btnSave);
        rgPrintModel.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        // Created before the request so onClick's size check has a list even if the fetch never
        // returns.
        statusListDtoList = new ArrayList<>();
        getPrinterSetting();
    }

    @Override
    @SingleClick
    public void onRightClick(View view) {
        // The clearing request runs only after the user confirms; resetPrinterSetting then
        // refetches so the screen shows the server's new state.
        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定清空打印机配置吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        resetPrinterSetting();
                    }
                }).show();

    }
    @SingleClick
    @Override
    public void onClick(View view) {
        //选择状态
        if(view.getId()==R.id.txt_status){
            // Stops an empty picker from opening when settings have not loaded or the server sent
            // no types.
            if (statusListDtoList.size() == 0) {
                toast("暂无可选择的打印机类型");
                return;
            }
            // Names are copied in list order, so the picked position indexes straight back into
            // statusListDtoList.
            final String[] nameStr = new String[statusListDtoList.size()];
            for (int a = 0; a < statusListDtoList.size(); a++){
                // 循环遍历出对应的类型名称 将对应的名称存储到name对应的字符串中
                nameStr[a] = statusListDtoList.get(a).getName();
            }
            new XPopup.Builder(getContext())
                    .asBottomList("选择打印机类型", nameStr,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    // With three types, positions 0 to 2 pass; the bound comes
                                    // from the array built from the same list, so get(position)
                                    // stays in range.
                                    if (position<nameStr.length) {
                                        txtStatus.setText(text);
                                        status =
                                                statusListDtoList.get(position).getType();
                                        // Picking a type whose code is 1 shows SN and name; any
                                        // other code hides the rows, but the text in their fields
                                        // stays.
                                        llSn.setVisibility(status==1?View.VISIBLE:View.GONE);
                                        llName.setVisibility(status==1?View.VISIBLE:View.GONE);
                                    }
                                }
                            }).show();
        }
        // This is a separate if rather than else-if after the status branch, but each view has its
        // own id, so at most one branch acts per click.
        if(view.getId()==R.id.btn_cancel){
            finish();
        }else if(view.getId()==R.id.btn_save){
            if (printModel==-1){
                toast("请选择打印方式");
                return;
            }
            //云打印：校验打印机信息
            if (printModel==1) {
                // In mode 1 the type must be at least 1, so -1 (nothing picked) or 0 blocks the
                // save.
                if (status < 1) {
                    toast("请选择打印机");
                    return;
                }
                // SN and name are required only for type 1, matching the rows that are visible for
                // it.
                if (status == 1 && TextUtils.isEmpty(etSn.getText().toString())) {
                    toast("请输入打印机SN");
                    return;
                }
                if (status == 1 && TextUtils.isEmpty(etName.getText().toString())) {
                    toast("请输入打印机名称");
                    return;
                }
            }
            if(printModel==1) {
                // Name and SN are trimmed before sending, and the type code is sent as picked.
                savePrinterSetting(printModel,etName.getText().toString().trim(), etSn.getText().toString().trim(), status);
            }else{
                //非云打印：不提交打印机信息
                savePrinterSetting(printModel,null, null, 0);
            }
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching mode leaves status as it is, so going back to rb_yun shows the SN and name
        // rows again if type 1 was picked before.
        switch (checkedId){
            case R.id.rb_usb:
                printModel =2;
                txtUsb.setVisibility(View.VISIBLE);
                llStatus.setVisibility(View.GONE);
                llSn.setVisibility(View.GONE);
                llName.setVisibility(View.GONE);
                break;
            case R.id.rb_yun:
                printModel =1;
                txtUsb.setVisibility(View.GONE);
                llStatus.setVisibility(View.VISIBLE);
                llSn.setVisibility(status==1?View.VISIBLE:View.GONE);
                llName.setVisibility(status==1?View.VISIBLE:View.GONE);
                break;
        }

    }

    /**
     * 获取打印机设置信息
     */
    private void getPrinterSetting() {
        // Runs at start-up and again after a successful reset; the callback is tied to this
        // activity.
        EasyHttp.post(this)
                .api(new GetPrinterSettingApi())
                .request(new HttpCallback<HttpData<GetPrinterSettingApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<GetPrinterSettingApi.Bean> result) {
                        GetPrinterSettingApi.Bean data = result.getData();
                        // The old list is emptied, then the field is pointed at the server's list,
                        // which the picker reads from now on.
                        statusListDtoList.clear();
                        statusListDtoList = data.getTypeList();
                        // Any mode other than 1 falls to the else branch and is displayed as the
                        // rb_usb choice.
                        printModel = data.getPrintModel();
                        if (data.getPrintModel()==1) {
                            // status is set before the radio is checked, because checking rb_yun
                            // fires onCheckedChanged, which reads status for row visibility.
                            status = data.getType();
                            // Checking the button also fires onCheckedChanged, which applies the
                            // same printModel and visibility that the lines below set directly.
                            rbYun.setChecked(true);
                            rbUsb.setChecked(false);
                            txtUsb.setVisibility(View.GONE);
                            llStatus.setVisibility(View.VISIBLE);
                            llSn.setVisibility(status == 1?View.VISIBLE:View.GONE);
                            llName.setVisibility(status == 1?View.VISIBLE:View.GONE);
                            txtStatus.setText(data.getSelectName());
                            etSn.setText(data.getSn());
                            etName.setText(data.getName());
                        }else {
                            rbYun.setChecked(false);
                            rbUsb.setChecked(true);
                            txtUsb.setVisibility(View.VISIBLE);
                            llStatus.setVisibility(View.GONE);
                            llSn.setVisibility(View.GONE);
                            llName.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
    /**
     * 储存打印机设置
     */
    private void savePrinterSetting(int printModel,String name,String sn,int type) {
        // The setters chain onto the API object; name and SN may be null in mode 2.
        EasyHttp.post(this)
                .api(new SavePrinterSettingApi()
                .setPrintModel(printModel)
                .setName(name)
                .setSn(sn)
                .setType(type))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        // The screen closes only on success; on failure it stays open with the
                        // inputs kept.
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    /**
     * 重置打印机设置
     */
    final void resetPrinterSetting() {
        // Asks the server to clear the saved configuration; nothing local changes until the
        // refetch.
        EasyHttp.post(this)
                .api(new ResetPrinterSettingApi())
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        // Reloading restores the list, mode and fields from whatever the server
                        // holds after the reset.
                        getPrinterSetting();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

}
