/*
 * Searches purchase after-sales orders by keyword and shows them in a paged list with
 * pull-to-refresh and load-more. The search button and the keyboard's search action both copy the
 * typed text into searchContent and call refreshData, which resets to page 1 before
 * purchaseAfterOrderListApi posts the request. Refresh and load-more gestures go through the same
 * request method, and loadMode tells its callback whether to replace or append the list. Each
 * order row nests its own goods list. Tapping a row or one of its goods opens the detail screen,
 * and the return-info button opens the return screen.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrderAfterSales;

import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseAfterOrderListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dto.PurchaseOrderGoodsDto;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.utils.TagTextViewHelper;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class PurchaseAfterSalesSearchActivity extends AppActivity implements StatusAction,
        OnItemClickListener, OnItemChildClickListener,
        TextView.OnEditorActionListener,
        OnRefreshLoadMoreListener {
    private ClearEditText etSearch;
    private AppCompatTextView tvSearch;
    private StatusLayout statusLayout;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rcyAfterOrder;
    private BaseQuickAdapter orderAdapter;
    /**
     * Keyword sent with every list request. It changes only when a search is triggered, so paging
     * after editing the box without searching still uses the previous keyword.
     */
    private String searchContent = "";
    /**
     * Rows requested per page. A response with fewer rows than this is taken to be the last page.
     */
    private int pageSize = 10;
    /**
     * Page index sent to the server, starting at 1. Load-more raises it and a failed load-more
     * lowers it again.
     */
    private int pageNum = 1;
    /**
     * 0 makes the next successful response replace the list, and 1 makes it append. The callbacks
     * read this field when the response arrives.
     */
    private int loadMode = 0;
    /** Sequence of the latest list request; older responses are ignored. */
    private int requestSeq = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_after_sales_search;
    }

    @Override
    protected void initView() {
        etSearch = (ClearEditText) findViewById(R.id.et_search);
        tvSearch = (AppCompatTextView) findViewById(R.id.tv_search);
        statusLayout = (StatusLayout) findViewById(R.id.status_layout);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        rcyAfterOrder = (RecyclerView) findViewById(R.id.rcy_after_order);
        setOnClickListener(tvSearch);
        etSearch.setOnEditorActionListener(this::onEditorAction);
        smartRefresh.setOnRefreshLoadMoreListener(this);
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        // Focus goes to the search box at start so a keyword can be typed right away.
        etSearch.requestFocus();
    }

    @Override
    protected void initData() {
        (orderAdapter = new BaseQuickAdapter<PurchaseAfterOrderListApi.Bean, BaseViewHolder>(R.layout.item_purchase_after_sales_list, new ArrayList<>()) {

            @Override
            protected void convert(BaseViewHolder holder, PurchaseAfterOrderListApi.Bean item) {
                holder.setText(R.id.txt_code, item.getSn());
                holder.setText(R.id.txt_status, item.getStatusStr());
                holder.setText(R.id.tv_info, "共" + item.getGoodsCNum() + "种货品");
                holder.setText(R.id.tv_refundAmount, "¥" + ToolUtil.formatDecimal(item.getRefundAmount()));
                BaseQuickAdapter<PurchaseOrderGoodsDto, BaseViewHolder> itemAdapter;
                List<PurchaseOrderGoodsDto> mList;
                // Show at most the first two goods
                if (item.getGoodsList().size() > 2) {
                    // subList returns a view backed by the item's own goods list, so the inner
                    // adapter shows the first two entries of that same list.
                    mList = item.getGoodsList().subList(0, 2);
                } else {
                    mList = item.getGoodsList();
                }
                itemAdapter = new BaseQuickAdapter<PurchaseOrderGoodsDto, BaseViewHolder>(R.layout.item_purchase_order_goods, mList) {
                    @Override
                    protected void convert(BaseViewHolder helper, PurchaseOrderGoodsDto goodsDto2) {
                        // The shared goods layout's refund and picking views are hidden for every
                        // goods row in this list.
                        helper.setGone(R.id.txt_refund, true);
                        helper.setGone(R.id.tv_picking, true);
                        Glide.with(getContext())
                                .load(goodsDto2.getGoodsThumbnail())
                                .apply(GlideUtils.commonImgPic())
                                .into((ImageView) helper.getView(R.id.img_thumbnail));
                        helper.setText(R.id.txt_goodsName, goodsDto2.getName());
                        // Product types 2 and 3 each prepend a different tag label to the goods
                        // name. Any other type shows the plain name.
                        if (2 == goodsDto2.getProductType()) {
                            TagTextViewHelper.labelText(
                                    getContext(),
                                    (AppCompatTextView) helper.getView(R.id.txt_goodsName),
                                    "限时购");
                        } else if (3 == goodsDto2.getProductType()) {
                            TagTextViewHelper.labelText(
                                    getContext(),
                                    (AppCompatTextView) helper.getView(R.id.txt_goodsName),
                                    "拼团");
                        }
                        helper.setText(R.id.txt_skuName, goodsDto2.getSkuName());
                        helper.setText(R.id.txt_price, "¥" + ToolUtil.formatDecimal(goodsDto2.getPurchasePrice().doubleValue()));
                        // An origin price of zero or less hides the struck-through line price. A
                        // positive price is shown after "¥" with a strike-through flag. It must be
                        // explicitly made visible again because the row view may be recycled from
                        // a hidden state.
                        if (goodsDto2.getOriginPrice() <= 0.0) {
                            helper.setGone(R.id.txt_line_price, true);
                        } else {
                            helper.setGone(R.id.txt_line_price, false);
                            helper.setText(R.id.txt_line_price, "¥" + ToolUtil.formatDecimal(goodsDto2.getOriginPrice().doubleValue()));
                            ((TextView) helper.getView(R.id.txt_line_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }
                        helper.setText(R.id.txt_purchaseNum, "x" + goodsDto2.getGoodsNum());
                    }
                };
                ((RecyclerView) holder.getView(R.id.rcy_goods)).setLayoutManager(new LinearLayoutManager(getContext()));
                ((RecyclerView) holder.getView(R.id.rcy_goods)).setNestedScrollingEnabled(false);
                ((RecyclerView) holder.getView(R.id.rcy_goods)).setAdapter(itemAdapter);
                // A tap on a goods row opens the detail screen of the enclosing order, using the
                // id captured from item.
                itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        PurchaseAfterSalesDetailActivity.start(getContext(), item.getId());
                    }
                });
                // The return-info button is visible only when type and status both equal 2. For
                // example, type 2 with status 1 makes the condition true and hides it.
                holder.setGone(R.id.btn_return_info, 2 != item.getType() || 2 != item.getStatus());
            }
        }).addChildClickViewIds(R.id.btn_return_info);
        orderAdapter.setOnItemChildClickListener(this::onItemChildClick);
        orderAdapter.setOnItemClickListener(this::onItemClick);
        rcyAfterOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyAfterOrder.setAdapter(orderAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view == tvSearch) {
            // The keyboard is hidden and focus cleared before the text is read, the same way as
            // the keyboard search action.
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();
            searchContent = etSearch.getText().toString();
            refreshData();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final int viewId = view.getId();
        // Only the order adapter's return-info button is handled. It opens the return screen for
        // that row's order id.
        if (adapter == orderAdapter) {
            PurchaseAfterOrderListApi.Bean dto = (PurchaseAfterOrderListApi.Bean) adapter.getItem(position);
            if (viewId == R.id.btn_return_info) {
                PurchaseReturnInfoActivity.start(getContext(), dto.getId());
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (adapter == orderAdapter) {
            PurchaseAfterOrderListApi.Bean dto = (PurchaseAfterOrderListApi.Bean) adapter.getItem(position);
            PurchaseAfterSalesDetailActivity.start(getContext(), dto.getId());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed by returning true. Other actions return false and
        // are left to the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();
            searchContent = etSearch.getText().toString();
            refreshData();
            return true;
        }
        return false;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request. If that load-more fails, onFail steps it back
        // so the next attempt asks for the same page.
        pageNum++;
        loadMode = 1;
        purchaseAfterOrderListApi();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        loadMode = 0;
        purchaseAfterOrderListApi();
    }

    /**
     * Unlike onRefresh, this shows the loading status layout. New searches and the retry actions
     * of the empty and error layouts use it.
     */
    private void refreshData() {
        showLoading();
        pageNum = 1;
        loadMode = 0;
        purchaseAfterOrderListApi();
    }

    private void purchaseAfterOrderListApi() {
        // Each request takes a new sequence number. The callbacks compare it with requestSeq, so a
        // response that arrives after a newer request was sent is dropped.
        final int seq = ++requestSeq;
        EasyHttp.post(this)
                .api(new PurchaseAfterOrderListApi()
                        .setType("")
                        .setDateType("")
                        .setStartTime("")
                        .setEndTime("")
                        .setSearchKey(searchContent)
                        .setPurchaseId("")
                        .setStatus("")
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                )
                .request(new HttpCallback<HttpData<List<PurchaseAfterOrderListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<List<PurchaseAfterOrderListApi.Bean>> result) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // A first-page result with no rows shows the empty-search layout, whose
                        // retry calls refreshData. Otherwise the status layout is completed. In
                        // both cases the list is replaced and scrolled back to the top.
                        if (loadMode == 0) {
                            if (result.getData().size() <= 0) {
                                showLayout(R.drawable.icon_no_order, R.string.loading_no_search_order, layout -> refreshData());
                            } else {
                                showComplete();
                            }
                            orderAdapter.setList(result.getData());
                            rcyAfterOrder.scrollToPosition(0);
                        } else {
                            orderAdapter.addData(result.getData());
                        }
                        // With pageSize 10, a page of 7 rows stops load-more. A full page of 10
                        // calls resetNoMoreData, which re-enables load-more after an earlier
                        // search had reached its end.
                        if (result.getData().size() < pageSize) {
                            smartRefresh.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefresh.resetNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // The error layout's retry goes through refreshData, so it restarts from
                        // page 1 whatever request failed.
                        showError(layout -> refreshData());
                        if (loadMode == 1) {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Both finish calls run at the end of every request, so neither the
                        // refresh nor the load-more indicator is left spinning.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }
                });
    }
}
