/*
 * This screen attaches goods to one limited-time buy activity, lets the user set each item's SKU
 * terms, and submits the result. The activity bean arrives as the "activity_list" intent extra and
 * fills the header. initData binds the mutable mList to the adapter, so the add-goods callback,
 * the remove button and the save step all read and edit that one list. Save checks that the list
 * is non-empty and that every item has SKUs, copies it into mSaveSupplyActivityDto, asks for
 * confirmation, then posts it as JSON. On success it broadcasts a refresh event and closes.
 */
package com.torledor.pocketdonkeysupplier.ui.home.buyActivity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.CheckActivityGoodsListApi;
import com.torledor.pocketdonkeysupplier.http.api.ParticipableActivityListApi;
import com.torledor.pocketdonkeysupplier.http.api.SaveSupplyActivityApi;
import com.torledor.pocketdonkeysupplier.http.glide.GlideApp;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.event.LimitTimeBuyRefreshEvent;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public final class AddLimitTimeBuyActivity extends AppActivity {
    private AppCompatTextView tvName;
    private ShapeTextView tvStatus;
    private AppCompatTextView tvDate;
    private ShapeButton btnAddGoods;
    private RecyclerView rvGoods;

    /**
     * Built over mList itself, so direct edits to mList must be followed by a notify call to show
     * up.
     */
    private BaseQuickAdapter mAdapter;
    private List<CheckActivityGoodsListApi.Bean> mList;

    private ShapeButton btnCancel;
    private ShapeButton btnSave;

    /**
     * Request payload kept for the life of the screen. Each save press refills it, and
     * getActivityInfoBody serializes it when the request is built.
     */
    private SaveSupplyActivityApi.Bean mSaveSupplyActivityDto = new SaveSupplyActivityApi.Bean();

    private ParticipableActivityListApi.Bean mActivityListBean;

    /**
     * The bean travels as a Serializable extra and is read back under the same "activity_list" key
     * in initView.
     */
    public static void start(Context context, ParticipableActivityListApi.Bean activityListBean) {
        Intent intent = new Intent(context, AddLimitTimeBuyActivity.class);
        intent.putExtra("activity_list", activityListBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_limit_time_buy;
    }

    @Override
    protected void initView() {
        // rvGoods and the buttons found below are used by initData, so this method must run before
        // it.
        mActivityListBean = (ParticipableActivityListApi.Bean) getSerializable("activity_list");
        tvName = findViewById(R.id.tv_name);
        tvStatus = findViewById(R.id.tv_status);
        tvDate = findViewById(R.id.tv_date);
        btnAddGoods = findViewById(R.id.btn_add_goods);
        rvGoods = findViewById(R.id.rv_goods);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSave = findViewById(R.id.btn_save);

        tvName.setText(mActivityListBean.getName());
        // Status codes 1, 2 and 3 map to pending, running and ended labels. Any other value leaves
        // tvStatus with its layout text.
        if(mActivityListBean.getStatus() == 1){
            tvStatus.setText("待开始");
        }else if(mActivityListBean.getStatus() == 2){
            tvStatus.setText("进行中");
        }else if(mActivityListBean.getStatus() == 3){
            tvStatus.setText("已结束");
        }
        tvDate.setText("活动时间：" + mActivityListBean.getStartTimeStr() + " - " + mActivityListBean.getEndTimeStr());

        setOnClickListener(btnAddGoods,btnCancel, btnSave);
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        // Holds the same mList reference, so removals through the adapter also shrink the list
        // that save sends.
        mAdapter = new BaseQuickAdapter<CheckActivityGoodsListApi.Bean, BaseViewHolder>(R.layout.item_group_purchase_goods, mList) {
            @Override
            protected void convert(BaseViewHolder holder, CheckActivityGoodsListApi.Bean item) {
                // The 10dp radius is converted to pixels for the current screen; at density 3 that
                // gives 30px. CenterCrop runs first so the rounded corners apply to the cropped
                // image.
                GlideApp.with(getActivity()).load(item.getThumbnail()).transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics())))).into((ImageView) holder.getView(R.id.iv_thumbnail));

                holder.setText(R.id.tv_goods_name, item.getGoodsName());
                holder.setText(R.id.tv_goods_code, "编码：" + item.getGoodsCode());
                holder.setText(R.id.tv_price, "¥" + item.getMinPrice() + "~" + "¥" + item.getMaxPrice());
                holder.setText(R.id.tv_stock, "总库存 " + item.getTotalStock());
                // Shows the remove button, which this item layout can hide.
                holder.setGone(R.id.btn_remove, false);
                holder.setText(R.id.btn_query_specifications, "设置规格");
            }
        };
        rvGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGoods.setAdapter(mAdapter);
        // Child clicks reach the listener only for view ids registered here.
        mAdapter.addChildClickViewIds(R.id.btn_remove, R.id.btn_query_specifications);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                CheckActivityGoodsListApi.Bean item = (CheckActivityGoodsListApi.Bean) adapter.getItem(position);
                if (view.getId() == R.id.btn_remove) {
                    // Removes the item from mList through the adapter and refreshes that row.
                    adapter.removeAt(position);
                } else if (view.getId() == R.id.btn_query_specifications) {
                    // Passes the item's current SKUs, or an empty list when none are set. The
                    // callback swaps the list on the same bean that mList holds, so a later save
                    // reads the edited SKUs.
                    SetGoodsSpecificationActivity.start(AddLimitTimeBuyActivity.this, 0, item.getGoodsId(), item.getSkuList() == null ? new ArrayList<>() : item.getSkuList(), list -> item.setSkuList(list));
                }
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(@NonNull View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_add_goods) {
            // Appends only goods whose goodsId is not yet in mList. Because mList grows inside the
            // loop, an id repeated in the returned list is also skipped. For example, with
            // incoming A, B, A and existing B, only one A is added.
            AddActivityGoodsActivity.start(this, 0, list -> {
                // Add only goods not already in the list
                for (int i = 0; i < list.size(); i++) {
                    boolean isCon = false;
                    for (int j = 0; j < mList.size(); j++) {
                        if (list.get(i).getGoodsId().equals(mList.get(j).getGoodsId())) {
                            isCon = true;
                        }
                    }
                    if (!isCon) {
                        mList.add(list.get(i));
                    }
                }
                // Items were appended straight to the backing list, so a full refresh is needed to
                // display them.
                mAdapter.notifyDataSetChanged();
            });
        } else if (viewId == R.id.btn_cancel) {
            finish();
        } else if (viewId == R.id.btn_save) {
            // Save stops with a toast if there are no goods, or if any item has a null or empty
            // SKU list. This guarantees getSkuList is non-null in the mapping loop below.
            if (mList.size() <= 0) {
                toast("请添加活动商品！");
                return;
            }
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getSkuList() == null || mList.get(i).getSkuList().size() <= 0) {
                    toast("请设置商品规格！");
                    return;
                }
            }

            // Copies each item into the save DTO. The SKU's activityPrice goes into
            // activityPricePersonal, skuId becomes id, and the parent goodsId is repeated on every
            // SKU.
            List<SaveSupplyActivityApi.GoodsListBean> goodsList = new ArrayList<>();
            for (CheckActivityGoodsListApi.Bean goods : mList) {
                SaveSupplyActivityApi.GoodsListBean goodsDto = new SaveSupplyActivityApi.GoodsListBean();
                List<SaveSupplyActivityApi.SkuListBean> skuList = new ArrayList<>();
                for (int i = 0; i < goods.getSkuList().size(); i++) {
                    SaveSupplyActivityApi.SkuListBean sku = new SaveSupplyActivityApi.SkuListBean();
                    sku.setActivityMaxQuantity(goods.getSkuList().get(i).getActivityMaxQuantity());
                    sku.setActivityMinQuantity(goods.getSkuList().get(i).getActivityMinQuantity());
                    sku.setActivityPricePersonal(goods.getSkuList().get(i).getActivityPrice());
                    sku.setActivityStocks(goods.getSkuList().get(i).getActivityStocks());
                    sku.setGoodsId(goods.getGoodsId());
                    sku.setId(goods.getSkuList().get(i).getSkuId());
                    skuList.add(sku);
                }
                goodsDto.setGoodsCode(goods.getGoodsCode());
                goodsDto.setGoodsId(goods.getGoodsId());
                goodsDto.setGoodsName(goods.getGoodsName());
                goodsDto.setSkuList(skuList);
                goodsList.add(goodsDto);
            }
            // Overwrites the previous goodsList, so repeated presses send only the current
            // contents of mList.
            mSaveSupplyActivityDto.setActivityId(mActivityListBean.getActivityId());
            mSaveSupplyActivityDto.setGoodsList(goodsList);

            // The request is sent only on confirm. Cancelling leaves the filled DTO unsent, and it
            // is rebuilt on the next press.
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定保存活动信息吗？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            saveActivity();
                        }
                    })
                    .show();
        }
    }

    /**
     * Posts the DTO as a JSON body. The callback is bound to this activity, and the screen closes
     * only when the server reports success.
     */
    final void saveActivity() {
        EasyHttp.post(AddLimitTimeBuyActivity.this)
                .api(new SaveSupplyActivityApi())
                .body(getActivityInfoBody())
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onStart(Call call){
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        toast(result.getMessage());
                        // The refresh event is posted before finish so that any subscribers can
                        // reload.
                        EventBus.getDefault().post(new LimitTimeBuyRefreshEvent());
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failure handling is left to the base callback, and the screen stays open
                        // so the user can try again.
                        super.onFail(e);
                    }
                });
    }

    /**
     * Serializes the DTO twice with the same type, once for the log line and once for the body, so
     * both hold identical JSON.
     */
    private RequestBody getActivityInfoBody(){
        Gson gson = new Gson();
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        Log.e("SaveSupplyActivityApi",gson.toJson(mSaveSupplyActivityDto, SaveSupplyActivityApi.Bean.class));
        return RequestBody.create(json, gson.toJson(mSaveSupplyActivityDto, SaveSupplyActivityApi.Bean.class));
    }
}
