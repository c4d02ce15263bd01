/*
 * Shows the specification list returned by SupplySpecificationListApi and gives each row one
 * action. With update type 0 the action deletes the specification after a confirmation; with type
 * 1 it opens AddSpecificationActivity to edit it. After a delete succeeds or the edit screen
 * reports back, the list is fetched again and RESULT_OK is set. The StatusLayout found in initView
 * drives the loading, content, empty and error states through StatusAction.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.DeleteSpecificationApi;
import com.torledor.pocketdonkeysupplier.http.api.SupplySpecificationListApi;
import com.torledor.pocketdonkeysupplier.http.api.SupplySpecificationListApi.Bean;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class DeleteSpecificationActivity extends AppActivity implements StatusAction {

    public interface OnRefreshListener {

        /**
         * 刷新
         */
        void onRefresh();
    }

    /**
     * The listener runs whenever this screen returns, whatever the result code, so the caller
     * refreshes even when nothing was changed.
     */
    public static void start(BaseActivity activity, int updateType, OnRefreshListener listener) {

        Intent intent = new Intent(activity, DeleteSpecificationActivity.class);
        intent.putExtra("update_type", updateType);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener != null) {
                listener.onRefresh();
            }
        });
    }

    private RecyclerView rvSpecifications;
    private StatusLayout statusLayout;
    private TitleBar title;
    private BaseQuickAdapter mAdapter;
    private List<Bean> mList;
    /**
     * 0 selects delete mode and 1 edit mode; any other value shows the edit label and colour, but
     * clicks on the row button do nothing.
     */
    private int mUpdateType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delete_specification;
    }

    @Override
    protected void initView() {
        mUpdateType = getInt("update_type");
        title = (TitleBar) findViewById(R.id.title);
        rvSpecifications = (RecyclerView) findViewById(R.id.rv_specifications);
        statusLayout = (StatusLayout) findViewById(R.id.status_layout);
    }

    @Override
    protected void initData() {

        supplySpecificationList();
        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<Bean, BaseViewHolder>(R.layout.item_delete_specification, mList) {
            @Override
            protected void convert(BaseViewHolder holder, Bean item) {
                holder.setText(R.id.tv_specifications_name, item.getName());
                holder.setText(R.id.tv_delete, mUpdateType == 0 ? "删除" : "编辑");
                holder.setTextColorRes(R.id.tv_delete, mUpdateType == 0 ? R.color.color_f26040 : R.color.color_3380f4);
            }
        };
        rvSpecifications.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSpecifications.setAdapter(mAdapter);
        mAdapter.addChildClickViewIds(R.id.tv_delete);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The row's Bean supplies the id used both by the delete request and by the edit
                // screen.
                Bean data = (Bean) adapter.getItem(position);
                if (mUpdateType == 0) {


                    // 删除规格
                    new MessageDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("确定删除该规格吗？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    deleteSpecification(data.getId());
                                }
                            }).show();
                } else if (mUpdateType == 1) {

                    // Edit mode passes type 1 and the row id. When that screen reports back, this
                    // screen sets its own result to OK and reloads the list so the changes appear.
                    AddSpecificationActivity.start(DeleteSpecificationActivity.this, 1, data.getId(), () -> {

                        setResult(RESULT_OK);
                        supplySpecificationList();
                    });
                }


            }
        });

    }

    /**
     * Shows the loading state first. A non-empty response switches to the content and replaces the
     * adapter rows, an empty one shows the empty state, and a failure shows the error state whose
     * retry calls this method again.
     */
    private void supplySpecificationList() {
        EasyHttp.post(this)
                .api(new SupplySpecificationListApi())
                .request(new HttpCallback<HttpData<List<Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<List<Bean>> result) {
                        if (result.getData().size() > 0) {
                            showComplete();
                            mAdapter.setList(result.getData());
                        } else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError(listener -> {
                            supplySpecificationList();
                        });
                    }
                });
    }

    /**
     * Posts the id to DeleteSpecificationApi. Only success does anything of its own: it sets
     * RESULT_OK for the caller and reloads the list so the deleted row disappears. The other
     * callbacks just defer to the base callback.
     */
    private void deleteSpecification(String id) {


        EasyHttp.post(this)
                .api(new DeleteSpecificationApi()
                        .setId(id))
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

                        setResult(RESULT_OK);
                        supplySpecificationList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });


    }

    /**
     * Gives StatusAction the layout that showLoading, showComplete, showEmpty and showError act
     * on.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
