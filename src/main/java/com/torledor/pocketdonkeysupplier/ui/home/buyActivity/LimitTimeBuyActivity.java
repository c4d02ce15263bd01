/*
 * Shows the supplier's limited-time purchase activities as a filterable, paged list, with a
 * keyword search box, a row of status tabs, pull-to-refresh and load-more. initView binds the
 * views and routes the search button, add button and keyboard search key back to this class;
 * initData starts the first load, registers for EventBus and builds both adapters. Every reload
 * resets paging and goes through supplyActivityList, which posts the keyword, status and page,
 * then replaces or appends rows according to mLoadMode. Row buttons store the tapped row's id in
 * mActivityId, which the cancel and finish requests read later; each successful request reloads
 * the list.
 */
package com.torledor.pocketdonkeysupplier.ui.home.buyActivity;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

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
import com.torledor.pocketdonkeysupplier.http.api.SupplyActivityCancelApi;
import com.torledor.pocketdonkeysupplier.http.api.SupplyActivityFinishApi;
import com.torledor.pocketdonkeysupplier.http.api.SupplyActivityListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dto.OrderTabDto;
import com.torledor.pocketdonkeysupplier.ui.event.LimitTimeBuyRefreshEvent;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 限时购买
 **/
public final class LimitTimeBuyActivity extends AppActivity implements StatusAction, OnRefreshListener, OnLoadMoreListener, TextView.OnEditorActionListener {


    private ClearEditText etSearch;
    private AppCompatTextView tvSearch;
    private AppCompatImageView ivAdd;

    private RecyclerView rvStatus;
    /**
     * Adapter for the horizontal status tabs; it is built in initData over mStatusList and redrawn
     * whenever the selection changes.
     */
    private BaseQuickAdapter mStatusAdapter;
    /**
     * Holds exactly four tabs, and at most one has its selected flag set at a time, because the
     * tab click handler clears all the others.
     */
    private List<OrderTabDto> mStatusList;

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvActivity;
    private BaseQuickAdapter mActivityAdapter;
    private List<SupplyActivityListApi.Bean> mActivityList;

    /**
     * Search keyword sent with every list request; it starts empty and is replaced by the trimmed
     * search box text on a button or keyboard search.
     */
    private String mName = "";
    /**
     * Status code sent with list requests, copied from the tapped tab: "1", "2" or "3", or the
     * first tab's value.
     */
    private String mStatus = "";
    /**
     * Page numbers start at 1; each refresh resets to 1 and each load-more adds one before
     * requesting.
     */
    private int mPageNum = 1;
    /**
     * Also the last-page test: a response with fewer rows than this ends load-more.
     */
    private final int mPageSize = 20;
    // 0：刷新，1：加载更多
    private int mLoadMode = 0;
    /** Sequence of the latest list request; older responses are ignored. */
    private int mRequestSeq = 0;

