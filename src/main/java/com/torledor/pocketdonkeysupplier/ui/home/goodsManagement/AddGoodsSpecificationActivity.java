/*
 * Lets the user set up a goods item's specifications: whether a measuring unit is used, which
 * unit, which attribute values apply, and the per-SKU prices and stock. A caller launches it
 * through start with the current SKU list, and gets the edited values back through ResultListener.
 * initData loads the attribute definitions and shows the passed-in SKUs. Picking attributes in
 * SelectSpecificationActivity has the server regenerate the SKU list. Per-row dialogs fill in SKU
 * fields in place. Save checks every SKU, asks for confirmation, and returns the same extra keys
 * that start reads.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.widget.view.DrawableTextView;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.AddGoodsApi;
import com.torledor.pocketdonkeysupplier.http.api.NewGenerateSkuApi;
import com.torledor.pocketdonkeysupplier.http.api.SpecificationByAddApi;
import com.torledor.pocketdonkeysupplier.http.api.SpecificationByEditApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dialog.BasicInfoSettingDialog;
import com.torledor.pocketdonkeysupplier.ui.dialog.PurchasingSettingDialog;
import com.torledor.pocketdonkeysupplier.ui.dto.SpecificationDto;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 添加商品规格
 */
public final class AddGoodsSpecificationActivity extends AppActivity {

    /**
     * View references are bound once in initView and used by initData and onClick, so initView
     * must run before either of them.
     */
    private TitleBar title;
    private AppCompatImageView ivDggzs;
    private AppCompatTextView tvDggzs;
    private AppCompatImageView ivZhzs;
    private AppCompatTextView tvZhzs;
    private AppCompatImageView ivFloorPrice;
    private AppCompatTextView tvFloorPrice;
    private AppCompatImageView ivScale;
    private AppCompatTextView tvScale;
    private LinearLayout llNotUsedUnit;
    private AppCompatImageView ivNotUsedUnit;
    private AppCompatTextView tvNotUsedUnit;
    private LinearLayout llUseUnit;
    private AppCompatImageView ivUseUnit;
    private AppCompatTextView tvUseUnit;
    private DrawableTextView tvSelectUnit;
    private ShapeLinearLayout llSelectAttribute;
    private RecyclerView rvSpecifications;
    private LinearLayout llButtonGroup;
    private ShapeButton btnCancel;
    private ShapeButton btnSave;

