/*
 * Shows a supplier's goods, browsed through a two-level category tree, and lets the user sort,
 * page and act on each item. On start the first-level categories load, and the first one is
 * selected. That loads its second-level categories, and the first of those loads page 1 of its
 * goods. Pull-to-refresh and load-more share getGoodsList, driven by mPageNum and mLoadMode.
 * mListVersion drops responses that belong to a list already replaced. Item buttons open confirm
 * dialogs that post delete, status-change or resubmit requests and then pull-refresh the list.
 * EventBus events can restart the whole category chain or only refresh the goods.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.hjq.base.BasePopupWindow;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.widget.view.DrawableTextView;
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
import com.torledor.pocketdonkeysupplier.http.api.OneCategoryApi;
import com.torledor.pocketdonkeysupplier.http.api.ResubmitGoodsApi;
import com.torledor.pocketdonkeysupplier.http.api.SecondCategoryApi;
import com.torledor.pocketdonkeysupplier.http.glide.GlideApp;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dialog.AuditFailureReasonDialog;
import com.torledor.pocketdonkeysupplier.ui.dialog.GoodsAllCategoryPopup;
import com.torledor.pocketdonkeysupplier.ui.dialog.GoodsFilterPopup;
import com.torledor.pocketdonkeysupplier.ui.dialog.GoodsMoreActionDialog;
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
 * describe: 商品管理
 */
public final class GoodsManagementActivity extends AppActivity implements StatusAction, OnRefreshListener, OnLoadMoreListener {

    /**
     * Anchor view below which the filter popup is dropped.
     */
    LinearLayout llTitle;
    private ImageView ivBack;
    private ShapeLinearLayout llSearchGoods;
    private AppCompatImageView ivMore;
    private RecyclerView rvFirstCategory;
    private LinearLayout llCategory;
    RecyclerView rvSecondCategory;
    private AppCompatTextView tvAllCategory;
    AppCompatTextView tvCategoryName;
    private LinearLayout llSalesVolumeSort;
    private ImageView ivSalesVolume;
    private LinearLayout llStockSort;
    private ImageView ivStockSort;
    SmartRefreshLayout refreshLayout;
    private RecyclerView rvGoods;
    private DrawableTextView tvNoGoods;
    private LinearLayout llCreateGoods;

    /**
     * Starts empty and is replaced by the server list in oneCategory. The adapter's click handler
     * reads this field, so it must stay the same list the adapter was given.
     */
    private List<OneCategoryApi.Bean> mFirstCategoryList;
    private BaseQuickAdapter mFirstCategoryAdapter;
    /**
     * Replaced by each secondCategory response and also handed to GoodsAllCategoryPopup, so the
     * strip and the popup index the same positions.
     */
    List<SecondCategoryApi.Bean> mSecondCategoryList;
    BaseQuickAdapter mSecondCategoryAdapter;
    /**
     * Initial backing list for the goods adapter; later pages go through setList or addData on the
     * adapter.
     */
    private List<GoodsListApi.Bean> mGoodsList;
    private BaseQuickAdapter mGoodsAdapter;
    private StatusLayout mStatusLayout;

