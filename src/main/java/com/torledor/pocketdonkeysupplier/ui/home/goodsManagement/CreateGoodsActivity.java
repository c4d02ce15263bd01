/*
 * Builds the screen where a supplier creates a new goods listing and submits it to the server. The
 * category comes in through intent extras; the name, note, listed/delisted status and brand come
 * from this screen; the SKU list and order-unit settings come from a child screen; and three image
 * sets are picked from the camera or album. On save, the form is checked and the user confirms.
 * The images are then uploaded to Qiniu one at a time in the order thumbnail, banners, detail
 * images, and each completion starts the next upload. After the last image, the collected URLs and
 * form fields are posted as one JSON body. The Qiniu domain and token are fetched when the screen
 * starts and must have arrived before the first upload.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.torledor.pocketdonkeysupplier.aop.Permissions;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.AddGoodsApi;
import com.torledor.pocketdonkeysupplier.http.api.GetQiniuTokenApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.manager.ActivityManager;
import com.torledor.pocketdonkeysupplier.ui.adapter.uploadImg.UploadImgDto;
import com.torledor.pocketdonkeysupplier.ui.adapter.uploadImg.UploadImgMultipleItemAdapter;
import com.torledor.pocketdonkeysupplier.ui.event.GoodsManageHomeEvent;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MenuDialog;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.uitools.dialog.WaitDialog;
import com.torledor.pocketdonkeysupplier.utils.picture.PictureSelect;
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
 * Relies on AppActivity for the layout, view and data hooks and for getString(key), which here
 * reads the extras put by start.
 */
public final class CreateGoodsActivity extends AppActivity {
    /**
     * 标题栏
     */
    private TitleBar title;
    /**
     * 商品状态-上架
     */
    private AppCompatImageView ivSj;
    /**
     * 商品状态-下架
     */
    private AppCompatImageView ivXj;
    /**
     * 系统分类
     */
    private AppCompatTextView tvSystemCategory;
    /**
     * 商品名称
     */
    private EditText etGoodsName;
    /**
     * 商品标注
     */
    private EditText etFootNote;
    /**
     * 品牌
     */
    private ShapeLinearLayout llSelectBrand;
    private AppCompatTextView tvBrand;
    /**
     * SKU列表
     */
    private LinearLayout llAddSku;
    private RecyclerView rvGoodsSku;
    /**
     * 上传缩略图
     */
    private AppCompatImageView ivThumbnail;
    /**
     * 商品轮播图
     */
    private RecyclerView rvBanner;
    /**
     * 商品详情图
     */
    private RecyclerView rvImage;
    /**
     * 按钮组
     */
    private LinearLayout llButtonGroup;
    private ShapeButton btnCancel;
    private ShapeButton btnSave;

    /**
     * 系统一级分类Id
     */
    private String mFirstCategoryId;
    private String mFirstCategoryName;
    /**
     * 系统二级分类Id
     */
    private String mSecondCategoryId;
    private String mSecondCategoryName;
    /**
     * 小区商品类型
     */
    private String mGoodsTypeId;
    private String mGoodsName;
    private String mFootNote;
    /**
     * Listing status sent to the server, 1 for listed and 2 for delisted, following getGoodsInfo's
     * comment; onClick toggles it together with the two radio icons.
     */
    private int mStatus = 1;
    /**
     * 品牌
     */
    private String mBrandId;
    /**
     * 商品单位设置：1否 2是
     */
    private int mIsUseCalculateUnit = 2;
    /**
     * Stays empty until the specification screen returns a unit; it is sent as is, even when
     * empty.
     */
    private String mCalculateUnitId = "";
    private String mCalculateUnitName = "";
    /**
     * 商品缩略图
     */
    private String mThumbnail;
    /**
     * 商品轮播图
     */
    private List<String> mSwapperPicList = new ArrayList<>();
    /**
     * 商品详情图
     */
    private List<String> mDetailPicList = new ArrayList<>();
    /**
     * 0-上传单缩略图 1-上传轮播图 2-上传多商品详情图
     */
    int mUploadType = 0;
    private UploadManager mUploadManager;
    /**
     * Filled asynchronously by getQnToken and empty until that call succeeds; uploads read
     * whatever value is present at the time.
     */
    private String mQnUrl = "";
    private String mQnToken = "";
    /**
     * Cursor into the banner or detail list during the upload chain; it is reset to 0 at the start
     * of each stage.
     */
    private int mPicIndex = 0;
    /**
     * A single instance that every save refills field by field before serialising.
     */
    private AddGoodsApi.Bean mAddGoodsBean = new AddGoodsApi.Bean();

