/*
 * Lets a user review the goods picked for a group-purchase activity before sending them back. The
 * user can remove new goods, add more without duplicates, and set or view each item's
 * specifications. start puts the list into the "goods_list" extra and registers a callback that
 * passes the result to the listener only on RESULT_OK. initData reads that extra into mList and
 * builds one adapter on it, so removal, the merge of added goods and the confirm check all act on
 * the same list. Confirm returns the edited list under the same key, and start reads it back for
 * the caller.
 */
package com.torledor.pocketdonkeysupplier.ui.home.buyActivity;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseActivity;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.CheckActivityGoodsListApi;
import com.torledor.pocketdonkeysupplier.http.glide.GlideApp;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 设置拼团商品
 */
public final class SetGroupPurchaseGoodsActivity extends AppActivity implements StatusAction {


    /**
     * The list is cast to Serializable, so the List passed in must be serialisable. Cancel or back
     * gives no RESULT_OK and so no callback, and a null listener drops the result entirely.
     */
    public static void start(BaseActivity activity, List<CheckActivityGoodsListApi.Bean> goodsList, SetGroupPurchaseGoodsActivity.ResultListener listener) {
        Intent intent = new Intent(activity, SetGroupPurchaseGoodsActivity.class);
        intent.putExtra("goods_list", (Serializable) goodsList);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the data is the intent built in the confirm branch of onClick,
                // which stores the edited list under the same "goods_list" key.
                List<CheckActivityGoodsListApi.Bean> result = (List<CheckActivityGoodsListApi.Bean>) data.getSerializableExtra("goods_list");
                listener.onResult(result);
            }
        });
    }

    private StatusLayout statusLayout;
    private RecyclerView rvGoods;
    private ShapeButton btnCancel;
    private ShapeButton btnConfirm;
    private BaseQuickAdapter mAdapter;
    /**
     * initData replaces this with the list from the intent before building the adapter on that
     * same reference, so changes made through either one stay in step.
     */
    private List<CheckActivityGoodsListApi.Bean> mList = new ArrayList<>();

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_group_purchase_goods;
    }

    @Override
    protected void initView() {
        statusLayout = (StatusLayout) findViewById(R.id.status_layout);
        rvGoods = (RecyclerView) findViewById(R.id.rv_goods);
        btnCancel = (ShapeButton) findViewById(R.id.btn_cancel);
        btnConfirm = (ShapeButton) findViewById(R.id.btn_confirm);
        setOnClickListener(btnCancel, btnConfirm);
    }

    @Override
    protected void initData() {
        mList = (List<CheckActivityGoodsListApi.Bean>) getSerializable("goods_list");
        // An empty incoming list shows the empty state at once, but the adapter is still built so
        // that goods added later through onRightClick can appear.
        if (mList.size() <= 0) {
            showEmpty();
        }
        mAdapter = new BaseQuickAdapter<CheckActivityGoodsListApi.Bean, BaseViewHolder>(R.layout.item_group_purchase_goods, mList) {
            @Override
            protected void convert(BaseViewHolder holder, CheckActivityGoodsListApi.Bean bean) {
                // Thumbnails are centre-cropped first and then rounded with 10dp corners,
                // converted to pixels for the current screen density.
                GlideApp.with(getActivity())
                        .load(bean.getThumbnail())
                        .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, getResources().getDisplayMetrics()))))
                        .into((ImageView) holder.getView(R.id.iv_thumbnail));
                holder.setText(R.id.tv_goods_name, bean.getGoodsName());
                holder.setText(R.id.tv_goods_code, "编码：" + bean.getGoodsCode());
                // Shows the range as minimum to maximum price, e.g. min 10 and max 25 gives
                // "¥10~¥25".
                holder.setText(R.id.tv_price, "¥" + bean.getMinPrice() + "~" + "¥" + bean.getMaxPrice());
                holder.setText(R.id.tv_stock, "总库存 " + bean.getTotalStock());
                // Items flagged as old data have their remove button hidden, and their
                // specification button reads as view-only instead of set.
                holder.setGone(R.id.btn_remove, bean.isOldData());
                holder.setText(R.id.btn_query_specifications, bean.isOldData() ? "查看规格" : "设置规格");

            }
        };
        rvGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGoods.setAdapter(mAdapter);
        mAdapter.addChildClickViewIds(R.id.btn_remove, R.id.btn_query_specifications);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CheckActivityGoodsListApi.Bean bean = (CheckActivityGoodsListApi.Bean) adapter.getItem(position);
                if (view.getId() == R.id.btn_remove) {
                    // The adapter was built on mList, so removeAt shrinks mList too and the size
                    // check below sees the new count.
                    adapter.removeAt(position);
                    if (mList.size() <= 0) {
                        showEmpty();
                    }
                } else if (view.getId() == R.id.btn_query_specifications) {
                    // Old items open the query screen keyed by activity id and goods id. New ones
                    // open the editor with their current SKU list (or an empty list when null),
                    // and the edited list is stored back on the same bean, which the confirm check
                    // later reads.
                    if (bean.isOldData()) {
                        QueryGoodsSpecificationActivity.start(getContext(), 1, bean.getActivityId(), bean.getGoodsId());
                    } else {
                        SetGoodsSpecificationActivity.start(SetGroupPurchaseGoodsActivity.this, 1, bean.getGoodsId(), bean.getSkuList() == null ? new ArrayList<>() : bean.getSkuList(), list -> bean.setSkuList(list));
                    }

                }
            }
        });

    }

    @Override
    public void onRightClick(View view) {
        // Returned goods are merged by goodsId: an item is appended only when no current item has
        // the same id, so an already listed good keeps its entry and its specs. E.g. current ids
        // {A,B} plus picked {B,C} gives {A,B,C}.
        AddActivityGoodsActivity.start(this, 1, list -> {
            for (int i = 0; i < list.size(); i++) {
                boolean isExist = false;
                for (int j = 0; j < mList.size(); j++) {
                    if (list.get(i).getGoodsId().equals(mList.get(j).getGoodsId())) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    mList.add(list.get(i));
                }
            }
            mAdapter.notifyDataSetChanged();
            // Leaves the empty state once the list holds anything; if nothing is added to an empty
            // list, the empty view stays.
            if (mList.size() > 0) {
                showComplete();
            }
        });
    }


    /**
     * {@link View.OnClickListener}
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            finish();
        } else if (view.getId() == R.id.btn_confirm) {
            // Confirm needs at least one item, and every item needs a non-null, non-empty SKU
            // list. The first failing check shows a toast and returns, keeping the screen open
            // with nothing sent back.
            if (mList.size() <= 0) {
                toast("请添加活动商品！");
                return;
            }
            for (CheckActivityGoodsListApi.Bean bean : mList) {
                if (bean.getSkuList() == null || bean.getSkuList().size() <= 0) {
                    toast("请设置商品规格！");
                    return;
                }

            }
            Intent intent = new Intent();
            intent.putExtra("goods_list", (Serializable) mList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Receives the edited list from start's result callback, which reaches it only after the
     * confirm button finishes this screen with RESULT_OK.
     */
    public interface ResultListener {
        void onResult(List<CheckActivityGoodsListApi.Bean> goodsList);
    }
}
