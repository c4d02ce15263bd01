/*
 * Shows the goods of one purchase order so the user can choose which ones to print, then sends
 * that choice to the server. start passes the order id in the intent, and initData reads it,
 * builds the list adapter and loads the goods through PurchaseOrderPrintApi. That reply fills the
 * list and decides whether the bottom bar shows. Row taps and the select-all control flip each
 * bean's select flag, and judgmentAllSelect keeps the select-all icon in step. The confirm button
 * joins the selected ids, may ask for confirmation if some were printed before, posts them with
 * SortingDetailPrintApi and then reloads the list.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseOrderPrintApi;
import com.torledor.pocketdonkeysupplier.http.api.SortingDetailPrintApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 打印
 */
public final class OrderPrintActivity extends AppActivity implements StatusAction, OnItemClickListener {
    private StatusLayout statusLayout;
    private RecyclerView rvGoods;
    private LinearLayout llAllSelect;
    private AppCompatImageView ivAllSelect;
    /**
     * True when every row whose isPickUp is not 1 is selected; it drives the select-all icon and
     * decides whether the next select-all tap clears or fills the selection.
     */
    private boolean isAllSelect;
    private ShapeButton btnOk;
    private RelativeLayout rlBottom;

    private BaseQuickAdapter goodsAdapter;
    /**
     * Handed to the adapter when it is created; the select-all, confirm and judgmentAllSelect
     * loops read the selection flags from this list.
     */
    private List<PurchaseOrderPrintApi.Bean> mList = new ArrayList<>();

    private static final String INTENT_KEY_ID = "orderId";
    /**
     * orderId keys the load request; orderGoodsIds is rebuilt on each confirm tap as a
     * comma-joined string of the selected ids.
     */
    private String orderId = "", orderGoodsIds = "";