    /**
     * SKU
     */
    private BaseQuickAdapter mAdapter;
    /**
     * Created in initData and replaced wholesale by the specification screen's callback; the save
     * check requires at least one SKU.
     */
    private List<AddGoodsApi.Bean.SkuBean> mList;

    /**
     * Latest picker result; for the thumbnail it becomes mThumbnailList directly, and for the
     * other types its items are copied into the grids.
     */
    private List<LocalMedia> mImages = new ArrayList<>();
    /**
     * Replaced wholesale on each thumbnail pick; only element 0 is shown and uploaded.
     */
    List<LocalMedia> mThumbnailList = new ArrayList<>();
    /**
     * Banner items, each of item type 2; the delete callback may swap in the adapter's own list.
     */
    List<UploadImgDto> mBannerImageList = new ArrayList<>();
    private UploadImgMultipleItemAdapter mBannerImageAdapter;
    List<UploadImgDto> mGoodsImageList = new ArrayList<>();
    private UploadImgMultipleItemAdapter mGoodsImageAdapter;
    /**
     * Created once in initView and shown for the whole upload chain.
     */
    BaseDialog mWaitDialog;

    /**
     * Packs the two category levels and the goods type into extras; the key strings must match
     * those read in initData.
     */
    public static void start(Context context, String categoryId, String categoryName,
                             String secondCategoryId, String secondCategoryName, String goodsTypeId) {
        Intent intent = new Intent(context, CreateGoodsActivity.class);
        intent.putExtra("first_category_id", categoryId);
        intent.putExtra("first_category_name", categoryName);
        intent.putExtra("second_category_id", secondCategoryId);
        intent.putExtra("second_category_name", secondCategoryName);
        intent.putExtra("goods_type_id", goodsTypeId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_goods;
    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(R.id.title);
        ivSj = (AppCompatImageView) findViewById(R.id.iv_sj);
        ivXj = (AppCompatImageView) findViewById(R.id.iv_xj);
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

        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog.Builder(this) // 消息文本可以不用填写
                    .setMessage(getString(R.string.common_loading))
                    .create();
        }

        // The tv_sj and tv_xj labels share the handlers of their radio icons, so tapping the text
        // also selects the status.
        setOnClickListener(R.id.iv_sj, R.id.tv_sj, R.id.iv_xj, R.id.tv_xj, R.id.ll_select_brand, R.id.ll_add_sku,
                R.id.iv_thumbnail, R.id.btn_cancel, R.id.btn_save);
        // Banner grid with three columns; the adapter is given a cap of 5, which matches the
        // checks in the add handler and the picker.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mBannerImageAdapter = new UploadImgMultipleItemAdapter(this, mBannerImageList, 5);
        rvBanner.setLayoutManager(layoutManager);
        rvBanner.setNestedScrollingEnabled(false);
        rvBanner.setAdapter(mBannerImageAdapter);

        // This grid serves rvImage for detail images, which have a cap of 9.
        GridLayoutManager bannerLayoutManager = new GridLayoutManager(this, 3);
        mGoodsImageAdapter = new UploadImgMultipleItemAdapter(this, mGoodsImageList, 9);
        rvImage.setLayoutManager(bannerLayoutManager);
        rvImage.setNestedScrollingEnabled(false);
        rvImage.setAdapter(mGoodsImageAdapter);
    }