    /**
     * Packs the arguments into intent extras under the keys that initData reads, then launches for
     * a result. The SKU list is passed as a Serializable, so its concrete List and the SkuBean
     * elements must be serializable. An empty goodsId makes the screen titled and confirmed as an
     * add rather than an edit.
     */
    public static void start(BaseActivity activity,
                             String goodsTypeId,
                             String goodsId,
                             int isUseCalculateUnit,
                             String calculateUnitId,
                             String calculateUnitName,
                             List<AddGoodsApi.Bean.SkuBean> skuList,
                             AddGoodsSpecificationActivity.ResultListener listener) {
        Intent intent = new Intent(activity, AddGoodsSpecificationActivity.class);
        intent.putExtra("goods_type_id", goodsTypeId);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("is_use_calculate_unit", isUseCalculateUnit);
        intent.putExtra("calculate_unit_id", calculateUnitId);
        intent.putExtra("calculate_unit_name", calculateUnitName);
        intent.putExtra("goods_sku", (Serializable) skuList);
        // The callback does nothing when no listener was given, or when the screen closed without
        // RESULT_OK (for example through Cancel or back), so the caller keeps its previous values.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }

            if (resultCode == RESULT_OK) {
                // Reads back the keys written in the save confirmation. A missing unit flag falls
                // back to 2, the "not used" value.
                listener.onResult(data.getIntExtra("is_use_calculate_unit", 2),
                        data.getStringExtra("calculate_unit_id"),
                        data.getStringExtra("calculate_unit_name"),
                        (List<AddGoodsApi.Bean.SkuBean>) data.getSerializableExtra("goods_sku"));
            }
        });
    }

    /**
     * Receives the confirmed unit choice and the edited SKU list. calculateUnitValue carries the
     * unit name that save stores under calculate_unit_name.
     */
    public interface ResultListener {
        /**
         * 结果回调
         */
        void onResult(int isUseCalculateUnit, String calculateUnitId, String calculateUnitValue, List<AddGoodsApi.Bean.SkuBean> skuList);

    }

    /**
     * Unit id and name chosen in SelectUnitActivity, or passed in by start. Both are written back
     * unchanged on save.
     */
    String mCalculateUnitId;
    String mCalculateUnitName;
    /**
     * 1 means a measuring unit is used. Any other value is shown as "not used", and the radio
     * handlers set it to 2.
     */
    int mIsUseCalculateUnit = 2;
    private String mGoodsTypeId;
    private String mGoodsId;

    /**
     * Attribute definitions loaded from the server. They are handed to SelectSpecificationActivity
     * and replaced by the list it returns.
     */
    private List<SpecificationDto> mSpecificationsList = new ArrayList<>();

    private BaseQuickAdapter mAdapter;

    /**
     * SKUs currently shown and validated. initData replaces this list with the passed-in one,
     * newGenerateSku replaces it with the server result, and save returns it.
     */
    List<AddGoodsApi.Bean.SkuBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_goods_specification;
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        ivDggzs = findViewById(R.id.iv_dggzs);
        tvDggzs = findViewById(R.id.tv_dggzs);
        ivZhzs = findViewById(R.id.iv_zhzs);
        tvZhzs = findViewById(R.id.tv_zhzs);
        ivFloorPrice = findViewById(R.id.iv_floor_price);
        tvFloorPrice = findViewById(R.id.tv_floor_price);
        ivScale = findViewById(R.id.iv_scale);
        tvScale = findViewById(R.id.tv_scale);
        llNotUsedUnit = findViewById(R.id.ll_not_used_unit);
        ivNotUsedUnit = findViewById(R.id.iv_not_used_unit);
        tvNotUsedUnit = findViewById(R.id.tv_not_used_unit);
        llUseUnit = findViewById(R.id.ll_use_unit);
        ivUseUnit = findViewById(R.id.iv_use_unit);
        tvUseUnit = findViewById(R.id.tv_use_unit);
        tvSelectUnit = findViewById(R.id.tv_select_unit);
        llSelectAttribute = findViewById(R.id.ll_select_attribute);
        rvSpecifications = findViewById(R.id.rv_specifications);
        llButtonGroup = findViewById(R.id.ll_button_group);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSave = findViewById(R.id.btn_save);

        // All clickable views route to onClick. Only the unit radios, unit picker, attribute
        // picker, cancel and save change state; the four display-mode views only show a toast.
        setOnClickListener(ivDggzs, tvDggzs, ivZhzs, tvZhzs, ivFloorPrice, tvFloorPrice, ivScale,
                tvScale, llNotUsedUnit, llUseUnit, tvSelectUnit, llSelectAttribute, btnCancel, btnSave);
    }

    @Override
    protected void initData() {

        // Reads the extras written by start. An empty goods id means this is a new goods item.
        mGoodsTypeId = getString("goods_type_id");
        mGoodsId = getString("goods_id");
        mIsUseCalculateUnit = getInt("is_use_calculate_unit");
        mCalculateUnitId = getString("calculate_unit_id");
        mCalculateUnitName = getString("calculate_unit_name");
        title.setTitle(TextUtils.isEmpty(mGoodsId) ? "添加规格" : "编辑规格");
        // Shows the radio pair from the passed flag. Value 1 selects "use unit", and any other
        // value, including the default 2, selects "not used". onClick keeps this same image and
        // colour pairing.
        ivNotUsedUnit.setImageResource(mIsUseCalculateUnit == 1 ? R.drawable.icon_radio_false : R.drawable.icon_radio_true);
        tvNotUsedUnit.setTextColor(mIsUseCalculateUnit == 1 ? getResources().getColor(R.color.color_68728b) : getResources().getColor(R.color.color_2878ff));
        ivUseUnit.setImageResource(mIsUseCalculateUnit == 1 ? R.drawable.icon_radio_true : R.drawable.icon_radio_false);
        tvUseUnit.setTextColor(mIsUseCalculateUnit == 1 ? getResources().getColor(R.color.color_2878ff) : getResources().getColor(R.color.color_68728b));
        tvSelectUnit.setText(mCalculateUnitName);

        // A goods type id loads definitions through the add API. Without one, the edit API is
        // queried by goods id instead. Both calls are asynchronous, so mSpecificationsList may
        // still be empty if the attribute picker is opened at once.
        if (!TextUtils.isEmpty(mGoodsTypeId)) {
            specificationByAddList();
        } else {
            specificationByEditList();
        }

        // The adapter is built on the passed SKU list, so the rows show exactly what the caller
        // supplied until attributes are regenerated.
        mList = (List<AddGoodsApi.Bean.SkuBean>) getSerializable("goods_sku");
        mAdapter = new BaseQuickAdapter<AddGoodsApi.Bean.SkuBean, BaseViewHolder>(R.layout.item_add_goods_specification, mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, AddGoodsApi.Bean.SkuBean item) {
                // Numbers rows from 1. For example, the third row with name "Red" reads "规格3:Red".
                holder.setText(R.id.tv_name, "规格" + (holder.getLayoutPosition() + 1) + ":" + item.getName());
                // The link text appears only once a UPC code or an origin price has been set.
                // Otherwise the cell is blank, which shows the row still needs basic info.
                holder.setText(R.id.tv_basic_info, TextUtils.isEmpty(item.getUpcCode()) && TextUtils.isEmpty(item.getOriginPrice()) ? "" : "点击查看");
                // Shows the link when ToolUtil.compareSize reports 1 for either the purchase price
                // or the stock against "0". Save treats that result as "larger than", so this
                // means a positive price or positive stock.
                holder.setText(R.id.tv_wholesale, ToolUtil.compareSize(item.getPurchasePrice(), "0") == 1 || ToolUtil.compareSize(item.getPurchaseStocks(), "0") == 1 ? "点击查看" : "");
            }
        };
        rvSpecifications.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSpecifications.setAdapter(mAdapter);
        // Only these two child views produce item clicks. The listener below branches on their
        // ids.
        mAdapter.addChildClickViewIds(R.id.tv_basic_info, R.id.tv_wholesale);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The item is a reference into the adapter's list, so the setters below change the
                // same bean that save later checks and returns.
                AddGoodsApi.Bean.SkuBean bean = (AddGoodsApi.Bean.SkuBean) adapter.getItem(position);
                if (view.getId() == R.id.tv_basic_info) {
                    new BasicInfoSettingDialog.Builder(getContext())

                            .setSkuName(bean.getName())
                            .setUpcCode(bean.getUpcCode())
                            .setPriceMax(bean.getOriginPrice())
                            .setListener(new BasicInfoSettingDialog.OnListener() {
                                @Override
                                public void onResult(String upcCode, String priceMax) {

                                    // Writes the dialog values into the bean in place and redraws
                                    // only that row. This keeps the row's "点击查看" text in step with
                                    // the new values.
                                    bean.setUpcCode(upcCode);
                                    bean.setOriginPrice(priceMax);
                                    mAdapter.notifyItemChanged(position);
                                }
                            })
                            .show();
                } else if (view.getId() == R.id.tv_wholesale) {

                    // When a unit is in use, a unit must be chosen first, because the purchasing
                    // dialog is given the unit name to show next to the unit value.
                    if (mIsUseCalculateUnit == 1 && TextUtils.isEmpty(mCalculateUnitId)) {
                        toast("请选择计量单位！");
                        return;
                    }

                    new PurchasingSettingDialog.Builder(getContext())
                            .setSkuName(bean.getName())
                            .setPriceMin(bean.getPurchasePrice())
                            .setIsUseCalculateUnit(mIsUseCalculateUnit)
                            .setCalculateUnitValue(bean.getCalculateUnitValue())
                            .setCalculateUnitName(mCalculateUnitName)
                            .setPurchaseMinQuantity(bean.getPurchaseMinQuantity())
                            .setPurchaseMaxQuantity(bean.getPurchaseMaxQuantity())
                            .setStock(bean.getPurchaseStocks())
                            .setListener(new PurchasingSettingDialog.Listener() {
                                @Override
                                public void onResult(String priceMin,
                                                     String calculateUnitValue,
                                                     String purchaseMinQuantity,
                                                     String purchaseMaxQuantity,
                                                     String stock) {

                                    bean.setPurchasePrice(priceMin);
                                    bean.setCalculateUnitValue(calculateUnitValue);
                                    // An empty minimum quantity becomes "1" and an empty maximum
                                    // becomes "0", so the returned SKUs never carry blank quantity
                                    // strings.
                                    bean.setPurchaseMinQuantity(TextUtils.isEmpty(purchaseMinQuantity) ? "1" : purchaseMinQuantity);
                                    bean.setPurchaseMaxQuantity(TextUtils.isEmpty(purchaseMaxQuantity) ? "0" : purchaseMaxQuantity);
                                    bean.setPurchaseStocks(stock);
                                    mAdapter.notifyItemChanged(position);
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * 生成sku数据
     *
     * @param values 规格数据
     */
    private void newGenerateSku(String values) {

        // Sends the selected attribute values, in the form built by SelectSpecificationActivity,
        // together with the goods id. The server answers with the full SKU list.
        PostRequest postRequest = EasyHttp.post(this)
                .api(new NewGenerateSkuApi()
                        .setValues(values)
                        .setGoodsId(mGoodsId));
        postRequest.request(new HttpCallback<HttpData<List<AddGoodsApi.Bean.SkuBean>>>(this) {
            @Override
            public void onStart(Call call) {
                super.onStart(call);
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
            }

            @Override
            public void onSucceed(HttpData<List<AddGoodsApi.Bean.SkuBean>> result) {

                // Replaces the whole SKU list, which drops any prices and stock entered on the
                // previous rows. mList is reassigned as well, so save checks the same list the
                // rows show.
                mList = result.getData();
                mAdapter.setList(mList);
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * 添加规格
     */
    private void specificationByAddList() {

        // Loads the attribute definitions for a goods type when adding.
        PostRequest postRequest = EasyHttp.post(this)
                .api(new SpecificationByAddApi()
                        .setGoodsTypeId(mGoodsTypeId));
        postRequest.request(new HttpCallback<HttpData<List<SpecificationByAddApi.Bean>>>(this) {
            @Override
            public void onStart(Call call) {
                super.onStart(call);
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
            }

            @Override
            public void onSucceed(HttpData<List<SpecificationByAddApi.Bean>> result) {

                // Each server bean becomes a SpecificationDto. Empty value strings are skipped, so
                // an attribute whose values are all empty gets an empty value list. Results are
                // appended without clearing, so a second load would add duplicates.
                if (result.getData().size() > 0) {
                    for (SpecificationByAddApi.Bean bean : result.getData()) {
                        List<String> list = bean.getValueList();
                        List<SpecificationDto.ValueListBean> valueList = new ArrayList<>();
                        for (String s : list) {
                            if (!TextUtils.isEmpty(s)) {
                                SpecificationDto.ValueListBean valueListBean = new SpecificationDto.ValueListBean(s);
                                valueList.add(valueListBean);
                            }
                        }
                        SpecificationDto specificationDto = new SpecificationDto(bean.getId(), bean.getName(), bean.getSort(), valueList);
                        mSpecificationsList.add(specificationDto);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * 编辑商品
     */
    private void specificationByEditList() {
        // Loads the attribute definitions of an existing goods item by its id. The reply has the
        // same bean type as the add API and is converted the same way.
        PostRequest postRequest = EasyHttp.post(this)
                .api(new SpecificationByEditApi()
                        .setId(mGoodsId));
        postRequest.request(new HttpCallback<HttpData<List<SpecificationByAddApi.Bean>>>(this) {
            @Override
            public void onStart(Call call) {
                super.onStart(call);
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
            }

            @Override
            public void onSucceed(HttpData<List<SpecificationByAddApi.Bean>> result) {

                // The conversion matches specificationByAddList: empty values are dropped, and the
                // results are appended to mSpecificationsList.
                if (result.getData().size() > 0) {
                    for (SpecificationByAddApi.Bean bean : result.getData()) {
                        List<String> list = bean.getValueList();
                        List<SpecificationDto.ValueListBean> valueList = new ArrayList<>();
                        for (String s : list) {
                            if (!TextUtils.isEmpty(s)) {
                                SpecificationDto.ValueListBean valueListBean = new SpecificationDto.ValueListBean(s);
                                valueList.add(valueListBean);
                            }
                        }
                        SpecificationDto specificationDto = new SpecificationDto(bean.getId(), bean.getName(), bean.getSort(), valueList);
                        mSpecificationsList.add(specificationDto);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * {@link View.OnClickListener}
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        // @SingleClick is applied to the whole dispatcher, so every view shares its repeated-click
        // filtering.
        int id = view.getId();

        if (id == R.id.iv_dggzs || id == R.id.tv_dggzs) {

            toast("多规格展示");

        } else if (id == R.id.iv_zhzs || id == R.id.tv_zhzs) {

            toast("组合展示");

        } else if (id == R.id.iv_floor_price || id == R.id.tv_floor_price) {

            toast("低价模式");

        } else if (id == R.id.iv_scale || id == R.id.tv_scale) {

            toast("比例模式");

        } else if (id == R.id.ll_not_used_unit) {

            // Selects "not used". The unit id and name already chosen are kept and are still
            // returned on save.
            ivNotUsedUnit.setImageResource(R.drawable.icon_radio_true);
            tvNotUsedUnit.setTextColor(getResources().getColor(R.color.color_2878ff));
            ivUseUnit.setImageResource(R.drawable.icon_radio_false);
            tvUseUnit.setTextColor(getResources().getColor(R.color.color_68728b));
            mIsUseCalculateUnit = 2;

        } else if (id == R.id.ll_use_unit) {

            // Selects "use unit". The purchasing dialog then requires a chosen unit before it
            // opens.
            ivNotUsedUnit.setImageResource(R.drawable.icon_radio_false);
            tvNotUsedUnit.setTextColor(getResources().getColor(R.color.color_68728b));
            ivUseUnit.setImageResource(R.drawable.icon_radio_true);
            tvUseUnit.setTextColor(getResources().getColor(R.color.color_2878ff));
            mIsUseCalculateUnit = 1;

        } else if (id == R.id.tv_select_unit) {

            // Stores the picked unit. SKU rows are not changed, so unit values already entered
            // stay as they were.
            SelectUnitActivity.start(this, (calculateUnitId, calculateUnitName) -> {
                mCalculateUnitId = calculateUnitId;
                mCalculateUnitName = calculateUnitName;
                tvSelectUnit.setText(calculateUnitName);
            });

        } else if (id == R.id.ll_select_attribute) {

            // Passes the current definitions and receives the updated list plus a values string.
            // The string is sent to the server at once to rebuild all SKUs.
            SelectSpecificationActivity.start(this, mSpecificationsList, (list, values) -> {
                mSpecificationsList = list;
                newGenerateSku(values);
            });

        } else if (id == R.id.btn_cancel) {

            finish();

        } else if (id == R.id.btn_save) {

            // Saving needs at least one SKU, which means attributes must have been selected or
            // passed in.
            if (mList.size() <= 0) {
                toast("请选择规格属性！");
                return;
            }

            // Checks SKUs in list order and stops at the first failure with a toast, so only one
            // problem is reported at a time.
            for (AddGoodsApi.Bean.SkuBean bean : mList) {
                // The origin price is optional, but when set it must not exceed the limit. For
                // example, "50000" fails because compareSize reports 1 against "49999.99".
                if (!TextUtils.isEmpty(bean.getOriginPrice()) && (ToolUtil.compareSize(bean.getOriginPrice(), "49999.99") == 1)) {
                    toast("划线价最大值为49999.99！");
                    return;
                }

                // The purchase price is required, and is then capped by the same limit as the
                // origin price.
                if (TextUtils.isEmpty(bean.getPurchasePrice())) {
                    toast("采购价不能为空！");
                    return;
                }

                if (ToolUtil.compareSize(bean.getPurchasePrice(), "49999.99") == 1) {
                    toast("采购价最大值为49999.99！");
                    return;
                }

                // When an origin price is set, the purchase price must compare strictly lower. For
                // example, purchase "100" against origin "100" gives a result other than -1 and is
                // rejected, while "99.5" against "100" passes.
                if (!TextUtils.isEmpty(bean.getOriginPrice()) && ToolUtil.compareSize(bean.getPurchasePrice(), bean.getOriginPrice()) != -1) {
                    toast("采购价不能大于或等于划线价！");
                    return;

                }

                // Stock only has to be non-empty. Its size is not checked here.
                if (TextUtils.isEmpty(bean.getPurchaseStocks())) {
                    toast("库存不能为空！");
                    return;
                }
            }

            // The message repeats the add or edit choice made by the title in initData.
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage(TextUtils.isEmpty(mGoodsId) ? "确定添加规格吗？" : "确定编辑规格吗？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {

                            // Writes the same keys that start reads back. After setResult with
                            // RESULT_OK and finish, the launcher's callback forwards them to the
                            // listener.
                            Intent intent = new Intent();
                            intent.putExtra("is_use_calculate_unit", mIsUseCalculateUnit);
                            intent.putExtra("calculate_unit_id", mCalculateUnitId);
                            intent.putExtra("calculate_unit_name", mCalculateUnitName);
                            intent.putExtra("goods_sku", (Serializable) mList);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    })
                    .show();
        }
    }
}