    /**
     * Second-level category id sent with every goods request; set when a second category is
     * selected, either automatically or by the user.
     */
    String mCategoryId;
    /**
     * Empty until a sort header is tapped; afterwards "1" for the sales-volume header or "2" for
     * the stock header. mSortType holds "1" or "2" for the direction and decides which arrow icon
     * setSortStyle shows.
     */
    private String mSortField = "";
    private String mSortType = "";
    /**
     * 1-based page sent to the server; reset to 1 on refresh and incremented before each
     * load-more.
     */
    private int mPageNum = 1;
    /**
     * Used both as the request size and as the end-of-data test: a page shorter than 20 items
     * means there is nothing more to load.
     */
    private final int mPageSize = 20;
    /**
     * 0 replaces the goods list with page 1 and bumps mListVersion; 1 appends the next page.
     */
    private int mLoadMode = 0;
    /**
     * Incremented on every page-1 goods request; responses from an older list are ignored.
     */
    private int mListVersion = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_management;
    }

    /**
     * Binds the views from activity_goods_management.
     */
    @Override
    protected void initView() {
        llTitle = findViewById(R.id.ll_title);
        ivBack = findViewById(R.id.iv_back);
        llSearchGoods = findViewById(R.id.ll_search_goods);
        ivMore = findViewById(R.id.iv_more);
        rvFirstCategory = findViewById(R.id.rv_first_category);
        llCategory = findViewById(R.id.ll_category);
        rvSecondCategory = findViewById(R.id.rv_second_category);
        tvAllCategory = findViewById(R.id.tv_all_category);
        tvCategoryName = findViewById(R.id.tv_category_name);
        llSalesVolumeSort = findViewById(R.id.ll_sales_volume_sort);
        ivSalesVolume = findViewById(R.id.iv_sales_volume);
        llStockSort = findViewById(R.id.ll_stock_sort);
        ivStockSort = findViewById(R.id.iv_stock_sort);
        refreshLayout = findViewById(R.id.refresh_layout);
        rvGoods = findViewById(R.id.rv_goods);
        tvNoGoods = findViewById(R.id.tv_no_goods);
        llCreateGoods = findViewById(R.id.ll_create_goods);
        mStatusLayout = findViewById(R.id.status_hint);
        // These seven views all route to onClick below, which dispatches on view id.
        setOnClickListener(ivBack, llSearchGoods, ivMore, tvAllCategory, llSalesVolumeSort, llStockSort,llCreateGoods);
    }

    /**
     * Builds the three category and goods adapters, wires their click handling and hooks the
     * refresh layout to this activity's onRefresh and onLoadMore.
     */
    @Override
    protected void initData() {
        // The request starts before the lists and adapters below exist. Its callbacks use them, so
        // they depend on the response arriving after initData has returned.
        oneCategory();

        // 注册 EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mFirstCategoryList = new ArrayList<>();
        mSecondCategoryList = new ArrayList<>();
        mGoodsList = new ArrayList<>();

        // Vertical list of first-level categories; the selected item is drawn with white
        // background and blue text, the others with grey background and dark text.
        mFirstCategoryAdapter = new BaseQuickAdapter<OneCategoryApi.Bean, BaseViewHolder>(R.layout.item_goods_first_category, mFirstCategoryList) {
            @Override
            protected void convert(BaseViewHolder holder, OneCategoryApi.Bean item) {
                holder.setText(R.id.tv_first_category, item.getName());
                holder.setTextColorRes(R.id.tv_first_category, item.isSelect() ? R.color.color_2878ff : R.color.color_15191f);
                holder.setBackgroundColor(R.id.tv_first_category, item.isSelect() ? getResources().getColor(R.color.white) :
                        getResources().getColor(R.color.color_f8));
            }
        };
        rvFirstCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFirstCategory.setAdapter(mFirstCategoryAdapter);

        // Horizontal strip of second-level categories; the selected item gets the rounded blue
        // drawable and white text.
        mSecondCategoryAdapter = new BaseQuickAdapter<SecondCategoryApi.Bean, BaseViewHolder>(R.layout.item_goods_second_category, mSecondCategoryList) {
            @Override
            protected void convert(BaseViewHolder holder, SecondCategoryApi.Bean item) {
                holder.setText(R.id.tv_second_category, item.getName());
                holder.setTextColorRes(R.id.tv_second_category, item.isSelect() ? R.color.white : R.color.color_070707);
                // Resource 0 removes the background, so an item that loses selection reverts to
                // plain text.
                holder.setBackgroundResource(R.id.tv_second_category, item.isSelect() ? R.drawable.bg_2878ff_99dp : 0);
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSecondCategory.setLayoutManager(linearLayoutManager);
        rvSecondCategory.setAdapter(mSecondCategoryAdapter);

        // Goods rows. The thumbnail is center-cropped, then rounded with a 10dp radius converted
        // to pixels (30px at density 3.0).
        mGoodsAdapter = new BaseQuickAdapter<GoodsListApi.Bean, BaseViewHolder>(R.layout.item_goods_list,mGoodsList) {
            @Override
            protected void convert(BaseViewHolder holder, GoodsListApi.Bean item) {
                // 商品图片
                GlideApp.with(getActivity())
                        .load(item.getThumbnail())
                        .transform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()))))
                        .into((ImageView) holder.getView(R.id.iv_goods_img));
                // 审核状态
                holder.setGone(R.id.tv_audit_status, item.getAuditStatus() == 2);
                // 审核中  审核未通过
                holder.setText(R.id.tv_audit_status, item.getAuditStatus() == 1 ? "审核中" : "审核未通过");
                // The audit badge above is hidden for auditStatus 2; any other value that is not 1
                // shows the failure text.
                holder.setText(R.id.tv_goods_name, item.getName());
                holder.setText(R.id.tv_goods_code, "编码：" + item.getGoodsCode());
                // Shows the purchase price range as "¥min-¥max".
                holder.setText(R.id.tv_wholesale_price, "¥" +ToolUtil.formatBigNumber(item.getMinPurchasePrice()) + "-¥" + ToolUtil.formatBigNumber(item.getMaxPurchasePrice()));
                // Button visibility by auditStatus: 1 hides the whole button group; 2 shows delete
                // plus either take-up or take-down; 3 shows query-reason and resubmit. Example:
                // auditStatus 2 with status 1 shows delete and take-down; with status 2 it shows
                // delete and take-up. btn_edit is not toggled, so it shows whenever the group
                // does.
                holder.setGone(R.id.ll_button_group, item.getAuditStatus() == 1);
                holder.setGone(R.id.btn_delete, item.getAuditStatus() != 2);
                holder.setGone(R.id.btn_take_up, item.getAuditStatus() != 2 || item.getStatus() == 1);
                holder.setGone(R.id.btn_take_down, item.getAuditStatus() != 2 || item.getStatus() == 2);
                holder.setGone(R.id.btn_query_reason, item.getAuditStatus() != 3);
                holder.setGone(R.id.btn_resubmit, item.getAuditStatus() != 3);
            }
        };
        rvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGoods.setAdapter(mGoodsAdapter);

        // 点击一级分类
        mFirstCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Single selection: every flag is cleared before the tapped item is marked, then
                // the whole strip is redrawn. Goods reload only after secondCategory selects its
                // first child.
                for (OneCategoryApi.Bean bean : mFirstCategoryList) {
                    bean.setSelect(false);
                }
                mFirstCategoryList.get(position).setSelect(true);
                mFirstCategoryAdapter.notifyDataSetChanged();
                // 查二级分类
                secondCategory(mFirstCategoryList.get(position).getCategoryId());
            }
        });
        // 点击二级分类
        mSecondCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Same single-selection pattern as the first level. Here the goods are reloaded
                // directly as page 1, without the refresh animation.
                for (SecondCategoryApi.Bean bean : mSecondCategoryList) {
                    bean.setSelect(false);
                }
                mSecondCategoryList.get(position).setSelect(true);
                mSecondCategoryAdapter.notifyDataSetChanged();
                tvCategoryName.setText(mSecondCategoryList.get(position).getName());
                // Page-1 mode bumps mListVersion inside getGoodsList, so an in-flight load-more
                // for the previous category is discarded when it returns.
                mCategoryId = mSecondCategoryList.get(position).getCategoryId();
                // 查找商品列表
                mLoadMode = 0;
                mPageNum = 1;
                getGoodsList();
            }
        });
        // Opens the detail screen for the tapped goods id.
        mGoodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                GoodsListApi.Bean bean = (GoodsListApi.Bean) adapter.getItem(position);
                GoodsDetailActivity.start(getContext(), bean.getGoodsId());
            }
        });
        // 设置商品列表子项点击监听器
        mGoodsAdapter.addChildClickViewIds(R.id.btn_delete, R.id.btn_take_up, R.id.btn_take_down,
                R.id.btn_query_reason, R.id.btn_edit, R.id.btn_resubmit);
        // BaseQuickAdapter only reports child clicks for ids registered through
        // addChildClickViewIds, so any new row button must be added to that list too.
        mGoodsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                GoodsListApi.Bean bean = (GoodsListApi.Bean) adapter.getItem(position);

                // 使用view.getId()来判断是哪个视图被点击
                switch (view.getId()) {
                    case R.id.btn_delete:
                        deleteGoodsHint(bean.getGoodsId());
                        break;
                    case R.id.btn_take_up:
                    case R.id.btn_take_down:
                        // Take-up and take-down share one path; changeStatusHint works out the
                        // direction from the item's current status.
                        changeStatusHint(bean.getGoodsId(), bean.getStatus());
                        break;
                    case R.id.btn_query_reason:
                        failureReason(bean.getGoodsId());
                        break;
                    case R.id.btn_edit:
                        EditGoodsActivity.start(getContext(), bean.getGoodsId());
                        break;
                    case R.id.btn_resubmit:
                        resubmitGoodsHint(bean.getGoodsId());
                        break;
                }
            }
        });

        // The refresh layout calls onRefresh and onLoadMore below, and these share the paging
        // state with the category handlers.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * 刷新页面
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN) // 在 UI 线程执行
    public void onRefreshHome(GoodsManageHomeEvent event) {
        // Type 0 rebuilds everything from the first-level categories down; type 1 only
        // pull-refreshes the goods of the current category. Other values are ignored.
        if (event.getRefreshType() == 0) {
            mLoadMode = 0;
            mPageNum = 1;
            oneCategory();
        } else if (event.getRefreshType() == 1) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消 EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Supplies the StatusLayout for the StatusAction interface, which this class uses through
     * showLoading, showComplete, showEmpty and showError.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * SingleClick：防快速点击注解处理
     *
     * @param view
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        // Dispatches clicks from the views registered in initView.
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.ll_search_goods) {
            startActivity(SearchGoodsActivity.class);
        } else if (viewId == R.id.iv_more) {
            // The more-actions dialog: filter opens a popup, and the other four entries each start
            // a management screen.
            new GoodsMoreActionDialog.Builder(this)
                    .setListener(new GoodsMoreActionDialog.OnListener() {
                        @Override
                        public void onFilter(BaseDialog dialog) {
                            // The filter popup drops below the title bar with a light 0.1 dim. Its
                            // four result strings are passed on unchanged to the filter results
                            // screen instead of filtering this list.
                            new GoodsFilterPopup.Builder(getContext())
                                    .setBackgroundDimAmount(0.1f)
                                    .setListener(new GoodsFilterPopup.OnListener() {
                                        @Override
                                        public void onResult(String stocksStatus, String stocksMax, String stocksMin, String status) {
                                            FilterResultsActivity.start(getContext(), stocksStatus, stocksMax, stocksMin, status);
                                        }
                                    })
                                    .showAsDropDown(llTitle);
                        }

                        @Override
                        public void onBatchManage(BaseDialog dialog) {
                            startActivity(GoodsBatchOperationActivity.class);
                        }

                        @Override
                        public void onSystemCategoryManage(BaseDialog dialog) {
                            startActivity(SystemCategoryManageActivity.class);
                        }

                        @Override
                        public void onSpecificationManage(BaseDialog dialog) {
                            startActivity(SpecificationsManageActivity.class);
                        }

                        @Override
                        public void onUnitManage(BaseDialog dialog) {
                            startActivity(UnitManageActivity.class);
                        }
                    })
                    .show();
        } else if (viewId == R.id.tv_all_category) {
            // The all-category popup shows the current second-level list. Choosing an entry
            // mirrors a tap on the strip and scrolls the strip to that position.
            new GoodsAllCategoryPopup.Builder(this)
                    .setBackgroundDimAmount(0.1f)
                    .setList(mSecondCategoryList)
                    .setListener(new GoodsAllCategoryPopup.OnListener() {
                        @Override
                        public void onSelected(BasePopupWindow popupWindow, int position, String categoryId) {
                            for (SecondCategoryApi.Bean bean : mSecondCategoryList) {
                                bean.setSelect(false);
                            }
                            mSecondCategoryList.get(position).setSelect(true);
                            mSecondCategoryAdapter.notifyDataSetChanged();

                            // 滚动到点击项
                            rvSecondCategory.smoothScrollToPosition(position);
                            tvCategoryName.setText(mSecondCategoryList.get(position).getName());
                            // Unlike a strip tap, this reloads through autoRefresh, whose
                            // onRefresh callback resets mode and page before requesting.
                            mCategoryId = mSecondCategoryList.get(position).getCategoryId();
                            // 查找商品列表
                            refreshLayout.autoRefresh();
                        }
                    })
                    .showAsDropDown(tvAllCategory);
        } else if (viewId == R.id.ll_sales_volume_sort) { // 销量排序
            // Tapping sales volume when no sort or the stock sort is active switches to field "1"
            // with type "1". Tapping it again flips the type. Trace: empty → (1,1) → (1,2) →
            // (1,1).
            if (TextUtils.isEmpty(mSortField) || "2".equals(mSortField)) {
                mSortField = "1";
                mSortType = "1";
            } else {
                if (TextUtils.isEmpty(mSortType) || "2".equals(mSortType)) {
                    mSortType = "1";
                } else {
                    mSortType = "2";
                }
            }
            // The sort fields are already updated when refresh is requested, so the reload it
            // triggers sends the new sort.
            refreshLayout.autoRefresh();
            setSortStyle();
        } else if (viewId == R.id.ll_stock_sort) {   // 库存排序
            // Mirror of the sales-volume toggle for field "2". Trace from the sales sort (1,2):
            // tap stock → (2,1) → (2,2) → (2,1).
            if (TextUtils.isEmpty(mSortField) || "1".equals(mSortField)) {
                mSortField = "2";
                mSortType = "1";
            } else if (TextUtils.isEmpty(mSortType) || "2".equals(mSortType)) {
                mSortType = "1";
            } else {
                mSortType = "2";
            }
            refreshLayout.autoRefresh();
            setSortStyle();
        } else if (viewId == R.id.ll_create_goods) {   // 创建商品
            startActivity(SelectCategoryHintActivity.class);
        }

    }

    /**
     * 一级分类
     */
    private void oneCategory() {
        // Loads the first-level categories behind the full-page loading state, then starts the
        // second-level and goods requests in a chain.
        EasyHttp.post(this)
                .api(new OneCategoryApi())
                .request(new HttpCallback<HttpData<List<OneCategoryApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    // Empty body, so the loading state stays until onSucceed or onFail replaces
                    // it.
                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<List<OneCategoryApi.Bean>> result) {
                        // The adapter is given this list through setList, so the field and the
                        // adapter's data refer to the same list that the click handler mutates.
                        mFirstCategoryList = result.getData();
                        if (mFirstCategoryList.size() > 0) {
                            mFirstCategoryList.get(0).setSelect(true);
                            showComplete();
                            mFirstCategoryAdapter.setList(mFirstCategoryList);
                            secondCategory(mFirstCategoryList.get(0).getCategoryId());
                        } else {
                            // With no first-level categories the page shows the empty state, and
                            // no second-level or goods request is made.
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Shows the error state; the retry handler does nothing.
                        showError(v -> {
                        });
                    }
                });
    }

    /**
     * 二级分类
     */
    private void secondCategory(String categoryId) {
        // Replaces the second-level strip for the given first-level id. When the list is not
        // empty, it selects the first entry and loads that entry's goods as page 1.
        EasyHttp.post(this)
                .api(new SecondCategoryApi()
                        .setOneCategoryId(categoryId))
                .request(new HttpCallback<HttpData<List<SecondCategoryApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<List<SecondCategoryApi.Bean>> result) {
                        // The first entry is preselected before setList, so the strip draws it
                        // highlighted, and its name and id become the current category.
                        mSecondCategoryList = result.getData();
                        if (mSecondCategoryList.size() > 0) {
                            mSecondCategoryList.get(0).setSelect(true);
                            tvCategoryName.setText(mSecondCategoryList.get(0).getName());
                            mCategoryId = mSecondCategoryList.get(0).getCategoryId();
                            // 查找商品列表
                            mLoadMode = 0;
                            mPageNum = 1;
                            getGoodsList();

                        } else {
                            // With no children only a toast is shown; mCategoryId and the goods on
                            // screen keep their previous values, while the strip below is emptied.
                            toast("暂无二级分类");
                        }
                        // Runs for both branches, so an empty response also clears the strip.
                        mSecondCategoryAdapter.setList(mSecondCategoryList);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 商品列表
     */
    private void getGoodsList() {
        // Only page-1 loads start a new list generation. Load-more requests share the current one,
        // so their pages are accepted unless a refresh starts in between.
        if (mLoadMode == 0) {
            mListVersion++;
        }
        // Mode and version are captured now, because the fields may change before the response
        // arrives.
        final int loadMode = mLoadMode;
        final int version = mListVersion;
        EasyHttp.post(this)
                .api(new GoodsListApi()
                        .setSecondCategoryId(mCategoryId)
                        .setSortField(mSortField)
                        .setSortType(mSortType)
                        .setPageNum(mPageNum)
                        .setPageSize(mPageSize)
                )
                .request(new HttpCallback<HttpData<List<GoodsListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        // The refresh header and load-more footer are stopped here rather than in
                        // onSucceed, so they also stop when a response is dropped as stale or the
                        // request fails.
                        super.onEnd(call);
                        // 刷新加载完成
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<GoodsListApi.Bean>> result) {
                        // A newer page-1 request has started since this one, so this result
                        // belongs to a replaced list. Example: a page-3 load-more is in flight,
                        // the user picks another category (version 4 → 5), and the late page-3
                        // data is not appended to the new list.
                        if (version != mListVersion) {
                            return;
                        }
                        // Page 1 replaces the list and toggles the "no goods" hint; later pages
                        // are appended.
                        if (loadMode == 0) {
                            if (result.getData().size() > 0) {
                                tvNoGoods.setVisibility(View.GONE);
                            } else {
                                tvNoGoods.setVisibility(View.VISIBLE);
                            }
                            mGoodsAdapter.setList(result.getData());
                        } else {
                            mGoodsAdapter.addData(result.getData());
                        }
                        // The end-of-data check uses the page size. Example: 20 items calls
                        // resetNoMoreData so loading can continue; 7 items marks the footer as
                        // having no more data.
                        if (result.getData().size() < mPageSize) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.resetNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undoes the increment from onLoadMore so a retry asks for the same page:
                        // a failed page 3 sets mPageNum back to 2. This is skipped when a refresh
                        // has reset the page in the meantime, because that would push page 1 down
                        // to 0.
                        if (loadMode == 1 && version == mListVersion) {
                            mPageNum--;
                        }
                    }
                });
    }

    /**
     * 删除二次提示
     */
    private void deleteGoodsHint(String goodsId) {
        // Asks for confirmation; only a confirm sends the delete request.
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
                }).show();

    }

    /**
     * 删除商品
     *
     */
    private void deleteGoods(String goodsId) {
        // Deletes a single goods id; on success the list is pull-refreshed from page 1 so the
        // removed row disappears.
        EasyHttp.post(this)
                .api(new DeleteGoodsApi()
                        .setIds(goodsId)
                )
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 商品上架下架二次提示
     */
    private void changeStatusHint(String goodsId, int status) {
        // Status 1 gets the take-down wording and sends 2; any other status gets the take-up
        // wording and sends 1.
        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage(status == 1 ? "下架后用户将不能购买该商品，确定要下架吗？" : "确定上架该商品吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        changeStatus(goodsId, status == 1 ? 2 : 1);
                    }
                }).show();
    }

    /**
     * 上下架商品
     */
    private void changeStatus(String goodsId, int status) {
        // Sends the new status for one goods id and, on success, reloads page 1 so the row's
        // buttons reflect the new status.
        EasyHttp.post(this)
                .api(new ChangeGoodsStatusApi()
                        .setIds(goodsId)
                        .setStatus(status)
                )
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 重新提交二次提示
     */
    private void resubmitGoodsHint(String goodsId) {
        // Confirmation before resubmitting a rejected item for audit.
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
                }).show();
    }

    /**
     * 重新提交商品
     */
    private void resubmitGoods(String goodsId) {
        // Resubmits one goods id; the refresh afterwards picks up its changed audit status.
        EasyHttp.post(this)
                .api(new ResubmitGoodsApi()
                        .setId(goodsId)
                )
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 审核失败原因
     */
    private void failureReason(String goodsId) {
        // Fetches the audit failure reason and remark for one goods id and shows both in a dialog;
        // nothing is shown on failure.
        EasyHttp.post(this)
                .api(new FailureReasonApi()
                        .setId(goodsId))
                .request(new HttpCallback<HttpData<FailureReasonApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<FailureReasonApi.Bean> result) {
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


    /**
     * 设置排序样式
     */
    private void setSortStyle() {
        // The active field's icon shows an up arrow for type "1" and down otherwise, and the other
        // header is reset to the neutral icon. With no field set, neither icon changes.
        if ("1".equals(mSortField)) {
            ivSalesVolume.setImageResource("1".equals(mSortType) ? R.drawable.icon_sorts_up : R.drawable.icon_sorts_down);
            ivStockSort.setImageResource(R.drawable.icon_sorts);
        } else if ("2".equals(mSortField)) {
            ivSalesVolume.setImageResource(R.drawable.icon_sorts);
            ivStockSort.setImageResource("1".equals(mSortType) ? R.drawable.icon_sorts_up : R.drawable.icon_sorts_down);
        }
    }


    /**
     * 刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh always reloads page 1 of the current category with the current sort,
        // replacing the list.
        mLoadMode = 0;
        mPageNum = 1;
        getGoodsList();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is incremented before the request; getGoodsList's onFail rolls it back if this
        // page fails.
        mLoadMode = 1;
        mPageNum++;
        getGoodsList();
    }

}
