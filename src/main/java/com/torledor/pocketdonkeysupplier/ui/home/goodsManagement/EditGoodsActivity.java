/*
 * Loads an existing goods record by id, lets the supplier change its sale status, name, brand, SKU
 * list, thumbnail, banner images and detail images, and then saves it back. getGoodsDetail fills
 * the activity's fields and image lists from the server. The click handlers and picker results
 * change those fields. On save, every newly picked local image is uploaded to Qiniu one at a time,
 * in the order thumbnail, then banners, then detail images. When the chain ends, editGoods sends
 * the merged URL lists and fields as one JSON body. The Qiniu domain and token are fetched once at
 * start and read by every later upload.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.Permissions;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.AddGoodsApi;
import com.torledor.pocketdonkeysupplier.http.api.EditGoodsApi;
import com.torledor.pocketdonkeysupplier.http.api.GetQiniuTokenApi;
import com.torledor.pocketdonkeysupplier.http.api.GoodsDetailApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.adapter.uploadImg.UploadImgDto;
import com.torledor.pocketdonkeysupplier.ui.adapter.uploadImg.UploadImgMultipleItemAdapter;
import com.torledor.pocketdonkeysupplier.ui.event.GoodsManageHomeEvent;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MenuDialog;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.uitools.dialog.WaitDialog;
import com.torledor.pocketdonkeysupplier.utils.picture.PictureSelect;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements StatusAction so showLoading, showComplete and showError in getGoodsDetail act on the
 * StatusLayout returned by getStatusLayout.
 */
public final class EditGoodsActivity extends AppActivity implements StatusAction {

    private TitleBar title;
    private AppCompatImageView ivSj;
    private AppCompatTextView tvSj;
    private AppCompatImageView ivXj;
    private AppCompatTextView tvXj;
    private AppCompatTextView tvSystemCategory;
    private EditText etGoodsName;
    private EditText etFootNote;
    private ShapeLinearLayout llSelectBrand;
    private AppCompatTextView tvBrand;
    private LinearLayout llAddSku;
    private RecyclerView rvGoodsSku;
    private BaseQuickAdapter mAdapter;
    private AppCompatImageView ivThumbnail;
    private RecyclerView rvBanner;
    private RecyclerView rvImage;
    private UploadImgMultipleItemAdapter mBannerImageAdapter;
    private UploadImgMultipleItemAdapter mGoodsImageAdapter;
    private LinearLayout llButtonGroup;
    private ShapeButton btnCancel;
    private ShapeButton btnSave;
    private StatusLayout statusLayout;


    private String mGoodsId;
    /**
     * Never changed here, so every save sends 1 for this flag.
     */
    private int mIsPurchase = 1;
    /**
     * Sale status: 1 for the iv_sj/tv_sj option and 2 for the iv_xj/tv_xj option. It is set from
     * the detail response and by the two radio clicks.
     */
    private int mStatus = 1;
    private String mFirstCategoryId;
    private String mSecondCategoryId;
    private String mGoodsTypeId;
    private String mGoodsName;
    private String mFootNote;
    private String mBrandId;

    /**
     * SKU list shown by mAdapter and sent on save. It is replaced wholesale by the detail response
     * and again by the specification editor's result.
     */
    private List<AddGoodsApi.Bean.SkuBean> mList;
    /**
     * Remote thumbnail URL. It holds the server value until a newly picked thumbnail finishes
     * uploading, which overwrites it.
     */
    private String mThumbnail;
    /**
     * Stays at 2, with an empty unit id and name, until the detail response or the specification
     * editor supplies real values.
     */
    private int mIsUseCalculateUnit = 2;
    private String mCalculateUnitId = "";
    private String mCalculateUnitName = "";
    /**
     * Final banner URLs for the request body. They are rebuilt on each confirmed save from kept
     * remote items and then from uploaded keys.
     */
    List<String> mSwapperPicList = new ArrayList<>();
    /**
     * Final detail-image URLs, built the same way as mSwapperPicList.
     */
    List<String> mDetailPicList = new ArrayList<>();
    /**
     * Selects which target a picker result and an upload count refer to: 0 thumbnail, 1 banner, 2
     * detail images. Set just before requestPermission.
     */
    int mUploadType = 0;

