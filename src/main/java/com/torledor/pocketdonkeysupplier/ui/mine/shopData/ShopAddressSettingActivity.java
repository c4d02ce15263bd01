/*
 * Lets the user edit a shop's region and street address, then hands the result back to whoever
 * launched it. start() puts an EnterpriseInfoApi.Bean under the "shop_info" key, and initData
 * reads it back to prefill the m* fields and the two views. The picker callback overwrites the six
 * region fields, and the street address is read from the edit text only on save. Save checks those
 * fields and returns all seven values as result extras, and start() passes them to the Listener
 * only when the result is RESULT_OK.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.shopData;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelpicker.utility.AddressJsonParser;
import com.hjq.base.BaseActivity;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.EnterpriseInfoApi;

public final class ShopAddressSettingActivity extends AppActivity {

    private ShapeLinearLayout llSelectArea;
    private AppCompatTextView tvArea;
    private AppCompatEditText etAddress;
    private ShapeButton btnCancel;
    private ShapeButton btnSave;

    /**
     * Source of the starting values. A null value means the screen closes at once in initData.
     */
    private EnterpriseInfoApi.Bean mEnterpriseInfo;

    private String mProvinceCode = "";
    private String mProvinceName = "";
    private String mStateCode = "";
    private String mStateName = "";
    private String mCountyCode = "";
    private String mCountyName = "";
    private String mAddress = "";


    /**
     * The extra keys read in the callback must match the ones the save branch of onClick writes,
     * or the listener receives nulls.
     */
    public static void start(BaseActivity activity, EnterpriseInfoApi.Bean bean, Listener listener) {
        Intent intent = new Intent(activity, ShopAddressSettingActivity.class);
        intent.putExtra("shop_info", bean);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            // 判断是否有设置回调监听器，没有监听器则直接退出
            if (listener == null) {
                return;
            }

            // The cancel button finishes without calling setResult, so Android reports
            // RESULT_CANCELED and the listener is skipped.
            if (resultCode == RESULT_OK) {
                listener.onResult(data.getStringExtra("provinceCode"), data.getStringExtra("provinceName"),
                        data.getStringExtra("stateCode"), data.getStringExtra("stateName"),
                        data.getStringExtra("countyCode"), data.getStringExtra("countyName"),
                        data.getStringExtra("address"));
            }
        });
    }

    /**
     * Arguments arrive in this order: province, city-level "state", county, then the street
     * address. For each area level the code comes before the name.
     */
    public interface Listener {
        void onResult(String provinceCode, String provinceName, String stateCode, String stateName, String countyCode, String countyName, String address);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_address_setting;
    }

    @Override
    protected void initView() {
        llSelectArea = findViewById(R.id.ll_select_area);
        tvArea = findViewById(R.id.tv_area);
        etAddress = findViewById(R.id.et_address);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSave = findViewById(R.id.btn_save);
        setOnClickListener(llSelectArea, btnCancel, btnSave);
    }

    @Override
    protected void initData() {

        mEnterpriseInfo = (EnterpriseInfoApi.Bean) getSerializable("shop_info");
        if (mEnterpriseInfo == null) {
            toast("获取信息失败！");
            finish();
            return;
        }

        // Seeding from the bean means saving without re-picking returns the existing region
        // unchanged. The "state" fields hold the city level, as the picker callback shows.
        mProvinceCode = mEnterpriseInfo.getProvinceCode();
        mProvinceName = mEnterpriseInfo.getProvinceName();
        mStateCode = mEnterpriseInfo.getStateCode();
        mStateName = mEnterpriseInfo.getStateName();
        mCountyCode = mEnterpriseInfo.getCountyCode();
        mCountyName = mEnterpriseInfo.getCountyName();
        mAddress = mEnterpriseInfo.getAddress();

        // The label is set only when all three names are non-empty, so a partial region keeps the
        // layout's text. Names "A", "B" and "C" display as "A-B-C".
        if (!TextUtils.isEmpty(mProvinceName) && !TextUtils.isEmpty(mStateName) && !TextUtils.isEmpty(mCountyName)) {
            tvArea.setText(mProvinceName+"-"+mStateName+"-"+mCountyName);
        }
        etAddress.setText(mAddress);

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_select_area) {
            selectRegion();
        } else if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_save) {
            // Trimming makes an input of only spaces count as empty in the check below.
            mAddress = etAddress.getText().toString().trim();

            // Only the names are checked here, not the codes. The region check runs first, so with
            // both fields missing the user sees the region toast.
            if (TextUtils.isEmpty(mProvinceName)||TextUtils.isEmpty(mStateName)||TextUtils.isEmpty(mCountyName)){
                toast("请选择地区！");
                return;
            }

            if (TextUtils.isEmpty(mAddress)){
                toast("请选择详细地址！");
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("provinceCode", mProvinceCode);
            intent.putExtra("provinceName", mProvinceName);
            intent.putExtra("stateCode", mStateCode);
            intent.putExtra("stateName", mStateName);
            intent.putExtra("countyCode", mCountyCode);
            intent.putExtra("countyName", mCountyName);
            intent.putExtra("address", mAddress);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The parser reads each level's "code" and "name" keys, with cities nested under "city" and
     * counties under "area", from the area_json.json asset. The picker always opens on its fixed
     * default, not on the current selection.
     */
    private void selectRegion() {
        AddressPicker picker = new AddressPicker(this);
        picker.setAddressMode("area_json.json", 0, new AddressJsonParser.Builder()
                .provinceCodeField("code")
                .provinceNameField("name")
                .provinceChildField("city")
                .cityCodeField("code")
                .cityNameField("name")
                .cityChildField("area")
                .countyCodeField("code")
                .countyNameField("name").build());
        picker.setTitle("地址选择");
        picker.setDefaultValue("北京", "北京市", "东城区");
        picker.setOnAddressPickedListener(new OnAddressPickedListener() {
            @Override
            public void onAddressPicked(@NonNull ProvinceEntity province, @NonNull CityEntity city, @NonNull CountyEntity county) {
                // All six fields are replaced together, so each code stays paired with its name.
                // The street address is left untouched.
                mProvinceCode = province.getCode();
                mProvinceName = province.getName();
                mStateCode = city.getCode();
                mStateName = city.getName();
                mCountyCode = county.getCode();
                mCountyName = county.getName();

                tvArea.setText(mProvinceName+"-"+mStateName+"-"+mCountyName);

            }
        });
        picker.show();
    }

}
