/*
 * Shows a paged list of the supplier's goods, lets the user tick rows, and runs batch actions on
 * the ticked goods: delete, changing their sale status, or opening the delivery amount dialog.
 * initView binds the views and listeners, and initData requests page 1 and builds the adapter.
 * onRefresh and onLoadMore set the page and mode and then call getGoodsList, whose callback
 * replaces or appends rows. onClick handles select-all, the two sort toggles and the action
 * buttons. The delete and status branches call getSelectGoodsId first, because deleteGoods and
 * changeStatus send the mIds it builds.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.ChangeGoodsStatusApi;
import com.torledor.pocketdonkeysupplier.http.api.DeleteGoodsApi;
import com.torledor.pocketdonkeysupplier.http.api.GoodsListApi;
import com.torledor.pocketdonkeysupplier.http.glide.GlideApp;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dialog.UpdateDeliveryAmountDialog;
import com.torledor.pocketdonkeysupplier.ui.dialog.UpdateGoodsStatusPopup;
import com.torledor.pocketdonkeysupplier.ui.event.GoodsManageHomeEvent;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品批量操作界面
 */
public final class GoodsBatchOperationActivity extends AppActivity implements  StatusAction,
        OnRefreshLoadMoreListener {

    private TitleBar title;
    //全选
    private LinearLayout llAllSelect;
    private AppCompatImageView ivAllSelect;
    //销量排序
    private LinearLayout llSalesVolumeSort;
    private AppCompatImageView ivSalesVolumeSort;
    //库存排序
    private LinearLayout llStockSort;
    private AppCompatImageView ivStockSort;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvGoods;

    private ShapeButton btnDelete;
    private ShapeButton btnDeliveryAmount;
    private ShapeButton btnUpdateStatus;

    /**
     * Whether select-all is on. The select-all row flips it, each item tap sets it to match the
     * rows, a page-1 load clears it, and load-more uses it to pre-tick appended rows.
     */
    private boolean mAllSelect = false;
    private StatusLayout statusLayout;

    /**
     * Sort key sent with each list request: empty for none, "1" set by the sales row, "2" set by
     * the stock row. mSortType is "1" or "2", which setSortStyle shows as an up or a down arrow.
     */
    private String mSortField = "";
    private String mSortType = "";
    /**
     * Page to request. Refresh sets it to 1 and load-more increases it; a failed load-more steps
     * it back so the retry asks for the same page.
     */
    private int mPageNum = 1;
    /**
     * A load-more reply with fewer rows than this, e.g. 13 of 20, marks the list as having no more
     * data.
     */
    private final int mPageSize = 20;



    /**
     * 0 replaces the list with the reply (refresh) and 1 appends it (load-more); onRefresh and
     * onLoadMore set it before each request.
     */
    private int mLoadMode = 0;
    /** Sequence of the latest list request; older responses are ignored. */
    private int mRequestSeq = 0;
    private BaseQuickAdapter mAdapter;
    /**
     * List handed to the adapter at construction. The rows' selection flags are read by
     * select-all, the item click and getSelectGoodsId.
     */
    private List<GoodsListApi.Bean> mList;
    /**
     * Set by getSelectGoodsId: mIsDeletable turns false when a ticked row has audit status 1, and
     * mIsEditable turns false when a ticked row has status 3. The delete and status buttons check
     * these flags before acting.
     */
    private boolean mIsDeletable = true;
    private boolean mIsEditable = true;
    /**
     * Comma-joined ids of the ticked goods, built by getSelectGoodsId and sent by deleteGoods and
     * changeStatus; empty when nothing is ticked.
     */
    private String mIds;

    /**
     * Reused buffer for building mIds, cleared at the start of every getSelectGoodsId call.
     */
    private StringBuilder sbIds = new StringBuilder();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_batch_operation;
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        llAllSelect = findViewById(R.id.ll_all_select);
        ivAllSelect = findViewById(R.id.iv_all_select);
        llSalesVolumeSort = findViewById(R.id.ll_sales_volume_sort);
        ivSalesVolumeSort = findViewById(R.id.iv_sales_volume_sort);
        llStockSort = findViewById(R.id.ll_stock_sort);
        ivStockSort = findViewById(R.id.iv_stock_sort);
        refreshLayout = findViewById(R.id.refresh_layout);
        rvGoods = findViewById(R.id.rv_goods);
        btnDelete = findViewById(R.id.btn_delete);
        btnDeliveryAmount = findViewById(R.id.btn_delivery_amount);
        btnUpdateStatus = findViewById(R.id.btn_update_status);
        statusLayout = findViewById(R.id.status_layout);
        //设置点击事件
        setOnClickListener(llAllSelect, llSalesVolumeSort, llStockSort, btnDelete, btnDeliveryAmount,
                btnUpdateStatus);

        //设置下拉刷新、加载
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // Requests the first page with the starting state: no sort, page 1, replace mode.
        getGoodsList();

        mList = new ArrayList<>();
        mAdapter=new BaseQuickAdapter<GoodsListApi.Bean, BaseViewHolder>(R.layout.item_goods_batch_operation,mList) {
            @Override
            protected void convert(BaseViewHolder holder, GoodsListApi.Bean data) {
                //处理选中状态
                if (data.getAuditStatus() == 1) {
                    holder.setImageResource(R.id.iv_select, R.drawable.icon_checkbox_disable);
                } else {
                    holder.setImageResource(R.id.iv_select, data.isSelect() ? R.drawable.icon_checkbox_true : R.drawable.icon_checkbox_false);
                }
                //加载图片
                GlideApp.with(getActivity())
                        .load(data.getThumbnail())
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(1, 10, getResources().getDisplayMetrics()))))
                        .into((ImageView) holder.getView(R.id.iv_goods_img));

                // The audit label is hidden only for status 2. For any other status it shows "审核中"
                // when the status is 1 and "审核未通过" otherwise.
                holder.setGone(R.id.tv_audit_status, data.getAuditStatus() == 2);
                holder.setText(R.id.tv_audit_status,data.getAuditStatus() == 1 ? "审核中" : "审核未通过");
                holder.setText(R.id.tv_goods_name,data.getName());
                holder.setText(R.id.tv_goods_code,"编码：" + data.getGoodsCode());
                // Shows the purchase price range, e.g. a minimum of 12.5 and a maximum of 20 give
                // ¥12.5-¥20.
                holder.setText(R.id.tv_wholesale_price,"¥" + data.getMinPurchasePrice() + "-¥" + data.getMaxPurchasePrice());
                holder.setText(R.id.tv_stock,"总库存：" + data.getStocks());
            }
        };
        rvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGoods.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                //审核状态时不可操作
                if (mList.get(position).getAuditStatus() == 1) {
                    toast("审核中的商品不可操作！");
                    return;
                }
                //列表选中状态按钮
                mList.get(position).setSelect(!mList.get(position).isSelect());
                // Only the tapped row is redrawn. The loop below then recomputes select-all while
                // ignoring status 1 rows, so the header is ticked only when every selectable row
                // is ticked.
                mAdapter.notifyItemChanged(position);
                //判断是否全选
                boolean allSelect = true;
                for (GoodsListApi.Bean bean : mList) {
                    if (bean.getAuditStatus() != 1 && !bean.isSelect()) {
                        allSelect = false;
                        break;
                    }
                }
                // mAllSelect follows the icon, so the next select-all tap flips the shown state.
                mAllSelect = allSelect;
                ivAllSelect.setImageResource(allSelect ? R.drawable.icon_checkbox_true : R.drawable.icon_checkbox_false);
            }
        });
    }

    /**
     * Handles taps on the header rows and the bottom buttons. The delete and status branches
     * recompute the selection before checking it.
     */
    @Override
    @SingleClick
    public void onClick(View view) {
        if (view.getId() == R.id.ll_all_select) {
            //全选操作
            mAllSelect = !mAllSelect;
            //设置全选标识
            ivAllSelect.setImageResource(mAllSelect ? R.drawable.icon_checkbox_true : R.drawable.icon_checkbox_false);
            //刷新列表选中状态
            for (GoodsListApi.Bean bean : mList) {
                // Status 1 rows keep their flag, matching their disabled checkbox.
                if (bean.getAuditStatus() != 1) {
                    bean.setSelect(mAllSelect);
                }
            }
            // The whole list is redrawn because any selectable row may have changed.
            mAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.ll_sales_volume_sort) {
            //销量排序
            if (TextUtils.isEmpty(mSortField) || "2".equals(mSortField)) {
                // Tapping sales while no sort or the stock sort is active switches to sales with
                // type "1"; further taps toggle the type. Example: empty → "1"/"1" → "1"/"2" →
                // "1"/"1".
                mSortField = "1";
                mSortType = "1";
            } else if (TextUtils.isEmpty(mSortType) || "2".equals(mSortType)) {
                mSortType = "1";
            } else {
                mSortType = "2";
            }
            // autoRefresh leads to onRefresh, which reloads page 1 in replace mode with the new
            // sort. setSortStyle then updates both arrow icons.
            refreshLayout.autoRefresh();
            setSortStyle();
        } else if (view.getId() == R.id.ll_stock_sort) {
            //库存排序
            if (TextUtils.isEmpty(mSortField) || "1".equals(mSortField)) {
                // Mirrors the sales branch: from no sort or the sales sort this gives "2"/"1",
                // e.g. "1"/"2" becomes "2"/"1", and further taps toggle the type.
                mSortField = "2";
                mSortType = "1";
            } else if (TextUtils.isEmpty(mSortType) || "2".equals(mSortType)) {
                mSortType = "1";
            } else {
                mSortType = "2";
            }
            refreshLayout.autoRefresh();
            setSortStyle();
        } else if (view.getId() == R.id.btn_delete) {
            // Builds mIds and both flags from the current ticks before the checks below read them.
            getSelectGoodsId();
            //删除
            if (TextUtils.isEmpty(mIds)) {
                toast("请选择需要操作的商品！");
                return;
            }
            if (!mIsDeletable) {
                toast("不能删除正在审核中的商品！");
                return;
            }
            //弹出确认弹框
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("删除后用户将不能购买该商品，确定要删除吗？")
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // deleteGoods sends the mIds computed when the delete button was
                            // tapped.
                            deleteGoods();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        } else if (view.getId() == R.id.btn_delivery_amount) {
            //批量修改发货量
            new UpdateDeliveryAmountDialog.Builder(this).show();
        } else if (view.getId() == R.id.btn_update_status) {
            getSelectGoodsId();
            //批量修改上下架状态
            if (TextUtils.isEmpty(mIds)) {
                toast("请选择需要操作的商品！");
                return;
            }
            // Status changes are refused first when a ticked row is under review (status 1), then
            // when one has status 3.
            if (!mIsDeletable) {
                toast("不能编辑正在审核中的商品！");
                return;
            }
            if (!mIsEditable) {
                toast("不能编辑审核未通过的商品！");
                return;
            }
            //弹出批量设置弹框
            new UpdateGoodsStatusPopup.Builder(this)
                    .setGravity(Gravity.END | Gravity.BOTTOM)
                    .setYOffset(180)
                    .setXOffset(50)
                    .setBackgroundDimAmount(0.1f)
                    .setListener(new UpdateGoodsStatusPopup.OnListener() {

                        @Override
                        public void onResult(int status) {
                            // Status 1 asks to put the goods on sale and any other value asks to
                            // take them off sale. On confirm, changeStatus sends that status for
                            // mIds.
                            new MessageDialog.Builder(getActivity())
                                    .setTitle("提示")
                                    .setMessage(status == 1 ? "确定上架该商品吗？" : "下架后用户将不能购买该商品，确定要下架吗？")
                                    // 确定按钮文本
                                    .setConfirm(getString(R.string.common_confirm))
                                    .setCancel(getString(R.string.common_cancel))
                                    .setListener(new MessageDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            changeStatus(status);
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {

                                        }
                                    })
                                    .show();
                        }
                    })
                    .showAtLocation(btnUpdateStatus);
        }
    }

    /**
     * Walks mList and joins the ids of ticked rows with commas, then drops the trailing comma,
     * e.g. ids 5 and 9 give "5,9". Both flags are reset to true on each call so an earlier
     * selection does not linger. With nothing ticked, mIds stays empty.
     */
    private void getSelectGoodsId() {
        sbIds.setLength(0);
        mIds = "";
        mIsDeletable = true;
        mIsEditable = true;
        for (GoodsListApi.Bean bean : mList) {
            if (bean.isSelect()) {
                if (bean.getAuditStatus() == 1) {
                    mIsDeletable = false;
                } else if (bean.getAuditStatus() == 3) {
                    mIsEditable = false;
                }
                //拼接选中的商品ID
                sbIds.append(bean.getGoodsId()).append(",");
            }
        }
        if (sbIds.length() <= 0) {
            return;
        }
        //删除最后一个","
        sbIds.deleteCharAt(sbIds.length() - 1);
        mIds = sbIds.toString();
    }


    private void getGoodsList() {
        // Each call takes a new sequence number. The callbacks compare it so that a reply to an
        // older request, e.g. a page load overtaken by a sort change, does not touch the list or
        // the page number.
        final int seq = ++mRequestSeq;
        EasyHttp.post(this)
                .api(new GoodsListApi()
                        .setSortField(mSortField)
                        .setSortType(mSortType)
                        .setPageNum(mPageNum)
                        .setPageSize(mPageSize))
                .request(new HttpCallback<HttpData<List<GoodsListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        // Both refresh and load-more are finished before the sequence check
                        // applies, so the spinner stops even when a stale reply is discarded.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<GoodsListApi.Bean>> result) {
                        if (seq != mRequestSeq) {
                            return;
                        }

                        // Replace mode resets the select-all header, then shows either the list or
                        // an empty view. Tapping that empty view calls getGoodsList again with the
                        // current page and mode.
                        if (mLoadMode == 0) {
                            mAllSelect = false;
                            ivAllSelect.setImageResource(R.drawable.icon_checkbox_false);
                            if (result.getData().size() > 0) {
                                showComplete();
                            } else {
                                showEmpty("未找到相关商品~", layout -> {
                                    getGoodsList();
                                });
                            }
                            mAdapter.setList(result.getData());
                        } else {
                            // While select-all is on, appended rows that are not under review are
                            // ticked before being added, so the header stays true.
                            if (mAllSelect) {
                                for (GoodsListApi.Bean bean : result.getData()) {
                                    if (bean.getAuditStatus() != 1) {
                                        bean.setSelect(true);
                                    }
                                }
                            }
                            mAdapter.addData(result.getData());
                            // A short page ends paging; a full page re-enables load-more.
                            if (result.getData().size() < mPageSize) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                refreshLayout.resetNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        super.onFail(e);
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again. Refresh failures leave the page at 1.
                        if (mLoadMode == 1) {
                            mPageNum--;
                        }
                    }
                });
    }

    /**
     * Sends mIds to DeleteGoodsApi. On success it posts GoodsManageHomeEvent(1) for other
     * subscribers and reloads page 1 here, which also resets the select-all header.
     */
    final void deleteGoods() {
        EasyHttp.post(this)
                .api(new DeleteGoodsApi()
                        .setIds(mIds))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        //刷新商品管理首页商品列表
                        EventBus.getDefault().post(new GoodsManageHomeEvent(1));
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Sends mIds with the status chosen in the popup. Success is handled as in deleteGoods: an
     * event is posted and page 1 is reloaded.
     */
    final void changeStatus(int status) {
        EasyHttp.post(this)
                .api(new ChangeGoodsStatusApi()
                        .setIds(mIds)
                        .setStatus(status))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        //刷新商品管理首页商品列表
                        EventBus.getDefault().post(new GoodsManageHomeEvent(1));
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    /**
     * Returns the status view bound in initView, used by the showComplete and showEmpty calls of
     * StatusAction.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    //设置排序标色
    private void setSortStyle() {
        // The active field's icon shows up for type "1" and down otherwise, and the other field's
        // icon is reset. With no field set, neither icon changes.
        if ("1".equals(mSortField)) {
            ivSalesVolumeSort.setImageResource("1".equals(mSortType) ? R.drawable.icon_sorts_up : R.drawable.icon_sorts_down);
            ivStockSort.setImageResource(R.drawable.icon_sorts);
        } else if ("2".equals(mSortField)) {
            ivSalesVolumeSort.setImageResource(R.drawable.icon_sorts);
            ivStockSort.setImageResource("1".equals(mSortType) ? R.drawable.icon_sorts_up : R.drawable.icon_sorts_down);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Switches to append mode with the next page. If the request fails, onFail steps mPageNum
        // back.
        mLoadMode = 1;
        mPageNum++;
        getGoodsList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Switches to replace mode from page 1, keeping the current sort field and type.
        mLoadMode = 0;
        mPageNum = 1;
        getGoodsList();
    }
}
