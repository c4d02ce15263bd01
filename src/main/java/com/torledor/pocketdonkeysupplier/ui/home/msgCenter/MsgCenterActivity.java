/*
 * Shows a paged list of notices, fetched by posting NoticeListApi with type "1" and ten items per
 * page. initData shows the loading state, sends the first request and builds the adapter.
 * Pull-to-refresh resets to page 1 and replaces the list, while load-more moves to the next page
 * and appends. The loadMode and pageNum fields are shared by the refresh listeners and the
 * response callback, which reads them to decide between replace and append. Tapping a row opens
 * the detail screen and hides that row's marker locally.
 */
package com.torledor.pocketdonkeysupplier.ui.home.msgCenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.NoticeListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//消息中心
public final class MsgCenterActivity extends AppActivity
        implements StatusAction, OnItemClickListener, OnRefreshLoadMoreListener {
    private StatusLayout statusLayout;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rcyMsg;
    private BaseQuickAdapter msgAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_center;
    }

    @Override
    protected void initView() {
        statusLayout = findViewById(R.id.status_layout);
        smartRefresh = findViewById(R.id.smart_refresh);
        rcyMsg = findViewById(R.id.rcy_msg);

        smartRefresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        showLoading();
        noticeList();
        (msgAdapter = new BaseQuickAdapter<NoticeListApi.Bean, BaseViewHolder>(R.layout.item_msg_list, new ArrayList<>()) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, NoticeListApi.Bean bean) {
                holder.setText(R.id.txt_title, bean.getTitle());
                holder.setText(R.id.txt_time, bean.getPublishTime());

                // The tv_read view stays visible only while getIsRead() equals 1; any other value,
                // including the 2 set on click, hides it.
                holder.setGone(R.id.tv_read, 1 != bean.getIsRead());
            }
        }).setOnItemClickListener(this::onItemClick);
        rcyMsg.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyMsg.setAdapter(msgAdapter);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter == msgAdapter) {
            NoticeListApi.Bean bean = (NoticeListApi.Bean) adapter.getItem(position);
            MsgCenterDetailActivity.start(getContext(), bean.getId());
            // Marks the row locally so rebinding this position hides its tv_read view; the detail
            // screen sends the read request to the server.
            bean.setIsRead(2);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Mode 1 tells onSucceed to append. pageNum is advanced before the request is sent, so
        // onFail steps it back.
        loadMode = 1;
        pageNum++;

        noticeList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Mode 0 makes onSucceed replace the list and scroll back to the top.
        loadMode = 0;
        pageNum = 1;

        noticeList();
    }

    @Nullable
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 通知列表
     */
    private int loadMode = 0;
    /**
     * 1-based page index sent with each request.
     */
    private int pageNum = 1;
    /**
     * Also the threshold onSucceed uses to detect the last page.
     */
    private int pageSize = 10;

    private void noticeList() {
        EasyHttp.post(this).api(new NoticeListApi().setType("1").
                setPageNum(pageNum).
                setPageSize(pageSize)).request(new HttpCallback<HttpData<List<NoticeListApi.Bean>>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {
                // Both indicators are finished whichever gesture started the request.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
            }

            @Override
            public void onSucceed(HttpData<List<NoticeListApi.Bean>> result) {
                if (loadMode == 0) {
                    // An empty first page shows the no-message layout, whose retry re-sends with
                    // the current fields; setList below still clears the adapter.
                    if (result.getData().size() <= 0) {
                        showLayout(R.drawable.icon_no_msg, R.string.loading_no_msg, listener -> {
                            noticeList();
                        });
                    } else {
                        showComplete();
                    }
                    msgAdapter.setList(result.getData());
                    rcyMsg.scrollToPosition(0);
                } else {
                    msgAdapter.addData(result.getData());
                }
                // With pageSize 10, a page of 7 items marks the end and disables further
                // load-more, while a full page of 10 re-enables it.
                if (result.getData().size() < pageSize) {
                    smartRefresh.finishLoadMoreWithNoMoreData();
                } else {
                    smartRefresh.resetNoMoreData();
                }
            }

            @Override
            public void onFail(Exception e) {
                // The error layout's retry always restarts from page 1 in replace mode.
                showError(listener -> {
                    loadMode = 0;
                    pageNum = 1;
                    noticeList();
                });
                // After a failed load-more from page 2 to 3, pageNum returns to 2, so the next
                // load-more asks for page 3 again.
                if (loadMode == 1) {
                    pageNum--;
                }
            }
        });
    }
}
