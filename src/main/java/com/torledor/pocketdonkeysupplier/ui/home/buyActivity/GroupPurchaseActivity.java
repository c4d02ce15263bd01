/*
 * Lists group purchase activities page by page, filtered by a name typed into the search box and a
 * status chosen from a horizontal tab row, and lets the user delete, finish, edit, query or open
 * the orders of each one. Every load goes through supplyActivityList, which reads the shared
 * fields mName, mStatus, mPageNum and mLoadMode, so callers set those first. The refresh paths
 * reset to page 1 and replace the list, while onLoadMore advances the page and appends. A sequence
 * counter drops responses from superseded requests. Row buttons store the row id in mActivityId,
 * which the confirmation dialogs and the delete and finish requests read later.
 */
package com.torledor.pocketdonkeysupplier.ui.home.buyActivity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.GpActivityFinishApi;
import com.torledor.pocketdonkeysupplier.http.api.GpActivityListApi;
import com.torledor.pocketdonkeysupplier.http.api.GpCancelActivityApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dto.OrderTabDto;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class GroupPurchaseActivity extends AppActivity
    implements StatusAction, OnRefreshListener, OnLoadMoreListener {

    private ClearEditText etSearch;
    private AppCompatTextView tvSearch;
    private AppCompatImageView ivAdd;

    private RecyclerView rvStatus;

    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView rvActivity;

    /**
     * Search text sent as the name filter. It is empty until a search is run and changes only when
     * the search button is tapped, not while typing.
     */
    private String mName = "";
    /**
     * Status filter sent with each list request, taken from the selected tab. The first tab
     * carries an empty string.
     */
    private String mStatus = "";
    /**
     * Id of the row whose button was tapped last. The delete and finish requests read it after
     * their dialog is confirmed.
     */
    private String mActivityId;

    /**
     * Page index starting at 1. Both refresh paths reset it to 1, and onLoadMore increments it.
     */
    private int mPageNum = 1;
    private final int mPageSize = 20;
    private int mLoadMode = 0;// 0 初始化 1 加载更多
    /**
     * Incremented by every list request. Each callback compares its captured value with this
     * field, so only the newest request's result or error is shown.
     */
    private int mRequestSeq = 0;

    private BaseQuickAdapter mActivityAdapter;
    /**
     * Backing list of mActivityAdapter, created together with it in initData. setList and addData
     * change what the adapter shows.
     */
    private List<GpActivityListApi.Bean> mActivityList;

    private BaseQuickAdapter mStatusAdapter;
    private List<OrderTabDto> mStatusList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_purchase;
    }

    @Override
    protected void initView() {
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        ivAdd = findViewById(R.id.iv_add);
        rvStatus = findViewById(R.id.rv_status);
        statusLayout = findViewById(R.id.status_layout);
        refreshLayout = findViewById(R.id.refresh_layout);
        rvActivity = findViewById(R.id.rv_activity);
        // Only the search button and the add icon go through onClick. List rows use the adapters'
        // listeners set in initData.
        setOnClickListener(tvSearch, ivAdd);
    }

    @Override
    protected void initData() {
        // Issues the first page request with the loading overlay before the tab row and the list
        // are set up.
        onRefresh();
        mStatusList = new ArrayList<>();
        // The true flag on the first entry highlights "全部" at start, matching the initial empty
        // mStatus.
        mStatusList.add(new OrderTabDto(true, "全部", ""));
        mStatusList.add(new OrderTabDto(false, "待开始", "1"));
        mStatusList.add(new OrderTabDto(false, "进行中", "2"));
        mStatusList.add(new OrderTabDto(false, "已结束", "3"));
        mStatusAdapter = new BaseQuickAdapter<OrderTabDto, BaseViewHolder>(R.layout.item_order_status, mStatusList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, OrderTabDto orderTabDto) {
                holder.setText(R.id.txt_status, orderTabDto.getOrderTab());
                // Text and background colours both follow isSelect, so a tab's look changes only
                // after its flag flips and the adapter rebinds.
                holder.setTextColorRes(R.id.txt_status, orderTabDto.isSelect() ? R.color.color_2878ff : R.color.color_15191f);
                ShapeTextView shapeTextView = holder.getView(R.id.txt_status);
                shapeTextView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), orderTabDto.isSelect() ? R.color.color_2667a3fc : R.color.white)).intoBackground();
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvStatus.setLayoutManager(layoutManager);
        rvStatus.setAdapter(mStatusAdapter);
        mStatusAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                OrderTabDto item = (OrderTabDto) adapter.getItem(position);
                mStatus = item.getStatus();
                // Leaves exactly one tab selected: the tapped position is set and every other one
                // is cleared, then the whole row rebinds.
                for (int i = 0; i < mStatusList.size(); i++) {
                    if (i == position) {
                        mStatusList.get(i).setSelect(true);
                    } else {
                        mStatusList.get(i).setSelect(false);
                    }
                }
                mStatusAdapter.notifyDataSetChanged();
                // Changing the filter restarts from page 1 with the loading overlay.
                onRefresh();
            }
        });

        mActivityAdapter = new BaseQuickAdapter<GpActivityListApi.Bean, BaseViewHolder>(R.layout.item_limit_time_buy, mActivityList = new ArrayList<>()) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, GpActivityListApi.Bean bean) {
                holder.setText(R.id.tv_name, bean.getActivityName());
                // Statuses 1, 2 and 3 get the same labels as the tabs. Any other value shows an
                // empty label.
                if (bean.getActivityStatus() == 1) {
                    holder.setText(R.id.tv_status, "待开始");
                } else if (bean.getActivityStatus() == 2) {
                    holder.setText(R.id.tv_status, "进行中");
                } else if (bean.getActivityStatus() == 3) {
                    holder.setText(R.id.tv_status, "已结束");
                } else {
                    holder.setText(R.id.tv_status, "");
                }
                holder.setText(R.id.tv_date, "活动时间：" + bean.getStartTime() + " - " + bean.getEndTime());
                holder.setText(R.id.tv_number, "活动编号：" + bean.getSn());
                holder.setText(R.id.btn_cancel, "删除");
                // For status 1 only delete and edit show. For 2, finish, query and orders show.
                // For 3, or any other value, only query and orders show.
                holder.setGone(R.id.btn_cancel, !(bean.getActivityStatus() == 1));
                holder.setGone(R.id.btn_finish, !(bean.getActivityStatus() == 2));
                holder.setGone(R.id.btn_edit, !(bean.getActivityStatus() == 1));
                holder.setGone(R.id.btn_query, bean.getActivityStatus() == 1);
                holder.setGone(R.id.btn_order, bean.getActivityStatus() == 1);
            }
        };
        rvActivity.setLayoutManager(new LinearLayoutManager(getContext()));
        rvActivity.setAdapter(mActivityAdapter);
        // Registers the five buttons so taps on them reach onItemChildClick rather than
        // onItemClick.
        mActivityAdapter.addChildClickViewIds(R.id.btn_cancel, R.id.btn_finish, R.id.btn_edit, R.id.btn_query, R.id.btn_order);
        mActivityAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                GpActivityListApi.Bean bean = (GpActivityListApi.Bean) baseQuickAdapter.getItem(position);
                // Kept in a field because cancelHint and finishHint take no argument and read
                // mActivityId when their requests are sent.
                mActivityId = bean.getId();
                if (view.getId() == R.id.btn_cancel) {
                    cancelHint();
                } else if (view.getId() == R.id.btn_finish) {
                    finishHint();
                } else if (view.getId() == R.id.btn_edit) {
                    //编辑
                    EditGroupPurchaseActivity.start(GroupPurchaseActivity.this, mActivityId, () -> {
                        onRefresh();
                    });
                } else if (view.getId() == R.id.btn_query) {
                    //查询
                    QueryGroupPurchaseActivity.start(getContext(), mActivityId);
                } else if (view.getId() == R.id.btn_order) {
                    //订单
                    LtbActivityOrderActivity.start(getContext(), 1, mActivityId);
                }
            }
        });
        // Pull-to-refresh and load-more land in the two public overrides below, which show no
        // loading overlay.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_search) {
            // The trimmed text becomes the filter only now. Editing the box without tapping search
            // leaves mName unchanged.
            mName = etSearch.getText().toString().trim();
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();
            onRefresh();
        } else if (view.getId() == R.id.iv_add) {
            // The callback reloads from page 1 with the loading overlay when invoked.
            AddGroupPurchaseActivity.start(this, () -> {
                onRefresh();
            });
        }
    }

    private void supplyActivityList() {
        // Captured before sending so a slower earlier response cannot overwrite a newer one. For
        // example, tapping two tabs quickly sends requests 1 and 2. If request 1 answers last, it
        // is dropped.
        final int requestSeq = ++mRequestSeq;
        EasyHttp.post(this).api(new GpActivityListApi()
                .setName(mName)
                .setStatus(mStatus)
                .setPageNum(mPageNum)
                .setPageSize(mPageSize))
            .request(new HttpCallback<HttpData<List<GpActivityListApi.Bean>>>(this) {

                @Override
                public void onStart(Call call) {

                }

                public void onEnd(@NonNull Call call) {
                    super.onEnd(call);
                    // There is no sequence check here, so any finished request, even a superseded
                    // one, stops the refresh and load-more animations.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                @Override
                public void onSucceed(HttpData<List<GpActivityListApi.Bean>> result) {
                    if (requestSeq != mRequestSeq) {
                        return;
                    }
                    // mLoadMode is read when the response arrives. The check above keeps it
                    // consistent, since any later request would also have bumped the counter.
                    if (mLoadMode == 0) {
                        // 初始化
                        if (result.getData().size() > 0) {
                            showComplete();
                        } else {
                            // An empty first page shows the empty state, while an empty later page
                            // just appends nothing.
                            showEmpty();
                        }
                        mActivityAdapter.setList(result.getData());
                    } else if (mLoadMode == 1) {
                        // 加载更多
                        showComplete();
                        mActivityAdapter.addData(result.getData());
                    }

                    // A page shorter than mPageSize ends paging. With 20 per page, 13 rows stop
                    // load-more while exactly 20 keep it on, so a final full page needs one more
                    // request that returns fewer rows.
                    if (result.getData().size() < mPageSize) {
                        refreshLayout.finishLoadMoreWithNoMoreData(); //将不会再次触发加载更多事件
                    } else {
                        refreshLayout.resetNoMoreData();//恢复上拉状态
                    }
                }

                @Override
                public void onFail(Exception e) {
                    if (requestSeq != mRequestSeq) {
                        return;
                    }
                    // The retry reuses the current mPageNum and mLoadMode, so a failed load-more
                    // asks for the same page again instead of skipping it.
                    showError(l -> {
                        supplyActivityList();
                    });
                }
            });
    }

    private void cancelHint() {
        new MessageDialog.Builder(getActivity())
            .setTitle("提示")
            .setMessage("确定删除活动吗？")
            // 确定按钮文本
            .setConfirm(getString(R.string.common_confirm))
            .setCancel(getString(R.string.common_cancel))
            .setListener(new MessageDialog.OnListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    // Only the confirm callback sends the delete request.
                    activityCancel();
                }
            }).show();
    }

    private void activityCancel() {
        // Sends mActivityId as set by the last row tap. On success the server message is toasted
        // and the list reloads from page 1.
        EasyHttp.post(this).api(new GpCancelActivityApi()
                .setActivityId(mActivityId))
            .request(new HttpCallback<HttpData<Void>>(this) {

                @Override
                public void onStart(Call call) {
                    super.onStart(call);
                }

                public void onEnd(@NonNull Call call) {
                    super.onEnd(call);
                }

                @Override
                public void onSucceed(HttpData<Void> result) {
                    toast(result.getMessage());
                    onRefresh();
                }

                @Override
                public void onFail(Exception e) {
                    // Failure handling is left to the base callback, and the list is not reloaded.
                    super.onFail(e);
                }
            });
    }

    private void finishHint() {
        new MessageDialog.Builder(getActivity())
            .setTitle("提示")
            .setMessage("确定结束活动吗？")
            // 确定按钮文本
            .setConfirm(getString(R.string.common_confirm))
            .setCancel(getString(R.string.common_cancel))
            .setListener(new MessageDialog.OnListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    activityFinish();
                }
            }).show();
    }

    private void activityFinish() {
        // Same flow as activityCancel but ends the activity. The success message is toasted, then
        // the list reloads from page 1 so the row's status and buttons update.
        EasyHttp.post(this).api(new GpActivityFinishApi()
                .setActivityId(mActivityId))
            .request(new HttpCallback<HttpData<Void>>(this) {

                @Override
                public void onStart(Call call) {
                    super.onStart(call);
                }

                public void onEnd(@NonNull Call call) {
                    super.onEnd(call);
                }

                @Override
                public void onSucceed(HttpData<Void> result) {
                    toast(result.getMessage());
                    onRefresh();
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                }
            });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reached by pull-to-refresh. Unlike the private onRefresh, it shows no loading overlay
        // before resetting to page 1.
        mLoadMode = 0;
        mPageNum = 1;
        supplyActivityList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mLoadMode = 1;
        // Advanced before the request is sent. If the request fails, the error view's retry asks
        // for this same page.
        mPageNum++;
        supplyActivityList();
    }


    private void onRefresh() {
        // Used on first load, on tab changes, on search, and after add, edit, delete and finish.
        // It covers the list with the loading state before resetting to page 1.
        showLoading();
        mLoadMode = 0;
        mPageNum = 1;
        supplyActivityList();
    }
}
