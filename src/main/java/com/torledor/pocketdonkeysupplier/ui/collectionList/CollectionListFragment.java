/*
 * Shows one day's collection list in three modes (all, uncollected, collected) and lets the user
 * turn the uncollected goods into a collection order. Two fields drive everything:
 * collectionStatus picks the adapter and the request, and dateStr picks the day. Each tab click,
 * day change or retry goes through refreshData, which shows the loading state and calls one of two
 * list requests. Their callbacks fill the adapter, set the empty, error or complete state, and
 * reset the select-all state. In uncollected mode the selection held on each row feeds the print
 * dialog, which gathers batch print data and, after a confirm, posts it through
 * createCollectionApi, then reloads.
 */
package com.torledor.pocketdonkeysupplier.ui.collectionList;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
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
import com.torledor.pocketdonkeysupplier.http.api.CollectGoodsListApi;
import com.torledor.pocketdonkeysupplier.http.api.CollectGoodsListYesApi;
import com.torledor.pocketdonkeysupplier.http.api.CreateCollectionApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.HomeActivity;
import com.torledor.pocketdonkeysupplier.ui.dialog.PrintDialog;
import com.torledor.pocketdonkeysupplier.ui.dto.BatchPrintDataDto;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.utils.MyDateUtils;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * ClassName:CollectionListFragment
 * Description  :集货单列表
 */
