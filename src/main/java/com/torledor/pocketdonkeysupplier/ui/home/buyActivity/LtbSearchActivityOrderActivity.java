/*
 * Shows one activity's orders as a paged list that can be searched by keyword. The "type" extra
 * picks one of two list endpoints, and both return rows as SupplyActivityOrderListApi.Bean, so one
 * adapter and one row layout serve either. The search button, the keyboard search action and
 * pull-to-refresh load page 1 and replace the rows, while load more asks for the next page and
 * appends it. These handlers and the response callbacks share mSearchName, mPageNum, mLoadMode and
 * mRequestSeq. Each response decides the status layout (content, empty or error) and whether load
 * more stays on.
 */
package com.torledor.pocketdonkeysupplier.ui.home.buyActivity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.GpActivityOrderListApi;
import com.torledor.pocketdonkeysupplier.http.api.SupplyActivityOrderListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *    desc   : 搜索活动订单
 *    type   : 0: 限时购 1：团购
 */
public final class LtbSearchActivityOrderActivity extends AppActivity implements  StatusAction,
        OnRefreshListener, OnLoadMoreListener , TextView.OnEditorActionListener{

    /**
     * Returned by getStatusLayout, so the StatusAction calls showLoading, showComplete, showEmpty
     * and showError switch this layout.
     */
    private StatusLayout statusLayout;

    private ClearEditText etSearch;

    private AppCompatTextView tvSearch;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvOrder;
    /**
     * 0 sends requests to the supply list endpoint; every other value sends them to the group-buy
     * endpoint, since each branch tests only for 0.
     */
    private int mType = 0;
    private String mActivityId;
    /**
     * Changes only when a search is submitted, so refresh and load more keep using the last
     * submitted keyword rather than text typed but not yet searched.
     */
    private String mSearchName = "";
    /**
     * One-based page index: search and refresh reset it to 1, and each load more raises it by one.
     */
    private int mPageNum = 1;
    /**
     * A response with fewer rows than this is taken as the last page and turns load more off.
     */
    private final int mPageSize = 20;
    /**
     * 0 makes the next response replace the rows; 1 makes it append them.
     */
    private int mLoadMode = 0;
    /** Sequence of the latest list request; older responses are ignored. */
    private int mRequestSeq = 0;

    /**
     * Backing list handed to the adapter when it is built; after that, rows change only through
     * setList and addData.
     */
    private List<SupplyActivityOrderListApi.Bean>  mList;
    private BaseQuickAdapter mAdapter;

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * The extra keys written here must match the ones initData reads.
     */
    public static void start(Context context,  int type, String activityId) {
        Intent intent = new Intent(context, LtbSearchActivityOrderActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("activity_id", activityId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ltb_search_activity_order;
    }

    @Override
    protected void initView() {
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        statusLayout = findViewById(R.id.status_layout);
        refreshLayout = findViewById(R.id.refresh_layout);
        rvOrder = findViewById(R.id.rv_order);

        setOnClickListener(tvSearch);
        etSearch.setOnEditorActionListener(this);
    }

    @Override
    protected void initData() {
        mType = getInt("type");
        mActivityId = getString("activity_id");
        // The loading layout stays up until the first response, which swaps it for the content,
        // empty or error layout.
        showLoading();
        if(mType == 0) {
            supplyActivityOrderList();
        }else {
            gpActivityOrderList();
        }

        // The first request has already been sent at this point; its callbacks use mAdapter, so
        // the adapter must be in place before a response is delivered.
        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<SupplyActivityOrderListApi.Bean, BaseViewHolder>(R.layout.item_activity_order,mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, SupplyActivityOrderListApi.Bean item) {
                holder.setText(R.id.tv_order_sn,item.getOrderSn());
                // Codes 1 to 7 map to labels. Any other value clears the label, so a recycled row
                // does not keep the label it showed before.
                switch (item.getStatus()) {
                    case  1:
                        holder.setText(R.id.tv_status,"待付款");
                        break;
                    case  2:
                        holder.setText(R.id.tv_status,"待接单");
                        break;
                    case  3:
                        holder.setText(R.id.tv_status,"备货中");
                        break;
                    case  4:
                        holder.setText(R.id.tv_status,"待配送");
                        break;
                    case  5:
                        holder.setText(R.id.tv_status,"配送中");
                        break;
                    case  6:
                        holder.setText(R.id.tv_status,"已完成");
                        break;
                    case  7:
                        holder.setText(R.id.tv_status,"交易关闭");
                        break;
                    default:
                        holder.setText(R.id.tv_status,"");
                        break;
                }
                // Only mode 1 shows the same-city delivery label; every other value, including
                // unknown ones, shows the logistics label.
                holder.setText(R.id.tv_distribution_mode,item.getDistributionMode() == 1? "同城配送":"物流配送");
                holder.setText(R.id.tv_supply_enterprise_name,item.getSupplyEnterpriseName());
                holder.setText(R.id.tv_order_time,item.getOrderTime());
                holder.setText(R.id.tv_price,"实付¥" + item.getPrice());
            }
        };
        rvOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOrder.setAdapter(mAdapter);
        // Taps reach the child click listener only for views registered here, so only the copy
        // button triggers a copy.
        mAdapter.addChildClickViewIds(R.id.tv_copy);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                SupplyActivityOrderListApi.Bean bean = (SupplyActivityOrderListApi.Bean) adapter.getItem(position);
                // The boolean from ToolUtil.copy picks the success or failure toast.
                if (ToolUtil.copy(getContext(), bean.getOrderSn())) {
                    toast("复制成功");
                }else {
                    toast("复制失败");
                }
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // tv_search is the only view registered for clicks in initView.
        if (view.getId() == R.id.tv_search) {
            // Trimming makes a blank or whitespace-only entry search with an empty keyword.
            mSearchName = etSearch.getText().toString().trim();
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();
            // Page 1 in replace mode, so the new keyword's results overwrite the old rows instead
            // of being appended to them.
            mLoadMode = 0;
            mPageNum = 1;
            showLoading();
            if(mType == 0) {
                supplyActivityOrderList();
            }else {
                gpActivityOrderList();
            }
        }
    }
    /** 供应限时购订单分页列表 */
    private void supplyActivityOrderList(){
        // Each call takes the next number, and both callbacks compare it with the current value.
        // Example: a search sends seq 3, then a refresh sends seq 4; if the response for 3 arrives
        // afterward, 3 != 4 and it is dropped, so rows for an old keyword never overwrite newer
        // ones.
        final int seq = ++mRequestSeq;
        EasyHttp.post(this)
                .api(new SupplyActivityOrderListApi()
                        .setRelationActivityId(mActivityId)
                        .setSearchName(mSearchName)
                        .setPageNum(mPageNum)
                        .setPageSize(mPageSize))
                .request(new HttpCallback<HttpData<List<SupplyActivityOrderListApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Both indicators are finished because this callback does not know whether
                        // a refresh or a load more started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<SupplyActivityOrderListApi.Bean>> result) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // Example: a new search that returns 0 rows shows the empty layout and
                        // clears the list; a load more that returns 5 rows keeps the content
                        // layout and adds them below.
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
                        // Example with a page size of 20: a page of 20 rows turns load more back
                        // on; a page of 7 or 0 turns it off. The reset also undoes an earlier end
                        // once a refresh or a new search returns a full page.
                        if (result.getData().size() < mPageSize ) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.resetNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A stale failure is ignored as well, so it cannot hide newer results
                        // behind the error layout. The retry resends with the current page and
                        // mode, so a failed load more asks again for the same page and appends it
                        // on success.
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // 请求接口失败 然后展示错误布局，并且调用重试的方法
                        showError(listener -> {
                            // 重试请求网络
                            supplyActivityOrderList();
                        });
                    }
                });
    }

    /** 团购活动订单列表 */
    private void gpActivityOrderList(){
        // Same flow as supplyActivityOrderList, but against the group-buy endpoint, which takes
        // the id through setActivityId. It draws from the same mRequestSeq counter, so the
        // staleness checks work the same way.
        final int seq = ++mRequestSeq;
        EasyHttp.post(this)
                .api(new GpActivityOrderListApi()
                        .setActivityId(mActivityId)
                        .setSearchName(mSearchName)
                        .setPageNum(mPageNum)
                        .setPageSize(mPageSize))
                .request(new HttpCallback<HttpData<List<SupplyActivityOrderListApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // As in the supply callback, this ends whichever indicator is active.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<SupplyActivityOrderListApi.Bean>> result) {
                        if (seq != mRequestSeq) {
                            return;
                        }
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
                        // Fewer than 20 rows ends paging; a full page turns load more back on.
                        if (result.getData().size() < mPageSize ) {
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
                        // 请求接口失败 然后展示错误布局，并且调用重试的方法
                        showError(listener -> {
                            // 重试请求网络
                            gpActivityOrderList();
                        });
                    }
                });
    }
    /**
     * No showLoading here: the pull indicator shows progress, and the current rows stay visible
     * until the response replaces them. The last submitted keyword is reused.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mLoadMode = 0;
        mPageNum = 1;
        if(mType == 0) {
            supplyActivityOrderList();
        }else {
            gpActivityOrderList();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mLoadMode  = 1;
        // The page is advanced before the request; if the request fails, mPageNum stays advanced
        // and the retry from the error layout requests that same page.
        mPageNum++;
        if(mType == 0) {
            supplyActivityOrderList();
        }else {
            gpActivityOrderList();
        }
    }

    /**
     * The keyboard search key does the same work as tapping tv_search. Returning true consumes the
     * search action; returning false leaves other actions to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();
            mSearchName = etSearch.getText().toString().trim();
            mLoadMode = 0;
            mPageNum = 1;
            showLoading();
            if(mType == 0) {
                supplyActivityOrderList();
            }else {
                gpActivityOrderList();
            }
            return true;
        }
        return false;
    }
}