    /**
     * Upload results are turned into URLs by plain concatenation with this domain, so it must
     * already contain any trailing separator.
     */
    private String mQnUrl = "";
    private String mQnToken = "";
    /**
     * When 1, the save dialog warns that editing resubmits the goods for review.
     */
    private int mIsAudit;


    private UploadManager mUploadManager;
    /**
     * Position within the current upload stage's queue. It is shared between the banner and detail
     * stages, so it is reset before the detail stage starts.
     */
    private int mPicIndex = 0;
    /**
     * Reused for every save; getGoodsInfo overwrites each field it sends before serializing.
     */
    private EditGoodsApi.Bean mEditGoodsBean = new EditGoodsApi.Bean();
    private List<LocalMedia> mImages = new ArrayList<>();
    /**
     * Non-empty only after a new thumbnail was picked. Its first entry is then uploaded first in
     * the save chain.
     */
    List<LocalMedia> mThumbnailList = new ArrayList<>();
    /**
     * Local banner media queued for upload on the current save, in display order.
     */
    List<LocalMedia> mNoUploadBannerList = new ArrayList<>();
    List<LocalMedia> mNoUploadGoodsList = new ArrayList<>();

    /**
     * Display lists for the two image grids. Item type 1 holds a remote URL from the server, and
     * type 2 holds a freshly picked LocalMedia.
     */
    List<UploadImgDto> mBannerImageList = new ArrayList<>();
    List<UploadImgDto> mGoodsImageList = new ArrayList<>();

    /**
     * Shared loading dialog, shown when an upload chain starts and dismissed when it ends, fails
     * or throws.
     */
    BaseDialog mWaitDialog;

