/*
 * Shows a paged, searchable list of goods that the user can tick and returns the ticked goods to
 * the caller. The list comes from CheckActivityGoodsListApi when the "type" extra is 0, and from
 * GpCheckGoodsListApi for any other value. Both decode into CheckActivityGoodsListApi.Bean.
 * Pull-to-refresh, load-more, the search button and the keyboard search action all set the paging
 * state and call the same fetch method. A request sequence number makes only the newest response
 * touch the list. Confirm gathers the selected beans from the list behind the adapter and hands
 * them back through the activity result.
 */
package com.torledor.pocketdonkeysupplier.ui.home.buyActivity;

import android.content.Intent;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.widget.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.CheckActivityGoodsListApi;
import com.torledor.pocketdonkeysupplier.http.api.GpCheckGoodsListApi;
import com.torledor.pocketdonkeysupplier.http.glide.GlideApp;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 文件描述：添加活动商品
 */
public final class AddActivityGoodsActivity extends AppActivity
        implements StatusAction, OnRefreshListener, OnLoadMoreListener, TextView.OnEditorActionListener {
    /**
     * Starts this screen for a result, passing the type as the "type" extra. The listener runs
     * only when the screen finishes with RESULT_OK.
     */
    public static void start(BaseActivity activity, int type, ResultListener listener) {
        Intent intent = new Intent(activity, AddActivityGoodsActivity.class);
        intent.putExtra("type", type);
        // The callback reads the list back from the same "activity_goods_list" key that the
        // confirm button writes.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // Cancel or back leaves the result code other than RESULT_OK, so the listener is not
            // called and no list is read.
            if (resultCode == RESULT_OK) {
                listener.onResult((List<CheckActivityGoodsListApi.Bean>) data.getSerializableExtra("activity_goods_list"));
            }
        });
    }

    private int mType = 0;  // 0：CheckActivityGoodsListApi 1：GpCheckGoodsListApi
    private String mSearchName = "";
    /**
     * One-based page index. Refresh and search reset it to 1, and each load-more adds one before
     * it requests.
     */
    private int mPageNum = 1;
    /**
     * Used as the request's page size and as the end test: a page shorter than this marks the list
     * as fully loaded.
     */
    private final int mPageSize = 20;
    private int mLoadMode = 0;  // 0：刷新 1：加载更多
    /** Sequence of the latest list request; older responses are ignored. */
    private int mRequestSeq = 0;

    /**
     * Backing list the adapter is built over. The confirm button scans it for selected beans.
     */
    private List<CheckActivityGoodsListApi.Bean> mList;
    /**
     * Reused for each confirm. It is cleared first, so it holds only the current selection.
     */
    private List<CheckActivityGoodsListApi.Bean> mResultList;
    private BaseQuickAdapter mAdapter;

    private ClearEditText etSearch;
    private AppCompatTextView tvSearch;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvGoods;
    private ShapeButton btnCancel;
    private ShapeButton btnConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_activity_goods;
    }

    @Override
    protected void initView() {
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        statusLayout = findViewById(R.id.status_layout);
        refreshLayout = findViewById(R.id.refresh_layout);
        rvGoods = findViewById(R.id.rv_goods);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);
        setOnClickListener(tvSearch,btnCancel,btnConfirm);

        // Lets the keyboard's search key start a search as well as the search button.
        etSearch.setOnEditorActionListener(this);
    }

    @Override
    protected void initData() {
        // Reads the extra written by start(). It picks the API for the initial load here and for
        // every later refresh, load-more and retry.
        mType = getInt("type");

        showLoading();
        if (mType == 0) {
            checkActivityGoodsList();
        } else {
            gpCheckActivityGoodsList();
        }

        mResultList = new ArrayList<>();
        mList = new ArrayList<>();

        // Each row is bound from a Bean. The selection flag lives on the bean itself, so the ticks
        // stay with the data when rows are recycled.
        mAdapter = new BaseQuickAdapter<CheckActivityGoodsListApi.Bean, BaseViewHolder>(R.layout.item_add_activity_goods, (List) mList) {
            @Override
            protected void convert(BaseViewHolder helper, CheckActivityGoodsListApi.Bean item) {
                // The icon follows isSelect(), so notifying a change for a position is enough to
                // redraw its tick.
                helper.setImageResource(R.id.iv_select, item.isSelect() ? R.drawable.icon_collect_true : R.drawable.icon_collect_false);
                // The rounded-corner radius is 10dp converted to pixels, for example 30 px at a
                // display density of 3.0, applied after a center crop.
                GlideApp.with(getActivity())
                        .load(item.getThumbnail())
                        .transform(new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()))))
                        .into((ImageView) helper.getView(R.id.iv_thumbnail));
                helper.setText(R.id.tv_goods_name, item.getGoodsName());
                helper.setText(R.id.tv_goods_code, "编码：" + item.getGoodsCode());
                // Shows the price range, for example a min of 10 and a max of 25 gives "¥10~¥25".
                helper.setText(R.id.tv_price, "¥" + item.getMinPrice() + "~¥" + item.getMaxPrice());
                helper.setText(R.id.tv_stock, "总库存 " + item.getTotalStock());
            }
        };

        rvGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGoods.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CheckActivityGoodsListApi.Bean bean = (CheckActivityGoodsListApi.Bean) adapter.getItem(position);
                // Toggles the selection on the tapped bean and redraws only that row.
                bean.setSelect(!bean.isSelect());
                mAdapter.notifyItemChanged(position);
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // The search term is trimmed and then used for every page request until the next
                // search.
                mSearchName = etSearch.getText().toString().trim();
                onRefresh();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_confirm:
                // Collects every bean whose flag is set across all loaded pages.
                mResultList.clear();
                for (CheckActivityGoodsListApi.Bean bean : mList) {
                    if (bean.isSelect()) {
                        mResultList.add(bean);
                    }
                }
                // With nothing selected, it only shows a toast and returns, so the screen stays
                // open and no result is set.
                if (mResultList.size() <= 0) {
                    toast("请选择需要添加的活动商品！");
                    return;
                }
                Intent intent = new Intent();
                // The selection is put in the intent as a Serializable list under the key that
                // start() reads back.
                intent.putExtra("activity_goods_list", (Serializable) mResultList);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 获取活动商品列表
     */
    private void checkActivityGoodsList() {
        // Each call takes a new sequence number. A callback whose number is no longer the latest
        // drops its data, so a slow earlier page or search cannot overwrite a newer one.
        final int seq = ++mRequestSeq;
        EasyHttp.post(this)
                .api(new CheckActivityGoodsListApi().setSearchName(mSearchName).setPageNum(mPageNum).setPageSize(mPageSize))
                .request(new HttpCallback<HttpData<List<CheckActivityGoodsListApi.Bean>>>(this) {

                    // The empty override without a super call means the base callback's start
                    // handling does not run for these list requests.
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Stops both the refresh and the load-more animation on every request,
                        // stale ones included, so neither indicator stays spinning.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<CheckActivityGoodsListApi.Bean>> result) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // The empty state is only decided on a refresh. A load-more page never
                        // switches to the empty view, and it clears an error left by a failed one.
                        if (mLoadMode == 0) {
                            if (result.getData().size() > 0) {
                                showComplete();
                            } else {
                                showEmpty();
                            }
                            mAdapter.setList(result.getData());
                        } else {
                            showComplete();
                            mAdapter.addData(result.getData());
                        }
                        // With a page size of 20, a page of 7 items ends paging, while a full page
                        // of 20 re-enables load-more.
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
                        // Retry repeats the request with the current page number and load mode.
                        showError(listener -> checkActivityGoodsList());
                    }
                });
    }

    /**
     * 通过 GpCheckGoodsListApi 获取商品列表
     */
    private void gpCheckActivityGoodsList() {
        // Same sequence, paging and status handling as checkActivityGoodsList, but it sends
        // GpCheckGoodsListApi.
        final int seq = ++mRequestSeq;
        EasyHttp.post(this)
                .api(new GpCheckGoodsListApi().setSearchName(mSearchName).setPageNum(mPageNum).setPageSize(mPageSize))
                .request(new HttpCallback<HttpData<List<CheckActivityGoodsListApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<CheckActivityGoodsListApi.Bean>> result) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // On a refresh the returned page replaces the list. On load-more it is
                        // appended.
                        if (mLoadMode == 0) {
                            if (result.getData().size() > 0) {
                                showComplete();
                            } else {
                                showEmpty();
                            }
                            mAdapter.setList(result.getData());
                        } else {
                            showComplete();
                            mAdapter.addData(result.getData());
                        }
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
                        // The retry stays on this API so that a failed page is requested again the
                        // same way.
                        showError(listener -> gpCheckActivityGoodsList());
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down refresh restarts at page 1 without the loading view, because the refresh
        // header already shows progress.
        mLoadMode = 0;
        mPageNum = 1;
        if (mType == 0) {
            checkActivityGoodsList();
        } else {
            gpCheckActivityGoodsList();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mLoadMode = 1;
        // The page number moves forward before the request, and the response is appended because
        // the load mode is 1.
        mPageNum++;
        if (mType == 0) {
            checkActivityGoodsList();
        } else {
            gpCheckActivityGoodsList();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Hides the keyboard and drops focus so the results can be seen once the search
            // starts.
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();

            // Returning true below marks the search action as handled.
            mSearchName = etSearch.getText().toString();
            onRefresh();
            return true;
        }
        return false;
    }

    /**
     * Used by the search paths. Unlike a pull-down refresh, it shows the full loading view while
     * the first page is fetched.
     */
    private void onRefresh() {
        showLoading();
        mLoadMode = 0;
        mPageNum = 1;
        if (mType == 0) {
            checkActivityGoodsList();
        } else {
            gpCheckActivityGoodsList();
        }
    }

    /**
     * Receives the beans the user ticked when the screen closes with RESULT_OK.
     */
    public interface ResultListener {

        /**
         * 结果回调
         */
        void onResult(List<CheckActivityGoodsListApi.Bean> list);
    }
}
