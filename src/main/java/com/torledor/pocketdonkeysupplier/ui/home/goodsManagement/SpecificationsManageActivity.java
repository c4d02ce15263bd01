/*
 * Shows specifications as expandable rows, each revealing a nested list of its values, and routes
 * the title bar's right action to add, edit or delete screens. initData starts the list request
 * and builds the outer adapter. On each bind, a row takes its toggle text, arrow and visibility
 * from the bean's open flag, and initParameter gives its nested RecyclerView a fresh adapter.
 * Tapping the toggle text or arrow flips that flag and rebinds. supplySpecificationList moves the
 * status layout between loading, content, empty and error, and each add, edit or delete screen
 * reloads it through its callback.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.SupplySpecificationListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dialog.SpecificationOperationDialog;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class SpecificationsManageActivity extends AppActivity implements StatusAction {

    private StatusLayout status_layout;
    private RecyclerView rv_specifications;
    private BaseQuickAdapter mAdapter;
    private List<SupplySpecificationListApi.Bean> mList;
    private TitleBar title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_specifications_manage;
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        rv_specifications = findViewById(R.id.rv_specifications);
        status_layout = findViewById(R.id.status_layout);
    }

    @Override
    protected void initData() {
        // Fired before the adapter is built; onSucceed calls setList on mAdapter when the response
        // arrives.
        supplySpecificationList();
        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<SupplySpecificationListApi.Bean, BaseViewHolder>(R.layout.item_specifications_manage_list, (List<SupplySpecificationListApi.Bean>) mList) {
            @Override
            protected void convert(BaseViewHolder helper, SupplySpecificationListApi.Bean item) {
                helper.setText(R.id.tv_specifications_name, item.getName());
                helper.setText(R.id.tv_is_open, item.isOpen() ? "收起" : "展开");
                helper.setImageResource(R.id.iv_is_open, item.isOpen() ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
                // A collapsed row hides its value list, but the nested adapter is still rebuilt on
                // every bind, open or not.
                helper.setGone(R.id.rv_parameter, item.isOpen() ? false : true);
                RecyclerView rv_parameter = helper.getView(R.id.rv_parameter);
                initParameter(rv_parameter, item.getValueList());
            }
        };
        rv_specifications.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_specifications.setAdapter(mAdapter);
        // Only the toggle label and arrow register as child clicks, so taps elsewhere on a row do
        // not expand it.
        mAdapter.addChildClickViewIds(R.id.tv_is_open, R.id.iv_is_open);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SupplySpecificationListApi.Bean data = (SupplySpecificationListApi.Bean) adapter.getItem(position);
                // Expand and collapse work by flipping the bean's flag and redrawing all rows; the
                // open state lives only in the bean, not in the views.
                data.setOpen(!data.isOpen());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds one row's values to its nested list with a new adapter each time. The local mAdapter
     * shadows the outer field and only serves that row.
     */
    private void initParameter(RecyclerView rv_parameter, List<String> valueList) {
        final BaseQuickAdapter<String, BaseViewHolder> mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_common_text_list, valueList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_text, item);
            }
        };
        rv_parameter.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_parameter.setAdapter(mAdapter);
    }

    @Override
    public void onRightClick(View view) {
        new SpecificationOperationDialog.Builder(this)
                .setListener(new SpecificationOperationDialog.OnListener() {
                    @Override
                    public void onEdit(BaseDialog dialog) {
                        // Edit and delete both need at least one specification in mList. Both open
                        // DeleteSpecificationActivity and differ only in the first argument: 1
                        // here and 0 for delete.
                        if (mList.size() <= 0) {
                            toast("还未添加规格!");
                            return;
                        }
                        DeleteSpecificationActivity.start(SpecificationsManageActivity.this, 1, () -> {
                            supplySpecificationList();
                        });
                    }

                    @Override
                    public void onAdd(BaseDialog dialog) {
                        // Each launched screen's callback reloads the list so changes show on
                        // return.
                        AddSpecificationActivity.start(SpecificationsManageActivity.this, 0, "", () -> {
                            supplySpecificationList();
                        });
                    }

                    @Override
                    public void onDelete(BaseDialog dialog) {
                        if (mList.size() <= 0) {
                            toast("还未添加规格!");
                            return;
                        }
                        DeleteSpecificationActivity.start(SpecificationsManageActivity.this, 0, () -> {
                            supplySpecificationList();
                        });
                    }
                })
                .show();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return status_layout;
    }

    /**
     * 规格列表
     */
    private void supplySpecificationList() {
        EasyHttp.post(this)
                .api(new SupplySpecificationListApi())
                .request(new HttpCallback<HttpData<List<SupplySpecificationListApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Unlike the unit picker, end leaves the status to onSucceed and onFail,
                        // which choose complete, empty or error.
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<List<SupplySpecificationListApi.Bean>> data) {
                        // setList is called only when rows come back. An empty reply shows the
                        // empty view with a retry and leaves the adapter's rows as they were.
                        if (data.getData().size() > 0) {
                            showComplete();
                            mAdapter.setList(data.getData());
                        } else {
                            showEmpty(listener -> {
                                supplySpecificationList();
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Retry from the error view repeats the same request.
                        showError(listener -> {
                            supplySpecificationList();
                        });
                    }
                });
    }
}
