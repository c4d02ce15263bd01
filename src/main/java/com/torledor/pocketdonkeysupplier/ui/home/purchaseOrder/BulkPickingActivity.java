/*
 * Lets the user pick goods of one purchase order on one shelf and submit them as picked in a
 * single request. The screen is a window 80% of the screen height, anchored to the bottom, holding
 * a goods list with per-item checkboxes and a select-all toggle. initData reads the order id and
 * shelf code from the intent and loads the goods. Confirming joins the selected ids into a
 * comma-separated string and posts it. On success the activity finishes with RESULT_OK, which the
 * callback registered in start() turns into the caller's listener calls.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseOrderBatchPickingApi;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseOrderPickingGoodsListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dto.PurchaseOrderGoodsDto;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 批量拣货
 */
public final class BulkPickingActivity extends AppActivity implements StatusAction, OnItemClickListener {
    private final static String INTENT_KEY_ID = "orderId";
    private final static String INTENT_KEY_CODE = "shelfCode";

    /**
     * Opens the screen for a result and maps the outcome onto the listener.
     */
    public static void start(BaseActivity baseActivity,
                             String orderId,
                             String shelfCode,
                             OnPickingListener listener) {
        Intent intent = new Intent(baseActivity, BulkPickingActivity.class);
        intent.putExtra(INTENT_KEY_ID, orderId);
        intent.putExtra(INTENT_KEY_CODE, shelfCode);
        baseActivity.startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // A null listener means the caller ignores the outcome.
                if (listener == null) return;
                // Only RESULT_OK counts as success; closing or cancelling without a result reaches
                // onCancel.
                if (resultCode == RESULT_OK) {
                    listener.onSucceed();
                } else {
                    listener.onCancel();
                }
            }
        });
    }

    private StatusLayout statusLayout;
    private RecyclerView rvGoods;
    private ShapeButton btnCancel, btnOk;
    private RelativeLayout rlClose;
    private LinearLayout llAllSelect;
    private AppCompatImageView ivAllSelect;

    /**
     * Raw type, so onItemClick casts items back to PurchaseOrderGoodsDto.
     */
    private BaseQuickAdapter goodsAdapter;
    /**
     * Holds the goods whose select flags drive both the checkboxes and the submitted ids. It is
     * replaced with the response list once loading succeeds.
     */
    private List<PurchaseOrderGoodsDto> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bulk_picking;
    }

    @Override
    protected void initView() {
        // Plays the slide-in-from-bottom entry animation when the screen opens.
        overridePendingTransition(R.anim.window_bottom_in, R.anim.right_out_activity);
        // The window is full width and 80% of the screen height, so a 2000-pixel screen gives a
        // 1600-pixel panel.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (ToolUtil.getScreenHeight(getContext()) * 0.8));
        getWindow().setGravity(Gravity.BOTTOM);

        rvGoods = findViewById(R.id.rv_goods);
        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_ok);
        rlClose = findViewById(R.id.rl_close);
        llAllSelect = findViewById(R.id.ll_all_select);
        ivAllSelect = findViewById(R.id.iv_all_select);
        statusLayout = findViewById(R.id.status_layout);

        setOnClickListener(btnCancel,
                btnOk,
                rlClose,
                llAllSelect);
    }

    @Override
    protected void initData() {
        orderId = getString(INTENT_KEY_ID);
        shelfCode = getString(INTENT_KEY_CODE);
        mList = new ArrayList<>();
        (goodsAdapter = new BaseQuickAdapter<PurchaseOrderGoodsDto, BaseViewHolder>(R.layout.item_purchase_order_picking_goods, mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, PurchaseOrderGoodsDto item) {
                // Each row's checkbox image mirrors the dto's select flag, so flag changes show
                // only after the adapter rebinds.
                holder.setImageResource(R.id.iv_select, item.isSelect() ?
                        R.drawable.icon_checkbox_square_true :
                        R.drawable.icon_checkbox_square_false);

                Glide.with(getContext()).load(item.getGoodsThumbnail()).apply(GlideUtils.commonImgPic()).into((ImageView) holder.getView(R.id.img_thumbnail));
                holder.setText(R.id.txt_goodsName, item.getName());
                holder.setText(R.id.txt_skuName, item.getSkuName());
                holder.setText(R.id.txt_purchaseNum, "x" + item.getGoodsNum());
            }
        }).setOnItemClickListener(this::onItemClick);
        rvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGoods.setNestedScrollingEnabled(false);
        rvGoods.setAdapter(goodsAdapter);

        purchaseOrderPickingGoodsListApi();
    }

    /**
     * State of the select-all checkbox. It flips on header taps and is recomputed after every item
     * tap.
     */
    private boolean isAllSelect;

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == rlClose) {
            finish();
        } else if (view == llAllSelect) {
            // Tapping the header sets every item to the opposite of the current all-selected
            // state, then setList rebinds the rows.
            if (isAllSelect) {
                isAllSelect = false;
                for (PurchaseOrderGoodsDto dto : mList
                ) {
                    dto.setSelect(false);
                }
            } else {
                isAllSelect = true;
                for (PurchaseOrderGoodsDto dto : mList
                ) {
                    dto.setSelect(true);
                }
            }
            goodsAdapter.setList(mList);
            ivAllSelect.setImageResource(isAllSelect ? R.drawable.icon_checkbox_square_true : R.drawable.icon_checkbox_square_false);
        } else if (view == btnCancel) {
            finish();
        } else if (view == btnOk) {
            // Builds a string like "12,15," from selected items in list order. The trailing comma
            // is cut off before submitting.
            orderGoodsIds = "";
            for (PurchaseOrderGoodsDto dto : mList
            ) {
                if (dto.isSelect()) {
                    orderGoodsIds += dto.getId() + ",";
                }
            }
            // With nothing selected the user is told to choose goods and no dialog opens. This
            // also keeps the later substring from running on an empty string, where length() - 1
            // would be -1.
            if (TextUtils.isEmpty(orderGoodsIds)) {
                toast("请选择商品");
                return;
            }
            new MessageDialog.Builder(getContext())
                    .setTitle(null)
                    .setMessage("确定将所选商品放入货架完成拣货吗？")
                    .setConfirm("确定")
                    .setCancel("取消")
                    .setListener(new MessageDialog.OnListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // Reads the orderGoodsIds field when confirm is pressed and sends it
                            // without the trailing comma, so "12,15," becomes "12,15".
                            purchaseOrderBatchPickingApi(orderId,
                                    orderGoodsIds.substring(0, orderGoodsIds.length() - 1));
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter == goodsAdapter) {
            PurchaseOrderGoodsDto dto = (PurchaseOrderGoodsDto) adapter.getItem(position);
            // Toggles one item and rebinds every row, then refreshes the header so it turns on
            // when the last item is ticked and off when any is unticked.
            dto.setSelect(!dto.isSelect());
            adapter.notifyDataSetChanged();

            judgmentAllSelect();
        }
    }

    @Nullable
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Sets isAllSelect to true only when no item is unselected; an empty list leaves it true.
     */
    private void judgmentAllSelect() {
        boolean isSelect = true;
        for (PurchaseOrderGoodsDto dto : mList
        ) {
            if (!dto.isSelect()) {
                isSelect = false;
            }
        }
        this.isAllSelect = isSelect;
        ivAllSelect.setImageResource(isSelect ? R.drawable.icon_checkbox_square_true : R.drawable.icon_checkbox_square_false);
    }

    /**
     * Order id and shelf code come from the intent in initData and parameterise the goods request;
     * the order id is also passed to the batch request.
     */
    String orderId = "";
    private String shelfCode = "";

    private void purchaseOrderPickingGoodsListApi() {
        EasyHttp.post(this).api(new PurchaseOrderPickingGoodsListApi().
                setId(orderId).
                setShelfCode(shelfCode)).
                request(new HttpCallback<HttpData<List<PurchaseOrderGoodsDto>>>(this) {
                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<List<PurchaseOrderGoodsDto>> result) {
                        // An empty result shows the empty layout with a retry, and the list is
                        // replaced in both branches.
                        if (result.getData().size() <= 0) {
                            showEmpty(listener1 -> {
                                purchaseOrderPickingGoodsListApi();
                            });
                        } else {
                            showComplete();
                        }
                        // The response list becomes mList, so later selections and submissions use
                        // these objects.
                        mList = result.getData();
                        goodsAdapter.setList(mList);
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError(listener1 -> {
                            purchaseOrderPickingGoodsListApi();
                        });
                    }
                });
    }

    /**
     * Set in onClick from the selected items and read by the dialog's confirm handler.
     */
    String orderGoodsIds = "";

    /**
     * The parameters shadow the fields of the same name; the ids arrive already stripped of the
     * trailing comma.
     */
    final void purchaseOrderBatchPickingApi(String orderId, String orderGoodsIds) {
        EasyHttp.post(this).api(new PurchaseOrderBatchPickingApi().
                setId(orderId).
                setIds(orderGoodsIds)).
                request(new HttpCallback<HttpData<Void>>(this) {

                    // Only success is handled here. Showing the server message, setting RESULT_OK
                    // and finishing makes start()'s callback call onSucceed.
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        toast(result.getMessage());
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Callback for start(). onCancel defaults to doing nothing, so callers can implement only
     * onSucceed.
     */
    public interface OnPickingListener {
        void onSucceed();

        default void onCancel() {

        }
    }

}
