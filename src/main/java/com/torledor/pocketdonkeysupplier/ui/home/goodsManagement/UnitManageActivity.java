/*
 * Lists measurement units and lets the user add, rename or delete them through dialogs. The list
 * loads when the screen's data is initialised. After every successful add, edit or delete it is
 * reloaded in full from the server rather than updated locally. A row's edit or delete button
 * stores that row's id in mId before opening its dialog. editCalculateUnit and deleteCalculateUnit
 * read that field when the dialog reports back, so it must be set before either runs. Adding
 * starts from onRightClick and needs no id.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.AddCalculateUnitApi;
import com.torledor.pocketdonkeysupplier.http.api.CalculateUnitListApi;
import com.torledor.pocketdonkeysupplier.http.api.DeleteCalculateUnitApi;
import com.torledor.pocketdonkeysupplier.http.api.EditCalculateUnitApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dialog.AddUnitDialog;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @类名：UnitManageActivity
 * @功能：计量单位管理
 */

public final class UnitManageActivity extends AppActivity
        implements StatusAction {

    private StatusLayout statusLayout;
    private RecyclerView rvUnit;

    /**
     * Replaced by each successful list response, and handed to the adapter through setList.
     */
    private List<CalculateUnitListApi.Bean> mList;
    private BaseQuickAdapter mAdapter;
    /**
     * Id of the row whose edit or delete button was tapped last; shared between the child-click
     * handler and the edit and delete requests, and null until a row button is tapped.
     */
    private String mId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unit_manage;
    }

    @Override
    protected void initView() {
        statusLayout = findViewById(R.id.status_layout);
        rvUnit = findViewById(R.id.rv_unit);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    protected void initData() {
        // The request starts before mAdapter is created further down; its success callback uses
        // mAdapter, which must be assigned by then.
        calculateUnitList();
        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<CalculateUnitListApi.Bean, BaseViewHolder>(R.layout.item_unit_manag, mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, CalculateUnitListApi.Bean bean) {
                baseViewHolder.setText(R.id.tv_unit_name, bean.getName());
            }
        };

        rvUnit.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvUnit.setAdapter(mAdapter);

        // Only views registered here trigger the child click listener, so a new row button needs
        // its id added both here and in the branch below.
        mAdapter.addChildClickViewIds(R.id.ll_edit, R.id.ll_delete);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                // The id is stored before either dialog opens because the dialog callbacks hand
                // back only the new name or nothing at all.
                CalculateUnitListApi.Bean bean = (CalculateUnitListApi.Bean) baseQuickAdapter.getItem(position);
                mId = bean.getId();
                if (view.getId() == R.id.ll_edit) {
                    // 编辑
                    new AddUnitDialog.Builder(getActivity())
                            .setTitle("编辑计量单位")
                            .setUnit(bean.getName())
                            .setListener(new AddUnitDialog.OnListener() {
                                @Override
                                public void onResult(String name) {
                                    editCalculateUnit(name);
                                }
                            }).show();
                } else if (view.getId() == R.id.ll_delete) {
                    // 删除
                    new MessageDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("确定要删除该计量单位吗？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // Deletion is requested only from onConfirm.
                                    deleteCalculateUnit();
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * A new unit is created from its name alone, so unlike edit and delete this path does not use
     * mId.
     */
    @Override
    public void onRightClick(View view) {
        // 新增
        new AddUnitDialog.Builder(getActivity())
                .setTitle("新增计量单位")
                .setListener(new AddUnitDialog.OnListener() {
                    @Override
                    public void onResult(String name) {
                        addCalculateUnit(name);
                    }
                }).show();
    }

    private void calculateUnitList() {
        EasyHttp.post(this)
                .api(new CalculateUnitListApi())
                .request(new HttpCallback<HttpData<List<CalculateUnitListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {
                        // The list load alone drives the status layout: loading on start, complete
                        // on end, and an error view with retry on failure.
                        showLoading();
                    }

                    @Override
                    public void onEnd(Call call) {
                        showComplete();
                    }

                    @Override
                    public void onSucceed(HttpData<List<CalculateUnitListApi.Bean>> data) {
                        // An empty result just shows an empty list; no empty-state view is set
                        // here.
                        mList = data.getData();
                        mAdapter.setList(mList);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Retrying reruns this same list request.
                        showError(listener -> {
                            calculateUnitList();
                        });
                    }
                });
    }


    /**
     * Start, end and failure defer to the base callback; only success is handled here.
     */
    private void addCalculateUnit(String name) {
        EasyHttp.post(this)
                .api(new AddCalculateUnitApi()
                        .setName(name)
                )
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
                    public void onSucceed(HttpData<Void> data) {
                        // The add returns no data, so the new unit and its id reach the list, and
                        // later mId reads, only through this reload.
                        toast("添加成功！");
                        calculateUnitList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    private void editCalculateUnit(String name) {
        EasyHttp.post(this)
                .api(new EditCalculateUnitApi()
                        .setId(mId)
                        .setName(name)
                )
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
                    public void onSucceed(HttpData<Void> data) {
                        // The list is reloaded instead of patched so it shows what the server now
                        // holds.
                        toast("编辑成功！");
                        calculateUnitList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    private void deleteCalculateUnit() {
        EasyHttp.post(this)
                .api(new DeleteCalculateUnitApi()
                        .setId(mId)
                )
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
                    public void onSucceed(HttpData<Void> data) {
                        // The deleted row leaves the screen only through this reload; a failed
                        // delete does not touch the list.
                        toast("删除成功！");
                        calculateUnitList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

}
