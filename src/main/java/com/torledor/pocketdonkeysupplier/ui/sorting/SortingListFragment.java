/*
 * Shows one day's sorting list of goods, each with its SKU rows, fetched from SortingListApi for
 * the date held in dateStr and the pickup mode held in isPickUp. Changing either one, through the
 * day arrows, the date picker or the two mode tabs, reloads the list. Items can be selected one at
 * a time or all together, but only in delivery mode ("2"), and that selection feeds the print
 * flow. Printing fills mBatchPrintDataList from the dialog's choice and posts it to
 * PrintCheckGoodsApi first, then to SortingPrintApi. Both request bodies are built from the same
 * shared bean.
 */
package com.torledor.pocketdonkeysupplier.ui.sorting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.TitleBarFragment;
import com.torledor.pocketdonkeysupplier.http.api.PrintCheckGoodsApi;
import com.torledor.pocketdonkeysupplier.http.api.SortingListApi;
import com.torledor.pocketdonkeysupplier.http.api.SortingPrintApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.HomeActivity;
import com.torledor.pocketdonkeysupplier.ui.dialog.PrintDialog;
import com.torledor.pocketdonkeysupplier.ui.dto.BatchPrintDataDto;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.utils.MyDateUtils;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 集货单模块/分拣购买列表
 */
public final class SortingListFragment extends TitleBarFragment<HomeActivity> implements StatusAction, OnItemChildClickListener, OnRefreshListener {

    private LinearLayout llBeforeDay;
    private ShapeTextView tvCurrentDay;
    private LinearLayout llNextDay;
    private AppCompatImageView ivFilter;
    private AppCompatImageView ivSearch;
    private LinearLayout llAllSelect;
    private AppCompatImageView ivAllSelect;
    private ShapeButton btnPrint;
    private StatusLayout statusLayout;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rvDocument;
    private RelativeLayout rlOperation;
    private ShapeTextView tvSortingNo;
    private ShapeTextView tvSortingYes;

    /**
     * Outer adapter over SortingListApi.Bean items; each bound row builds its own inner adapter
     * for that item's SKU list.
     */
    private BaseQuickAdapter collectionAdapter;
    /**
     * The list handed to the adapter in initData; the select-all, selection-check and print loops
     * iterate over it.
     */
    private List<SortingListApi.Bean> goodsList = new ArrayList<>();

    /**
     * Mirrors the select-all icon: it is toggled by the select-all button, recomputed by
     * judgmentAllSelect after a single tap, and reset to false after every successful load.
     */
    private boolean isAllSelect;
    /**
     * The day shown in the header and sent to every request in yyyy-MM-dd form; it stays empty
     * until initData fills in today.
     */
    private String dateStr = "";
    /**
     * Sent as-is in list and print requests; in "1" mode the row checkboxes and the operation bar
     * are hidden and row taps do not select.
     */
    private String isPickUp = "2"; // 是否是自提订单 1自提 2派送

    /**
     * Attaches an empty arguments bundle; all state is set up later in initView and initData.
     */
    public static SortingListFragment newInstance() {
        Bundle args = new Bundle();

        SortingListFragment fragment = new SortingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sorting_list;
    }

