/*
 * A screen where the supplier refunds chosen goods of one order on its own initiative. `start`
 * opens it with an order id and maps the result code to a listener. `initData` loads the order's
 * goods through `InitiativeRefundGoodsApi`, sets each row's refund count to 1 and binds the rows
 * to a list. In that list a checkbox, minus/plus buttons and a text field edit the row objects in
 * `mList`, and every edit recomputes the total shown. Confirming needs at least one selected row
 * and then shows a dialog whose wording depends on whether the whole remaining quantity is
 * refunded. It then posts the selected rows as JSON and finishes with `RESULT_OK` on success.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.InitiativeRefundGoodsApi;
import com.torledor.pocketdonkeysupplier.http.api.PartRefundActionApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.other.KeyboardWatcher;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.utils.CustomTextWatcher;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.utils.InputFilterMinMax;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 主动退款
 */
public final class InitiativeRefundActivity extends AppActivity implements StatusAction, OnItemChildClickListener {

    /**
     * Callback for callers of start; onCancel defaults to doing nothing, so a caller may implement
     * only onSucceed.
     */
    public interface OnResultListener {

        void onSucceed();

        default void onCancel() {}
    }

    /**
     * Intent extra key that carries the order id from start to initData.
     */
    private static final String INTENT_KEY_ID = "orderId";
    private RecyclerView rvGoods;
    private AppCompatTextView tvRefundAmount;
    private ShapeButton btnCancel;
    private ShapeButton btnOk;
    private StatusLayout statusLayout;
    private LinearLayout llBottom;
    private EditText etReason;
    private AppCompatTextView tvTip;
    private BaseQuickAdapter mAdapter;
    /**
     * Rows that the click handlers, the text watcher, calculationRefundAmount, the confirm checks
     * and getBodyInfo all read and change.
     */
    private List<InitiativeRefundGoodsApi.Bean> mList = new ArrayList<>();
    private String orderId = "";

    /**
     * Opens the screen for a result. A null listener ignores the outcome, and any result other
     * than RESULT_OK, including leaving with back, goes to onCancel.
     */
    public static void start(BaseActivity activity, String orderId, OnResultListener listener) {
        Intent intent = new Intent(activity, InitiativeRefundActivity.class);
        intent.putExtra(INTENT_KEY_ID, orderId);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                listener.onSucceed();
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_initiative_refund;
    }

    @Override
    protected void initView() {
        rvGoods = findViewById(R.id.rv_goods);
        tvRefundAmount = findViewById(R.id.tv_refundAmount);
        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_ok);
        statusLayout = findViewById(R.id.status_layout);
        llBottom = findViewById(R.id.ll_bottom);
        etReason = findViewById(R.id.et_reason);
        tvTip = findViewById(R.id.tv_tip);

