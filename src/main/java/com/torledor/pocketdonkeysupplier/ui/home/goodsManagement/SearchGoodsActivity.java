/*
 * Searches the supplier's goods by keyword and shows the matches in a paged list with
 * pull-to-refresh and load-more, plus per-item actions: delete, put on or take off shelf, view the
 * rejection reason, edit, and resubmit for audit. A search from the keyboard or the search button
 * stores the trimmed keyword and calls autoRefresh, which reaches onRefresh and then getGoodsList.
 * The paging fields mKeyWord, mPageNum, mLoadMode and mRequestSeq are shared between the listeners
 * and the response callbacks. Each successful write action posts a GoodsManageHomeEvent. This
 * activity also subscribes to that event, so it reloads its own list from page 1.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.ChangeGoodsStatusApi;
import com.torledor.pocketdonkeysupplier.http.api.DeleteGoodsApi;
import com.torledor.pocketdonkeysupplier.http.api.FailureReasonApi;
import com.torledor.pocketdonkeysupplier.http.api.GoodsListApi;
import com.torledor.pocketdonkeysupplier.http.api.ResubmitGoodsApi;
import com.torledor.pocketdonkeysupplier.http.glide.GlideApp;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dialog.AuditFailureReasonDialog;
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

public final class SearchGoodsActivity extends AppActivity implements StatusAction, OnRefreshListener, OnLoadMoreListener {

    /**
     * Views are looked up in initView; initData and getGoodsList use them, so they rely on
     * initView having run first.
     */
    private AppCompatEditText etKeyWords;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvGoods;
    private StatusLayout statusHint;

    /**
     * The trimmed search text sent with every list request. It can be empty if the user searches
     * with a blank box.
     */
    private String mKeyWord = "";
    /**
     * A 1-based page index. onRefresh resets it to 1 and onLoadMore advances it before each
     * request.
     */
    private int mPageNum = 1;
    /**
     * Also the end-of-data threshold. A page shorter than 20 rows tells the refresh layout that
     * nothing more can be loaded.
     */
    private final int mPageSize = 20;
    // 0: refresh, 1: load more
    private int mLoadMode = 0;
    /** Sequence of the latest list request; older responses are ignored. */
    private int mRequestSeq = 0;
    /**
     * The adapter's backing list. The rows are changed through mAdapter.setList and addData rather
     * than by editing this list directly.
     */
    private List<GoodsListApi.Bean> mList;
    private BaseQuickAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_goods;
    }

    @Override
    protected void initView() {
        etKeyWords = findViewById(R.id.et_key_words);
        refreshLayout = findViewById(R.id.refresh_layout);
        rvGoods = findViewById(R.id.rv_goods);
        statusHint = findViewById(R.id.status_hint);

        setOnClickListener(R.id.iv_back, R.id.tv_search_goods);
    }

    @Override
    protected void initData() {
        // The isRegistered check stops a second register call if initData runs again. onDestroy
        // unregisters the activity.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<GoodsListApi.Bean, BaseViewHolder>(R.layout.item_search_goods, mList) {
            @Override
            protected void convert(BaseViewHolder holder, GoodsListApi.Bean item) {
                // The 10dp corner radius is converted to pixels for the current screen, for
                // example 30 px at a density of 3.0.
                GlideApp.with(getActivity())
                        .load(item.getThumbnail())
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()))))
                        .into((ImageView) holder.getView(R.id.iv_goods_img));
                // Audit status: 1 auditing, 2 approved, 3 rejected; sale status: 1 on shelf, 2 off shelf
                holder.setGone(R.id.tv_audit_status, item.getAuditStatus() == 2);
                // Only reached with a visible label when the audit status is not 2. Status 1 gets
                // the "auditing" text, and every other value gets the "rejected" text.
                holder.setText(R.id.tv_audit_status, item.getAuditStatus() == 1 ? "审核中" : "审核未通过");

                holder.setText(R.id.tv_goods_name, item.getName());
                holder.setText(R.id.tv_goods_code, "编码：" + item.getGoodsCode());
                // Shows the purchase price as a min–max range, with both ends formatted by
                // ToolUtil.formatBigNumber.
                holder.setText(R.id.tv_wholesale_price, "¥" + ToolUtil.formatBigNumber(item.getMinPurchasePrice()) + "-¥" + ToolUtil.formatBigNumber(item.getMaxPurchasePrice()));
                holder.setText(R.id.tv_stock, "总库存：" + item.getStocks());

                // Items still under audit get no action buttons. The edit button is never hidden
                // individually, so it shows whenever the group does.
                holder.setGone(R.id.ll_button_group, item.getAuditStatus() == 1);

                // For approved items (audit 2), the delete button shows. Only one shelf button
                // shows: take-up when the item is off shelf (status 2), take-down when it is on
                // shelf (status 1).
                holder.setGone(R.id.btn_delete, item.getAuditStatus() != 2);
                holder.setGone(R.id.btn_take_up, item.getAuditStatus() != 2
                        || item.getStatus() == 1);
                holder.setGone(R.id.btn_take_down, item.getAuditStatus() != 2
                        || item.getStatus() == 2);

                // Rejected items (audit 3) are the only ones offered the reason query and the
                // resubmit button.
                holder.setGone(R.id.btn_query_reason, item.getAuditStatus() != 3);
                holder.setGone(R.id.btn_resubmit, item.getAuditStatus() != 3);
            }
        };
        rvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGoods.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the detail screen for the tapped row's goodsId.
                GoodsListApi.Bean item = (GoodsListApi.Bean) adapter.getItem(position);
                GoodsDetailActivity.start(getContext(), item.getGoodsId());
            }
        });
        // Child clicks only reach the listener below for the view ids registered here.
        mAdapter.addChildClickViewIds(R.id.btn_delete, R.id.btn_take_up, R.id.btn_take_down, R.id.btn_query_reason, R.id.btn_edit, R.id.btn_resubmit);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsListApi.Bean item = (GoodsListApi.Bean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.btn_delete:
                        deleteGoodsHint(item.getGoodsId());
                        break;
                    case R.id.btn_take_up:
                    // Both shelf buttons share one path because changeStatusHint picks the
                    // direction from the item's current status.
                    case R.id.btn_take_down:
                        changeStatusHint(item.getGoodsId(), item.getStatus());
                        break;
                    case R.id.btn_query_reason:
                        failureReason(item.getGoodsId());
                        break;
                    case R.id.btn_edit:
                        EditGoodsActivity.start(getContext(), item.getGoodsId());
                        break;
                    case R.id.btn_resubmit:
                        resubmitGoodsHint(item.getGoodsId());
                        break;
                }
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // Handles the keyboard's search key. Returning true consumes the action, and any other
        // action is passed on unhandled.
        etKeyWords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    etKeyWords.clearFocus();
                    // Read at search time, so edits made after a search only apply on the next
                    // search.
                    mKeyWord = etKeyWords.getText().toString().trim();
                    // autoRefresh shows the refresh animation and calls onRefresh through the
                    // listener set above, which starts page 1.
                    refreshLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Delivered on the main thread because the handler touches the refresh layout. The activity's
     * own delete, status and resubmit successes also post this event, so they end up here too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHome(GoodsManageHomeEvent event) {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The search button follows the same path as the keyboard search: store the trimmed text, then
     * autoRefresh.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_search_goods) {
            mKeyWord = etKeyWords.getText().toString().trim();
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusHint;
    }

    private void getGoodsList() {
        // Each call takes a new sequence number. Example: a search starts request 1 and a second
        // search starts request 2 before 1 answers. When 1 answers, seq 1 differs from mRequestSeq
        // 2, so its rows are dropped.
        final int seq = ++mRequestSeq;
        EasyHttp.post(this)
                .api(new GoodsListApi()
                        .setKeyword(mKeyWord)
                        .setPageNum(mPageNum)
                        .setPageSize(mPageSize))
                .request(new HttpCallback<HttpData<List<GoodsListApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<GoodsListApi.Bean>> result) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // A refresh (mode 0) replaces the whole list. A load-more appends the page
                        // to the rows already shown and clears an error left by a failed one.
                        if (mLoadMode == 0) {
                            // If a refresh returns no rows, the empty hint appears with a retry
                            // action. Retry repeats the request with the current page and mode.
                            if (result.getData().size() > 0) {
                                showComplete();
                            } else {
                                showEmpty("未找到相关商品~", new StatusAction.OnRetryListener() {
                                    @Override
                                    public void onRetry(StatusLayout layout) {
                                        getGoodsList();
                                    }
                                });
                            }
                            mAdapter.setList(result.getData());
                        } else {
                            showComplete();
                            mAdapter.addData(result.getData());
                        }
                        // Example with a page size of 20: a full page of 20 re-enables load-more,
                        // while a page of 7 marks the end of the data. An empty load-more page
                        // also marks the end.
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
                        // Retry calls getGoodsList again without changing mPageNum or mLoadMode. A
                        // failed load-more therefore re-requests the page it had already advanced
                        // to.
                        showError(new StatusAction.OnRetryListener() {
                            @Override
                            public void onRetry(StatusLayout layout) {
                                getGoodsList();
                            }
                        });
                    }
                });
    }

    /**
     * Asks for confirmation first. Only the confirm button leads to deleteGoods; cancelling sends
     * no request.
     */
    private void deleteGoodsHint(String goodsId) {
        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("删除后用户将不能购买该商品，确定要删除吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        deleteGoods(goodsId);
                    }

                })
                .show();
    }

    private void deleteGoods(String goodsId) {
        EasyHttp.post(this)
                .api(new DeleteGoodsApi().setIds(goodsId))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        // Success only posts the event. The list itself is reloaded by
                        // onRefreshHome in this activity and by any other registered subscriber.
                        EventBus.getDefault().post(new GoodsManageHomeEvent(1));
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * status is the item's current sale status. Status 1 (on shelf) gets the take-down warning,
     * and any other value gets the put-on-shelf prompt.
     */
    private void changeStatusHint(String goodsId, int status) {
        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage(status == 1 ? "下架后用户将不能购买该商品，确定要下架吗？" : "确定上架该商品吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Sends the opposite state. Example: an off-shelf item (status 2) sends 1
                        // to put it on shelf, and an on-shelf item (status 1) sends 2.
                        changeStatus(goodsId, status == 1 ? 2 : 1);
                    }
                })
                .show();
    }

    private void changeStatus(String goodsId, int status) {
        EasyHttp.post(this)
                .api(new ChangeGoodsStatusApi()
                        .setIds(goodsId)
                        .setStatus(status))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        // As with delete, the refreshed row states come from the event-driven
                        // reload, not from a local edit of the row.
                        EventBus.getDefault().post(new GoodsManageHomeEvent(1));
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Confirms before resubmitting a rejected item for audit. Cancelling sends nothing.
     */
    private void resubmitGoodsHint(String goodsId) {
        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("未按要求修改商品信息可能会审核不通过，确定重新提交审核吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        resubmitGoods(goodsId);
                    }

                })
                .show();
    }

    private void resubmitGoods(String goodsId) {
        EasyHttp.post(this)
                .api(new ResubmitGoodsApi().setId(goodsId))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        // Resubmission changes the audit status, so the event triggers a reload
                        // that shows the new state and buttons.
                        EventBus.getDefault().post(new GoodsManageHomeEvent(1));
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Unlike the other actions, this read-only query runs without a confirmation dialog.
     */
    private void failureReason(String goodsId) {
        EasyHttp.post(this)
                .api(new FailureReasonApi().setId(goodsId))
                .request(new HttpCallback<HttpData<FailureReasonApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<FailureReasonApi.Bean> result) {
                        // Shows the rejection reason and the remark from the response in the
                        // audit-failure dialog.
                        new AuditFailureReasonDialog.Builder(getContext())
                                .setReason(result.getData().getAuditFailReason())
                                .setExplain(result.getData().getReasonRemark())
                                .show();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 with mode 0 makes getGoodsList replace the list and not append to
        // it.
        mLoadMode = 0;
        mPageNum = 1;
        getGoodsList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances the page before requesting it. Example: with page 1 shown, this asks for page
        // 2, and its rows are appended because mode is 1.
        mLoadMode = 1;
        mPageNum++;
        getGoodsList();
    }
}