    /**
     * Returns the opposite of the base class value, so this page inverts whatever default the base
     * fragment uses.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    /**
     * Binds views only; initData relies on these fields already being set when it builds the
     * adapter and starts the first load.
     */
    @Override
    protected void initView() {
        llBeforeDay = findViewById(R.id.ll_before_day);
        tvCurrentDay = findViewById(R.id.tv_current_day);
        llNextDay = findViewById(R.id.ll_next_day);
        ivFilter = findViewById(R.id.iv_filter);
        ivSearch = findViewById(R.id.iv_search);
        llAllSelect = findViewById(R.id.ll_all_select);
        ivAllSelect = findViewById(R.id.iv_all_select);
        btnPrint = findViewById(R.id.btn_print);
        statusLayout = findViewById(R.id.status_layout);
        smartRefresh = findViewById(R.id.smart_refresh);
        rvDocument = findViewById(R.id.rv_document);
        rlOperation = findViewById(R.id.rl_operation);
        tvSortingNo = findViewById(R.id.tv_sorting_no);
        tvSortingYes = findViewById(R.id.tv_sorting_yes);

        // One handler, onClick, serves all nine views and tells them apart by reference.
        setOnClickListener(ivSearch, ivFilter, llBeforeDay, tvCurrentDay, llNextDay, llAllSelect, btnPrint, tvSortingNo, tvSortingYes);

        smartRefresh.setOnRefreshListener(this);
        // Each day is fetched in a single request, so only pull-to-refresh is enabled.
        smartRefresh.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        // Today's date must be set before refreshData at the end of this method, which sends it as
        // the request time.
        dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date()); // 格式化时间
        tvCurrentDay.setText(dateStr);
        goodsList = new ArrayList<>();
        collectionAdapter = new BaseQuickAdapter<SortingListApi.Bean, BaseViewHolder>(R.layout.item_collection_list, goodsList) {
            @Override
            protected void convert(BaseViewHolder holder, SortingListApi.Bean item) {
                // The expected-time row shows only for delivery types 2 and 3; type 2 shows its
                // expected time string, while type 3 gets the immediate-delivery label from the
                // next line.
                holder.setGone(R.id.ll_expected_time, (item.getDeliveryType() != 2) && (item.getDeliveryType() != 3));
                holder.setText(R.id.tv_expected_time, item.getDeliveryType() == 2 ? item.getExpectedDeliveryTimeStr() : "立即配送");
                // The checkbox is hidden in self-pickup mode, matching onItemChildClick, which
                // ignores selection taps there.
                holder.setGone(R.id.iv_select_p, "1".equals(isPickUp));
                holder.setImageResource(R.id.iv_select_p, item.isSelect() ? R.drawable.icon_checkbox_square_true : R.drawable.icon_checkbox_square_false);
                Glide.with(getContext()).load(item.getThumbnail())
                        .apply(GlideUtils.commonImgPic())
                        .into((ImageView) holder.getView(R.id.img_thumbnail));
                holder.setText(R.id.txt_goodsName, item.getGoodsName());
                holder.setText(R.id.txt_code, "编码：" + item.getGoodsCode());
                // In this list the detail link is always shown and the info block is always
                // hidden.
                holder.setGone(R.id.tv_detail, false);
                holder.setGone(R.id.ll_info, true);
                List<SortingListApi.Bean.SkuListDto> mList = new ArrayList<>();
                // The expand/collapse bar appears only for more than two SKUs, since collapsed
                // rows show at most two.
                holder.setGone(R.id.ll_operation, item.getSkuList().size() <= 2);
                // Example: with 5 SKUs, the collapsed state shows subList(0, 2), the first two
                // rows, and the open state shows all 5; with 2 or fewer, both states show the full
                // list.
                if (item.isOpen()) {
                    holder.setText(R.id.tv_tip, "收起");
                    holder.setImageResource(R.id.iv_tip, R.drawable.icon_arrow_up);
                    mList = item.getSkuList();
                } else {
                    holder.setText(R.id.tv_tip, "展开全部");
                    holder.setImageResource(R.id.iv_tip, R.drawable.icon_arrow_down);
                    if (item.getSkuList().size() > 2) {
                        mList = item.getSkuList().subList(0, 2);
                    } else {
                        mList = item.getSkuList();
                    }
                }
                // A new inner adapter is built on every bind, so after notifyDataSetChanged the
                // SKU rows follow the item's current open state.
                BaseQuickAdapter<SortingListApi.Bean.SkuListDto, BaseViewHolder> itemAdapter = new BaseQuickAdapter<SortingListApi.Bean.SkuListDto, BaseViewHolder>(
                        R.layout.item_collection_list_specification, mList) {
                    @Override
                    protected void convert(BaseViewHolder helper, SortingListApi.Bean.SkuListDto goodsItem) {
                        // The SKU checkbox, price and total are hidden; only name, quantity and
                        // UPC show, with "-" when the UPC is empty.
                        helper.setGone(R.id.iv_select_p, true);
                        helper.setGone(R.id.txt_price, true);
                        helper.setGone(R.id.txt_sum, true);
                        helper.setImageResource(R.id.iv_select_p, goodsItem.isSelect() ? R.drawable.icon_checkbox_square_true : R.drawable.icon_checkbox_square_false);
                        helper.setText(R.id.txt_specification, goodsItem.getSkuName());
                        helper.setText(R.id.tv_num, "x" + goodsItem.getGoodsNum());
                        helper.setText(R.id.txt_upc, String.format("UPC编码：%s", TextUtils.isEmpty(goodsItem.getUpcCode()) ? "-" : goodsItem.getUpcCode()));
                    }
                };
                ((RecyclerView) holder.getView(R.id.rv_specification)).setLayoutManager(new LinearLayoutManager(getContext()));
                ((RecyclerView) holder.getView(R.id.rv_specification)).setNestedScrollingEnabled(false);
                ((RecyclerView) holder.getView(R.id.rv_specification)).setAdapter(itemAdapter);
            }
        };
        // Only these three child views send taps to onItemChildClick.
        collectionAdapter.addChildClickViewIds(R.id.ll_goods, R.id.ll_operation, R.id.tv_detail);
        collectionAdapter.setOnItemChildClickListener(this::onItemChildClick);