        // Both bottom buttons are handled in onClick.
        setOnClickListener(btnCancel, btnOk);
    }

    @Override
    protected void initData() {
        // Reads the order id that start passed under INTENT_KEY_ID; initiativeRefundGoodsApi sends
        // it below.
        orderId = getString(INTENT_KEY_ID);

        tvTip.setText(Html.fromHtml("<font color='#F26040'>提示：</font>编辑要退款的商品数量，系统自动计算退款金额，完成分拣前，部分商品退款后系统将退还相应的供应商服务费，完成分拣后仅退还货品金额。"));

        mAdapter = new BaseQuickAdapter<InitiativeRefundGoodsApi.Bean, BaseViewHolder>(R.layout.item_initiative_refund_goods, mList) {
            @Override
            protected void convert(BaseViewHolder holder, InitiativeRefundGoodsApi.Bean item) {
                // The checkbox icon mirrors the row's select flag, which onItemChildClick toggles.
                holder.setImageResource(R.id.iv_select, item.isSelect() ? R.drawable.icon_checkbox_square_true : R.drawable.icon_checkbox_square_false);

                Glide.with(getContext())
                        .load((item.getGoodsThumbnail()))
                        .apply(GlideUtils.commonImgPic())
                        .into((ImageView) holder.getView(R.id.img_thumbnail));

                holder.setText(R.id.txt_goodsName, item.getName());
                holder.setText(R.id.txt_skuName, item.getSkuName());
                holder.setText(R.id.txt_purchaseNum, "x" + item.getGoodsNum());
                holder.setText(R.id.txt_price,
                        String.format("¥%s   合计¥%s",
                                ToolUtil.formatDecimal(item.getSupplyPurchasePrice()),
                                ToolUtil.formatDecimal(item.getSupplyAllAmount())));

                // The already-refunded label shows only when some quantity was refunded before;
                // parseInt throws on a non-numeric count.
                if (Integer.parseInt(item.getInitiativeRefundNum()) > 0) {
                    holder.setGone(R.id.tv_refunded_num, false);
                    holder.setText(R.id.tv_refunded_num, "已退款数量x" + item.getInitiativeRefundNum());
                } else {
                    holder.setGone(R.id.tv_refunded_num, true);
                }

                ShapeEditText etRefundNum = holder.getView(R.id.et_num);
                // Rows are recycled, so the watcher added at an earlier bind is removed before the
                // text is set. Without this, watchers would pile up and setText would fire a
                // write-back and recalculation during binding.
                if (etRefundNum.getTag(R.id.et_num) instanceof TextWatcher) {
                    etRefundNum.removeTextChangedListener((TextWatcher) etRefundNum.getTag(R.id.et_num));
                }
                holder.setText(R.id.et_num, item.getRefundNum());

                // Remaining refundable quantity is purchased minus already refunded; for example,
                // 5 bought and 2 refunded gives 3. At 0 or below, the checkbox and count editor
                // are hidden.
                Integer maxNum = Integer.parseInt(item.getGoodsNum()) - Integer.parseInt(item.getInitiativeRefundNum());
                holder.setGone(R.id.iv_select, maxNum <= 0);
                holder.setGone(R.id.ll_num, maxNum <= 0);

                // The typed count is given the bounds 1 and maxNum, matching the limits the minus
                // and plus buttons enforce.
                InputFilter[] filters = {new InputFilterMinMax("1", String.valueOf(maxNum))};
                etRefundNum.setFilters(filters);
                TextWatcher watcher = new CustomTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // An emptied field is reset to 1, so refundNum is never empty for later
                        // parseInt calls. Setting "1" re-enters this watcher, which then takes the
                        // first branch.
                        if (!TextUtils.isEmpty(s)) {
                            // getLayoutPosition maps this holder to the row it currently shows,
                            // since the holder may have been rebound.
                            mList.get(holder.getLayoutPosition()).setRefundNum(s + "");
                        } else {
                            holder.setText(R.id.et_num, "1");
                            mList.get(holder.getLayoutPosition()).setRefundNum("1");
                        }
                        calculationRefundAmount();
                    }
                };
                etRefundNum.addTextChangedListener(watcher);
                // The watcher is stored as a tag under the et_num id so the next bind of this view
                // can find and remove it.
                etRefundNum.setTag(R.id.et_num, watcher);
            }
        };
        // Taps on these child views are routed to onItemChildClick.
        mAdapter.addChildClickViewIds(R.id.rl_select, R.id.iv_subtract, R.id.iv_add);
        mAdapter.setOnItemChildClickListener(this);
        rvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGoods.setNestedScrollingEnabled(false);
        rvGoods.setAdapter(mAdapter);

        initiativeRefundGoodsApi();

        // The bottom button bar is hidden while the soft keyboard is open and shown again when it
        // closes.
        KeyboardWatcher.with(getActivity())
                .setListener(new KeyboardWatcher.SoftKeyboardStateListener() {
                    @Override
                    public void onSoftKeyboardOpened(int keyboardHeight) {
                        llBottom.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSoftKeyboardClosed() {
                        llBottom.setVisibility(View.VISIBLE);
                    }
                });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == btnCancel) {
            finish();

        } else if (view == btnOk) {
            // At least one selected row is required before any dialog is shown.
            boolean isSelect = false;
            for (InitiativeRefundGoodsApi.Bean item : mList) {
                if (item.isSelect()) {
                    isSelect = true;
                }
            }
            if (!isSelect) {
                toast("请选择退款商品");
                return;
            }

            // Counts as a full refund only when every still-refundable row is selected and each
            // one refunds its whole remaining quantity. Any unselected row or smaller quantity
            // stops the check early.
            boolean isAllBack = true;
            for (InitiativeRefundGoodsApi.Bean item : mList) {

                // Rows with nothing left to refund are skipped, so they neither block nor count
                // toward a full refund.
                Integer maxNum = Integer.parseInt(item.getGoodsNum()) - Integer.parseInt(item.getInitiativeRefundNum());
                if (maxNum <= 0) {
                    continue;
                }

                if (!item.isSelect()) {
                    isAllBack = false;
                    break;
                }

                // Compares the row's current count, parsed from its string, with the remaining
                // quantity; 2 of 3 remaining makes it a partial refund.
                if (Integer.parseInt(item.getRefundNum()) != maxNum) {
                    isAllBack = false;
                    break;
                }
            }

            // Both dialogs submit through the same partRefundActionApi; only the wording differs,
            // the full-refund one warning that the order will be closed.
            if (isAllBack) {

                new MessageDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("订单商品全部退款，订单将关闭交易，确定要退款吗？")
                        .setCancel("取消")
                        .setConfirm("确认")
                        .setListener(dialog -> partRefundActionApi())
                        .show();

            } else {
                new MessageDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("点击确定系统将退款给用户，确定要主动退款吗？")
                        .setCancel("取消")
                        .setConfirm("确认")
                        .setListener(dialog -> partRefundActionApi())
                        .show();
            }
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();

        if (adapter == mAdapter) {
            // The row object is changed in place, then the whole list is redrawn and the total
            // recomputed.
            InitiativeRefundGoodsApi.Bean dto = (InitiativeRefundGoodsApi.Bean) adapter.getItem(position);

            if (viewId == R.id.rl_select) {
                dto.setSelect(!dto.isSelect());
                // notifyDataSetChanged rebinds every row; the watcher removal in convert keeps
                // rebinding from writing text back into the rows.
                adapter.notifyDataSetChanged();

                calculationRefundAmount();

            } else if (viewId == R.id.iv_subtract) {
                // Decrementing stops at 1, the same lower bound the field's filter and empty reset
                // use.
                if (Integer.parseInt(dto.getRefundNum()) > 1) {
                    dto.setRefundNum(Integer.parseInt(dto.getRefundNum()) - 1 + "");
                }

                adapter.notifyDataSetChanged();
                calculationRefundAmount();

            } else if (viewId == R.id.iv_add) {
                Integer maxNum = Integer.parseInt(dto.getGoodsNum()) - Integer.parseInt(dto.getInitiativeRefundNum());
                // Incrementing is refused at the remaining quantity; with 5 bought, 2 refunded and
                // the count at 3, it toasts a limit of 3.
                if (Integer.parseInt(dto.getRefundNum()) >= maxNum) {
                    toast("该商品最多只能退" + maxNum + "件");
                    return;
                }

                dto.setRefundNum(Integer.parseInt(dto.getRefundNum()) + 1 + "");

                adapter.notifyDataSetChanged();
                calculationRefundAmount();
            }
        }
    }

    /**
     * Sums price times count over the selected rows only; for example, price "12.5" with count 2
     * plus price "3" with count 1 gives 28.0. The sum is then formatted by formatDecimal.
     */
    private void calculationRefundAmount() {
        Double amount = 0d;
        for (InitiativeRefundGoodsApi.Bean item : mList) {
            if (item.isSelect()) {
                amount += Double.parseDouble(item.getSupplyPurchasePrice()) * Integer.parseInt(item.getRefundNum());
            }
        }

        tvRefundAmount.setText(String.format("¥%s", ToolUtil.formatDecimal(amount.doubleValue())));
    }

    /**
     * 获取部分退款列表
     */
    private void initiativeRefundGoodsApi() {
        // Posts the order id; onStart shows the loading state until a callback replaces it.
        EasyHttp.post(this)
                .api(new InitiativeRefundGoodsApi().setId(orderId))
                .request(new HttpCallback<HttpData<List<InitiativeRefundGoodsApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<List<InitiativeRefundGoodsApi.Bean>> data) {
                        // An empty result shows the empty state with a retry that reloads.
                        // Otherwise each row's count starts at 1 before the rows are bound.
                        if (data.getData().size() <= 0) {
                            showEmpty(layout -> initiativeRefundGoodsApi());
                        } else {
                            showComplete();

                            for (InitiativeRefundGoodsApi.Bean item : data.getData()) {
                                item.setRefundNum("1");
                            }
                            mAdapter.setList(data.getData());
                        }

                        // The total is reset to ¥0.00 in both branches without recomputing from
                        // the loaded rows' select flags.
                        tvRefundAmount.setText("¥0.00");
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed load shows the error state, whose retry calls this method
                        // again.
                        showError(layout -> initiativeRefundGoodsApi());
                    }
                });
    }

    /**
     * 部分退款
     */
    private void partRefundActionApi() {
        // The body comes from getBodyInfo. On success it shows the server's message and sets
        // RESULT_OK, so start's callback calls onSucceed, then finishes.
        EasyHttp.post(this)
                .api(new PartRefundActionApi())
                .body(getBodyInfo())
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        toast(data.getMessage());

                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private RequestBody getBodyInfo() {
        PartRefundActionApi.Bean bean = new PartRefundActionApi.Bean();
        // The master order id is taken from the first row; onClick only gets here with a selected
        // row, so the list is not empty.
        bean.setMasterOrderId(mList.get(0).getOrderMasterId());
        bean.setRefundReason(etReason.getText().toString().trim());
        bean.setSourceType("2");

        List<PartRefundActionApi.Bean.RefundGoodsListDto> list = new ArrayList<>();
        // Only selected rows are sent, each with its current refund count.
        for (InitiativeRefundGoodsApi.Bean item : mList) {
            if (item.isSelect()) {
                PartRefundActionApi.Bean.RefundGoodsListDto dto = new PartRefundActionApi.Bean.RefundGoodsListDto();
                dto.setGoodsId(item.getGoodsId());
                dto.setOrderGoodsId(item.getOrderGoodsId());
                dto.setOrderSubId(item.getOrderSubId());
                dto.setRefundNum(item.getRefundNum());
                dto.setSupplyId(item.getSupplyId());

                list.add(dto);
            }
        }
        bean.setRefundGoodsList(list);

        //创建一个RequestBody(参数1：数据类型 参数2传递的json串)
        Gson gson = new Gson();
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        Log.e("body info===", gson.toJson(bean, PartRefundActionApi.Bean.class));
        // The bean is serialised to JSON once for the log and again, with the same result, for the
        // request body.
        return RequestBody.create(json, gson.toJson(bean, PartRefundActionApi.Bean.class));
    }
}
