/*
 * Shows one day's collection goods in either a search layout (intentType "1") or a filter layout
 * with category, date paging, select-all and print controls. start puts three extras that initData
 * reads back; initData then picks a header and attaches one of two adapters according to
 * collectionStatus. Every reload goes through refreshData or onRefresh, which send one of two list
 * requests built from shared fields: date, search text and category IDs. The print flow copies
 * rows from goodsList into mBatchPrintDataList, asks for confirmation, and posts them as JSON
 * through createCollectionApi, which then reloads the list.
 */
package com.torledor.pocketdonkeysupplier.ui.collectionList;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.torledor.pocketdonkeysupplier.http.api.CollectGoodsListApi;
import com.torledor.pocketdonkeysupplier.http.api.CollectGoodsListYesApi;
import com.torledor.pocketdonkeysupplier.http.api.CollectGoodsOneCategoryApi;
import com.torledor.pocketdonkeysupplier.http.api.CollectGoodsTwoCategoryApi;
import com.torledor.pocketdonkeysupplier.http.api.CreateCollectionApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dialog.CategorySelectBothPopup;
import com.torledor.pocketdonkeysupplier.ui.dialog.PrintDialog;
import com.torledor.pocketdonkeysupplier.ui.dto.BatchPrintDataDto;
import com.torledor.pocketdonkeysupplier.ui.dto.CollectGoodsCategoryListDto;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.utils.MyDateUtils;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 集货单搜索/筛选 页面（两个页面用同一个。跳转时，intentType：1：搜索2：筛选）
 */
