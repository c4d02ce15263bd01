/*
 * Lets the user choose which SKUs of one goods item take part in an activity and set each SKU's
 * activity price, activity stock and optional minimum and maximum purchase quantity, then hands
 * the edited list back. A caller opens the screen with start(), passing a type, a goods id and the
 * current SKU list. initData loads the goods' full SKU list from one of two endpoints, marking
 * SKUs already in the passed list as selected. The select dialog adds or removes rows in mList,
 * the row text watchers write edits into the same objects, and save validates every row before
 * returning mList to start()'s callback.
 */
package com.torledor.pocketdonkeysupplier.ui.home.buyActivity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.CheckSupplySkuListApi;
import com.torledor.pocketdonkeysupplier.http.api.GpCheckSkuListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dialog.ActivityGoodsSpecificationDialog;
import com.torledor.pocketdonkeysupplier.ui.dto.ActivityGoodsSkuListDto;
import com.torledor.pocketdonkeysupplier.utils.CustomTextWatcher;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

public final class SetGoodsSpecificationActivity extends AppActivity {

    /**
     * Packs type, goods id and list under the keys initData reads. The list is cast to
     * Serializable, so a list type that does not implement it throws ClassCastException here. The
     * callback passes the list back only when a listener exists and the screen ended with
     * RESULT_OK.
     */
    public static void start(BaseActivity activity, int type, String goodsId, List<ActivityGoodsSkuListDto> list, ResultListener listener) {
        Intent intent = new Intent(activity, SetGoodsSpecificationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("goods_sku", (Serializable) list);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // btn_cancel calls finish() without setResult, so Android reports RESULT_CANCELED and
            // the listener is not called.
            if (resultCode == Activity.RESULT_OK) {
                listener.onResult((List<ActivityGoodsSkuListDto>) data.getSerializableExtra("goods_sku"));
            }
        });
    }

    /**
     * Receives the validated SKU list that the save button puts under "goods_sku".
     */
    public interface ResultListener {
        void onResult(List<ActivityGoodsSkuListDto> goodsSkus);
    }

    private LinearLayout llSelect;
    private RecyclerView rvSpecifications;
    private ShapeButton btnCancel, btnSave;
    /**
     * Backed directly by mList, so changes made to mList in the dialog callback show after
     * notifyDataSetChanged.
     */
    BaseQuickAdapter mAdapter;
    /**
     * 0 loads SKUs through CheckSupplySkuListApi; any other value uses GpCheckSkuListApi.
     */
    private int mType = 0;
    private String mGoodsId;

    /**
     * Full SKU list from the server, each entry carrying its select flag for the dialog. It stays
     * empty until a request succeeds, so opening the dialog earlier shows no SKUs.
     */
    List<ActivityGoodsSkuListDto> mSpecificationsList = new ArrayList<>();
    /**
     * Rows shown and edited on screen and the list returned on save. initData replaces this
     * default with the caller's list.
     */
    List<ActivityGoodsSkuListDto> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_goods_specifications;
    }

    @Override
    protected void initView() {
        llSelect = findViewById(R.id.ll_select);
        rvSpecifications = findViewById(R.id.rv_specifications);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSave = findViewById(R.id.btn_save);

        setOnClickListener(llSelect, btnCancel, btnSave);
    }

    @Override
    protected void initData() {
        mType = getInt("type");
        mGoodsId = getString("goods_id");
        mList = (List<ActivityGoodsSkuListDto>) getSerializable("goods_sku");

        // The request starts before the adapter exists. Its callback only sets flags and
        // mSpecificationsList and never touches the adapter.
        if (mType == 0) {
            checkSkuList();
        } else {
            gpCheckSkuList();
        }

        mAdapter = new BaseQuickAdapter<ActivityGoodsSkuListDto, BaseViewHolder>(R.layout.item_set_goods_specifications, mList) {

            @Override
            protected void convert(BaseViewHolder holder, ActivityGoodsSkuListDto item) {
                holder.setText(R.id.tv_sku_name, item.getSkuName());
                holder.setText(R.id.tv_purchase_price, "¥" + item.getPurchasePrice());
                holder.setText(R.id.tv_purchase_stocks, "总库存" + item.getPurchaseStocks());
                holder.setText(R.id.et_activity_price, item.getActivityPrice());
                holder.setText(R.id.et_activity_stocks, item.getActivityStocks());
                // A stored minimum is shown only when compareSize ranks it above "0". For example,
                // "3" is shown, while "0" leaves the field blank; the max field below follows the
                // same rule.
                holder.setText(R.id.et_min_quantity, ToolUtil.compareSize(item.getActivityMinQuantity(), "0") == 1 ? item.getActivityMinQuantity() : "");
                holder.setText(R.id.et_max_quantity, ToolUtil.compareSize(item.getActivityMaxQuantity(), "0") == 1 ? item.getActivityMaxQuantity() : "");

                // Each watcher finds its DTO by holder.getLayoutPosition() at the moment of
                // typing, so an edit lands on the object of the row currently holding this view.
                EditText etActivityPrice = (EditText) holder.getView(R.id.et_activity_price);
                TextWatcher textWatcherPrice = new CustomTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // s + "" turns the Editable into a plain String before storing it.
                        mList.get(holder.getLayoutPosition()).setActivityPrice(s + "");
                    }
                };
                etActivityPrice.addTextChangedListener(textWatcherPrice);

                EditText etActivityStocks = (EditText) holder.getView(R.id.et_activity_stocks);
                TextWatcher textWatcherStocks = new CustomTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        mList.get(holder.getLayoutPosition()).setActivityStocks(s + "");
                    }
                };
                etActivityStocks.addTextChangedListener(textWatcherStocks);

                EditText etMinQuantity = (EditText) holder.getView(R.id.et_min_quantity);
                TextWatcher textWatcherMinQuantity = new CustomTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        mList.get(holder.getLayoutPosition()).setActivityMinQuantity(s + "");
                    }
                };
                etMinQuantity.addTextChangedListener(textWatcherMinQuantity);

                EditText etMaxQuantity = (EditText) holder.getView(R.id.et_max_quantity);
                TextWatcher textWatcherMaxQuantity = new CustomTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        mList.get(holder.getLayoutPosition()).setActivityMaxQuantity(s + "");
                    }
                };
                etMaxQuantity.addTextChangedListener(textWatcherMaxQuantity);

            }
        };

        rvSpecifications.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSpecifications.setAdapter(mAdapter);

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // The dialog gets mSpecificationsList itself. onResult then reads the isSelect flags on
        // those same objects to bring mList in line.
        if (v.getId() == R.id.ll_select) {
            new ActivityGoodsSpecificationDialog.Builder(getActivity())
                    .setList(mSpecificationsList)
                    .setListener(new ActivityGoodsSpecificationDialog.Builder.Listener() {
                        @Override
                        public void onResult() {
                            //添加
                            for (int i = 0; i < mSpecificationsList.size(); i++) {
                                if (mSpecificationsList.get(i).isSelect()) {
                                    boolean isExist = false;
                                    for (int j = 0; j < mList.size(); j++) {
                                        if (mSpecificationsList.get(i).getSkuId().equals(mList.get(j).getSkuId())) {
                                            isExist = true;
                                        }
                                    }
                                    if (!isExist) {
                                        mList.add(mSpecificationsList.get(i));
                                    }
                                }
                            }
                            //移除
                            Iterator<ActivityGoodsSkuListDto> iterator = mList.iterator();
                            while (iterator.hasNext()) {
                                ActivityGoodsSkuListDto list = iterator.next();
                                boolean isSelect = true;
                                for (ActivityGoodsSkuListDto skuList : mSpecificationsList) {
                                    if (!skuList.isSelect() && list.getSkuId().equals(skuList.getSkuId())) {
                                        isSelect = false;
                                        break;
                                    }
                                }
                                if (!isSelect) {
                                    iterator.remove();
                                }

                            }

                            mAdapter.notifyDataSetChanged();
                        }
                    })
                    .show();
        } else if (v.getId() == R.id.btn_cancel) {
            finish();
        } else if (v.getId() == R.id.btn_save) {
            // Rows are checked in order. The first failing rule shows a toast and returns, so no
            // result is set and the screen stays open.
            if (mList.size() <= 0) {
                toast("请添加规格！");
                return;
            }
            for (ActivityGoodsSkuListDto dto : mList) {
                if (TextUtils.isEmpty(dto.getActivityPrice())) {
                    toast("请输入活动价！");
                    return;
                }
                // compareSize returns 1 when the first value is larger. For example, "50000"
                // against "49999.99" gives 1 and is rejected, while "49999.99" itself passes.
                if (ToolUtil.compareSize(dto.getActivityPrice(), "49999.99") == 1) {
                    toast("活动价不能大于49999.99元！");
                    return;
                }
                if (TextUtils.isEmpty(dto.getActivityStocks())) {
                    toast("请输入活动库存！");
                    return;
                }
                // The activity stock may equal but not exceed the SKU's total purchase stock.
                if (ToolUtil.compareSize(dto.getActivityStocks(), dto.getPurchaseStocks()) == 1) {
                    toast("活动库存不能超过总库存！");
                    return;
                }

                // The minimum and maximum are optional: their checks run only when the field holds
                // text. A filled minimum must lie between 1 and the activity stock.
                if (!TextUtils.isEmpty(dto.getActivityMinQuantity())) {
                    if (ToolUtil.compareSize(dto.getActivityMinQuantity(), "1") == -1) {
                        toast("起购数量不能小于1！");
                        return;
                    }
                    if (ToolUtil.compareSize(dto.getActivityMinQuantity(), dto.getActivityStocks()) == 1) {
                        toast("起购数量不能大于活动库存！");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(dto.getActivityMaxQuantity())) {
                    if (ToolUtil.compareSize(dto.getActivityMaxQuantity(), "1") == -1) {
                        toast("限购数量不能小于1！");
                        return;
                    }
                    if (ToolUtil.compareSize(dto.getActivityMaxQuantity(), dto.getActivityMinQuantity()) == -1) {
                        toast("限购数量不能小于起购数量！");
                        return;
                    }
                }

            }

            // Returns mList under the same "goods_sku" key that start() reads when the result is
            // RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("goods_sku", (Serializable) mList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 获取商品规格列表
     */
    private void checkSkuList() {
        // Posts the goods id to fetch every SKU of the goods. On success the response becomes
        // mSpecificationsList, with entries that are already in mList flagged as selected.
        EasyHttp.post(this)
                .api(new CheckSupplySkuListApi().setGoodsId(mGoodsId))
                .request(new HttpCallback<HttpData<List<ActivityGoodsSkuListDto>>>(this) {

                    // onStart, onEnd and onFail only delegate to the base callback and add no
                    // behaviour.
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<List<ActivityGoodsSkuListDto>> result) {
                        // Matching is by skuId. For example, mList {A} against a response {A, B,
                        // C} flags only A, so the dialog opens with A selected.
                        for (ActivityGoodsSkuListDto dto : mList) {
                            for (int i = 0; i < result.getData().size(); i++) {
                                if (dto.getSkuId().equals(result.getData().get(i).getSkuId())) {
                                    result.getData().get(i).setSelect(true);
                                }
                            }
                        }
                        mSpecificationsList = result.getData();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 获取商品规格列表
     */
    private void gpCheckSkuList() {
        // Same flow as checkSkuList but through GpCheckSkuListApi, used when mType is not 0.
        EasyHttp.post(this)
                .api(new GpCheckSkuListApi().setGoodsId(mGoodsId))
                .request(new HttpCallback<HttpData<List<ActivityGoodsSkuListDto>>>(this) {

                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<List<ActivityGoodsSkuListDto>> result) {
                        // Marks response entries whose skuId already appears in mList as selected,
                        // then stores the response for the dialog.
                        for (ActivityGoodsSkuListDto dto : mList) {
                            for (int i = 0; i < result.getData().size(); i++) {
                                if (dto.getSkuId().equals(result.getData().get(i).getSkuId())) {
                                    result.getData().get(i).setSelect(true);
                                }
                            }
                        }
                        mSpecificationsList = result.getData();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
}