        rvDocument.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDocument.setAdapter(collectionAdapter);

        // First load, with the loading state shown, for today in delivery mode.
        refreshData();
    }

    // 批量打印list
    private List<BatchPrintDataDto> mBatchPrintDataList = new ArrayList<>();
    /**
     * One bean is reused for both print requests; getPrintCheckGoodsBody overwrites every field it
     * sends before each serialization.
     */
    private PrintCheckGoodsApi.Bean mPrintCheckGoodsBean = new PrintCheckGoodsApi.Bean();

    /**
     * Dispatches by view identity; each branch that changes the date or the mode ends with
     * refreshData, so the list matches the header.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == tvSortingNo) {
            // Tabs are restyled by hand: the active tab gets a blue fill with white text, the
            // other a white fill with dark text.
            tvSortingNo.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_2878ff)).intoBackground();
            tvSortingNo.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvSortingYes.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.white)).intoBackground();
            tvSortingYes.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15191f));
            isPickUp = "2"; // 是否是自提订单 1自提 2派送
            refreshData();
        } else if (view == tvSortingYes) {
            tvSortingNo.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.white)).intoBackground();
            tvSortingNo.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15191f));
            tvSortingYes.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_2878ff)).intoBackground();
            tvSortingYes.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            isPickUp = "1"; // 是否是自提订单 1自提 2派送
            refreshData();
        } else if (view == ivSearch) {
            // Search ("1") and filter ("2") open the same activity, passing the current date and
            // mode so it works on the same day's data.
            SortingListSearchOrFilterActivity.start(getContext(), "1", dateStr, isPickUp);
        } else if (view == ivFilter) {
            SortingListSearchOrFilterActivity.start(getContext(), "2", dateStr, isPickUp);
        } else if (view == llBeforeDay) { // 前一天
            // The new date comes from MyDateUtils applied to the current string and is shown
            // before the reload.
            dateStr = MyDateUtils.getBeforeDay(dateStr);
            tvCurrentDay.setText(dateStr);
            refreshData();
        } else if (view == tvCurrentDay) {  // 选择时间
            selectDate();
        } else if (view == llNextDay) {  // 后一天
            dateStr = MyDateUtils.getNextDay(dateStr);
            tvCurrentDay.setText(dateStr);
            refreshData();
        } else if (view == llAllSelect) {
            // Select-all flips the page flag rather than checking the items: if some items are
            // selected but the flag is false, a tap selects every item.
            if (isAllSelect) {
                isAllSelect = false;
                for (SortingListApi.Bean dto : goodsList) {
                    dto.setSelect(false);
                }
            } else {
                isAllSelect = true;
                for (SortingListApi.Bean dto : goodsList) {
                    dto.setSelect(true);
                }
            }
            // The whole list is rebound so each row's checkbox picks up the new state.
            collectionAdapter.notifyDataSetChanged();
            ivAllSelect.setImageResource(isAllSelect ? R.drawable.icon_collect_true : R.drawable.icon_checkbox_square_false);
        } else if (view == btnPrint) {
            // Emptied before the dialog opens so items from an earlier print are not sent again.
            mBatchPrintDataList.clear();
            new PrintDialog.Builder(getContext())
                    .setSearchContent("全部数据")
                    .setListener((dialog, printStatus, isPrint) -> {
                        // printStatus "1" collects only the selected items; any other value
                        // collects every loaded item, selected or not.
                        if ("1".equals(printStatus)) {
                            for (SortingListApi.Bean dto : goodsList) {
                                if (dto.isSelect()) {
                                    mBatchPrintDataList.add(dto.getBatchPrintData());
                                }
                            }
                        } else {
                            for (SortingListApi.Bean dto : goodsList) {
                                mBatchPrintDataList.add(dto.getBatchPrintData());
                            }
                        }
                        // Only the selected-items path can end with an empty list, and it shows a
                        // toast instead of posting; the all-items path posts even when nothing is
                        // loaded.
                        if ("1".equals(printStatus)) {
                            if (mBatchPrintDataList.size() <= 0) {
                                toast("请选择商品");
                            } else {
                                printCheckGoodsApi(isPrint, printStatus);
                            }
                        } else {
                            printCheckGoodsApi(isPrint, printStatus);
                        }
                    }).show();
        }
    }

    // 选择时间
    private void selectDate() {
        String titleStr = "请选择时间";
        DatePicker picker = new DatePicker(getActivity());
        picker.setTitle(titleStr);
        picker.setBodyHeight(280);
        picker.getTitleView().setTextSize(16f);
        picker.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                String monthStr;
                // Month and day are zero-padded to two digits, e.g. month 3 becomes "03" and day
                // 12 stays "12", so the result matches the yyyy-MM-dd form used at startup and by
                // the day arrows.
                if (month < 10) {
                    monthStr = String.format("%s%d", "0", month);
                } else {
                    monthStr = String.valueOf(month);
                }
                String dayStr;
                if (day < 10) {
                    dayStr = String.format("%s%d", "0", day);
                } else {
                    dayStr = String.valueOf(day);
                }
                dateStr = String.format("%d-%s-%s", year, monthStr, dayStr);
                tvCurrentDay.setText(dateStr);
                refreshData();
            }
        });
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setStyle(R.style.MyWheelLayoutStyle);
        wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY);
        wheelLayout.setDateLabel("年", "月", "日");
        // Years 2000 through 2200 are selectable; DateEntity.today() is passed as the initial
        // value rather than the date currently in dateStr.
        wheelLayout.setRange(DateEntity.target(2000, 1, 1), DateEntity.target(2200, 12, 31), DateEntity.today());
        wheelLayout.getYearLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getYearLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        wheelLayout.getMonthLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getMonthLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        wheelLayout.getDayLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getDayLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        picker.show();
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        final int viewId = view.getId();
        if (adapter == collectionAdapter) {
            // The bean is looked up by the adapter position passed with the tap.
            SortingListApi.Bean dto = (SortingListApi.Bean) adapter.getItem(position);
            if (viewId == R.id.ll_goods) {
                // Selection toggles only in delivery mode; judgmentAllSelect then brings the
                // select-all flag and icon in line.
                if (!"1".equals(isPickUp)) {
                    dto.setSelect(!dto.isSelect());
                    adapter.notifyDataSetChanged();
                    judgmentAllSelect();
                }
            } else if (viewId == R.id.ll_operation) {
                // Flips the collapsed/expanded state; the rebind then recomputes which SKU rows
                // show.
                dto.setOpen(!dto.isOpen());
                adapter.notifyDataSetChanged();
            } else if (viewId == R.id.tv_detail) {
                // The detail screen receives the same date and mode plus this item's batch print
                // data.
                SortingDetailActivity.start(getContext(), dateStr, isPickUp, dto.getBatchPrintData());
            }
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Pull-to-refresh calls the request directly, without showLoading; onEnd stops the refresh
     * header.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        sortingListApi();
    }

    // 计算全选
    private void judgmentAllSelect() {
        // True only when every item is selected; an empty list leaves it true.
        boolean allSelect = true;
        for (SortingListApi.Bean dto : goodsList) {
            if (!dto.isSelect()) {
                allSelect = false;
            }
        }
        isAllSelect = allSelect;
        ivAllSelect.setImageResource(allSelect ? R.drawable.icon_collect_true : R.drawable.icon_checkbox_square_false);
    }

    /**
     * 获取数据
     */
    private void refreshData() {
        // The loading state is shown first, for every load except pull-to-refresh.
        showLoading();
        sortingListApi();
    }

    private void sortingListApi() {
        // Search text and both category ids are sent empty, so this page always requests the
        // unfiltered list for the chosen day and mode.
        EasyHttp.post(this)
                .api(new SortingListApi()
                        .setTime(dateStr)
                        .setIsPickUp(isPickUp)
                        .setSearchName("")
                        .setOneCategoryId("")
                        .setTwoCategoryId("")
                )
                .request(new HttpCallback<HttpData<List<SortingListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<List<SortingListApi.Bean>> result) {
                        // An empty result shows the empty state, with a retry that reloads, and
                        // hides the select/print bar.
                        if (result.getData().size() <= 0) {
                            showEmpty(layout1 -> refreshData());
                            rlOperation.setVisibility(View.GONE);
                        } else {
                            showComplete();
                            // The bar is shown only in delivery mode, in line with selection being
                            // disabled for self-pickup.
                            rlOperation.setVisibility("1".equals(isPickUp) ? View.GONE : View.VISIBLE);
                        }
                        // Replaces the adapter data; each row's selection comes from the new
                        // beans, while the page flag and icon are reset below.
                        collectionAdapter.setList(result.getData());
                        smartRefresh.finishLoadMoreWithNoMoreData();  // 不允许加载更多
                        isAllSelect = false;
                        ivAllSelect.setImageResource(R.drawable.icon_checkbox_square_false);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The error state offers the same reload as a retry.
                        showError(layout -> refreshData());
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Runs after both success and failure, so the pull-to-refresh header
                        // always stops.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }
                });
    }

    /**
     * First step of printing; on success it calls sortingPrintApi with the same two arguments.
     */
    private void printCheckGoodsApi(String isPrint, String printStatus) {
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
                        // When the failure carries result code 3333337, the server message appears
                        // in a confirm dialog, and confirming still sends the print request; any
                        // other failure goes to the default handling.
                        if (e instanceof ResultException) {
                            HttpData<?> model = (HttpData<?>) ((ResultException) e).getData();
                            if (3333337 == model.getCode()) {
                                new MessageDialog.Builder(getContext())
                                        .setTitle("提示")
                                        .setMessage(model.getMessage())
                                        .setConfirm("确认")
                                        .setCancel("取消")
                                        .setListener(dialog -> sortingPrintApi(isPrint, printStatus))
                                        .show();
                                // Returning here skips super.onFail, so the default error handling
                                // does not also run.
                                return;
                            }
                        }
                        super.onFail(e);
                    }
                });
    }

    /**
     * Second step of printing; on success it shows the server's message.
     */
    private void sortingPrintApi(String isPrint, String printStatus) {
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
     * The body is rebuilt from the current fields on each call, so a print sent after the confirm
     * dialog uses dateStr, isPickUp and mBatchPrintDataList as they are at that moment.
     */
    private RequestBody getPrintCheckGoodsBody(String isPrint, String printStatus) {
        mPrintCheckGoodsBean.setTime(dateStr);
        mPrintCheckGoodsBean.setIsPickUp(isPickUp);
        mPrintCheckGoodsBean.setIsPrint(isPrint);
        mPrintCheckGoodsBean.setOneCategoryId("");
        mPrintCheckGoodsBean.setTwoCategoryId("");
        mPrintCheckGoodsBean.setSearchName("");
        mPrintCheckGoodsBean.setPrintStatus(printStatus);
        mPrintCheckGoodsBean.setList(mBatchPrintDataList);
        final Gson gson = new Gson();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // Serialized by Gson against the PrintCheckGoodsApi.Bean type and sent with the UTF-8 JSON
        // media type.
        return RequestBody.create(mediaType, gson.toJson(mPrintCheckGoodsBean, PrintCheckGoodsApi.Bean.class));
    }
}