public final class CollectionListSearchOrFilterActivity extends AppActivity implements StatusAction, OnItemChildClickListener,
        TextView.OnEditorActionListener, OnRefreshListener {
    /**
     * Extra keys written by start and read back in initData; a key changed on only one side leaves
     * the matching field unset when the page opens.
     */
    private final static String INTENT_KEY_TYPE = "intentType";
    private final static String INTENT_KEY_STATUS = "collectionStatus";
    private final static String INTENT_KEY_DATE = "selectDate";
    private ClearEditText etSearch;
    private AppCompatTextView tvSearch;
    private LinearLayout llOperation;
    private StatusLayout statusLayout;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rvDocument;
    private DrawableTextView tvClassification;
    private LinearLayout llSearchTitle, llBeforeDay, llNextDay;
    private RelativeLayout rlSxTitle;
    private ShapeTextView tvCurrentDay;
    private RelativeLayout rlOperation;
    private LinearLayout llAllSelect;
    private AppCompatImageView ivAllSelect;
    private ShapeButton btnPrint;

    /**
     * 请求参数
     */
    private List<CollectGoodsListApi.Bean> goodsList = new ArrayList<>();
    /**
     * Only one of these two adapters is attached, chosen in initData by collectionStatus;
     * onItemChildClick compares the incoming adapter against each field to tell which kind of row
     * was tapped.
     */
    private BaseQuickAdapter collectionAdapter, collectionYesAdapter;
    /**
     * Overwritten in initData from the launching intent, so this default only holds before
     * initData runs.
     */
    private String intentType = "1"; // 1：搜索  2：筛选
    private String dateStr = ""; // 日期
    private String searchContent = ""; // （intentType：1）搜索内容
    private String oneCategoryId = ""; // （intentType：2）一级分类ID
    private String twoCategoryId = ""; // （intentType：2）二级分类ID
    /**
     * "2" routes loading to the collected-batch request and adapter; "0" is the only value that
     * shows row checkboxes, allows tapping to select, and shows the operation bar with select-all
     * and print.
     */
    private String collectionStatus = "1"; // 集货状态（2：已集货）
    /**
     * Mirrors whether every row in goodsList is selected; each successful list load resets it to
     * false along with the select-all icon.
     */
    private boolean isAllSelect; // （intentType：2）是否全选
    /**
     * Created in collectGoodsOneCategoryApi and later dereferenced by collectGoodsTwoCategoryApi,
     * so the second-level request has to run after at least one first-level response has built it.
     */
    private CategorySelectBothPopup categorySelectBothPopup;

    /**
     * 批量打印集合
     */
    private List<BatchPrintDataDto> mBatchPrintDataList = new ArrayList<>();

    /**
     * 生成集货单bean
     */
    private CreateCollectionApi.Bean mCollectionBean = new CreateCollectionApi.Bean();

    /**
     * @param context          上下文
     * @param intentType       跳转类型（1：搜索  2：筛选）
     * @param collectionStatus 集货状态（2：已集货）
     * @param dateStr          日期
     */
    public static void start(Context context, String intentType, String collectionStatus, String dateStr) {
        // The three values travel as string extras; initData compares them as strings ("1", "2",
        // "0"), not numbers.
        Intent intent = new Intent(context, CollectionListSearchOrFilterActivity.class);
        intent.putExtra(INTENT_KEY_TYPE, intentType);
        intent.putExtra(INTENT_KEY_STATUS, collectionStatus);
        intent.putExtra(INTENT_KEY_DATE, dateStr);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_list_search_or_filter;
    }

    @Override
    protected void initView() {
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        llOperation = findViewById(R.id.ll_operation);
        statusLayout = findViewById(R.id.status_layout);
        smartRefresh = findViewById(R.id.smart_refresh);
        rvDocument = findViewById(R.id.rv_document);
        tvClassification = findViewById(R.id.tv_classification);
        llSearchTitle = findViewById(R.id.ll_search_title);
        rlSxTitle = findViewById(R.id.rl_sx_title);
        llBeforeDay = findViewById(R.id.ll_before_day);
        tvCurrentDay = findViewById(R.id.tv_current_day);
        llNextDay = findViewById(R.id.ll_next_day);
        rlOperation = findViewById(R.id.rl_operation);
        llAllSelect = findViewById(R.id.ll_all_select);
        ivAllSelect = findViewById(R.id.iv_all_select);
        btnPrint = findViewById(R.id.btn_print);
        // All seven views route into onClick, which tells them apart by reference.
        setOnClickListener(tvSearch, tvClassification, llBeforeDay, tvCurrentDay, llNextDay, llAllSelect, btnPrint);
        // Keyboard search submits the same way as the search button, through onEditorAction.
        etSearch.setOnEditorActionListener(this::onEditorAction);
        smartRefresh.setOnRefreshListener(this);
        // Each request returns the full list for the day in one response, so only pull-to-refresh
        // is enabled; load-more stays off.
        smartRefresh.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        // Reads back the values start put under the same keys, replacing the field defaults.
        intentType = getString(INTENT_KEY_TYPE);
        dateStr = getString(INTENT_KEY_DATE);
        collectionStatus = getString(INTENT_KEY_STATUS);
        tvCurrentDay.setText(dateStr);
        // Search layout: nothing is requested until the user submits text, so the list stays empty
        // at first; focus goes straight to the input field.
        if ("1".equals(intentType)) {
            llSearchTitle.setVisibility(View.VISIBLE);
            rlSxTitle.setVisibility(View.GONE);
            llOperation.setVisibility(View.GONE);
            // The hint follows what the request sends: for collected batches searchContent goes
            // out as a batch number, otherwise as a goods name or code.
            if ("2".equals(collectionStatus)) {
                etSearch.setHint("请输入批号搜索");
            } else {
                etSearch.setHint("请输入商品编号/商品名称");
            }
            etSearch.setFocusable(true);
            etSearch.setFocusableInTouchMode(true);
            etSearch.requestFocus();
        } else {
            llSearchTitle.setVisibility(View.GONE);
            rlSxTitle.setVisibility(View.VISIBLE);
            llOperation.setVisibility(View.VISIBLE);
            refreshData();
        }

        // 已集货适配器
        collectionYesAdapter = new BaseQuickAdapter<CollectGoodsListYesApi.Bean, BaseViewHolder>(R.layout.item_collection_list_yes, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, CollectGoodsListYesApi.Bean dto) {
                holder.setText(R.id.tv_batch_number, "批号：" + dto.getBatchNumber());
                holder.setText(R.id.tv_time, "生成时间：" + dto.getCreateTime());
            }
        };
        collectionYesAdapter.addChildClickViewIds(R.id.btn_view);
        collectionYesAdapter.setOnItemChildClickListener(this::onItemChildClick);

        // 未集货适配器
        collectionAdapter = new BaseQuickAdapter<CollectGoodsListApi.Bean, BaseViewHolder>(R.layout.item_collection_list, goodsList) {
            @Override
            protected void convert(BaseViewHolder holder, CollectGoodsListApi.Bean item) {
                // setGone(id, true) hides a view. The expected-time row is visible only for
                // delivery types 2 and 3; type 2 shows the expected time string and type 3 shows
                // the immediate-delivery label.
                holder.setGone(R.id.ll_expected_time, item.getDeliveryType() == 2 || item.getDeliveryType() == 3 ? false : true);
                holder.setText(R.id.tv_expected_time, item.getDeliveryType() == 2 ? item.getExpectedDeliveryTimeStr() : "立即配送");
                // Checkboxes appear only in the "0" state, the same state in which
                // onItemChildClick lets a row toggle selection.
                holder.setGone(R.id.iv_select_p, "0".equals(collectionStatus) ? false : true);
                holder.setImageResource(R.id.iv_select_p, item.isSelect() ? R.drawable.icon_checkbox_square_true : R.drawable.icon_checkbox_square_false);
                //商品图片
                Glide.with(getContext()).load(item.getThumbnail()).apply(GlideUtils.commonImgPic()).into((ImageView) holder.getView(R.id.img_thumbnail));
                holder.setText(R.id.txt_goodsName, item.getGoodsName());
                holder.setText(R.id.txt_code, "编码：" + item.getGoodsCode());
                //展示总计
                holder.setGone(R.id.tv_detail, true);
                holder.setGone(R.id.ll_info, false);
                holder.setText(R.id.tv_info, "共" + item.getGoodsNum() + "件商品合计");
                holder.setText(R.id.tv_info_amount, "¥" + ToolUtil.formatDecimal(item.getAllAmount().doubleValue()));

                // 规格列表
                List<CollectGoodsListApi.Bean.SkuListDto> mList = new ArrayList<>();
                // The expand/collapse control appears only when a goods item has more than two
                // SKUs, so short lists always show in full.
                holder.setGone(R.id.ll_operation, item.getSkuList().size() > 2 ? false : true);
                if (item.isOpen()) {
                    holder.setText(R.id.tv_tip, "收起");
                    holder.setImageResource(R.id.iv_tip, R.drawable.icon_arrow_up);
                    mList = item.getSkuList();
                } else {
                    holder.setText(R.id.tv_tip, "展开全部");
                    holder.setImageResource(R.id.iv_tip, R.drawable.icon_arrow_down);
                    // Collapsed state shows the first two SKUs through subList(0, 2); for example
                    // 5 SKUs collapsed show 2, and after toggling isOpen all 5 are shown.
                    if (item.getSkuList().size() > 2) {
                        mList = item.getSkuList().subList(0, 2);
                    } else {
                        mList = item.getSkuList();
                    }
                }
                // A fresh nested adapter is built on every bind so the SKU list always reflects
                // the row's current open or closed state.
                BaseQuickAdapter<CollectGoodsListApi.Bean.SkuListDto, BaseViewHolder> itemAdapter = new BaseQuickAdapter<CollectGoodsListApi.Bean.SkuListDto,
                        BaseViewHolder>(R.layout.item_collection_list_specification, mList) {
                    @Override
                    protected void convert(BaseViewHolder helper, CollectGoodsListApi.Bean.SkuListDto goodsItem) {
                        // Inside a SKU row the checkbox is hidden while unit price and line total
                        // are shown; the total is purchasePrice multiplied by goodsNum through
                        // ToolUtil.twoStringMultiply, e.g. price "2.50" with 4 pieces.
                        helper.setGone(R.id.iv_select_p, true);
                        helper.setGone(R.id.txt_price, false);
                        helper.setGone(R.id.txt_sum, false);
                        helper.setText(R.id.txt_specification, goodsItem.getSkuName());
                        helper.setText(R.id.tv_num, "x" + goodsItem.getGoodsNum());
                        // Empty or null UPC codes display as "-" so the label never ends blank.
                        helper.setText(R.id.txt_upc, String.format("UPC编码：%s", TextUtils.isEmpty(goodsItem.getUpcCode()) ? "-" : goodsItem.getUpcCode()));
                        helper.setText(R.id.txt_price, "¥" + ToolUtil.formatDecimal(goodsItem.getPurchasePrice()));
                        helper.setText(R.id.txt_sum, "合计¥" + ToolUtil.twoStringMultiply(goodsItem.getPurchasePrice(), String.valueOf(goodsItem.getGoodsNum())));
                    }
                };
                ((RecyclerView) holder.getView(R.id.rv_specification)).setLayoutManager(new LinearLayoutManager(getContext()));
                ((RecyclerView) holder.getView(R.id.rv_specification)).setNestedScrollingEnabled(false);
                ((RecyclerView) holder.getView(R.id.rv_specification)).setAdapter(itemAdapter);
            }
        };
        // ll_goods toggles selection and ll_operation toggles expansion; both are handled in
        // onItemChildClick.
        collectionAdapter.addChildClickViewIds(R.id.ll_goods, R.id.ll_operation);
        collectionAdapter.setOnItemChildClickListener(this::onItemChildClick);

        // Whichever adapter the branch below picks is the one that stays attached to the list.
        rvDocument.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDocument.setAdapter(collectionAdapter);
        // Same "2" test as refreshData and onRefresh, so the attached adapter always matches the
        // request whose results it receives.
        if ("2".equals(collectionStatus)) {
            rvDocument.setLayoutManager(new LinearLayoutManager(getContext()));
            rvDocument.setAdapter(collectionYesAdapter);
        } else {
            rvDocument.setLayoutManager(new LinearLayoutManager(getContext()));
            rvDocument.setAdapter(collectionAdapter);
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Same steps as the keyboard search action: hide the keyboard, drop focus, capture the
        // text, then reload.
        if (v == tvSearch) {
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();
            searchContent = etSearch.getText().toString();
            refreshData();

        } else if (v == tvClassification) {
            // Loads first-level categories for the current date; the popup only opens once that
            // response arrives with at least one entry.
            collectGoodsOneCategoryApi();

        } else if (v == llBeforeDay) {
            // Steps the date by one day through MyDateUtils, shows it, and reloads, so the
            // category lists and goods always follow the displayed date.
            dateStr = MyDateUtils.getBeforeDay(dateStr);
            tvCurrentDay.setText(dateStr);
            refreshData();

        } else if (v == tvCurrentDay) {
            selectDate();

        } else if (v == llNextDay) {
            dateStr = MyDateUtils.getNextDay(dateStr);
            tvCurrentDay.setText(dateStr);
            refreshData();

        } else if (v == llAllSelect) {
            // Flips every row in goodsList to the new state, then rebinds the whole list so the
            // checkboxes redraw.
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
            // icon_collect_true marks the all-selected state; judgmentAllSelect and each list load
            // use the same pair of icons.
            ivAllSelect.setImageResource(isAllSelect ? R.drawable.icon_collect_true : R.drawable.icon_checkbox_square_false);

        } else if (v == btnPrint) {
            // Emptied on every press so rows gathered by an earlier print attempt are not sent
            // again.
            mBatchPrintDataList.clear();
            new PrintDialog.Builder(getContext())
                    .setTitle("请选择范围")
                    .setSearchContent("当前搜索")
                    .showSelectPrint(false)
                    .setCancel("取消")
                    .setConfirm("确定")
                    .setListener((dialog, printStatus, isPrint) -> {
                        // printStatus "1" collects only selected rows; any other value collects
                        // every row in goodsList regardless of selection.
                        if ("1".equals(printStatus)) {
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

                        // Only the selected-rows choice is checked for emptiness: choosing it with
                        // nothing ticked shows a toast and stops before the confirmation dialog.
                        if ("1".equals(printStatus) && mBatchPrintDataList.size() <= 0) {
                            toast("请选择商品");
                            return;
                        }

                        // The collection request is sent only on confirm; cancelling leaves
                        // mBatchPrintDataList filled until the next print press clears it.
                        new MessageDialog.Builder(getContext())
                                .setTitle("提示")
                                .setMessage("是否确定将所选商品生成集货单？")
                                .setConfirm("确定")
                                .setCancel("取消")
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        createCollectionApi();
                                    }
                                }).show();
                    }).show();
        }
    }

    /**
     * 选择日期
     */
    private void selectDate() {
        // Builds a year-month-day wheel dialog; a picked date replaces dateStr and reloads the
        // list.
        String titleStr = "请选择时间";
        DatePicker picker = new DatePicker(getActivity());
        picker.setTitle(titleStr);
        // Body height is 280 in the picker's own units; the title is enlarged and bolded below.
        picker.setBodyHeight(280);
        picker.getTitleView().setTextSize(16);
        picker.getTitleView().setTypeface(Typeface.DEFAULT_BOLD); // 设置字体 加粗 效果

        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.setOnDatePickedListener(new OnDatePickedListener() {

            @Override
            public void onDatePicked(int year, int month, int day) {
                String mothString, dayString;
                // Month and day are zero-padded to two digits, so month 3 and day 7 become "03"
                // and "07", while 11 stays "11".
                if (month < 10) {
                    mothString = String.format("%s%d", "0", month);
                } else {
                    mothString = String.valueOf(month);
                }
                if (day < 10) {
                    dayString = String.format("%s%d", "0", day);
                } else {
                    dayString = String.valueOf(day);
                }

                // Produces a year-MM-dd string that is both displayed and sent as the time
                // parameter of every request.
                dateStr = String.format("%d-%s-%s", year, mothString, dayString);
                tvCurrentDay.setText(dateStr); // 选择的时间展示
                refreshData(); // 刷新列表
            }
        });
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setStyle(R.style.MyWheelLayoutStyle);
        wheelLayout.setDateMode(0);
        wheelLayout.setDateLabel("年", "月", "日");
        // The wheels start on today's date within the fixed bounds given here.
        wheelLayout.setRange(DateEntity.target(2000, 1, 1), DateEntity.target(2200, 12, 31), DateEntity.today());

        // Year, month and day labels share one colour resource and a bold face.
        wheelLayout.getYearLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getYearLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        wheelLayout.getMonthLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getMonthLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        wheelLayout.getDayLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getDayLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        picker.show();
    }

    /**
     * 键盘搜索事件
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the search action is consumed (returning true); any other editor action returns
        // false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();
            searchContent = etSearch.getText().toString();
            refreshData();
            return true;
        }
        return false;
    }

    /**
     * 列表Item点击事件
     * 单击商品，选择/取消；点击“收起”/“展开全部”；查看详情
     */
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The adapter reference decides the row type, since both adapters send clicks to this
        // method.
        int id = view.getId();
        if (adapter == collectionAdapter) {
            CollectGoodsListApi.Bean dto = (CollectGoodsListApi.Bean) adapter.getItem(position);
            if (id == R.id.ll_goods) {
                // 未集货时
                if ("0".equals(collectionStatus)) {
                    dto.setSelect(!dto.isSelect());
                    adapter.notifyDataSetChanged();
                    judgmentAllSelect();
                }
            } else if (id == R.id.ll_operation) {
                // Expanding or collapsing only flips isOpen; the rebind then shows either the
                // first two SKUs or all of them.
                dto.setOpen(!dto.isOpen());
                adapter.notifyDataSetChanged();
            }

        } else if (adapter == collectionYesAdapter) {
            CollectGoodsListYesApi.Bean dto = (CollectGoodsListYesApi.Bean) adapter.getItem(position);
            // Opens the detail page for the tapped batch using its id, batch number and creation
            // time.
            if (id == R.id.btn_view) {
                // 查看详情
                CollectionListDetailActivity.start(getContext(), dto.getId(), dto.getBatchNumber(), dto.getCreateTime());
            }
        }
    }

    /**
     * 判断 商品是否 全部选中
     */
    private void judgmentAllSelect() {
        // Returns true only when no row is unselected; an empty goodsList therefore counts as all
        // selected and shows the checked icon.
        boolean allSelect = true;
        for (CollectGoodsListApi.Bean dto : goodsList) {
            if (!dto.isSelect()) {
                allSelect = false;
            }
        }
        isAllSelect = allSelect;
        ivAllSelect.setImageResource(allSelect ? R.drawable.icon_collect_true : R.drawable.icon_checkbox_square_false);
    }

    /**
     * {@link StatusAction}
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Same dispatch as refreshData but without showLoading, because the pull-to-refresh header
        // already shows progress.
        if ("2".equals(collectionStatus)) {
            collectGoodsListYesApi();
        } else {
            collectGoodsListApi(); // 未集货
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // The status layout shows loading until the callback replaces it with content, the empty
        // view or the error view.
        showLoading();
        if ("2".equals(collectionStatus)) {
            collectGoodsListYesApi();
        } else {
            collectGoodsListApi(); // 未集货
        }
    }

    /**
     * 集货搜索列表OR集货商品列表 请求
     */
    private void collectGoodsListApi() {
        // Every filter is read from the fields at call time, so setting dateStr, searchContent or
        // the category IDs before calling is enough to change what is loaded.
        EasyHttp.post(this)
                .api(new CollectGoodsListApi()
                        .setTime(dateStr)
                        .setIsCollection(collectionStatus)
                        .setSearchName(searchContent)
                        .setOneCategoryId(oneCategoryId)
                        .setTwoCategoryId(twoCategoryId))
                .request(new HttpCallback<HttpData<List<CollectGoodsListApi.Bean>>>(this) {
                    // Overridden with an empty body, so the base callback's start handling does
                    // not run for this request.
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<List<CollectGoodsListApi.Bean>> result) {
                        // No rows: show the empty view with a retry and hide the operation bar;
                        // otherwise the bar appears only in the "0" state, where rows can be
                        // selected.
                        if (result.getData().size() <= 0) {
                            showEmpty("未找到相关内容~", layout -> refreshData());
                            rlOperation.setVisibility(View.GONE);
                        } else {
                            showComplete();
                            rlOperation.setVisibility("0".equals(collectionStatus) ? View.VISIBLE : View.GONE);
                        }
                        // Rows are replaced as a whole, so any earlier selection is gone;
                        // select-all state and icon are reset below to match.
                        collectionAdapter.setList(result.getData());
                        smartRefresh.finishLoadMoreWithNoMoreData();
                        isAllSelect = false;
                        ivAllSelect.setImageResource(R.drawable.icon_checkbox_square_false);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failure shows the error view; its retry calls refreshData, which runs
                        // the same request again.
                        showError(layout -> refreshData());
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Runs after success or failure, stopping the refresh header so a pull
                        // never stays spinning.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }
                });
    }

    /**
     * 已集货列表 请求
     */
    private void collectGoodsListYesApi() {
        // Collected batches are filtered only by date and by searchContent sent as batch number;
        // category IDs are not sent.
        EasyHttp.post(this)
                .api(new CollectGoodsListYesApi()
                        .setTime(dateStr)
                        .setBatchNumber(searchContent))
                .request(new HttpCallback<HttpData<List<CollectGoodsListYesApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<List<CollectGoodsListYesApi.Bean>> result) {
                        // Collected batches cannot be selected or printed, so the operation bar is
                        // hidden whatever the result.
                        rlOperation.setVisibility(View.GONE);
                        if (result.getData().size() <= 0) {
                            showEmpty("未找到相关内容~", layout -> refreshData());
                        } else {
                            showComplete();
                        }
                        collectionYesAdapter.setList(result.getData());
                        smartRefresh.finishLoadMoreWithNoMoreData();
                        isAllSelect = false;
                        ivAllSelect.setImageResource(R.drawable.icon_checkbox_square_false);
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError(layout -> refreshData());
                    }

                    @Override
                    public void onEnd(Call call) {
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }
                });
    }

    /**
     * 集货商品一级分类集合 请求
     */
    private void collectGoodsOneCategoryApi() {
        // Flow: load first-level categories, mark the current one, open the popup under the
        // operation area, then load second-level categories into it; closing the popup reloads the
        // goods list with whatever IDs were picked.
        EasyHttp.post(this)
                .api(new CollectGoodsOneCategoryApi()
                        .setTime(dateStr))
                .request(new HttpCallback<HttpData<List<CollectGoodsCategoryListDto>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CollectGoodsCategoryListDto>> result) {
                        // An empty category list shows a toast and returns before any popup is
                        // created.
                        if (result.getData().size() <= 0) {
                            toast("暂无分类");
                            return;
                        }

                        // On first use the first-level ID defaults to the first category returned;
                        // later openings keep the earlier choice.
                        if (TextUtils.isEmpty(oneCategoryId)) {
                            oneCategoryId = result.getData().get(0).getId();
                        }

                        // Exactly one entry is marked, the one whose id equals oneCategoryId, so
                        // the popup opens with that category highlighted.
                        for (CollectGoodsCategoryListDto dto : result.getData()) {
                            if (oneCategoryId.equals(dto.getId())) {
                                dto.setSelect(true);
                            } else {
                                dto.setSelect(false);
                            }
                        }

                        categorySelectBothPopup = new CategorySelectBothPopup(getContext(), result.getData(), new CategorySelectBothPopup.OnListener() {
                            @Override
                            public void onSelectedOne(int position, CollectGoodsCategoryListDto object) {
                                // Picking a new first-level category resets the second level to
                                // "0" and requests that category's second-level list.
                                oneCategoryId = object.getId();
                                twoCategoryId = "0";
                                collectGoodsTwoCategoryApi();
                            }

                            @Override
                            public void onSelectedTwo(int position, CollectGoodsCategoryListDto object) {
                                // Picking a second-level category only stores its ID; the goods
                                // reload happens when the popup is dismissed.
                                twoCategoryId = object.getId();
                            }
                        });
                        // The popup is destroyed on dismiss, so each tap on the category button
                        // builds a new one from fresh data.
                        new XPopup.Builder(getContext())
                                .atView(llOperation)
                                .isDestroyOnDismiss(true)
                                .setPopupCallback(new SimpleCallback() {
                                    @Override
                                    public void onDismiss(BasePopupView popupView) {
                                        // 刷新数据
                                        refreshData();
                                    }
                                })
                                .asCustom(categorySelectBothPopup)
                                .show();
                        // Fills the popup's second level for the currently marked first-level
                        // category right after it is shown.
                        collectGoodsTwoCategoryApi();
                    }
                });
    }

    /**
     * 集货商品二级分类集合 请求
     */
    private void collectGoodsTwoCategoryApi() {
        // Depends on categorySelectBothPopup already existing, because the response is pushed
        // straight into it.
        EasyHttp.post(this)
                .api(new CollectGoodsTwoCategoryApi()
                        .setTime(dateStr)
                        .setOneCategoryId(oneCategoryId))
                .request(new HttpCallback<HttpData<List<CollectGoodsCategoryListDto>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CollectGoodsCategoryListDto>> result) {
                        // Marks the entry whose id equals twoCategoryId so the popup highlights
                        // the current second-level choice.
                        for (CollectGoodsCategoryListDto dto : result.getData()) {
                            if (twoCategoryId.equals(dto.getId())) {
                                dto.setSelect(true);
                            } else {
                                dto.setSelect(false);
                            }
                        }
                        categorySelectBothPopup.updateCategoryTwo(result.getData());
                    }
                });
    }

    /**
     * 生成集货单 请求
     */
    final void createCollectionApi() {
        // Sends the JSON body built from the current date and mBatchPrintDataList; on success it
        // shows the server's message and reloads the list.
        EasyHttp.post(this)
                .api(new CreateCollectionApi())
                .body(getCollectionBody())
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        toast(result.getMessage());
                        refreshData();
                    }
                });
    }

    /**
     * 生成集货单参数封装
     *
     * @return okhttp请求体
     */
    private RequestBody getCollectionBody() {
        // The same bean is reused for every request; time and list are overwritten each call, so
        // no earlier values carry over.
        mCollectionBean.setTime(dateStr);
        mCollectionBean.setList(mBatchPrintDataList);
        Gson gson = new Gson();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // Gson serialises the bean as CreateCollectionApi.Bean and the body is tagged as UTF-8
        // JSON.
        return RequestBody.create(mediaType, gson.toJson(mCollectionBean, CreateCollectionApi.Bean.class));
    }
}