    /**
     * Id of the row whose button was tapped last. The cancel and finish requests read it when they
     * run, not when the dialog opens, so a later tap overwrites the target.
     */
    private String mActivityId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_limit_time_buy;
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
        setOnClickListener(tvSearch, ivAdd);
        etSearch.setOnEditorActionListener(this);

    }

    @Override
    protected void initData() {
        // Shows the loading state and requests page 1 before the tab and list adapters are set up
        // below.
        onRefresh();
        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mStatusList = new ArrayList<>();
        // Each tab pairs a label with the status code it sends; the first tab starts selected.
        mStatusList.add(new OrderTabDto(true, "全部", ""));
        mStatusList.add(new OrderTabDto(false, "待开始", "1"));
        mStatusList.add(new OrderTabDto(false, "进行中", "2"));
        mStatusList.add(new OrderTabDto(false, "已结束", "3"));
        mStatusAdapter = new BaseQuickAdapter<OrderTabDto, BaseViewHolder>(R.layout.item_order_status, mStatusList) {

            @Override
            protected void convert(@NonNull BaseViewHolder holder, OrderTabDto orderTabDto) {
                // Selected tabs get blue text on a tinted background; the others get dark text on
                // white.
                holder.setText(R.id.txt_status, orderTabDto.getOrderTab());
                holder.setTextColorRes(R.id.txt_status, orderTabDto.isSelect() ? R.color.color_2878ff : R.color.color_15191f);
                ShapeTextView tvStatus = holder.getView(R.id.txt_status);
                tvStatus.getShapeDrawableBuilder().
                        setSolidColor(ContextCompat.getColor(getContext(), orderTabDto.isSelect() ? R.color.color_2667a3fc : R.color.white)).intoBackground();
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvStatus.setLayoutManager(layoutManager);
        rvStatus.setAdapter(mStatusAdapter);
        mStatusAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                OrderTabDto data = (OrderTabDto) adapter.getItem(position);
                // Stores the tapped tab's code, marks only that tab selected, redraws the tabs and
                // reloads from page 1.
                mStatus = data.getStatus();
                for (int i = 0; i < mStatusList.size(); i++) {
                    if (i == position) {
                        mStatusList.get(i).setSelect(true);
                    } else {
                        mStatusList.get(i).setSelect(false);
                    }
                }
                mStatusAdapter.notifyDataSetChanged();
                onRefresh();
            }
        });

        mActivityList = new ArrayList<>();
        mActivityAdapter = new BaseQuickAdapter<SupplyActivityListApi.Bean, BaseViewHolder>(R.layout.item_limit_time_buy, mActivityList) {

            @SuppressLint("SetTextI18n")
            @Override
            protected void convert(@NonNull BaseViewHolder holder, SupplyActivityListApi.Bean bean) {
                // The status label takes the first match: deleted by the service provider, then
                // the finished flag, then status 1, 2 or 3. Any other status shows blank, so isDel
                // 0, isFinish 0 and status 2 shows 进行中.
                holder.setText(R.id.tv_name, bean.getName());
                if (bean.getIsDel() == 1) {
                    holder.setText(R.id.tv_status, "服务商已删除");
                } else {
                    if (bean.getIsFinish() == 1) {
                        holder.setText(R.id.tv_status, "已结束");
                    } else {
                        if (bean.getStatus() == 1) {
                            holder.setText(R.id.tv_status, "待开始");
                        } else if (bean.getStatus() == 2) {
                            holder.setText(R.id.tv_status, "进行中");
                        } else if (bean.getStatus() == 3) {
                            holder.setText(R.id.tv_status, "已结束");
                        } else {
                            holder.setText(R.id.tv_status, "");
                        }
                    }
                }

                holder.setText(R.id.tv_date, "活动时间：" + bean.getStartTimeStr() + " - " + bean.getEndTimeStr());
                holder.setText(R.id.tv_number, "活动编号：" + bean.getSn());
                // A deleted row shows only the cancel button, relabelled as delete; setGone with
                // true hides the other four.
                if (bean.getIsDel() == 1) {
                    holder.setText(R.id.btn_cancel, "删除");
                    holder.setGone(R.id.btn_cancel, false);
                    holder.setGone(R.id.btn_finish, true);
                    holder.setGone(R.id.btn_edit, true);
                    holder.setGone(R.id.btn_query, true);
                    holder.setGone(R.id.btn_order, true);
                } else {
                    holder.setText(R.id.btn_cancel, "取消参与");
                    // For a live row, status 1 shows cancel and edit, status 2 shows finish, edit
                    // and order, and status 3 or finished shows query and order. Query's condition
                    // ends in ? false : true, so it is hidden unless the row is finished or at
                    // status 3. Order's is hidden only while the row is unfinished and at status
                    // 1.
                    holder.setGone(R.id.btn_cancel, bean.getIsFinish() == 1 || bean.getStatus() != 1);
                    holder.setGone(R.id.btn_finish, bean.getIsFinish() == 1 || bean.getStatus() != 2);
                    holder.setGone(R.id.btn_edit, bean.getIsFinish() == 1 || bean.getStatus() == 3);
                    holder.setGone(R.id.btn_query, bean.getIsFinish() == 1 || bean.getStatus() == 3 ? false : true);
                    holder.setGone(R.id.btn_order, bean.getIsFinish() == 1 || bean.getStatus() != 1 ? false : true);
                }

            }
        };
        rvActivity.setLayoutManager(new LinearLayoutManager(getContext()));
        rvActivity.setAdapter(mActivityAdapter);
        // Child clicks reach the listener below only for view ids registered here.
        mActivityAdapter.addChildClickViewIds(R.id.btn_cancel, R.id.btn_finish, R.id.btn_edit, R.id.btn_query, R.id.btn_order);
        mActivityAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SupplyActivityListApi.Bean bean = (SupplyActivityListApi.Bean) adapter.getItem(position);
                // Saved before dispatch because the confirm dialogs and the requests they trigger
                // read this field later instead of taking the id as an argument.
                mActivityId = bean.getRelationActivityId();
                if (view.getId() == R.id.btn_cancel) {
                    // Deleted rows call the cancel request at once; live rows ask for confirmation
                    // first.
                    if (bean.getIsDel() == 1) {
                        supplyActivityCancel();
                    } else {
                        cancelHint();

                    }
                } else if (view.getId() == R.id.btn_finish) {
                    finishHint();
                } else if (view.getId() == R.id.btn_edit) {
                    EditLimitTimeBuyActivity.start(getContext(), mActivityId);
                } else if (view.getId() == R.id.btn_query) {
                    QueryLimitTimeBuyActivity.start(getContext(), mActivityId);
                } else if (view.getId() == R.id.btn_order) {
                    LtbActivityOrderActivity.start(getContext(), 0, mActivityId);
                }
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_search) {
            // Takes the trimmed keyword, hides the keyboard, drops focus from the box and reloads
            // page 1 with the new filter.
            mName = etSearch.getText().toString().trim();
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();
            onRefresh();
        } else if (view.getId() == R.id.iv_add) {
            startActivity(ParticipateLimitTimeBuyActivity.class);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(LimitTimeBuyRefreshEvent limitTimeBuyRefreshEvent) {
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding this destroyed activity and from delivering
        // further events to it.
        EventBus.getDefault().unregister(this);
    }

    private void supplyActivityList() {
        // Each request takes the next sequence number, and the success and fail handlers return
        // early when a newer request has been sent since. For example, if request 3 starts before
        // request 2 answers, request 2's response is discarded.
        final int seq = ++mRequestSeq;
        EasyHttp.post(this)
                .api(new SupplyActivityListApi().setName(mName).setStatus(mStatus).setPageNum(mPageNum).setPageSize(mPageSize))
                .request(new HttpCallback<HttpData<List<SupplyActivityListApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Both indicators are stopped so that whichever gesture started the
                        // request ends its animation. There is no sequence check here, so a
                        // superseded request also stops them.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<SupplyActivityListApi.Bean>> result) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // Refresh mode replaces the list and switches the status layout to content
                        // or empty. Load-more mode appends and shows the content.
                        if (mLoadMode == 0) {
                            // On refresh, zero rows switch the status layout to empty and any rows
                            // switch it to content, before the adapter's list is replaced.
                            if (result.getData().size() > 0) {
                                showComplete();
                            } else {
                                showEmpty();
                            }
                            mActivityAdapter.setList(result.getData());
                        } else {
                            showComplete();
                            mActivityAdapter.addData(result.getData());
                        }
                        // With a page size of 20, a page of 20 rows resets the footer so load-more
                        // stays possible, while 7 rows marks the end of the data.
                        if (result.getData().size() < mPageSize) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.resetNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // The retry calls supplyActivityList with the current mPageNum and
                        // mLoadMode, so a failed load-more retries the same already-incremented
                        // page.
                        showError(listener -> supplyActivityList());
                    }
                });
    }

    private void cancelHint() {
        // Asks before cancelling; only the confirm button sends the request, with whatever
        // mActivityId holds at that moment.
        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定取消参与活动吗？")
                // 确定按钮文本
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        supplyActivityCancel();
                    }

                })
                .show();
    }


    private void supplyActivityCancel() {
        // Posts the cancel for mActivityId. On success it toasts the server's message and reloads
        // page 1; failure falls back to the base callback's handling.
        EasyHttp.post(this).api(new SupplyActivityCancelApi().setRelationActivityId(mActivityId))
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
                        toast(result.getMessage());
                        onRefresh();

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    private void finishHint() {
        // Asks before ending the activity; only the confirm button sends the finish request.
        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定结束活动吗？")
                // 确定按钮文本
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        supplyActivityFinish();
                    }
                })
                .show();
    }

    private void supplyActivityFinish() {
        // Posts the finish for mActivityId. On success it toasts the server's message and reloads
        // page 1; failure falls back to the base callback's handling.
        EasyHttp.post(this).api(new SupplyActivityFinishApi().setRelationActivityId(mActivityId))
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
        mLoadMode = 0;
        mPageNum = 1;
        supplyActivityList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mLoadMode = 1;
        mPageNum = mPageNum + 1;
        supplyActivityList();
    }



    /**
     * Used by search, tab changes, events and successful actions: it shows the full loading state,
     * then requests page 1 in replace mode.
     */
    private void onRefresh() {
        showLoading();
        mLoadMode = 0;
        mPageNum = 1;
        supplyActivityList();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled and consumed by returning true; any other
        // action returns false and keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();

            mName = etSearch.getText().toString().trim();
            onRefresh();
            return true;
        }
        return false;
    }
}
