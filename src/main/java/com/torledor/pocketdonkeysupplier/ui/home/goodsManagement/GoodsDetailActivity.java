/*
 * Shows a supplier's goods detail screen: it fetches one goods record by the id passed in the
 * launching Intent and fills a banner, text fields, a SKU list and a detail-image list. It also
 * offers delete, category change, resubmit-for-audit, delivery-amount and edit actions. initView
 * binds the views and the banner, and initData reads the id, starts the fetch and builds both list
 * adapters. The fetch callback stores the unit flag and unit name that the SKU query screen later
 * receives, and shows or hides buttons by audit status. The category and edit screens call back to
 * refetch, while a successful delete or resubmit closes this screen.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.AddGoodsApi;
import com.torledor.pocketdonkeysupplier.http.api.DeleteGoodsApi;
import com.torledor.pocketdonkeysupplier.http.api.GoodsDetailApi;
import com.torledor.pocketdonkeysupplier.http.api.ResubmitGoodsApi;
import com.torledor.pocketdonkeysupplier.http.glide.GlideApp;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dialog.UpdateDeliveryAmountDialog;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *    desc   : 商品详情
 */
public final class GoodsDetailActivity extends AppActivity implements StatusAction {

    /**
     * Stores the goods id under the key "goods_id", the same key initData reads it back from, so
     * the two strings must stay in step.
     */
    public static void start(Context context, String goodsId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        context.startActivity(intent);
    }

    private TitleBar title;
    private BGABanner banner;
    private AppCompatTextView tvGoodsName;
    private AppCompatTextView tvFootNote;
    private AppCompatTextView tvGoodsCode;
    private AppCompatTextView tvSystemCategory;
    private AppCompatTextView tvSalesVolume;
    private AppCompatTextView tvBrand;
    private AppCompatTextView tvStatus;
    private AppCompatTextView tvSsd;
    private AppCompatTextView tvLogistics;
    private LinearLayout llGoodsSku;
    private RecyclerView rvGoodsSku;
    private RecyclerView rvGoodsImg;
    private LinearLayout llButtonGroup;
    private ShapeButton btnDelete;
    private ShapeButton btnUpdateCategory;
    private ShapeButton btnResubmit;
    private ShapeButton btnUpdateDelivery;
    private ShapeButton btnEditGoods;

    private BaseQuickAdapter mSkuAdapter;
    private List<AddGoodsApi.Bean.SkuBean> mSkuList;
    private BaseQuickAdapter mGoodsImageAdapter;
    private List<String> mGoodsImageList;
    private String mGoodsId;
    /**
     * Starts at 2 and is overwritten only when a detail fetch succeeds; until then
     * QuerySkuActivity receives this default.
     */
    private int mIsUseCalculateUnit = 2;// 是否启用了计量单位
    /**
     * Stays null until a detail fetch succeeds.
     */
    private String mCalculateUnitName;// 计量单位名称
    private StatusLayout statusLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        banner = findViewById(R.id.banner);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvFootNote = findViewById(R.id.tv_foot_note);
        tvGoodsCode = findViewById(R.id.tv_goods_code);
        tvSystemCategory = findViewById(R.id.tv_system_category);
        tvSalesVolume = findViewById(R.id.tv_sales_volume);
        tvBrand = findViewById(R.id.tv_brand);
        tvStatus = findViewById(R.id.tv_status);
        tvSsd = findViewById(R.id.tv_ssd);
        tvLogistics = findViewById(R.id.tv_logistics);

        llGoodsSku = findViewById(R.id.ll_goods_sku);
        rvGoodsSku = findViewById(R.id.rv_goods_sku);
        rvGoodsImg = findViewById(R.id.rv_goods_img);

        llButtonGroup = findViewById(R.id.ll_button_group);

        btnDelete = findViewById(R.id.btn_delete);
        btnUpdateCategory = findViewById(R.id.btn_update_category);
        btnResubmit = findViewById(R.id.btn_resubmit);
        btnUpdateDelivery = findViewById(R.id.btn_update_delivery);
        btnEditGoods = findViewById(R.id.btn_edit_goods);
        statusLayout = findViewById(R.id.status_layout);

