/*
 * Shows a paged, filterable list of goods and lets the user act on each one. Filter values arrive
 * as intent extras and can be changed later from a drop-down popup. A pull-to-refresh reloads page
 * 1, and a load-more fetches the next page of 20. getGoodsList is the one place that fetches and
 * fills the adapter. Delete, shelf-status and resubmit actions each confirm in a dialog, call the
 * server, then post a GoodsManageHomeEvent. This screen also subscribes to that event, so a
 * successful action makes it refresh itself.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.ChangeGoodsStatusApi;
import com.torledor.pocketdonkeysupplier.http.api.DeleteGoodsApi;
import com.torledor.pocketdonkeysupplier.http.api.FailureReasonApi;
import com.torledor.pocketdonkeysupplier.http.api.GoodsListApi;
import com.torledor.pocketdonkeysupplier.http.api.ResubmitGoodsApi;
import com.torledor.pocketdonkeysupplier.http.glide.GlideApp;
import com.torledor.pocketdonkeysupplier.http.glide.GlideRequest;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dialog.AuditFailureReasonDialog;
import com.torledor.pocketdonkeysupplier.ui.dialog.GoodsFilterPopup;
import com.torledor.pocketdonkeysupplier.ui.event.GoodsManageHomeEvent;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：筛选
 */