    @Override
    protected void initData() {
        // Requests the token first, without waiting, so that it has usually arrived before the
        // user taps save; uploadImageConfig must run before any upload because it creates
        // mUploadManager.
        getQnToken();
        uploadImageConfig();

        mFirstCategoryId = getString("first_category_id");
        mFirstCategoryName = getString("first_category_name");
        mSecondCategoryId = getString("second_category_id");
        mSecondCategoryName = getString("second_category_name");
        mGoodsTypeId = getString("goods_type_id");

        // Shows the category path, e.g. first "A" and second "B" give "A>B".
        tvSystemCategory.setText(mFirstCategoryName + ">" + mSecondCategoryName);

        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<AddGoodsApi.Bean.SkuBean, BaseViewHolder>(
                R.layout.item_goods_detail_wholesale, mList) {
            @Override
            protected void convert(BaseViewHolder helper, AddGoodsApi.Bean.SkuBean item) {
                // Builds the origin price as "¥" plus the value at 14dp. The strikethrough runs
                // from index 1 to the end, so the currency sign stays unstruck; e.g. "12.50" gives
                // "¥12.50" with only "12.50" struck.
                String oriProductPriceStr = "¥";
                String topPrice = item.getOriginPrice();
                SpannableStringBuilder oriProductPrice = new SpannableStringBuilder(oriProductPriceStr);
                oriProductPrice.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                oriProductPrice.append(topPrice);
                oriProductPrice.setSpan(new AbsoluteSizeSpan(14, true), 1, oriProductPrice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                oriProductPrice.setSpan(new StrikethroughSpan(),1, oriProductPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_price_min, "¥" + item.getPurchasePrice());
                // The struck origin price is shown only when ToolUtil.compareSize(origin, "0")
                // returns 1; otherwise the view gets an empty string.
                helper.setText(R.id.tv_price_max,
                        ToolUtil.compareSize(item.getOriginPrice(), "0") == 1 ? oriProductPrice : "");
                helper.setText(R.id.tv_stock, "库存" + item.getPurchaseStocks());
                // This row layout is shared, and the sales-volume field has no meaning for a goods
                // item not yet created, so it is hidden.
                helper.setGone(R.id.tv_sales_volume, true);
                helper.setText(R.id.tv_upc_code,"UPC编码："+item.getUpcCode());
                helper.setText(R.id.tv_min,item.getPurchaseMinQuantity()+"件起购");
            }
        };
        rvGoodsSku.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGoodsSku.setAdapter(mAdapter);

        mBannerImageAdapter.setItemClickListener(new UploadImgMultipleItemAdapter.CustomItemClickListener() {
            @Override
            public void onItemAddClick() {
                // Records the banner target before the size check, so the picker and the result
                // both route to the banner list.
                mUploadType = 1;
                if (mBannerImageList.size() < 5) {
                    requestPermission();
                } else {
                    toast("最多上传5张图片");
                }
            }

            @Override
            public void onItemDelClick(List<UploadImgDto> imageList) {
                // Adopts the list the adapter returns, so later size checks and uploads read the
                // list after deletion.
                mBannerImageList = imageList;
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
            public void onItemDelClick(List<UploadImgDto> imageList) {
                // Same as for banners: the field now points at the adapter's list after deletion.
                mGoodsImageList = imageList;
                mGoodsImageAdapter.notifyDataSetChanged();
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sj:
            case R.id.tv_sj:
                mStatus = 1;
                ivSj.setImageResource(R.drawable.icon_radio_true);
                ivXj.setImageResource(R.drawable.icon_radio_false);
                break;
            case R.id.iv_xj:
            case R.id.tv_xj:
                mStatus = 2;
                ivSj.setImageResource(R.drawable.icon_radio_false);
                ivXj.setImageResource(R.drawable.icon_radio_true);
                break;
            case R.id.ll_select_brand:
                // The brand list is scoped by the second-level category; the callback stores the
                // id for the request and shows the name.
                SelectBrandActivity.start(this, mSecondCategoryId, ((brandId, brandName) -> {
                    mBrandId = brandId;
                    tvBrand.setText(brandName);
                }));
                break;
            case R.id.ll_add_sku:
                // Passes the current unit settings and SKU list so the child screen can edit them;
                // its callback replaces all four values at once.
                AddGoodsSpecificationActivity.start(this, mGoodsTypeId, "", mIsUseCalculateUnit,
                        mCalculateUnitId, mCalculateUnitName, mList,
                        (isUseCalculateUnit, calculateUnitId, calculateUnitName, list) -> {
                    mIsUseCalculateUnit = isUseCalculateUnit;
                    mCalculateUnitId = calculateUnitId;
                    mCalculateUnitName = calculateUnitName;
                    mList = list;
                    mAdapter.setList(mList);

                    // Keeps the SKU list hidden whenever it is empty.
                    rvGoodsSku.setVisibility(mList.size() > 0 ? View.VISIBLE : View.GONE);
                });
                break;
            case R.id.iv_thumbnail:
                mUploadType = 0;
                requestPermission();
                break;
            case R.id.btn_cancel:
               finish();
                break;
            case R.id.btn_save:
                // The trimmed values are stored in fields because getGoodsInfo reads them later,
                // after all uploads finish.
                mGoodsName = etGoodsName.getText().toString().trim();
                mFootNote = etFootNote.getText().toString().trim();

                // Checks name, SKU list, thumbnail and banners in that order and stops at the
                // first failure; detail images are optional.
                if (TextUtils.isEmpty(mGoodsName)) {
                    toast("商品名称不能为空！");
                    return;
                } else if (mList.size() <= 0) {
                    toast("请添加采购商品规格！");
                    return;
                } else if (mThumbnailList.size() <= 0) {
                    toast("请选择商品缩略图！");
                    return;
                } else if (mBannerImageList.size() <= 0) {
                    toast("请选择商品轮播图！");
                    return;
                }

                new MessageDialog.Builder(getActivity())
                        // 标题可以不用填写
                        .setTitle("提示")
                        .setMessage("确定添加该商品吗？")
                        // 确定按钮文本
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                mWaitDialog.show();
                                // Starts the upload chain with the thumbnail as a one-image stage
                                // of type 0; the chain ends in addGoods or on a failure.
                                uploadQiNiuYunMostLast(mThumbnailList.get(0).getCompressPath(),1,0);
                            }

                        })
                        .show();
                break;
        }
    }

    /**
     * Declares storage and camera permissions through the annotation; the method body only opens
     * the source menu.
     */
    @Permissions({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA"})
    private void requestPermission() {
        showMenuDialog(this);
    }

    private void showMenuDialog(CreateGoodsActivity activity) {
        new MenuDialog.Builder(activity)
                .setList("拍照", "相册")
                .setListener(new MenuDialog.OnListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        // 拍照
                        if (position == 0) {
                            // The camera and the album share request code 1022, so
                            // onActivityResult tells the targets apart by mUploadType alone.
                            PictureSelect.openCameraNoCrop(getActivity(), 1022);
                        } else if (position == 1) {
                            //单封面
                            if (mUploadType == 0) {
                                PictureSelect.openAlbumMoreNoCrop(getActivity(), 1022, 1);
                            } else if (mUploadType == 1) {
                                // The album limit is the number of free slots; e.g. with 3 banners
                                // already picked, 5 - 3 = 2 more can be selected.
                                PictureSelect.openAlbumMoreNoCrop(getActivity(), 1022, 5 - mBannerImageList.size());
                            } else if (mUploadType == 2) {
                                PictureSelect.openAlbumMoreNoCrop(getActivity(), 1022, 9 - mGoodsImageList.size());
                            }
                        }
                    }

                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores cancelled picks and other request codes, so the lists change only on a
        // successful 1022 result.
        if (resultCode == RESULT_OK && requestCode == 1022) {
            mImages = PictureSelector.obtainMultipleResult(data);
            // 缩略图
            if (mUploadType == 0) {
                // The thumbnail replaces any earlier one; it is shown from the compressed path,
                // centre-cropped with 10dp rounded corners.
                mThumbnailList = mImages;
                Glide.with(getContext()).load(mThumbnailList.get(0).getCompressPath())
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                10, getResources().getDisplayMetrics())))).into(ivThumbnail);
            }
            // 商品轮播图
            else if (mUploadType == 1) {
                // Appends each picked image as an item of type 2 after the existing ones, keeping
                // the order in which they were picked.
                for (int i = 0; i < mImages.size(); i++) {
                    UploadImgDto mUploadImgDto = new UploadImgDto();
                    mUploadImgDto.setItemType(2);
                    mUploadImgDto.setImgMedia(mImages.get(i));
                    mBannerImageList.add(mUploadImgDto);
                }
                mBannerImageAdapter.notifyDataSetChanged();
            }
            // 商品详情图
            else if (mUploadType == 2) {
                for (int i = 0; i < mImages.size(); i++) {
                    UploadImgDto mUploadImgDto = new UploadImgDto();
                    mUploadImgDto.setItemType(2);
                    mUploadImgDto.setImgMedia(mImages.get(i));
                    mGoodsImageList.add(mUploadImgDto);
                }
                mGoodsImageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Uploads use 512 KB chunks once a file exceeds 1 MB, a 10-second connect timeout, a 60-second
     * response timeout and the fixed zone0 upload hosts.
     */
    private void uploadImageConfig() {
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分块上传时，每块的大小
                .putThreshold(1024 * 1024)    // 启用分块上传的阈值
                .connectTimeout(10)           // 连接超时，单位秒
                .responseTimeout(60)         // 服务器响应超时，单位秒
                .zone(FixedZone.zone0)        // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
                .build();
        mUploadManager = new UploadManager(config);
    }


    private void getQnToken() {
        // Fetches the upload domain and token; onStart and onEnd are overridden with no super
        // call, and a failure only calls the base handler and leaves both fields empty.
        EasyHttp.post(this)
                .api(new GetQiniuTokenApi())
                .request(new HttpCallback<HttpData<GetQiniuTokenApi.Bean>>(this) {


                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    /**
                     * 请求结果回调
                     *
                     * @param result
                     */
                    @Override
                    public void onSucceed(HttpData<GetQiniuTokenApi.Bean> result) {
                        // The URL of each upload is this domain followed directly by the object
                        // key, so the domain has to carry its own trailing separator.
                        mQnUrl = result.getData().getDomain();
                        mQnToken = result.getData().getToken();
                    }

                    /**
                     * 请求失败回调
                     *
                     * @param e
                     */
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                });
    }

    /**
     * Uploads one file and, on success, starts the next upload. tempImage is the local path,
     * picSize is the number of images in the current stage, and type selects the stage: 0 for the
     * thumbnail, 1 for banners, 2 for detail images. Each call runs on a new thread, and the
     * stages share mPicIndex and the URL lists.
     */
    final void uploadQiNiuYunMostLast(final String tempImage, final int picSize, final int type) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
                    // The object key is a random UUID followed by a 14-digit timestamp and ".png",
                    // so two uploads started in the same second still get different keys.
                    String imageName = UUID.randomUUID().toString() + sdf.format(new Date()) + ".png";
                    mUploadManager.put(tempImage, imageName, mQnToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            //res包含hash、key等信息，具体字段取决于上传策略的设置
                            if (info.isOK()) {
                                String result = mQnUrl + imageName;
                                // 商品缩略图
                                if (type == 0) {
                                    mThumbnail = result;

                                    mPicIndex = 0;
                                    mSwapperPicList.clear();
                                    mDetailPicList.clear();
                                    uploadQiNiuYunMostLast(mBannerImageList.get(mPicIndex).getImgMedia().getCompressPath(), mBannerImageList.size(), 1);
                                }
                                // 商品轮播图
                                else if (type == 1) {
                                    // Appends the URL and advances the cursor; e.g. with 3 banners
                                    // the index goes 1, 2, 3, and at 3 the banner stage ends.
                                    mSwapperPicList.add(result);
                                    mPicIndex++;
                                    if (mPicIndex < picSize) {
                                        uploadQiNiuYunMostLast(mBannerImageList.get(mPicIndex).getImgMedia().getCompressPath(), mBannerImageList.size(), 1);
                                    } else {
                                        // 商品详情图
                                        if (mGoodsImageList.size() > 0) {
                                            mPicIndex = 0;
                                            uploadQiNiuYunMostLast(mGoodsImageList.get(mPicIndex).getImgMedia().getCompressPath(), mGoodsImageList.size(), 2);
                                        } else {
                                            mWaitDialog.dismiss();
                                            addGoods();
                                        }
                                    }
                                }
                                // 商品详情图
                                else if (type == 2) {
                                    mDetailPicList.add(result);
                                    mPicIndex++;
                                    if (mPicIndex < picSize) {
                                        uploadQiNiuYunMostLast(mGoodsImageList.get(mPicIndex).getImgMedia().getCompressPath(), mGoodsImageList.size(), 2);
                                    } else {
                                        // Submission happens only after the final detail URL is
                                        // added, so the body carries every URL in pick order.
                                        mWaitDialog.dismiss();
                                        addGoods();
                                    }
                                }
                            } else {
                                // A failed upload stops the chain here; the URLs gathered so far
                                // stay in the lists until the next save clears them.
                                mWaitDialog.dismiss();
                                toast("图片上传失败, 请稍后重试！");
                            }
                        }
                    }, null);

                } catch (Exception e) {
                    // An exception while starting an upload only closes the wait dialog, with no
                    // message.
                    mWaitDialog.dismiss();
                }
            }
        };
        thread.start();
    }

    /**
     * Sends the goods body. On success it posts GoodsManageHomeEvent(1) for listeners, finishes
     * the category hint screen through ActivityManager and closes this one; a failure only calls
     * the base handler.
     */
    private void addGoods() {
        EasyHttp.post(this)
                .api(new AddGoodsApi())
                .body(getGoodsInfo())
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    /**
                     * 请求结果回调
                     *
                     * @param result
                     */
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);

                        EventBus.getDefault().post(new GoodsManageHomeEvent(1));
                        // 关闭类目选择页面
                        ActivityManager.getInstance().finishActivity(SelectCategoryHintActivity.class);
                        finish();
                    }

                    /**
                     * 请求失败回调
                     *
                     * @param e
                     */
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                });
    }

    /**
     * Copies the form fields, SKU list and uploaded URLs into the shared bean and serialises it
     * with Gson as a UTF-8 JSON request body.
     */
    private RequestBody getGoodsInfo() {
        //参与供应商发布商品流程：固定值1
        mAddGoodsBean.setIsPurchase(1);
        //商品状态：1:上架，2:下架
        mAddGoodsBean.setStatus(mStatus);
        //系统一级分类id
        mAddGoodsBean.setCategoryId(mFirstCategoryId);
        //系统二级分类id
        mAddGoodsBean.setSecondCategoryId(mSecondCategoryId);
        // 小区商品分类id
        mAddGoodsBean.setGoodsTypeId(mGoodsTypeId);
        //商品名称
        mAddGoodsBean.setName(mGoodsName);
        //商品标注
        mAddGoodsBean.setFootNote(mFootNote);
        //商品品牌
        mAddGoodsBean.setBrandId(mBrandId);
        //商品sku
        mAddGoodsBean.setSku(mList);
        //商品缩略图
        mAddGoodsBean.setThumbnail(mThumbnail);
        //商品单位设置：1否 2是
        mAddGoodsBean.setIsUseCalculateUnit(mIsUseCalculateUnit);
        //订货单位Id
        mAddGoodsBean.setCalculateUnitId(mCalculateUnitId);
        //订货单位名称
        mAddGoodsBean.setCalculateUnitName(mCalculateUnitName);
        //商品轮播图
        mAddGoodsBean.setSwapperPic(mSwapperPicList);
        //商品详情图
        mAddGoodsBean.setDetailPic(mDetailPicList);

        Gson gson = new Gson();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // Logs the same JSON at error level; it is serialised a second time below for the body,
        // with the same output.
        Log.e("AddGoodsRequestBody", gson.toJson(mAddGoodsBean, AddGoodsApi.Bean.class));
        RequestBody requestBody = RequestBody.create(mediaType, gson.toJson(mAddGoodsBean, AddGoodsApi.Bean.class));
        return requestBody;
    }

}