public final class CollectionListFragment extends TitleBarFragment<HomeActivity> implements
        StatusAction,
        OnItemChildClickListener,
        OnRefreshListener {


    /**
     * Returned by getStatusLayout, so StatusAction's showLoading, showEmpty, showError and
     * showComplete draw their states into this layout.
     */
    private StatusLayout statusLayout;
    /**
     * Pull-to-refresh only: load-more is switched off in initView, and onRefresh reloads whichever
     * mode is active.
     */
    private SmartRefreshLayout smartRefresh;

    private AppCompatImageView ivSearch, ivFilter;
    private LinearLayout llBeforeDay, llNextDay;
    private ShapeTextView tvCurrentDay;
    private RecyclerView rvDocument;
    /**
     * collectionAdapter serves modes "1" and "0", collectionYesAdapter serves mode "2";
     * onItemChildClick compares the firing adapter by identity against these two fields to know
     * how to cast its items.
     */
    private BaseQuickAdapter collectionAdapter, collectionYesAdapter;
    private ShapeTextView tvCollectionAll, tvCollectionNo, tvCollectionYes;
    /**
     * Select-all row inside rlOperation, which is visible only in uncollected mode after a
     * non-empty load.
     */
    private LinearLayout llAllSelect;
    private AppCompatImageView ivAllSelect;
    private ShapeButton btnPrint;
    private RelativeLayout rlOperation;
    private AppCompatTextView tvTip;

    /**
     * Reset to false after every successful load; toggled by llAllSelect and recomputed by
     * judgmentAllSelect after a single row changes.
     */
    private boolean isAllSelect;//是否全选

    /**
     * Handed to collectionAdapter as its initial data; select-all, judgmentAllSelect and the print
     * dialog all loop over this list.
     */
    private List<CollectGoodsListApi.Bean> goodsList = new ArrayList<>();

    /**
     * Held as yyyy-MM-dd and sent as the time parameter of all three requests; changed by the day
     * arrows and the date picker.
     */
    private String dateStr = "";//搜索时间
    /**
     * "1" means all, "0" uncollected, "2" collected. In "1" and "0" the value goes to the server
     * as isCollection; "2" switches to CollectGoodsListYesApi instead, e.g. tapping
     * tvCollectionYes sets "2" and refreshData calls collectGoodsListYesApi.
     */
    private String collectionStatus = "1";

    //集货信息
    private List<BatchPrintDataDto> mBatchPrintDataList = new ArrayList<>();//批量打印数据
    /**
     * Reused for every create request; getCollectionBody overwrites its time and its list with
     * mBatchPrintDataList, which the print dialog clears and refills each time btnPrint is tapped.
     */
    private CreateCollectionApi.Bean mCollectionBean = new CreateCollectionApi.Bean();


    /**
     * Arguments are an empty Bundle; the fragment reads nothing from it.
     */
    public static CollectionListFragment newInstance() {
        Bundle args = new Bundle();

        CollectionListFragment fragment = new CollectionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection_list;
    }

    /**
     * Returns the opposite of the TitleBarFragment default.
     */
    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }


    /**
     * Registers all ten tappable views with one listener, so onClick tells them apart by comparing
     * the view against each field.
     */
    @Override
    protected void initView() {
        ivSearch = findViewById(R.id.iv_search);
        llBeforeDay = findViewById(R.id.ll_before_day);
        tvCurrentDay = findViewById(R.id.tv_current_day);
        llNextDay = findViewById(R.id.ll_next_day);
        ivFilter = findViewById(R.id.iv_filter);
        statusLayout = findViewById(R.id.status_layout);
        smartRefresh = findViewById(R.id.smart_refresh);
        rvDocument = findViewById(R.id.rv_document);
        tvCollectionAll = findViewById(R.id.tv_collection_all);
        tvCollectionNo = findViewById(R.id.tv_collection_no);
        tvCollectionYes = findViewById(R.id.tv_collection_yes);
        rlOperation = findViewById(R.id.rl_operation);
        llAllSelect = findViewById(R.id.ll_all_select);
        ivAllSelect = findViewById(R.id.iv_all_select);
        btnPrint = findViewById(R.id.btn_print);
        tvTip = findViewById(R.id.tv_tip);
        setOnClickListener(ivSearch, ivFilter, llBeforeDay, tvCurrentDay, llNextDay, llAllSelect, btnPrint, tvCollectionAll, tvCollectionNo, tvCollectionYes);

        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setEnableLoadMore(false);
    }

    /**
     * Sets the day to today, builds both adapters, attaches the one for the starting status ("1",
     * so collectionAdapter) and loads the first page.
     */
    @Override
    protected void initData() {
        //时间
        dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        tvCurrentDay.setText(dateStr);

        //已集货
        (collectionYesAdapter = new BaseQuickAdapter<CollectGoodsListYesApi.Bean, BaseViewHolder>(R.layout.item_collection_list_yes, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder helper, CollectGoodsListYesApi.Bean item) {
                // Each collected row shows only its batch number and creation time; the btn_view
                // child opens the detail screen.
                helper.setText(R.id.tv_batch_number, "批号：" + item.getBatchNumber());
                helper.setText(R.id.tv_time, "生成时间：" + item.getCreateTime());
            }
        }).addChildClickViewIds(R.id.btn_view);
        // Child clicks from this adapter share onItemChildClick with collectionAdapter; the
        // handler tells them apart by adapter identity.
        collectionYesAdapter.setOnItemChildClickListener(this::onItemChildClick);

        //未集货和全部
        (collectionAdapter = new BaseQuickAdapter<CollectGoodsListApi.Bean, BaseViewHolder>(R.layout.item_collection_list, goodsList) {
            @Override
            protected void convert(BaseViewHolder helper, CollectGoodsListApi.Bean item) {
                // The expected-time row is hidden unless deliveryType is 2 or 3: type 2 shows the
                // formatted expected time, type 3 shows the immediate-delivery text, and any other
                // type, e.g. 1, hides the row.
                helper.setGone(R.id.ll_expected_time, item.getDeliveryType() == 2 || item.getDeliveryType() == 3 ? false : true);
                helper.setText(R.id.tv_expected_time, item.getDeliveryType() == 2 ? item.getExpectedDeliveryTimeStr() : "立即配送");
                // The checkbox is read from collectionStatus at bind time, so it appears only in
                // mode "0"; the reload after a tab switch rebinds rows with the new mode.
                helper.setGone(R.id.iv_select_p, !"0".equals(collectionStatus));
                helper.setImageResource(R.id.iv_select_p, item.isSelect() ? R.drawable.icon_checkbox_square_true : R.drawable.icon_checkbox_square_false);

                Glide.with(getContext()).load(item.getThumbnail()).apply(GlideUtils.commonImgPic()).into((ImageView) helper.getView(R.id.img_thumbnail));
                helper.setText(R.id.txt_goodsName, item.getGoodsName());
                helper.setText(R.id.txt_code, "编码：" + item.getGoodsCode());
                // tv_detail is always hidden and ll_info always shown, giving the total count and
                // amount; the amount is turned into a double before formatting.
                helper.setGone(R.id.tv_detail, true);

                helper.setGone(R.id.ll_info, false);
                helper.setText(R.id.tv_info, "共" + item.getGoodsNum() + "件商品合计");
                helper.setText(R.id.tv_info_amount, "¥" + ToolUtil.formatDecimal(item.getAllAmount().doubleValue()));

                // With more than two SKUs the expand toggle shows and a collapsed row lists only
                // the first two, e.g. five SKUs show 2 collapsed and 5 open. With two or fewer the
                // toggle is hidden and every SKU is listed.
                List<CollectGoodsListApi.Bean.SkuListDto> mList = new ArrayList<>();
                helper.setGone(R.id.ll_operation, item.getSkuList().size() > 2 ? false : true);
                if (item.isOpen()) {
                    helper.setText(R.id.tv_tip, "收起");
                    helper.setImageResource(R.id.iv_tip, R.drawable.icon_arrow_up);
                    mList = item.getSkuList();
                } else {
                    helper.setText(R.id.tv_tip, "展开全部");
                    helper.setImageResource(R.id.iv_tip, R.drawable.icon_arrow_down);
                    if (item.getSkuList().size() > 2) {
                        mList = item.getSkuList().subList(0, 2);
                    } else {
                        mList = item.getSkuList();
                    }
                }
                // A new nested adapter is built on every bind, so the SKU list always matches the
                // row's current isOpen state.
                BaseQuickAdapter<CollectGoodsListApi.Bean.SkuListDto, BaseViewHolder> itemAdapter
                        = new BaseQuickAdapter<CollectGoodsListApi.Bean.SkuListDto, BaseViewHolder>(R.layout.item_collection_list_specification, mList) {
                    @Override
                    protected void convert(BaseViewHolder helper2, CollectGoodsListApi.Bean.SkuListDto item) {
                        // txt_price and txt_sum are hidden here, so the price and line total set
                        // below are not visible in this layout.
                        helper2.setGone(R.id.iv_select_p, true);
                        helper2.setGone(R.id.txt_price, false);
                        helper2.setGone(R.id.txt_sum, false);
                        helper2.setText(R.id.txt_specification, item.getSkuName());
                        helper2.setText(R.id.tv_num, "x" + item.getGoodsNum());
                        // An empty UPC code is shown as "-".
                        helper2.setText(R.id.txt_upc, String.format("UPC编码：%s", TextUtils.isEmpty(item.getUpcCode()) ? "-" : item.getUpcCode()));
                        helper2.setText(R.id.txt_price, "¥" + ToolUtil.formatDecimal(item.getPurchasePrice()));
                        // The line total multiplies the purchase price string by the SKU's goods
                        // count, passed as a string.
                        helper2.setText(R.id.txt_sum, "合计¥" + ToolUtil.twoStringMultiply(item.getPurchasePrice(), String.valueOf(item.getGoodsNum())));
                    }
                };

                ((RecyclerView) helper.getView(R.id.rv_specification)).setLayoutManager(new LinearLayoutManager(getContext()));
                ((RecyclerView) helper.getView(R.id.rv_specification)).setNestedScrollingEnabled(false);
                ((RecyclerView) helper.getView(R.id.rv_specification)).setAdapter(itemAdapter);
            }
        }).addChildClickViewIds(R.id.ll_goods, R.id.ll_operation);
        // ll_goods toggles the row's selection and ll_operation toggles expand or collapse, both
        // handled in onItemChildClick.
        collectionAdapter.setOnItemChildClickListener(this::onItemChildClick);

        //加载RV
        if ("2".equals(collectionStatus)) {
            rvDocument.setLayoutManager(new LinearLayoutManager(getContext()));
            rvDocument.setAdapter(collectionYesAdapter);
        } else {
            rvDocument.setLayoutManager(new LinearLayoutManager(getContext()));
            rvDocument.setAdapter(collectionAdapter);
        }

        //获取数据
        refreshData();
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // Each tab click swaps the adapter, sets which of the operation bar, tip and filter icon
        // are visible, highlights its own tab and resets the other two, then sets the status and
        // reloads.
        if (view == tvCollectionAll) {//全部
            rvDocument.setLayoutManager(new LinearLayoutManager(getContext()));
            rvDocument.setAdapter(collectionAdapter);
            rlOperation.setVisibility(View.GONE);
            tvTip.setVisibility(View.VISIBLE);
            ivFilter.setVisibility(View.VISIBLE);
            tvCollectionAll.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_2878ff)).intoBackground();
            tvCollectionAll.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvCollectionNo.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.white)).intoBackground();
            tvCollectionNo.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15191f));
            tvCollectionYes.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.white)).intoBackground();
            tvCollectionYes.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15191f));

            collectionStatus = "1";
            refreshData();
        } else if (view == tvCollectionNo) {//未集货
            rvDocument.setLayoutManager(new LinearLayoutManager(getContext()));
            rvDocument.setAdapter(collectionAdapter);
            // The bar is shown at once here, but collectGoodsListApi hides it again when the
            // uncollected list comes back empty.
            rlOperation.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.GONE);
            ivFilter.setVisibility(View.VISIBLE);
            tvCollectionAll.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.white)).intoBackground();
            tvCollectionAll.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15191f));
            tvCollectionNo.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_2878ff)).intoBackground();
            tvCollectionNo.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvCollectionYes.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.white)).intoBackground();
            tvCollectionYes.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15191f));

            collectionStatus = "0";
            refreshData();
        } else if (view == tvCollectionYes) {//已集货
            rvDocument.setLayoutManager(new LinearLayoutManager(getContext()));
            rvDocument.setAdapter(collectionYesAdapter);
            rlOperation.setVisibility(View.GONE);
            tvTip.setVisibility(View.GONE);
            // The filter icon is hidden in collected mode, since filtering opens the search screen
            // with the current status.
            ivFilter.setVisibility(View.GONE);
            tvCollectionAll.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.white)).intoBackground();
            tvCollectionAll.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15191f));
            tvCollectionNo.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.white)).intoBackground();
            tvCollectionNo.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15191f));
            tvCollectionYes.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_2878ff)).intoBackground();
            tvCollectionYes.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

            collectionStatus = "2";
            refreshData();
        } else if (view == ivSearch) {//搜索
            // Search passes mode "1" and filter passes mode "2", along with the current status and
            // date; nothing is read back from that screen here.
            CollectionListSearchOrFilterActivity.start(getContext(), "1", collectionStatus, dateStr);
        } else if (view == ivFilter) {//筛选
            CollectionListSearchOrFilterActivity.start(getContext(), "2", collectionStatus, dateStr);
        } else if (view == llBeforeDay) {//前一天
            // Moves the yyyy-MM-dd string back one day and reloads; llNextDay below does the same
            // one day forward.
            dateStr = MyDateUtils.getBeforeDay(dateStr);
            tvCurrentDay.setText(dateStr);
            refreshData();
        } else if (view == tvCurrentDay) {//时间选择
            selectDate();
        } else if (view == llNextDay) {//后一天
            dateStr = MyDateUtils.getNextDay(dateStr);
            tvCurrentDay.setText(dateStr);
            refreshData();
        } else if (view == llAllSelect) {//全选
            // Toggles the flag and copies it onto every row, e.g. with three rows and the flag
            // off, all three become selected and the icon turns checked.
            if (isAllSelect) {
                isAllSelect = false;
                for (CollectGoodsListApi.Bean dto : goodsList) {
                    dto.setSelect(false);
                }
            } else {
                isAllSelect = true;
                for (CollectGoodsListApi.Bean dto : goodsList) {
                    dto.setSelect(true);
                }
            }
            collectionAdapter.notifyDataSetChanged();
            ivAllSelect.setImageResource(isAllSelect ? R.drawable.icon_collect_true : R.drawable.icon_checkbox_square_false);
        } else if (view == btnPrint) {
            // Cleared before the dialog opens, so each print action starts from an empty list that
            // the dialog listener then fills.
            mBatchPrintDataList.clear();
            new PrintDialog.Builder(getContext())
                    .setTitle("请选择范围")
                    .setSearchContent("当前搜索")
                    .showSelectPrint(false)
                    .setCancel("取消")
                    .setConfirm("确定")
                    .setListener((dialog, printStatus, isPrint) -> {

                        //根据条件获取选中的数据
                        if ("1".equals(printStatus)) {
                            // printStatus "1" takes only the selected rows; any other value takes
                            // every row in goodsList.
                            for (CollectGoodsListApi.Bean dto : goodsList) {
                                if (dto.isSelect()) {
                                    mBatchPrintDataList.add(dto.getBatchPrintData());
                                }
                            }
                        } else {
                            for (CollectGoodsListApi.Bean dto : goodsList) {
                                mBatchPrintDataList.add(dto.getBatchPrintData());
                            }
                        }

                        //判断是否有数据
                        if ("1".equals(printStatus) && mBatchPrintDataList.size() <= 0) {
                            toast("请选择商品");
                            return;
                        }

                        // Confirming runs createCollectionApi, which builds its body from
                        // mBatchPrintDataList as it stands at that moment.
                        new MessageDialog.Builder(getContext())
                                .setTitle("提示")
                                .setMessage("是否确定将所选商品生成集货单？")
                                .setConfirm("确定")
                                .setCancel("取消")
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        //生成集货单
                                        createCollectionApi();
                                    }
                                })
                                .show();


                    }).show();
        }
    }

    //选择时间
    private void selectDate() {
        // Opens a wheel date picker limited to years 2000 through 2200 and starting on today;
        // picking a date rebuilds dateStr and reloads.
        String titleStr = "请选择时间";
        DatePicker datePicker = new DatePicker(getActivity());
        datePicker.setTitle(titleStr);
        datePicker.setBodyHeight(280);
        datePicker.getTitleView().setTextSize(16);
        datePicker.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);//标题字体加粗
        datePicker.getWheelLayout().setResetWhenLinkage(false);
        datePicker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                String monthStr, dayStr;
                // Month and day are zero-padded to keep the yyyy-MM-dd form the day arrows and
                // requests use, e.g. month 7 and day 9 become "07" and "09".
                if (month < 10) {
                    monthStr = String.format("%s%d", "0", month);
                } else {
                    monthStr = String.valueOf(month);
                }
                if (day < 10) {
                    dayStr = String.format("%s%d", "0", day);
                } else {
                    dayStr = String.valueOf(day);
                }
                dateStr = String.format("%d-%s-%s", year, monthStr, dayStr); //合成时间
                tvCurrentDay.setText(dateStr);
                refreshData();
            }
        });
        DateWheelLayout wheelLayout = datePicker.getWheelLayout();
        wheelLayout.setStyle(R.style.MyWheelLayoutStyle);
        wheelLayout.setDateMode(0);//日期显示模式
        wheelLayout.setDateLabel("年", "月", "日"); //自定义年月日标签文本
        wheelLayout.setRange(DateEntity.target(2000, 1, 1), DateEntity.target(2200, 12, 31), DateEntity.today());//时间范围
        wheelLayout.getYearLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));//年字体颜色
        wheelLayout.getYearLabelView().setTypeface(Typeface.DEFAULT_BOLD);//年字体加粗
        wheelLayout.getMonthLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));//月字体颜色
        wheelLayout.getMonthLabelView().setTypeface(Typeface.DEFAULT_BOLD);//月字体加粗
        wheelLayout.getDayLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));//日字体颜色
        wheelLayout.getDayLabelView().setTypeface(Typeface.DEFAULT_BOLD);//日字体加粗
        datePicker.show();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read back from the adapter that fired and cast to that adapter's bean type,
        // so the identity checks must stay in step with the adapter fields.
        int viewId = view.getId();
        if (adapter == collectionAdapter) {
            CollectGoodsListApi.Bean dto = (CollectGoodsListApi.Bean) adapter.getItem(position);
            if (viewId == R.id.ll_goods) {//商品
                // Selection changes only in uncollected mode; a full rebind follows, and
                // judgmentAllSelect brings the select-all icon back in line.
                if ("0".equals(collectionStatus)) {//未集货才能选中
                    dto.setSelect(!dto.isSelect());
                    adapter.notifyDataSetChanged();
                    judgmentAllSelect();
                }
            } else if (viewId == R.id.ll_operation) {//展开收起
                // Flipping isOpen and rebinding makes convert pick either the full SKU list or its
                // first two entries.
                dto.setOpen(!dto.isOpen());
                adapter.notifyDataSetChanged();
            }
        } else if (adapter == collectionYesAdapter) {
            CollectGoodsListYesApi.Bean dto = (CollectGoodsListYesApi.Bean) adapter.getItem(position);
            if (viewId == R.id.btn_view) {//查看
                // Opens the detail screen with the record's id, batch number and creation time.
                CollectionListDetailActivity.start(getContext(), dto.getId(), dto.getBatchNumber(), dto.getCreateTime());
            }
        }
    }


    /**
     * Sets isAllSelect to true only if no row in goodsList is unselected; with an empty goodsList
     * the loop never runs and the icon shows checked.
     */
    private void judgmentAllSelect() {
        boolean allSelect = true;
        for (CollectGoodsListApi.Bean dto : goodsList) {
            if (!dto.isSelect()) {
                allSelect = false;
            }
        }
        isAllSelect = allSelect;
        ivAllSelect.setImageResource(isAllSelect ? R.drawable.icon_collect_true : R.drawable.icon_checkbox_square_false);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * A pull refresh skips showLoading, since the refresh header already shows progress; otherwise
     * it matches refreshData.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if ("2".equals(collectionStatus)) {
            collectGoodsListYesApi();
        } else {
            collectGoodsListApi();
        }
    }

    /**
     * Every tab switch, day change, date pick, retry and post-create reload goes through here, so
     * the loading state comes first and the active status picks the request.
     */
    private void refreshData() {
        showLoading();
        if ("2".equals(collectionStatus)) {//已集货
            collectGoodsListYesApi();
        } else {
            collectGoodsListApi();
        }
    }


    //查询集货单商品(全部和未集货)
    private void collectGoodsListApi() {
        // Posts the date and status, with the search name and both category ids as empty strings,
        // so this screen lists the whole day unfiltered.
        EasyHttp.post(this)
                .api(new CollectGoodsListApi()
                        .setTime(dateStr)
                        .setIsCollection(collectionStatus)
                        .setSearchName("")
                        .setOneCategoryId("")
                        .setTwoCategoryId(""))
                .request(new HttpCallback<HttpData<List<CollectGoodsListApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<List<CollectGoodsListApi.Bean>> result) {
                        // An empty result shows the empty state with a retry and hides the bar.
                        // Otherwise the content is shown and the bar appears only in mode "0". The
                        // adapter gets the list in both cases.
                        if (result.getData().size() <= 0) {
                            showEmpty(v -> refreshData());
                            rlOperation.setVisibility(View.GONE);
                        } else {
                            showComplete();
                            rlOperation.setVisibility("0".equals(collectionStatus) ? View.VISIBLE : View.GONE);
                        }
                        collectionAdapter.setList(result.getData());
                        smartRefresh.finishLoadMoreWithNoMoreData();

                        // New rows arrive unselected, so the select-all flag and icon are reset to
                        // match.
                        isAllSelect = false;
                        ivAllSelect.setImageResource(R.drawable.icon_checkbox_square_false);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the error state offers a retry that goes back through
                        // refreshData.
                        showError(v -> refreshData());
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Stops the pull-to-refresh header once the request has ended.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }
                });
    }


    //查询已集货
    private void collectGoodsListYesApi() {
        EasyHttp.post(this)
                .api(new CollectGoodsListYesApi()
                        .setTime(dateStr)
                        .setBatchNumber(""))
                .request(new HttpCallback<HttpData<List<CollectGoodsListYesApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<List<CollectGoodsListYesApi.Bean>> result) {
                        // The operation bar never shows in collected mode, whatever the result.
                        rlOperation.setVisibility(View.GONE);

                        if (result.getData().size() <= 0) {
                            showEmpty(v -> refreshData());
                        } else {
                            showComplete();
                        }
                        collectionYesAdapter.setList(result.getData());
                        smartRefresh.finishLoadMoreWithNoMoreData();

                        // Resets select-all so a later switch to uncollected mode does not start
                        // with a stale checked icon.
                        isAllSelect = false;
                        ivAllSelect.setImageResource(R.drawable.icon_checkbox_square_false);
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError(v -> refreshData());
                    }

                    @Override
                    public void onEnd(Call call) {
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }
                });
    }


    //生成集货单
    final void createCollectionApi() {
        // Posts a JSON body built by getCollectionBody; on success it toasts the server message
        // and reloads the current mode, so the created goods move out of the uncollected list.
        EasyHttp.post(this)
                .api(new CreateCollectionApi())
                .body(getCollectionBody())
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> bean) {
                        toast(bean.getMessage());
                        //刷新页面
                        refreshData();
                    }
                });
    }

    //返回集货单body
    private RequestBody getCollectionBody() {
        // The shared bean takes the current day and the print list gathered by the dialog, and
        // Gson serializes it against CreateCollectionApi.Bean as the declared type.
        mCollectionBean.setTime(dateStr);
        mCollectionBean.setList(mBatchPrintDataList);
        Gson gson = new Gson();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        return RequestBody.create(JSON, gson.toJson(mCollectionBean, CreateCollectionApi.Bean.class));
    }

}
