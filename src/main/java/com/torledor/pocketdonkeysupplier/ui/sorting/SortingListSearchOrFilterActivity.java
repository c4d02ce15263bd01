/*
 * Shows the goods to sort for one date, as a search page or as a list page with category and
 * picking-status filters, and lets the user batch-print selected or all rows. The filter fields
 * (dateStr, isPickUp, searchContent, oneCategoryId, twoCategoryId) are shared state:
 * sortingListApi reads them for every load, and getPrintCheckGoodsBody reads them again for
 * printing. Clicks change those fields and then call refreshData, whose response replaces the
 * adapter's rows and resets the select-all state. Printing runs as a chain: the PrintDialog choice
 * fills mBatchPrintDataList, printCheckGoodsApi validates it, and sortingPrintApi runs on success
 * or after the user confirms a server warning.
 */
package com.torledor.pocketdonkeysupplier.ui.sorting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.DrawableTextView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.PrintCheckGoodsApi;
import com.torledor.pocketdonkeysupplier.http.api.SortingListApi;
import com.torledor.pocketdonkeysupplier.http.api.SortingOneCategoryApi;
import com.torledor.pocketdonkeysupplier.http.api.SortingPrintApi;
import com.torledor.pocketdonkeysupplier.http.api.SortingTwoCategoryApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dialog.CategorySelectBothPopup;
import com.torledor.pocketdonkeysupplier.ui.dialog.PrintDialog;
import com.torledor.pocketdonkeysupplier.ui.dialog.SortingStatusPopup;
import com.torledor.pocketdonkeysupplier.ui.dto.BatchPrintDataDto;
import com.torledor.pocketdonkeysupplier.ui.dto.CollectGoodsCategoryListDto;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 分拣整单 搜索 分类 状态列表
 */
