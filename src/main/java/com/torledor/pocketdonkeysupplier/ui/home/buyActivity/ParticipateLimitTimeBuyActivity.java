/*
 * Lists the limit-time-buy activities a supplier can join, 20 per page, and opens
 * AddLimitTimeBuyActivity with a row's bean when its join button is tapped. Pull-to-refresh
 * reloads page 1 and load more asks for the next page. The shared mPageNum and mLoadMode tell the
 * single response callback whether to replace or append the rows. The callback also picks the
 * content, empty or error layout, and turns load more off once a short page arrives.
 */
package com.torledor.pocketdonkeysupplier.ui.home.buyActivity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.ParticipableActivityListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *    desc   : 参加限时购活动
 */
public final class ParticipateLimitTimeBuyActivity extends AppActivity implements StatusAction,
        OnRefreshListener, OnLoadMoreListener {


    /**
     * Returned by getStatusLayout, so showLoading, showComplete, showEmpty and showError act on
     * this layout.
     */
    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvActivity;
    /**
     * One-based page index: refresh sets it to 1, and each load more raises it by one.
     */
    private int mPageNum = 1;;
    /**
     * A page with fewer rows than this is taken as the last one.
     */
    private final int mPageSize = 20;
    /**
     * Read by onSucceed: 0 for the first load and after refresh, 1 after load more.
     */
    private int mLoadMode = 0;
    /**
     * Backing list given to the adapter when it is built; setList and addData manage the rows
     * afterward.
     */
    private List<ParticipableActivityListApi.Bean>  mList;
    private BaseQuickAdapter mAdapter;

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_participate_limit_time_buy;
    }

    @Override
    protected void initView() {
        statusLayout = findViewById(R.id.status_layout);
        refreshLayout = findViewById(R.id.refresh_layout);
        rvActivity = findViewById(R.id.rv_activity);


    }

    @Override
    protected void initData() {
        // The first load uses page 1 in replace mode from the field defaults, and the loading
        // layout stays up until a response arrives.
        showLoading();
        activityList();

        // The adapter is built after the first request is sent; the callback uses mAdapter, so the
        // adapter must exist before a response is delivered.
        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<ParticipableActivityListApi.Bean, BaseViewHolder>(R.layout.item_participate_limit_time_buy,mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, ParticipableActivityListApi.Bean item) {
                holder.setText(R.id.tv_name,item.getName());
                // Only statuses 1 to 3 get a label. Other values clear it, so a recycled row does
                // not keep its old label.
                if(item.getStatus() == 1) {
                    holder.setText(R.id.tv_status,"待开始");
                }else if(item.getStatus() == 2) {
                    holder.setText(R.id.tv_status,"进行中");
                }else if(item.getStatus() == 3) {
                    holder.setText(R.id.tv_status,"已结束");
                }else {
                    holder.setText(R.id.tv_status,"");
                }
                // The times are shown as the server's formatted strings, joined with " - ".
                holder.setText(R.id.tv_date,"活动时间：" + item.getStartTimeStr() + " - "  + item.getEndTimeStr());
                holder.setText(R.id.tv_number,"活动编号：" + item.getSn());
            }
        };
        rvActivity.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvActivity.setAdapter(mAdapter);
        // Only the registered button reaches the child click listener, so taps elsewhere in the
        // row do nothing.
        mAdapter.addChildClickViewIds(R.id.btn_participate_activity);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                ParticipableActivityListApi.Bean bean = (ParticipableActivityListApi.Bean) adapter.getItem(position);
                // Passes the tapped row's bean to the add screen.
                AddLimitTimeBuyActivity.start(getContext(),bean);
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    /** 可参与限时购活动列表 */
    private void activityList(){
        EasyHttp.post(this)
                .api(new ParticipableActivityListApi()
                        .setPageNum(mPageNum)
                        .setPageSize(mPageSize))
                .request(new HttpCallback<HttpData<List<ParticipableActivityListApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Ends both indicators, since the callback does not track which gesture
                        // started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<ParticipableActivityListApi.Bean>> result) {
                        // Mode 0 replaces the list and chooses the empty or content layout. Mode 1
                        // appends and shows the content layout.
                        if( mLoadMode == 0) {
                            if(result.getData().size() > 0) {
                                showComplete();
                            }else {
                                showEmpty();
                            }
                            mAdapter.setList(result.getData());
                        }else {
                            showComplete();
                            mAdapter.addData(result.getData());
                        }
                        // Example: page 2 returns 20 rows, so load more stays on; page 3 returns 4
                        // rows, so load more is turned off. resetNoMoreData turns it back on after
                        // a refresh returns a full page.
                        if (result.getData().size() < mPageSize ) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.resetNoMoreData();
                        }
                    }

                    // The retry reuses the current mPageNum and mLoadMode, so a failed load more
                    // asks again for that same page and appends it on success.
                    @Override
                    public void onFail(Exception e) {
                        // 请求接口失败 然后展示错误布局，并且调用重试的方法
                        showError(listener -> {
                            // 重试请求网络
                            activityList();
                        });
                    }
                });
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Unlike the first load, this shows no loading layout: the pull indicator shows progress,
        // and the current rows stay until the response replaces them.
        mLoadMode = 0;
        mPageNum = 1;
        activityList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mLoadMode  = 1;
        // The page is advanced before the request, so a failure leaves mPageNum on the page that
        // failed, which the retry asks for again.
        mPageNum++;
        activityList();
    }
}