public final class FilterResultsActivity extends AppActivity implements StatusAction,
        OnRefreshLoadMoreListener {

    /**
     * Filter values are sent unchanged in every list request. They start empty, are overwritten
     * from the intent in initView, and are replaced whenever the filter popup returns a result.
     */
    private String mStocksStatus = "";
    private String mStocksMax = "";
    private String mStocksMin = "";
    private String mStatus = "";
    /**
     * One-based page index for the next list request. onRefresh resets it to 1, and onLoadMore
     * increments it before fetching.
     */
    private int mPageNum = 1;
    private final int mPageSize = 20;
    /**
     * Selects how getGoodsList applies a response: 0 replaces the adapter contents and may show
     * the empty state, 1 appends the page to what is already shown.
     */
    private int mLoadMode = 0;
    /** Sequence of the latest list request; older responses are ignored. */
    private int mRequestSeq = 0;
    /**
     * Backing list handed to the adapter when the adapter is built. Later updates go through
     * mAdapter.setList and addData.
     */
    private List<GoodsListApi.Bean> mList;
    private BaseQuickAdapter mAdapter;


    private TitleBar title;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvGoods;
    private StatusLayout statusLayout;

    /**
     * Starts the screen with the four filter values stored under the extra keys that initView
     * reads back.
     */
    public static void start(Context context, String stockStatus, String maxStock, String minStock, String status) {
        Intent intent = new Intent(context, FilterResultsActivity.class);
        intent.putExtra("stocks_status", stockStatus);
        intent.putExtra("stocks_max", maxStock);
        intent.putExtra("stocks_min", minStock);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter_results;
    }

    @Override
    protected void initView() {
        // Filter extras are read before the first request. initData calls getGoodsList, which
        // sends whatever these fields hold.
        mStocksStatus = getString("stocks_status");
        mStocksMax = getString("stocks_max");
        mStocksMin = getString("stocks_min");
        mStatus = getString("status");
        title = findViewById(R.id.title);
        refreshLayout = findViewById(R.id.refresh_layout);
        rvGoods = findViewById(R.id.rv_goods);
        statusLayout = findViewById(R.id.status_layout);

        // This activity handles both refresh and load-more, so one listener covers pull-down and
        // pull-up paging.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // The loading state stays up until the first list response swaps it for content, the empty
        // view or the error view.
        showLoading();
        getGoodsList();
        // The isRegistered check keeps a second register call from being made if initData runs
        // again. Registration is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<GoodsListApi.Bean, BaseViewHolder>(R.layout.item_search_goods, mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, GoodsListApi.Bean item) {
                // The corner radius of 10dp is converted to pixels for the current screen, e.g.
                // 30px at a density of 3.0. CenterCrop runs before the rounding so the rounded
                // corners land on the cropped image.
                GlideApp.with(getActivity())
                        .load(item.getThumbnail())
                        .transform(new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners((int) TypedValue.applyDimension
                                        (TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())
                                )))
                        .into((ImageView) helper.getView(R.id.iv_goods_img));
                // The audit label is hidden for audit status 2. For any other status it reads the
                // in-review text when the status is 1, and the not-passed text otherwise.
                helper.setGone(R.id.tv_audit_status, item.getAuditStatus() == 2);
                helper.setText(R.id.tv_audit_status, item.getAuditStatus() == 1 ? "审核中" : "审核未通过");
                helper.setText(R.id.tv_goods_name, item.getName());
                helper.setText(R.id.tv_goods_code, "编码：" + item.getGoodsCode());
                // Renders the purchase-price range as "¥min-¥max", with both ends passed through
                // ToolUtil.formatBigNumber.
                helper.setText(R.id.tv_wholesale_price, "¥" + ToolUtil.formatBigNumber(item.getMinPurchasePrice())
                        + "-¥" + ToolUtil.formatBigNumber(item.getMaxPurchasePrice()));
                helper.setText(R.id.tv_stock, "总库存：" + item.getStocks());

                // Button visibility follows the audit status. The whole group is hidden at status
                // 1. Delete and the shelf buttons appear only at status 2, and query-reason and
                // resubmit appear only at status 3. Edit has no rule of its own, so it shows
                // whenever the group does.
                helper.setGone(R.id.ll_button_group, item.getAuditStatus() == 1);
                helper.setGone(R.id.btn_delete, item.getAuditStatus() != 2);
                // At audit status 2 exactly one shelf button can show when the goods status is 1
                // or 2. Status 1 shows take-down, and status 2 shows take-up.
                helper.setGone(R.id.btn_take_up, item.getAuditStatus() != 2 || item.getStatus() == 1);
                helper.setGone(R.id.btn_take_down, item.getAuditStatus() != 2 || item.getStatus() == 2);
                helper.setGone(R.id.btn_query_reason, item.getAuditStatus() != 3);
                helper.setGone(R.id.btn_resubmit, item.getAuditStatus() != 3);
            }
        };
        rvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGoods.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                GoodsListApi.Bean goodsBean = (GoodsListApi.Bean) adapter.getItem(position);
                GoodsDetailActivity.start(getContext(), goodsBean.getGoodsId());
            }
        });
        // Only views registered here trigger onItemChildClick, so a new button must be added both
        // here and to the switch below.
        mAdapter.addChildClickViewIds(
                R.id.btn_delete,
                R.id.btn_take_up,
                R.id.btn_take_down,
                R.id.btn_query_reason,
                R.id.btn_edit,
                R.id.btn_resubmit);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, @NonNull View view, int position) {
                GoodsListApi.Bean goodsBean = (GoodsListApi.Bean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.btn_delete:
                        deleteGoodsHint(goodsBean.getGoodsId());
                        break;
                    case R.id.btn_take_up:
                    case R.id.btn_take_down:
                        // Both shelf buttons share one path. The direction comes from the item's
                        // current status, not from which button was pressed.
                        changeStatusHint(goodsBean.getGoodsId(), goodsBean.getStatus());
                        break;
                    case R.id.btn_query_reason:
                        failureReason(goodsBean.getGoodsId());
                        break;
                    case R.id.btn_edit:
                        EditGoodsActivity.start(getContext(),goodsBean.getGoodsId());
                        break;
                    case R.id.btn_resubmit:
                        resubmitGoodsHint(goodsBean.getGoodsId());
                        break;
                }
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        // The popup opens pre-filled with the current filters. Its result replaces all four
        // fields, and autoRefresh then triggers onRefresh, so the new filters are fetched from
        // page 1.
        new GoodsFilterPopup.Builder(getContext())
                .setBackgroundDimAmount(0.1f)
                .setStocksStatus(mStocksStatus)
                .setStocksMin(mStocksMin)
                .setStocksMax(mStocksMax)
                .setStatus(mStatus)
                .setListener(new GoodsFilterPopup.OnListener() {
                    @Override
                    public void onResult(String stocksStatus, String stocksMax, String stocksMin, String status) {
                        mStocksStatus = stocksStatus;
                        mStocksMax = stocksMax;
                        mStocksMin = stocksMin;
                        mStatus = status;
                        refreshLayout.autoRefresh();
                    }
                })
                .showAsDropDown(title);

    }

    /**
     * Receives the event that this screen's own actions post, and also any other poster's. Each
     * one re-fetches from page 1 with the current filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHome(GoodsManageHomeEvent event) {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData. Without it the bus would still reach this
        // destroyed activity on later events.
        EventBus.getDefault().unregister(this);
    }

    private void getGoodsList() {
        // Each call takes a new sequence number and captures it. Only the response whose number
        // still matches mRequestSeq may change the list or the status views.
        final int seq = ++mRequestSeq;
        EasyHttp.post(this)
                .api(new GoodsListApi()
                        .setStocksStatus(mStocksStatus)
                        .setStocksMin(mStocksMin)
                        .setStocksMax(mStocksMax)
                        .setStatus(mStatus)
                        .setPageNum(mPageNum)
                        .setPageSize(mPageSize)
                )
                .request(new HttpCallback<HttpData<List<GoodsListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        // Both finish calls run on every response, fresh or stale. The same
                        // callback therefore ends whichever indicator was active, refresh or
                        // load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<GoodsListApi.Bean>> data) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        if (mLoadMode == 0) {
                            // In replace mode an empty page shows the empty view. Its retry calls
                            // getGoodsList again with the current page and mode.
                            if (data.getData().size() > 0) {
                                showComplete();
                            } else {
                                showEmpty("未找到相关商品~", layout -> getGoodsList());
                            }
                            // setList runs even for an empty page, so results from an earlier
                            // filter are cleared.
                            mAdapter.setList(data.getData());
                        } else {
                            showComplete();
                            // Appended pages always show content. An empty later page adds nothing
                            // and only marks the end of the data.
                            mAdapter.addData(data.getData());
                        }
                        // A short page means the last page. For example, 20 items reset the
                        // no-more-data flag, while 7 items stop further load-more.
                        if (data.getData().size() < mPageSize) {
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
                        // A failed, still-current request replaces the screen with the error view.
                        // Its retry re-issues the request with the current page and mode.
                        showError(layout -> getGoodsList());
                    }
                });
    }

    ///////////////////////////////////////////////////////////////////////////
    // 删除商品相关接口
    ///////////////////////////////////////////////////////////////////////////
    private void deleteGoodsHint(String id) {
        // Deletion only runs after the user confirms. Cancel does nothing.
        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("删除后用户将不能购买该商品，确定要删除吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        deleteGoods(id);
                    }
                })
                .show();
    }

    private void deleteGoods(String id) {
        // A single goods id is sent through setIds.
        EasyHttp.post(this)
                .api(new DeleteGoodsApi()
                        .setIds(id)
                )
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        super.onSucceed(data);
                        // On success the list is not edited locally. The posted event makes this
                        // screen, and any other subscriber, reload.
                        EventBus.getDefault().post(new GoodsManageHomeEvent(1));
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    private void changeStatusHint(String id, int status) {
        // Current status 1 gets the take-down warning and requests status 2. Any other status gets
        // the put-on-shelf prompt and requests status 1.
        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage(status == 1 ? "下架后用户将不能购买该商品，确定要下架吗？" : "确定上架该商品吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        changeStatus(id, status == 1 ? 2 : 1);
                    }
                })
                .show();
    }

    private void changeStatus(String id, int status) {
        // Sends the target status that changeStatusHint computed, not the item's current one.
        EasyHttp.post(this)
                .api(new ChangeGoodsStatusApi()
                        .setIds(id)
                        .setStatus(status)
                )
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        super.onSucceed(data);
                        // Refreshes through the event, the same way deleteGoods does.
                        EventBus.getDefault().post(new GoodsManageHomeEvent(1));
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    private void resubmitGoodsHint(String id) {
        // Resubmitting for audit is confirmed first, with a warning that unchanged information may
        // fail audit again.
        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("未按要求修改商品信息可能会审核不通过，确定重新提交审核吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        resubmitGoods(id);
                    }
                })
                .show();
    }

    /**
     * Re-submits one goods item for audit and posts the refresh event on success.
     */
    private void resubmitGoods(String id) {
        EasyHttp.post(this)
                .api(new ResubmitGoodsApi()
                        .setId(id)
                )
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        super.onSucceed(data);
                        EventBus.getDefault().post(new GoodsManageHomeEvent(1));
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    private void failureReason(String id) {
        // Fetches the audit failure details with no confirmation step, and shows the reason and
        // its remark in a dialog.
        EasyHttp.post(this)
                .api(new FailureReasonApi()
                        .setId(id)
                )
                .request(new HttpCallback<HttpData<FailureReasonApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<FailureReasonApi.Bean> data) {
                        new AuditFailureReasonDialog.Builder(getContext())
                                .setReason(data.getData().getAuditFailReason())
                                .setExplain(data.getData().getReasonRemark())
                                .show();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mLoadMode = 1;
        mPageNum++;
        getGoodsList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mLoadMode = 0;
        mPageNum = 1;
        getGoodsList();
    }
}