    /**
     * Launches the screen with the order id stored under INTENT_KEY_ID, the same key initData
     * looks it up by.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderPrintActivity.class);
        intent.putExtra(INTENT_KEY_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_print;
    }

    @Override
    protected void initView() {
        statusLayout = findViewById(R.id.status_layout);
        rvGoods = findViewById(R.id.rv_goods);
        llAllSelect = findViewById(R.id.ll_all_select);
        ivAllSelect = findViewById(R.id.iv_all_select);
        btnOk = findViewById(R.id.btn_ok);
        rlBottom = findViewById(R.id.rl_bottom);
        setOnClickListener(btnOk, llAllSelect);
    }

    @Override
    protected void initData() {
        orderId = getString(INTENT_KEY_ID);
        (goodsAdapter = new BaseQuickAdapter<PurchaseOrderPrintApi.Bean, BaseViewHolder>(R.layout.item_order_print_goods, mList) {
            @Override
            protected void convert(BaseViewHolder holder, PurchaseOrderPrintApi.Bean dto) {
                // Rows with isPickUp equal to 1 get no visible checkbox, matching onItemClick and
                // select-all, which never select such rows.
                holder.setImageResource(R.id.iv_select, dto.isSelect() ? R.drawable.icon_checkbox_square_true : R.drawable.icon_checkbox_square_false);
                holder.setVisible(R.id.iv_select, 1 != dto.getIsPickUp());
                Glide.with(getContext())
                        .load(dto.getThumbnail())
                        .apply(GlideUtils.commonImgPic())
                        .into((ImageView) holder.getView(R.id.img_thumbnail));
                holder.setText(R.id.txt_goodsName, dto.getGoodsName());
                holder.setText(R.id.txt_skuName, dto.getSkuName());
                holder.setText(R.id.txt_purchaseNum, "x" + dto.getGoodsNum());
                holder.setText(R.id.txt_price, "¥" + ToolUtil.formatDecimal(dto.getPrice().doubleValue()));
                // isPickUp 1 shows the sorted text and any other value shows the awaiting-sorting
                // text; isPrint 1 shows printed, otherwise not printed; each value of 1 is
                // coloured color_2878ff.
                holder.setText(R.id.tv_isPickUp, 1 == dto.getIsPickUp() ? "已分拣" : "待分拣");
                holder.setTextColorRes(R.id.tv_isPickUp, 1 == dto.getIsPickUp() ? R.color.color_2878ff : R.color.color_68728b);
                holder.setText(R.id.tv_isPrint, 1 == dto.getIsPrint() ? "已打印" : "未打印");
                holder.setTextColorRes(R.id.tv_isPrint, 1 == dto.getIsPrint() ? R.color.color_2878ff : R.color.color_68728b);
            }
        }).setOnItemClickListener(this::onItemClick);
        rvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGoods.setNestedScrollingEnabled(false);
        rvGoods.setAdapter(goodsAdapter);

        // First load; the same request also runs after each successful print and from the empty or
        // error retry.
        purchaseOrderPrintApi();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Turning select-all on marks only rows whose isPickUp is not 1, while turning it off
        // clears every row; the adapter is then refreshed with mList.
        if (v == llAllSelect) {
            if (isAllSelect) {
                isAllSelect = false;
                for (PurchaseOrderPrintApi.Bean dto : mList) {
                    dto.setSelect(false);
                }
            } else {
                isAllSelect = true;
                for (PurchaseOrderPrintApi.Bean dto : mList) {
                    if (1 != dto.getIsPickUp()) {
                        dto.setSelect(true);
                    }
                }
            }
            goodsAdapter.setList(mList);
            ivAllSelect.setImageResource(isAllSelect ? R.drawable.icon_checkbox_square_true : R.drawable.icon_checkbox_square_false);
        } else if (v == btnOk) {
            // Reset first so ids from an earlier tap are not carried over; selecting beans 12 and
            // 15 gives "12,15," with a trailing comma.
            orderGoodsIds = "";
            for (PurchaseOrderPrintApi.Bean dto : mList) {
                if (dto.isSelect())
                    orderGoodsIds += dto.getOrderGoodsId() + ",";
            }

            // An empty string means no row is selected, so nothing is sent.
            if (TextUtils.isEmpty(orderGoodsIds)) {
                toast("请选择商品");
                return;
            }

            // 已确认都已经打印过
            boolean isAll = true;
            // At this point at least one row is selected, so isAll stays true only if every
            // selected row has isPrint 1; this loop does not stop early.
            for (PurchaseOrderPrintApi.Bean dto : mList) {
                if (dto.isSelect() && 1 != dto.getIsPrint()) {
                    isAll = false;
                }
            }
            // On confirm, the dialog sends the ids built above, and cancel sends nothing; the
            // partial-print dialog below behaves the same.
            if (isAll) {
                new MessageDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("所选商品已经打印过单据，确定要再次打印吗？")
                        .setCancel("取消")
                        .setConfirm("确认")
                        .setListener(dialog -> {
                            sortingDetailPrintApi(orderGoodsIds);
                        })
                        .show();
                return;
            }

            // 已确认有部分打印过
            boolean isPart = false;
            // Reached only when some selected row is unprinted, so finding one printed selected
            // row is enough to call the choice mixed, e.g. selected rows with isPrint 1 and 0.
            for (PurchaseOrderPrintApi.Bean dto : mList) {
                if (dto.isSelect() && 1 == dto.getIsPrint()) {
                    isPart = true;
                    break;
                }
            }
            if (isPart) {
                new MessageDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("所选商品中部分已经打印过单据，确定要再次打印吗？")
                        .setCancel("取消")
                        .setConfirm("确认")
                        .setListener(dialog -> {
                            sortingDetailPrintApi(orderGoodsIds);
                        })
                        .show();
                return;
            }

            // No selected row was printed before, so the request goes out without asking.
            sortingDetailPrintApi(orderGoodsIds);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Tapping a row with isPickUp 1 does nothing; otherwise its flag flips, every row is
        // redrawn and the select-all icon is recomputed.
        if (adapter == goodsAdapter) {
            PurchaseOrderPrintApi.Bean dto = (PurchaseOrderPrintApi.Bean) adapter.getItem(position);
            if (1 != dto.getIsPickUp()) {
                dto.setSelect(!dto.isSelect());
                adapter.notifyDataSetChanged();
                judgmentAllSelect();
            }
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Rows with isPickUp 1 are skipped, so a list that is empty or fully sorted leaves allSelect
     * true and the icon checked; a single unselected selectable row makes it false.
     */
    private void judgmentAllSelect() {
        boolean allSelect = true;
        for (PurchaseOrderPrintApi.Bean dto : mList) {
            if (1 == dto.getIsPickUp())
                continue;
            if (!dto.isSelect())
                allSelect = false;
        }
        isAllSelect = allSelect;
        ivAllSelect.setImageResource(isAllSelect ? R.drawable.icon_checkbox_square_true : R.drawable.icon_checkbox_square_false);
    }

    /**
     * Loads the goods for orderId, showing the loading state when the request starts.
     */
    private void purchaseOrderPrintApi() {
        EasyHttp.post(this)
                .api(new PurchaseOrderPrintApi().setSubOrderId(orderId))
                .request(new HttpCallback<HttpData<List<PurchaseOrderPrintApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<List<PurchaseOrderPrintApi.Bean>> result) {
                        // An empty reply shows the empty state with a retry that reloads; the list
                        // and icon are still refreshed below.
                        if (result.getData().size() <= 0) {
                            showEmpty(layout -> purchaseOrderPrintApi());
                        } else {
                            showComplete();
                        }
                        goodsAdapter.setList(result.getData());
                        judgmentAllSelect();
                        // The bottom bar with select-all and confirm shows only if at least one
                        // row is not yet sorted; isPickUp values 1, 1, 0 keep it visible, while 1,
                        // 1, 1 hide it.
                        boolean isCanPrint = false;
                        for (PurchaseOrderPrintApi.Bean bean : result.getData()) {
                            if (1 != bean.getIsPickUp()) {
                                isCanPrint = true;
                            }
                        }
                        rlBottom.setVisibility(isCanPrint ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure shows the error state, whose retry calls this method again.
                        showError(layout -> purchaseOrderPrintApi());
                    }
                });
    }

    /**
     * Posts the comma-joined ids; on success it shows the server's message and reloads the list so
     * the print and sort flags are fetched again.
     */
    private void sortingDetailPrintApi(String orderGoodsIds) {
        EasyHttp.post(this)
                .api(new SortingDetailPrintApi().setOrderGoodsId(orderGoodsIds))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        toast(result.getMessage());
                        purchaseOrderPrintApi();
                    }
                });
    }
}