        // The SKU row and the five buttons share one listener, and onClick tells them apart by
        // view id.
        setOnClickListener(llGoodsSku, btnDelete, btnUpdateCategory, btnResubmit, btnUpdateDelivery, btnEditGoods);
        // Banner items are image URL strings, each loaded into its ImageView with Glide.
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {

            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                Glide.with(getActivity()).load(model).into(itemView);
            }
        });
        // 设置 Banner 页面点击事件
        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {

            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

                // Previews only the tapped image, with the download button hidden.
                ImagePreview.getInstance().setContext(getContext()).setImage(model)
                        .setShowDownButton(false).start();
            }
        });

    }

    @Override
    protected void initData() {
        mGoodsId = getString("goods_id");
        // The fetch starts before the adapters below are built, but its success callback calls
        // setList on mSkuAdapter and mGoodsImageAdapter, so both must exist by the time that
        // callback runs.
        getGoodsDetail();

        mSkuList = new ArrayList<>();
        mSkuAdapter = new BaseQuickAdapter<AddGoodsApi.Bean.SkuBean, BaseViewHolder>(R.layout.item_goods_detail_wholesale, mSkuList) {

            @Override
            protected void convert(BaseViewHolder holder, AddGoodsApi.Bean.SkuBean item) {
                // Builds the origin price as "¥" at index 0 followed by the price from index 1;
                // for an origin price of "12.5" the text is "¥12.5", length 5.
                String ddd = "\u00A5";// RMB符号
                String ccc = item.getOriginPrice();
                SpannableStringBuilder ssbCa = new SpannableStringBuilder(ddd);//原价

                // With an inclusive end, the append on the next line stretches this 14dp span
                // (true means the size is in dip) over the price text as well.
                ssbCa.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ssbCa.append(ccc);
                // Continuing the example, the struck-through range is indices 1 to 5, so the "¥"
                // at index 0 is not crossed out.
                ssbCa.setSpan(new AbsoluteSizeSpan(14, true), 1, ssbCa.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // 原价设置删除线
                ssbCa.setSpan(new StrikethroughSpan(), 1, ssbCa.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.setText(R.id.tv_name, item.getName());
                // The purchase price is plain text with a "¥" prefix and no spans.
                holder.setText(R.id.tv_price_min, "¥" + item.getPurchasePrice());

                // The struck-through origin price shows only when
                // ToolUtil.compareSize(originPrice, "0") returns 1; for any other result the view
                // gets an empty string.
                holder.setText(R.id.tv_price_max, ToolUtil.compareSize(item.getOriginPrice(), "0") == 1 ? ssbCa : "");
                holder.setText(R.id.tv_stock, "库存" + item.getPurchaseStocks());
                holder.setText(R.id.tv_sales_volume, "销量" + item.getPurchaseSale());
                holder.setText(R.id.tv_upc_code, "UPC编码：" + item.getUpcCode());
                holder.setText(R.id.tv_min, item.getPurchaseMinQuantity() + "件起购");
            }
        };
        rvGoodsSku.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGoodsSku.setAdapter(mSkuAdapter);


        mGoodsImageList = new ArrayList<>();
        mGoodsImageAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_goods_image_list, mGoodsImageList) {

            @Override
            protected void convert(BaseViewHolder holder, String item) {
                // Each detail image is center-cropped and then given rounded corners of 10dp
                // converted to pixels; at a density of 3.0 that is 30 px, and the float result is
                // truncated by the int cast.
                GlideApp.with(getActivity())
                        .load(item)
                        .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(
                                (int) TypedValue.
                                        applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                                                getResources().getDisplayMetrics()))))
                        .into((AppCompatImageView) holder.getView(R.id.iv_goods_img));
            }
        };
        rvGoodsImg.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGoodsImg.setAdapter(mGoodsImageAdapter);

        // The preview reads mGoodsImageList by the tapped position, and the detail fetch reassigns
        // that field to the list it also passes to the adapter.
        mGoodsImageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ImagePreview.getInstance().setContext(getContext()).setImage(mGoodsImageList.get(position))
                        .setShowDownButton(false).start();
            }
        });

    }

    @NonNull
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_goods_sku) {
            // Passes the unit flag and name stored by the last successful fetch, which are 2 and
            // null before any fetch has succeeded.
            QuerySkuActivity.start(getContext(), mGoodsId, mIsUseCalculateUnit, mCalculateUnitName);
        } else if (viewId == R.id.btn_delete) {
            deleteGoodsHint();
        } else if (viewId == R.id.btn_update_category) {
            // Opens the category picker in mode 1 for this goods id; the callback ignores the
            // chosen ids and names and only refetches, so the screen shows the category the server
            // now holds.
            SelectSystemCategoryActivity.start(GoodsDetailActivity.this, 1, mGoodsId, (firstCategoryId, firstCategoryName, secondCategoryId, secondCategoryName, goodsTypeId) -> {

                getGoodsDetail();
            });
        } else if (viewId == R.id.btn_resubmit) {
            resubmitGoodsHint();
        } else if (viewId == R.id.btn_update_delivery) {
            // The dialog is opened with no goods id and no callback, so nothing on this screen is
            // refreshed after it.
            new UpdateDeliveryAmountDialog.Builder(this).show();
        } else if (viewId == R.id.btn_edit_goods) {// 编辑商品
            // Once editing completes, the detail is fetched again to show the changes.
            EditGoodsActivity.start(GoodsDetailActivity.this, mGoodsId, () -> {
                getGoodsDetail();
            });
        }
    }

    /**
     * 查询商品详情
     */
    private void getGoodsDetail() {
        // Shows the loading view when the request starts; on a null payload or a failure it shows
        // the error view, whose retry calls this method again.
        EasyHttp.post(this)
                .api(new GoodsDetailApi()
                        .setId(mGoodsId))
                .request(new HttpCallback<HttpData<GoodsDetailApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }


                    @Override
                    public void onSucceed(HttpData<GoodsDetailApi.Bean> result) {
                        GoodsDetailApi.Bean data = result.getData();

                        // A response without data is treated like a failure, and none of the
                        // fields below are touched.
                        if (data == null) {
                            showError(listener -> {
                                getGoodsDetail();
                            });
                            return;
                        }

                        // These two values are kept for the SKU row click, not shown on this
                        // screen.
                        mIsUseCalculateUnit = data.getIsUseCalculateUnit();
                        mCalculateUnitName = data.getCalculateUnitName();

                        // Audit status 1 hides the whole button group, and 3 swaps the category
                        // button for the resubmit button. Any other value shows the group with the
                        // category button and without resubmit; for example, status 2 shows
                        // category and hides resubmit.
                        llButtonGroup.setVisibility(data.getAuditStatus() == 1 ? View.GONE : View.VISIBLE);
                        btnUpdateCategory.setVisibility(data.getAuditStatus() == 3 ? View.GONE : View.VISIBLE);
                        btnResubmit.setVisibility(data.getAuditStatus() == 3 ? View.VISIBLE : View.GONE);

                        // The banner is updated only when there is at least one picture, so an
                        // empty list leaves the banner with whatever it showed before. Titles are
                        // the positions "1" to "n", so three pictures give "1", "2", "3".
                        // Auto-play is switched on only for more than one picture.
                        if (data.getSwapperPic().size() > 0) {
                            List<String> titleList = new ArrayList<>();
                            for (int i = 1; i <= data.getSwapperPic().size(); i++) {
                                titleList.add(String.valueOf(i));
                            }
                            banner.setAutoPlayAble(data.getSwapperPic().size() > 1);
                            banner.setData(data.getSwapperPic(), titleList);
                        }

                        tvGoodsName.setText(data.getName());
                        // An empty or null foot note is replaced by placeholder text, and the
                        // brand below gets the same treatment.
                        tvFootNote.setText(TextUtils.isEmpty(data.getFootNote()) ? "暂无说明" : data.getFootNote());
                        tvGoodsCode.setText(data.getGoodsCode());
                        // Joins the first and second category names with "/".
                        tvSystemCategory.setText(data.getCategoryName() + "/" + data.getSecondCategoryName());
                        tvSalesVolume.setText(data.getPurchaseSale());
                        tvBrand.setText(TextUtils.isEmpty(data.getBrandName()) ? "暂无品牌" :data.getBrandName());
                        // Status 1 reads as listed, and any other value reads as unlisted.
                        tvStatus.setText(data.getStatus() == 1 ? "已上架" : "已下架");
                        // The fields are replaced with the server's lists so that later reads,
                        // such as the image preview, use the same data the adapters show.
                        mSkuList = data.getSku();
                        mSkuAdapter.setList(mSkuList);
                        mGoodsImageList = data.getDetailPic();
                        mGoodsImageAdapter.setList(mGoodsImageList);

                        // Leaves the loading or error state only after every view has been filled.
                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError(listener -> {
                            getGoodsDetail();
                        });
                    }

                });
    }

    /**
     * Asks for confirmation first; only the confirm button leads to deleteGoods, and cancelling
     * does nothing.
     */
    private void deleteGoodsHint() {
        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("删除后用户将不能购买该商品，确定要删除吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        deleteGoods();
                    }

                })
                .show();

    }

    /**
     * Sends this single id through setIds; on success the screen closes without refreshing
     * anything here.
     */
    private void deleteGoods() {
        EasyHttp.post(this)
                .api(new DeleteGoodsApi()
                        .setIds(mGoodsId))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        finish();

                    }

                    @Override
                    public void onFail(Exception e) {
                        // Leaves failure handling to the base callback.
                        super.onFail(e);
                    }
                });

    }

    /**
     * Asks for confirmation before resubmitting, and only the confirm button calls resubmitGoods.
     */
    private void resubmitGoodsHint() {
        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("未按要求修改商品信息可能会审核不通过，确定重新提交审核吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        resubmitGoods();
                    }

                })
                .show();

    }

    /**
     * Resubmits this goods record for audit; on success it runs the base callback's success
     * handling and then closes the screen.
     */
    private void resubmitGoods() {
        EasyHttp.post(this)
                .api(new ResubmitGoodsApi()
                        .setId(mGoodsId))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });

    }
}