    /**
     * Plain launch with no result callback. The id travels as the goods_id extra that initData
     * reads back.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, EditGoodsActivity.class);
        intent.putExtra("goods_id", id);
        context.startActivity(intent);
    }


    /**
     * Launch variant whose listener fires only for RESULT_OK. editGoods sets that result after a
     * successful save, so cancelling or backing out triggers no refresh. A null listener is
     * ignored.
     */
    public static void start(BaseActivity activity, String id, EditGoodsActivity.RefreshListener listener) {
        Intent intent = new Intent(activity, EditGoodsActivity.class);
        intent.putExtra("goods_id", id);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                listener.onRefresh();
            }
        });
    }

    public interface RefreshListener {
        void onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_goods;
    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(R.id.title);
        ivSj = (AppCompatImageView) findViewById(R.id.iv_sj);
        tvSj = (AppCompatTextView) findViewById(R.id.tv_sj);
        ivXj = (AppCompatImageView) findViewById(R.id.iv_xj);
        tvXj = (AppCompatTextView) findViewById(R.id.tv_xj);
        tvSystemCategory = (AppCompatTextView) findViewById(R.id.tv_system_category);
        etGoodsName = (EditText) findViewById(R.id.et_goods_name);
        etFootNote = (EditText) findViewById(R.id.et_foot_note);
        llSelectBrand = (ShapeLinearLayout) findViewById(R.id.ll_select_brand);
        tvBrand = (AppCompatTextView) findViewById(R.id.tv_brand);
        llAddSku = (LinearLayout) findViewById(R.id.ll_add_sku);
        rvGoodsSku = (RecyclerView) findViewById(R.id.rv_goods_sku);
        ivThumbnail = (AppCompatImageView) findViewById(R.id.iv_thumbnail);
        rvBanner = (RecyclerView) findViewById(R.id.rv_banner);
        rvImage = (RecyclerView) findViewById(R.id.rv_image);
        llButtonGroup = (LinearLayout) findViewById(R.id.ll_button_group);
        btnCancel = (ShapeButton) findViewById(R.id.btn_cancel);
        btnSave = (ShapeButton) findViewById(R.id.btn_save);
        statusLayout = (StatusLayout) findViewById(R.id.status_layout);

        // Created once and reused for every upload chain.
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog.Builder(this)
                    .setMessage(getString(R.string.common_loading))
                    .create();
        }

        // All these ids are routed to onClick below.
        setOnClickListener(R.id.iv_sj, R.id.tv_sj, R.id.iv_xj, R.id.tv_xj,
                R.id.ll_select_brand, R.id.ll_add_sku, R.id.iv_thumbnail,
                R.id.btn_cancel, R.id.btn_save);

        // The third argument caps the grid at 5 items, matching the banner limit checked in
        // onItemAddClick and in the album picker count.
        mBannerImageAdapter = new UploadImgMultipleItemAdapter(getContext(), mBannerImageList, 5);
        GridLayoutManager bannerGL = new GridLayoutManager(getContext(), 3);
        rvBanner.setLayoutManager(bannerGL);
        rvBanner.setNestedScrollingEnabled(true);
        rvBanner.setAdapter(mBannerImageAdapter);

        // Same grid setup for detail images with a cap of 9.
        mGoodsImageAdapter = new UploadImgMultipleItemAdapter(getContext(), mGoodsImageList, 9);
        GridLayoutManager goodsGL = new GridLayoutManager(getContext(), 3);
        rvImage.setLayoutManager(goodsGL);
        rvImage.setNestedScrollingEnabled(true);
        rvImage.setAdapter(mGoodsImageAdapter);

    }


    @Override
    protected void initData() {

        // Reads the id that start stored under goods_id. Both requests below are asynchronous, and
        // the upload manager is built synchronously.
        mGoodsId = getString("goods_id");
        getGoodsDetail();
        getQnToken();
        uploadImageConfig();

        // Placeholder list so the adapter has data before the detail response replaces mList.
        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<AddGoodsApi.Bean.SkuBean, BaseViewHolder>(R.layout.item_goods_detail_wholesale, mList) {
            @Override
            protected void convert(BaseViewHolder holder, AddGoodsApi.Bean.SkuBean item) {
                // Builds the struck-through origin price. "¥" occupies index 0 and the price
                // starts at index 1. For an origin price of "12.50" the text is "¥12.50", with
                // "12.50" drawn at 14dp and struck through.
                String max_price = "¥";
                String maxPrice = item.getOriginPrice();
                SpannableStringBuilder sp = new SpannableStringBuilder(max_price);
                sp.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                sp.append(maxPrice);
                sp.setSpan(new AbsoluteSizeSpan(14, true), 1, sp.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                sp.setSpan(new StrikethroughSpan(), 1, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_price_min, "¥" + item.getPurchasePrice());
                // The struck price appears only when ToolUtil.compareSize returns 1 for the origin
                // price against "0". Otherwise the field is blanked.
                holder.setText(R.id.tv_price_max, ToolUtil.compareSize(item.getOriginPrice(), "0") == 1 ? sp : "");
                holder.setText(R.id.tv_stock, "库存" + item.getPurchaseStocks());
                holder.setText(R.id.tv_sales_volume, "销量" + item.getPurchaseSale());
                holder.setText(R.id.tv_upc_code, "UPC编码：" + item.getUpcCode());
                holder.setText(R.id.tv_min, item.getPurchaseMinQuantity() + "件起购");
            }
        };
        rvGoodsSku.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGoodsSku.setAdapter(mAdapter);


        // Both grid listeners follow one pattern: set mUploadType so the picker and
        // onActivityResult know the target, then check the grid's limit before opening the picker.
        mBannerImageAdapter.setItemClickListener(new UploadImgMultipleItemAdapter.CustomItemClickListener() {
            @Override
            public void onItemAddClick() {
                // Must be set before requestPermission, because the menu and onActivityResult both
                // branch on it.
                mUploadType = 1;
                if (mBannerImageList.size() < 5) {
                    requestPermission();
                } else {
                    toast("最多上传5张图片");
                }

            }

            @Override
            public void onItemDelClick(List<UploadImgDto> uploadImgDtoList) {
                // Adopts the list the adapter hands back after removing an item, so later size
                // checks and the save split see the removal.
                mBannerImageList = uploadImgDtoList;
                mBannerImageAdapter.notifyDataSetChanged();
            }
        });

        mGoodsImageAdapter.setItemClickListener(new UploadImgMultipleItemAdapter.CustomItemClickListener() {
            @Override
            public void onItemAddClick() {
                mUploadType = 2;
                if (mGoodsImageList.size() < 9) {
                    requestPermission();
                } else {
                    toast("最多上传9张图片");
                }

            }

            @Override
            public void onItemDelClick(List<UploadImgDto> uploadImgDtoList) {
                mGoodsImageList = uploadImgDtoList;
                mGoodsImageAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // The two status options behave as radio buttons. Each click sets mStatus and swaps both
        // icons.
        if (view.getId() == R.id.iv_sj || view.getId() == R.id.tv_sj) {
            mStatus = 1;
            ivSj.setImageResource(R.drawable.icon_radio_true);
            ivXj.setImageResource(R.drawable.icon_radio_false);
            return;
        }

        if (view.getId() == R.id.iv_xj || view.getId() == R.id.tv_xj) {
            mStatus = 2;
            ivSj.setImageResource(R.drawable.icon_radio_false);
            ivXj.setImageResource(R.drawable.icon_radio_true);
            return;
        }

        // Brand choices are scoped to the goods' second-level category. The callback stores the
        // chosen id and shows its name.
        if (view.getId() == R.id.ll_select_brand) {
            SelectBrandActivity.start(this, mSecondCategoryId, (brandId, brandName) -> {
                mBrandId = brandId;
                tvBrand.setText(brandName);
            });
            return;
        }

        if (view.getId() == R.id.ll_add_sku) {

            // Hands the current unit settings and SKU list to the specification editor. Its
            // callback replaces all four values and hides the SKU list when the returned list is
            // empty.
            AddGoodsSpecificationActivity.start(this, "", mGoodsId, mIsUseCalculateUnit, mCalculateUnitId, mCalculateUnitName, mList,
                    (isUseCalculateUnit, calculateUnitId, calculateUnitName, list) -> {

                        mIsUseCalculateUnit = isUseCalculateUnit;
                        mCalculateUnitId = calculateUnitId;
                        mCalculateUnitName = calculateUnitName;
                        mList = list;
                        mAdapter.setList(mList);

                        rvGoodsSku.setVisibility(mList.size() > 0 ? View.VISIBLE : View.GONE);
                    });

            return;
        }

        // Thumbnail picks use type 0, which limits the album to one image and replaces any earlier
        // pick.
        if (view.getId() == R.id.iv_thumbnail) {
            mUploadType = 0;
            requestPermission();
            return;
        }

        if (view.getId() == R.id.btn_cancel) {
            finish();
            return;
        }

        if (view.getId() == R.id.btn_save) {

            // Trimmed values are stored before validation, so getGoodsInfo sends the trimmed text.
            // Checks run in order: name, then at least one SKU, then at least one banner. Detail
            // images are optional.
            mGoodsName = etGoodsName.getText().toString().trim();
            mFootNote = etFootNote.getText().toString().trim();

            if (TextUtils.isEmpty(mGoodsName)) {
                toast("商品名称不能为空！");
                return;
            }

            if (mList.size() <= 0) {
                toast("请添加采购商品规格！");
                return;
            }

            if (mBannerImageList.size() <= 0) {
                toast("请选择商品轮播图！");
                return;
            }

            // Nothing is uploaded or sent until the user confirms this dialog.
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage(mIsAudit == 1 ? "商品编辑后将重新提交审核，确定提交审核吗？" : "确定编辑该商品吗？")
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    // 设置取消按钮文本
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {

                            // 清空上次未完成提交留下的数据
                            mSwapperPicList.clear();
                            // These lists and the index are rebuilt from the grids on each
                            // confirm, so a failed upload chain leaves nothing behind for the next
                            // try.
                            mDetailPicList.clear();
                            mNoUploadBannerList.clear();
                            mNoUploadGoodsList.clear();
                            mPicIndex = 0;

                            // Splits each grid: type 1 items keep their URL in place, and other
                            // items are queued for upload. Uploaded URLs are appended after all
                            // kept URLs. For example, grid [remote A, new B, remote C] ends as [A,
                            // C, B's URL].
                            for (int i = 0; i < mBannerImageList.size(); i++) {
                                if (mBannerImageList.get(i).getItemType() == 1) {
                                    mSwapperPicList.add(mBannerImageList.get(i).getImgUrl());
                                } else {
                                    mNoUploadBannerList.add(mBannerImageList.get(i).getImgMedia());
                                }
                            }
                            if (mGoodsImageList.size() > 0) {
                                for (int i = 0; i < mGoodsImageList.size(); i++) {
                                    if (mGoodsImageList.get(i).getItemType() == 1) {
                                        mDetailPicList.add(mGoodsImageList.get(i).getImgUrl());
                                    } else {
                                        mNoUploadGoodsList.add(mGoodsImageList.get(i).getImgMedia());
                                    }

                                }
                            }


                            // Starts the upload chain at the first stage with work. A thumbnail
                            // stage uploads one file with picSize 1. Later stages are chained from
                            // the upload callback. With nothing new to upload, the edit is sent at
                            // once.
                            if (mThumbnailList.size() > 0) {
                                mWaitDialog.show();
                                //有缩略图就需要传
                                uploadQiNiuYunMostLast(mThumbnailList.get(0).getCompressPath(), 1, 0);

                            } else {
                                if (mNoUploadBannerList.size() > 0) {
                                    mWaitDialog.show();
                                    uploadQiNiuYunMostLast(mNoUploadBannerList.get(0).getCompressPath(), mNoUploadBannerList.size(), 1);

                                } else {
                                    if (mNoUploadGoodsList.size() > 0) {
                                        mWaitDialog.show();
                                        uploadQiNiuYunMostLast(mNoUploadGoodsList.get(0).getCompressPath(), mNoUploadGoodsList.size(), 2);
                                    } else {
                                        //不需要上传图片,直接编辑商品
                                        editGoods();
                                    }

                                }
                            }
                        }

                    })
                    .show();
        }
    }

    /**
     * Fetches the goods and copies every editable value into fields, so a save without changes
     * resends the server's values. The status layout shows loading until showComplete runs after
     * both image grids are filled.
     */
    private void getGoodsDetail() {

        EasyHttp.post(this)
                .api(new GoodsDetailApi().setId(mGoodsId))
                .request(new HttpCallback<HttpData<GoodsDetailApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<GoodsDetailApi.Bean> data) {

                        GoodsDetailApi.Bean bean = data.getData();

                        // mIsAudit only affects the save dialog text.
                        mIsAudit = bean.getIsAudit();
                        mStatus = bean.getStatus();
                        mFirstCategoryId = bean.getCategoryId();
                        mSecondCategoryId = bean.getSecondCategoryId();
                        mGoodsTypeId = bean.getGoodsTypeId();
                        mGoodsName = bean.getName();
                        mFootNote = bean.getFootNote();
                        mBrandId = bean.getBrandId();
                        mThumbnail = bean.getThumbnail();
                        mIsUseCalculateUnit = bean.getIsUseCalculateUnit();
                        mCalculateUnitId = bean.getCalculateUnitId();
                        mCalculateUnitName = bean.getCalculateUnitName();


                        // Icons follow the server status. A value other than 1 or 2 leaves both
                        // options unselected.
                        ivSj.setImageResource(bean.getStatus() == 1 ? R.drawable.icon_radio_true : R.drawable.icon_radio_false);
                        ivXj.setImageResource(bean.getStatus() == 2 ? R.drawable.icon_radio_true : R.drawable.icon_radio_false);
                        // Shown as "first>second" category name. The category ids stay fixed,
                        // since nothing here changes them.
                        tvSystemCategory.setText(bean.getCategoryName() + ">" + bean.getSecondCategoryName());
                        etGoodsName.setText(bean.getName());
                        etFootNote.setText(bean.getFootNote());
                        tvBrand.setText(bean.getBrandName());
                        // Replaces the placeholder list with the server's SKU list, so the
                        // specification editor receives these items.
                        mList = bean.getSku();
                        mAdapter.setList(mList);

                        // Center-crops the current thumbnail with 10dp rounded corners, converted
                        // to pixels for the current screen density.
                        Glide.with(getContext())
                                .load(mThumbnail)
                                .transform(new MultiTransformation(
                                        new CenterCrop(),
                                        new RoundedCorners((int) TypedValue.applyDimension(
                                                TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()))
                                ))
                                .into(ivThumbnail);


                        // Server images enter the grids as type 1 items, which the save step keeps
                        // as URLs without uploading them.
                        for (String img : bean.getSwapperPic()) {
                            mBannerImageList.add(new UploadImgDto(1, img));
                        }
                        mBannerImageAdapter.notifyDataSetChanged();

                        for (String img : bean.getDetailPic()) {
                            mGoodsImageList.add(new UploadImgDto(1, img));
                        }
                        mGoodsImageAdapter.notifyDataSetChanged();

                        //最后执行
                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The error view's retry runs the whole detail request again.
                        showError(listener -> {
                            //重新加载数据
                            getGoodsDetail();
                        });
                    }

                });
    }

    /**
     * The annotation declares the storage and camera permissions this method needs before the
     * picker opens.
     */
    @Permissions({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"})
    private void requestPermission() {

        // Menu position 0 opens the camera and position 1 opens the album. All pickers share
        // request code 1022, which onActivityResult checks.
        new MenuDialog.Builder(this)
                .setList(new String[]{"拍照", "相册"})
                .setListener(new MenuDialog.OnListener<String>() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, String data) {
                        if (position == 0) {
                            PictureSelect.openCameraNoCrop(getActivity(), 1022);
                        } else if (position == 1) {
                            if (mUploadType == 0) {
                                PictureSelect.openAlbumMoreNoCrop(getActivity(), 1022, 1);
                            } else if (mUploadType == 1) {
                                // The album allows only the remaining slots. With 3 banners
                                // already shown, 5 - 3 = 2 more can be picked. Detail images use 9
                                // the same way.
                                PictureSelect.openAlbumMoreNoCrop(getActivity(), 1022, 5 - mBannerImageList.size());
                            } else if (mUploadType == 2) {
                                PictureSelect.openAlbumMoreNoCrop(getActivity(), 1022, 9 - mGoodsImageList.size());
                            }
                        }

                    }
                })
                .show();
    }


    /**
     * Handles only successful results for request code 1022. mUploadType, set before the picker
     * opened, decides where the picked media go.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1022) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                mImages = list;


                //更新轮播图和商品图片
                if (mUploadType == 0) {
                    // A thumbnail pick replaces the previous one and previews its compressed file
                    // path. The upload waits until save.
                    mThumbnailList = list;
                    Glide.with(getContext())
                            .load(mThumbnailList.get(0).getCompressPath())
                            .transform(new MultiTransformation(
                                    new CenterCrop(),
                                    new RoundedCorners((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()))
                            ))
                            .into(ivThumbnail);
                } else if (mUploadType == 1) {
                    // Banner picks are appended as type 2 items holding the LocalMedia. The save
                    // step uploads them.
                    for (int i = 0; i < mImages.size(); i++) {
                        UploadImgDto uploadImgDto = new UploadImgDto();
                        uploadImgDto.setItemType(2);
                        uploadImgDto.setImgMedia(mImages.get(i));
                        mBannerImageList.add(uploadImgDto);
                    }
                    mBannerImageAdapter.notifyDataSetChanged();
                } else if (mUploadType == 2) {
                    for (int i = 0; i < mImages.size(); i++) {
                        UploadImgDto uploadImgDto = new UploadImgDto();
                        uploadImgDto.setItemType(2);
                        uploadImgDto.setImgMedia(mImages.get(i));
                        mGoodsImageList.add(uploadImgDto);
                    }
                    mGoodsImageAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    private void uploadImageConfig() {
        // Uploads use 512 KB chunks and switch to chunked upload above 1 MB. The connect timeout
        // is 10 seconds and the response timeout 60 seconds, in the fixed zone0 region.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)
                .putThreshold(1024 * 1024)
                .connectTimeout(10)
                .responseTimeout(60)
                .zone(FixedZone.zone0)
                .build();


        mUploadManager = new UploadManager(config);
    }

    /**
     * Fetches the upload domain and token once per screen. Empty onStart and onEnd overrides
     * replace the callback's default start and end handling, and a failure is passed to the base
     * handler.
     */
    private void getQnToken() {
        EasyHttp.post(this)
                .api(new GetQiniuTokenApi())
                .request(new HttpCallback<HttpData<GetQiniuTokenApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<GetQiniuTokenApi.Bean> data) {

                        // Every later upload reads these two values.
                        mQnUrl = data.getData().getDomain();
                        mQnToken = data.getData().getToken();

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }
                });
    }


    /**
     * 上传多个图片
     */
    final void uploadQiNiuYunMostLast(String tempImage, int picSize, int type) {


        // Each call runs one upload on a new thread. The completion handler then starts the next
        // call, so files go up strictly one after another. For 2 new banners and 1 detail image:
        // banner 0 raises the index to 1 (< 2), banner 1 raises it to 2, the index resets to 0,
        // detail 0 raises it to 1 (not < 1), and editGoods runs.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // 设置格式
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    // The key is a random UUID followed by the current time to the second and
                    // ".png". It is uploaded to that key using the stored token.
                    String nowTime = sdf.format(new Date());
                    // 给后台存储上传图片的文件的名称用uuid来生成比较合适,而且也不容易重复
                    String uuid = UUID.randomUUID().toString();
                    // 再将文件的名称拼接,之后传入后台服务器
                    final String imageName = uuid + nowTime + ".png";
                    mUploadManager.put(tempImage, imageName, mQnToken, new UpCompletionHandler() {

                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // Only a successful response advances the chain. Any failure stops it
                            // and shows a retry toast, and no edit is sent.
                            if (info.isOK()) {

                                String imgUrl = mQnUrl + imageName;
                                //判断是图片上传还是编辑 0:缩略图 1:轮播图 2:商品图片
                                if (type == 0) {
                                    // After the thumbnail, the chain moves to banners if any are
                                    // queued, then detail images, otherwise it sends the edit.
                                    mThumbnail = imgUrl;
                                    if (mNoUploadBannerList.size() > 0) {
                                        uploadQiNiuYunMostLast(mNoUploadBannerList.get(0).getCompressPath(), mNoUploadBannerList.size(), 1);
                                    } else {
                                        if (mNoUploadGoodsList.size() > 0) {
                                            uploadQiNiuYunMostLast(mNoUploadGoodsList.get(0).getCompressPath(), mNoUploadGoodsList.size(), 2);
                                        } else {
                                            mWaitDialog.dismiss();
                                            editGoods();
                                        }
                                    }
                                } else if (type == 1) {
                                    // Adds the uploaded URL, then continues with the next queued
                                    // banner while the shared index is below picSize.
                                    mSwapperPicList.add(imgUrl);
                                    mPicIndex = mPicIndex + 1;
                                    if (mPicIndex < picSize) {
                                        uploadQiNiuYunMostLast(mNoUploadBannerList.get(mPicIndex).getCompressPath(), mNoUploadBannerList.size(), 1);
                                    } else {

                                        if (mNoUploadGoodsList.size() > 0) {
                                            // Resets the shared index so the detail stage starts
                                            // from its first queued item.
                                            mPicIndex = 0;
                                            uploadQiNiuYunMostLast(mNoUploadGoodsList.get(0).getCompressPath(), mNoUploadGoodsList.size(), 2);
                                        } else {
                                            mWaitDialog.dismiss();
                                            editGoods();
                                        }

                                    }
                                } else if (type == 2) {
                                    // The detail stage is last, so finishing it always ends with
                                    // sending the edit.
                                    mDetailPicList.add(imgUrl);
                                    mPicIndex = mPicIndex + 1;
                                    if (mPicIndex < picSize) {
                                        uploadQiNiuYunMostLast(mNoUploadGoodsList.get(mPicIndex).getCompressPath(), mNoUploadGoodsList.size(), 2);
                                    } else {
                                        mWaitDialog.dismiss();
                                        editGoods();
                                    }
                                }
                            } else {
                                mWaitDialog.dismiss();
                                toast("图片上传失败, 请稍后重试！");
                            }
                        }
                    }, null);
                } catch (Exception e) {
                    // An exception while starting the upload only closes the dialog. The chain
                    // stops without a message.
                    mWaitDialog.dismiss();
                }
            }
        }.start();
    }

    /**
     * Sends the JSON built by getGoodsInfo. On success it posts GoodsManageHomeEvent(1), sets
     * RESULT_OK for the start listener, and closes the screen.
     */
    final void editGoods() {
        EasyHttp.post(this)
                .api(new EditGoodsApi())
                .body(getGoodsInfo())
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Clears the working lists when the request ends, whether it succeeded or
                        // failed. A new save rebuilds them from the grids.
                        mSwapperPicList.clear();
                        mDetailPicList.clear();
                        mNoUploadBannerList.clear();
                        mNoUploadGoodsList.clear();
                    }

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        super.onSucceed(data);

                        EventBus.getDefault().post(new GoodsManageHomeEvent(1));
                        setResult(RESULT_OK);
                        finish();

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }
                });
    }


    /**
     * Copies every current field into the reused bean, including the URL lists built during save,
     * and serializes it with Gson as a UTF-8 JSON body. The same JSON is also written to the log.
     */
    private RequestBody getGoodsInfo() {
        mEditGoodsBean.setId(mGoodsId);
        mEditGoodsBean.setIsPurchase(mIsPurchase);
        mEditGoodsBean.setStatus(mStatus);
        mEditGoodsBean.setCategoryId(mFirstCategoryId);
        mEditGoodsBean.setSecondCategoryId(mSecondCategoryId);
        mEditGoodsBean.setGoodsTypeId(mGoodsTypeId);
        mEditGoodsBean.setName(mGoodsName);
        mEditGoodsBean.setFootNote(mFootNote);
        mEditGoodsBean.setBrandId(mBrandId);
        mEditGoodsBean.setSku(mList);
        mEditGoodsBean.setThumbnail(mThumbnail);
        mEditGoodsBean.setIsUseCalculateUnit(mIsUseCalculateUnit);
        mEditGoodsBean.setCalculateUnitId(mCalculateUnitId);
        mEditGoodsBean.setCalculateUnitName(mCalculateUnitName);
        mEditGoodsBean.setSwapperPic(mSwapperPicList);
        mEditGoodsBean.setDetailPic(mDetailPicList);


        Gson gson = new Gson();
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        Log.e("EditGoodsRequestBody", gson.toJson(mEditGoodsBean, EditGoodsApi.Bean.class));
        RequestBody body = RequestBody.create(type, gson.toJson((mEditGoodsBean), EditGoodsApi.Bean.class));
        return body;
    }

    /**
     * Supplies the layout that StatusAction's loading, complete and error states are drawn in.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

}