public final class SortingListSearchOrFilterActivity extends AppActivity
        implements StatusAction, OnItemChildClickListener, TextView.OnEditorActionListener, OnRefreshListener {

    /**
     * Page mode. initData compares the value only with "1" (search page), so any other value gives
     * the list page.
     */
    private final static String INTENT_KEY_TYPE = "intentType";
    private final static String INTENT_KEY_DATE = "selectDate";
    /**
     * Only "1" is ever tested. That value hides the row checkboxes, the select-all control and the
     * print button, and it blocks row selection.
     */
    private final static String INTENT_KEY_ISPICKUP = "isPickUp";     //是否自提(1:自提,2:配送)

    /**
     * 启动当前 Activity
     */
    public static void start(Context context, String intentType, String time, String isPickUp) {
        // All three values are passed as strings and read back in initData under the same keys.
        Intent intent = new Intent(context, SortingListSearchOrFilterActivity.class);
        intent.putExtra(INTENT_KEY_TYPE, intentType);
        intent.putExtra(INTENT_KEY_DATE, time);
        intent.putExtra(INTENT_KEY_ISPICKUP, isPickUp);
        context.startActivity(intent);
    }

    /**
     * Its text is copied into searchContent only when the search button or the keyboard search
     * action is used, not on each keystroke.
     */
    private ClearEditText etSearch;
    private AppCompatTextView tvSearch;      //搜索
    private LinearLayout llOperation;        //底部操作条
    private LinearLayout llAllSelect;        //全选
    private AppCompatImageView ivAllSelect;
    private ShapeButton btnPrint;            //批量打印

    private StatusLayout statusLayout;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rvDocument;

    /**
     * Backing list given to the adapter when it is built; select-all, judgmentAllSelect and print
     * collection all iterate this list.
     */
    private List<SortingListApi.Bean> goodsList = new ArrayList<>();
    /**
     * Mirrors the header checkbox. It is set false after each successful load and recomputed by
     * judgmentAllSelect after a single row toggle.
     */
    private boolean isAllSelect;     //是否全选
    /**
     * Outer adapter, one row per goods item. Its rows are replaced by setList in sortingListApi.
     */
    private BaseQuickAdapter collectionAdapter;

    /**
     * The default is overwritten in initData with the value passed to start.
     */
    private String intentType = "1";     //页面类型:1:搜索页 其他:列表页
    private String dateStr = "";         //时间
    private String searchContent = "";   //搜索内容

    /**
     * 分类状态
     */
    private LinearLayout llSelect;            //筛选条件条
    private LinearLayout llClassificationSelect;//分类
    private LinearLayout llPickingStatus;     //拣货状态
    private DrawableTextView tvClassification;//分类
    private DrawableTextView tvPickingStatus; //拣货状态

    /**
     * Empty until a category is chosen in the popup; both ids go into every list request and every
     * print body.
     */
    private String oneCategoryId = "";      //一级分类id
    private String twoCategoryId = "";      //二级分类id
    /**
     * Kept as a field so sortingTwoCategoryApi can push second-level results into the popup. It is
     * assigned in sortingOneCategoryApi before the first second-level request is made.
     */
    private CategorySelectBothPopup categorySelectBothPopup;

    /**
     * Overwritten in initData and again by the picking-status popup callback, which writes the
     * chosen status into this same field.
     */
    private String isPickUp = "2";     //是否自提(1:自提,2:配送)

    /** 批量打印参数 */
    private List<BatchPrintDataDto> mBatchPrintDataList = new ArrayList<>();
    /**
     * A single bean is reused: getPrintCheckGoodsBody overwrites all of its fields on each call.
     */
    private PrintCheckGoodsApi.Bean mPrintCheckGoodsBean = new PrintCheckGoodsApi.Bean();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sorting_list_search_or_filter;
    }

    @Override
    protected void initView() {
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        llOperation = findViewById(R.id.ll_operation);
        llAllSelect = findViewById(R.id.ll_all_select);
        ivAllSelect = findViewById(R.id.iv_all_select);
        btnPrint = findViewById(R.id.btn_print);

        statusLayout = findViewById(R.id.status_layout);
        smartRefresh = findViewById(R.id.smart_refresh);
        rvDocument = findViewById(R.id.rv_document);

        llSelect = findViewById(R.id.ll_select);
        llClassificationSelect = findViewById(R.id.ll_classification_select);
        llPickingStatus = findViewById(R.id.ll_picking_status);

        tvClassification = findViewById(R.id.tv_classification);
        tvPickingStatus = findViewById(R.id.tv_picking_status);

        // One listener serves five views; onClick tells them apart by identity.
        setOnClickListener(tvSearch, llAllSelect, btnPrint,llClassificationSelect,llPickingStatus);
        etSearch.setOnEditorActionListener(this);
        smartRefresh.setOnRefreshListener(this);
        // The whole list comes from one request, so only pull-to-refresh is enabled.
        smartRefresh.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        // Reads back the values that start put in under the same keys.
        intentType = getString(INTENT_KEY_TYPE);
        dateStr = getString(INTENT_KEY_DATE);
        isPickUp = getString(INTENT_KEY_ISPICKUP);

        // The bottom bar stays hidden until a load returns at least one row.
        llOperation.setVisibility(View.GONE);
        // Search mode makes the filter bar INVISIBLE, so it keeps its space, and loads nothing
        // until the user searches.
        if ("1".equals(intentType)) {
            //搜索页
            llSelect.setVisibility(View.INVISIBLE);

            etSearch.setFocusable(true);
            etSearch.setFocusableInTouchMode(true);
            etSearch.requestFocus();
        } else {
            //列表页
            llSelect.setVisibility(View.VISIBLE);

            //配送 控制显示隐藏全部、打印
            llAllSelect.setVisibility("1".equals(isPickUp) ? View.INVISIBLE : View.VISIBLE);
            btnPrint.setVisibility("1".equals(isPickUp) ? View.INVISIBLE : View.VISIBLE);

            // List mode loads at once. The response callback uses collectionAdapter, which is
            // created below.
            refreshData();
        }

        collectionAdapter = new BaseQuickAdapter<SortingListApi.Bean, BaseViewHolder>(R.layout.item_collection_list, goodsList) {
            @Override
            protected void convert(BaseViewHolder holder, SortingListApi.Bean goodsBean) {
                //配送 控制立即配送\预约配送时间显示
                holder.setGone(R.id.ll_expected_time, !(goodsBean.getDeliveryType() == 2 || goodsBean.getDeliveryType() == 3));   //时间
                holder.setText(R.id.tv_expected_time, goodsBean.getDeliveryType() == 2 ? goodsBean.getExpectedDeliveryTimeStr() : "立即配送");   //时间

                // Hides the row checkbox in self-pickup mode, matching onItemChildClick, which
                // ignores row taps there.
                holder.setGone(R.id.iv_select_p, "1".equals(isPickUp));     //自提时，控制显示选中按钮
                holder.setImageResource(R.id.iv_select_p, goodsBean.isSelect() ? R.drawable.icon_checkbox_square_true : R.drawable.icon_checkbox_square_false);

                Glide.with(getContext())
                        .load(goodsBean.getThumbnail())
                        .apply(GlideUtils.commonImgPic())
                        .into((ImageView) holder.getView(R.id.img_thumbnail));
                holder.setText(R.id.txt_goodsName, goodsBean.getGoodsName());
                holder.setText(R.id.txt_code, "编码：" + goodsBean.getGoodsCode());
                holder.setGone(R.id.tv_detail, false);
                holder.setGone(R.id.ll_info, true);

                // The empty list is replaced in both branches below.
                List<SortingListApi.Bean.SkuListDto> list = new ArrayList<>();
                //底部操作条
                holder.setGone(R.id.ll_operation, goodsBean.getSkuList().size() <= 2);
                if (goodsBean.isOpen()) {
                    //展开
                    holder.setText(R.id.tv_tip, "收起");
                    holder.setImageResource(R.id.iv_tip, R.drawable.icon_arrow_up);
                    list = goodsBean.getSkuList();
                } else {
                    //收起
                    holder.setText(R.id.tv_tip, "展开全部");
                    holder.setImageResource(R.id.iv_tip, R.drawable.icon_arrow_down);
                    // Collapsed rows show at most two SKUs. With 5 SKUs, subList(0, 2) keeps
                    // indices 0 and 1; with 2 or fewer, the whole list is used.
                    list = goodsBean.getSkuList().size() > 2 ? goodsBean.getSkuList().subList(0, 2) : goodsBean.getSkuList();
                }

                // A new inner adapter is built on every bind. Its checkbox, price and sum views
                // are hidden in every row.
                BaseQuickAdapter<SortingListApi.Bean.SkuListDto, BaseViewHolder> itemAdapter =
                        new BaseQuickAdapter<SortingListApi.Bean.SkuListDto, BaseViewHolder>(R.layout.item_collection_list_specification, list) {
                            @Override
                            protected void convert(BaseViewHolder helper, SortingListApi.Bean.SkuListDto bean) {
                                helper.setGone(R.id.iv_select_p, true);
                                helper.setGone(R.id.txt_price, true);
                                helper.setGone(R.id.txt_sum, true);

                                helper.setImageResource(R.id.iv_select_p, bean.isSelect() ?
                                        R.drawable.icon_checkbox_square_true : R.drawable.icon_checkbox_square_false);
                                helper.setText(R.id.txt_specification, bean.getSkuName());
                                helper.setText(R.id.tv_num, "x" + bean.getGoodsNum());
                                // Shows "-" when the UPC code is null or empty.
                                helper.setText(R.id.txt_upc, String.format("UPC编码：%s",
                                        TextUtils.isEmpty(bean.getUpcCode()) ? "-" : bean.getUpcCode()));
                            }
                        };
                ((RecyclerView) holder.getView(R.id.rv_specification)).setLayoutManager(new LinearLayoutManager(getContext()));
                ((RecyclerView) holder.getView(R.id.rv_specification)).setNestedScrollingEnabled(false);
                ((RecyclerView) holder.getView(R.id.rv_specification)).setAdapter(itemAdapter);
            }
        };
        // Taps on these child views are routed to onItemChildClick, which branches on the view id.
        collectionAdapter.addChildClickViewIds(R.id.ll_goods, R.id.ll_operation, R.id.tv_detail);
        collectionAdapter.setOnItemChildClickListener(this);

        rvDocument.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDocument.setAdapter(collectionAdapter);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // The search button does the same as the keyboard search action: hide the keyboard, store
        // the text, reload.
        if (v == tvSearch) {
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();

            searchContent = etSearch.getText().toString();

            refreshData();
        } else if (v == llAllSelect) {
            //全选
            if (isAllSelect) {
                isAllSelect = false;
                for (SortingListApi.Bean goodsBean : goodsList) {
                    goodsBean.setSelect(false);
                }
            } else {
                isAllSelect = true;
                for (SortingListApi.Bean goodsBean : goodsList) {
                    goodsBean.setSelect(true);
                }
            }
            collectionAdapter.notifyDataSetChanged();

            // The selected state uses icon_collect_true, the same drawable judgmentAllSelect uses.
            ivAllSelect.setImageResource(isAllSelect ? R.drawable.icon_collect_true : R.drawable.icon_checkbox_square_false);
        } else if (v == btnPrint) {
            //批量打印
            mBatchPrintDataList.clear();
            new PrintDialog.Builder(getContext())
                    .setSearchContent("当前搜索")
                    .setListener((dialog, printStatus, isPrint) -> {
                        // printStatus "1" collects only the selected rows; any other value
                        // collects every row. isPrint is passed on unchanged.
                        if ("1".equals(printStatus)) {
                            //选中
                            for (SortingListApi.Bean goodsBean : goodsList) {
                                if (goodsBean.isSelect()) {
                                    mBatchPrintDataList.add(goodsBean.getBatchPrintData());
                                }
                            }
                        } else {
                            //全部
                            for (SortingListApi.Bean goodsBean : goodsList) {
                                mBatchPrintDataList.add(goodsBean.getBatchPrintData());
                            }
                        }

                        // The empty check applies only in selected mode; in all mode an empty list
                        // still goes to the check request.
                        if ("1".equals(printStatus) && mBatchPrintDataList.size() <= 0) {
                            toast("请选择商品");
                            return;
                        }
                        // Starts the chain: validation first, then printing on success or after
                        // confirmation.
                        printCheckGoodsApi(isPrint, printStatus);
                    }).show();
        } else if (v == llClassificationSelect) {
            //分类
            sortingOneCategoryApi();
        } else if (v == llPickingStatus) {
            //拣货状态
            new XPopup.Builder(getContext())
                    .atView(llOperation)
                    .isDestroyOnDismiss(true) //对于只使用一次的弹窗，建议设置
                    .asCustom(new SortingStatusPopup(getContext(), isPickUp, (status, statusStr) -> {

                        // The popup gets the current isPickUp, and its result overwrites that
                        // field. This changes the next list request and also the pickup-based
                        // visibility of the checkbox and print controls.
                        isPickUp = status;
                        tvPickingStatus.setText(statusStr);
                        tvPickingStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2878ff));
                        tvPickingStatus.setCompoundDrawablesRelative(null, null, ContextCompat.getDrawable(getContext(), R.drawable.icon_down_g), null);

                        refreshData();
                    }))
                    .show();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled; returning false leaves other actions to their default
        // handling.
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
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        int id = view.getId();
        if (adapter == collectionAdapter) {
            // The cast holds because the branch runs only for collectionAdapter, whose rows are
            // SortingListApi.Bean.
            SortingListApi.Bean goodsBean = (SortingListApi.Bean) adapter.getItem(position);
            if (id == R.id.ll_goods) {
                //配送 点击商品选中操作
                if (!"1".equals(isPickUp)) {
                    goodsBean.setSelect(!goodsBean.isSelect());
                    adapter.notifyDataSetChanged();

                    judgmentAllSelect();
                }
            } else if (id == R.id.ll_operation) {
                //展开、收起
                goodsBean.setOpen(!goodsBean.isOpen());
                adapter.notifyDataSetChanged();
            } else if (id == R.id.tv_detail) {
                //详情
                SortingDetailActivity.start(getContext(), dateStr, isPickUp, goodsBean.getBatchPrintData());
            }
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh calls the request directly and skips the showLoading that refreshData
        // adds.
        sortingListApi();
    }

    /**
     * 判断是否全部选中
     */
    private void judgmentAllSelect() {
        // Stays true only if every row is selected; with an empty goodsList it stays true.
        boolean allSelect = true;
        for (SortingListApi.Bean goodsBean : goodsList) {
            if (!goodsBean.isSelect()) {
                allSelect = false;
            }
        }
        isAllSelect = allSelect;
        ivAllSelect.setImageResource(allSelect ? R.drawable.icon_collect_true : R.drawable.icon_checkbox_square_false);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Shared by search, filter changes, category popup dismissal and the empty or error retry
        // buttons.
        showLoading();
        sortingListApi();
    }

    /**************************************************************************************************************************************************
     * 接口请求
     **************************************************************************************************************************************************/

    private void sortingListApi() {
        // The request is built from the current field values, so a filter change followed by
        // refreshData is always reflected.
        EasyHttp.post(this)
                .api(new SortingListApi()
                        .setTime(dateStr)
                        .setIsPickUp(isPickUp)
                        .setSearchName(searchContent)
                        .setOneCategoryId(oneCategoryId)
                        .setTwoCategoryId(twoCategoryId)
                )
                .request(new HttpCallback<HttpData<List<SortingListApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<List<SortingListApi.Bean>> result) {
                        // An empty result shows the empty state with a retry action and hides the
                        // bottom bar.
                        if (result.getData().size() <= 0) {
                            showEmpty(v -> refreshData());

                            llOperation.setVisibility(View.GONE);
                        } else {
                            showComplete();

                            // In search mode the whole bar shows only outside self-pickup. In list
                            // mode the bar always shows, but its select-all and print controls are
                            // invisible in self-pickup.
                            if ("1".equals(intentType)) {
                                llOperation.setVisibility("1".equals(isPickUp) ? View.GONE : View.VISIBLE);
                            } else {
                                llOperation.setVisibility(View.VISIBLE);
                                //配送 控制全选、是否显示
                                llAllSelect.setVisibility("1".equals(isPickUp) ? View.INVISIBLE : View.VISIBLE);
                                btnPrint.setVisibility("1".equals(isPickUp) ? View.INVISIBLE : View.VISIBLE);
                            }
                        }

                        // Replaces the rows with the new result; the selection flags now come from
                        // the new beans.
                        collectionAdapter.setList(result.getData());
                        smartRefresh.finishLoadMoreWithNoMoreData();

                        // The header is reset to unselected to match the freshly loaded rows.
                        isAllSelect = false;        //刷新数据时，默认为非全选态
                        ivAllSelect.setImageResource(R.drawable.icon_checkbox_square_false);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The error state offers a retry that goes through refreshData again.
                        showError(v -> refreshData());
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Runs after both success and failure, so the refresh header always stops.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }
                });
    }

    /**
     * 打印前校验商品
     */
    private void printCheckGoodsApi(String isPrint, String printStatus) {
        // Sends the same body that sortingPrintApi sends, so the server validates exactly what
        // would be printed.
        EasyHttp.post(this)
                .api(new PrintCheckGoodsApi())
                .body(getPrintCheckGoodsBody(isPrint, printStatus))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        sortingPrintApi(isPrint, printStatus);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A ResultException whose HttpData code equals 3333337 is treated as a
                        // warning: its message is shown, and confirming goes on to print. Every
                        // other failure is passed to the default handling.
                        if (e instanceof ResultException) {
                            HttpData<?> model = (HttpData<?>) ((ResultException) e).getData();
                            if (3333337 == model.getCode()) {
                                /** 弹出服务端提示，确认后继续打印 */
                                new MessageDialog.Builder(getContext())
                                        .setTitle("提示")
                                        .setMessage(model.getMessage())
                                        .setConfirm("确认")
                                        .setCancel("取消")
                                        .setListener(dialog -> sortingPrintApi(isPrint, printStatus)).show();
                                return;
                            }
                        }
                        super.onFail(e);
                    }
                });
    }

    /**
     * 打印
     */
    private void sortingPrintApi(String isPrint, String printStatus) {
        // Final print request; on success the server's message is shown as a toast.
        EasyHttp.post(this)
                .api(new SortingPrintApi())
                .body(getPrintCheckGoodsBody(isPrint, printStatus))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        toast(result.getMessage());
                    }
                });
    }

    /**
     * 批量打印所需参数
     */
    private RequestBody getPrintCheckGoodsBody(String isPrint, String printStatus) {
        // Rebuilds the shared bean from the current state on each call, so the check body and
        // print body match as long as nothing changes between the two calls.
        mPrintCheckGoodsBean.setTime(dateStr);
        mPrintCheckGoodsBean.setIsPickUp(isPickUp);
        mPrintCheckGoodsBean.setIsPrint(isPrint);
        mPrintCheckGoodsBean.setOneCategoryId(oneCategoryId);
        mPrintCheckGoodsBean.setTwoCategoryId(twoCategoryId);
        mPrintCheckGoodsBean.setSearchName(searchContent);
        mPrintCheckGoodsBean.setPrintStatus(printStatus);
        mPrintCheckGoodsBean.setList(mBatchPrintDataList);

        //把要传的内容放在body中 转为json格式
        Gson gson = new Gson();
        // The bean is sent as a UTF-8 JSON body instead of form fields.
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(json, gson.toJson(mPrintCheckGoodsBean, PrintCheckGoodsApi.Bean.class));
    }

    //一级分类
    private void sortingOneCategoryApi() {
        // Loads the first-level categories for dateStr; the popup is built only from this
        // response.
        EasyHttp.post(this)
                .api(new SortingOneCategoryApi()
                        .setTime(dateStr)
                )
                .request(new HttpCallback<HttpData<List<CollectGoodsCategoryListDto>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CollectGoodsCategoryListDto>> result) {
                        // With no categories, a toast is shown and no popup opens.
                        if (result.getData().size() <= 0) {
                            toast("暂无分类");
                            return;
                        }
                        // When no first-level category was chosen yet, the first one is used. The
                        // loop then marks only the matching entry as selected.
                        if (TextUtils.isEmpty(oneCategoryId)) {
                            oneCategoryId = result.getData().get(0).getId();
                        }
                        for (CollectGoodsCategoryListDto bean : result.getData()) {
                            if (oneCategoryId.equals(bean.getId())) {
                                bean.setSelect(true);
                            } else {
                                bean.setSelect(false);
                            }
                        }

                        // Choosing a first-level category stores its id, sets twoCategoryId to "0"
                        // and reloads the second level. Choosing a second-level category stores
                        // its id and highlights the filter label.
                        categorySelectBothPopup = new CategorySelectBothPopup(getContext(), result.getData(), new CategorySelectBothPopup.OnListener() {
                            @Override
                            public void onSelectedOne(int position, CollectGoodsCategoryListDto categoryListDto) {
                                oneCategoryId = categoryListDto.getId();
                                twoCategoryId = "0";
                                sortingTwoCategoryApi();
                            }

                            @Override
                            public void onSelectedTwo(int position, CollectGoodsCategoryListDto item) {
                                twoCategoryId = item.getId();
                                tvClassification.setText(item.getName());
                                tvClassification.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2878ff));
                                tvClassification.setCompoundDrawablesRelative(null, null, ContextCompat.getDrawable(getContext(), R.drawable.icon_down_g), null);
                            }
                        });
                        // Dismissing the popup always calls refreshData, so the list reloads even
                        // if nothing changed.
                        new XPopup.Builder(getContext())
                                .atView(llOperation)
                                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，建议设置
                                .setPopupCallback(new SimpleCallback() {
                                    @Override
                                    public void onDismiss(BasePopupView popupView) {
                                        refreshData();
                                    }
                                })
                                .asCustom(categorySelectBothPopup)
                                .show();

                        // Fills the second level for the current oneCategoryId;
                        // categorySelectBothPopup is already assigned at this point.
                        sortingTwoCategoryApi();
                    }
                });
    }

    //二级分类
    private void sortingTwoCategoryApi() {
        // Uses oneCategoryId as it is at call time, which is the id just stored by onSelectedOne
        // or the default from sortingOneCategoryApi.
        EasyHttp.post(this)
                .api(new SortingTwoCategoryApi()
                        .setTime(dateStr)
                        .setOneCategoryId(oneCategoryId)
                )
                .request(new HttpCallback<HttpData<List<CollectGoodsCategoryListDto>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CollectGoodsCategoryListDto>> result) {
                        // Marks the entry whose id equals twoCategoryId as selected, then hands
                        // the list to the popup's second column.
                        for (CollectGoodsCategoryListDto bean : result.getData()) {
                            if (twoCategoryId.equals(bean.getId())) {
                                bean.setSelect(true);
                            } else {
                                bean.setSelect(false);
                            }
                        }
                        categorySelectBothPopup.updateCategoryTwo(result.getData());
                    }
                });
    }
}
