/*
 * Shows a scrolling list of qualification images for the shop. The caller passes the list through
 * the static start method. It goes into the Intent as a Serializable extra under the key
 * "license_list". initData reads the list back under the same key and hands it to a quick adapter.
 * Each row shows the item's picture-type text as its title and loads the item's URL into an image
 * view with Glide. The RecyclerView gets a vertical LinearLayoutManager.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.shopData;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.EnterpriseInfoApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 资质图片
 */
public final class ShopQualificationActivity extends AppActivity {

    private RecyclerView rvQualification;

    private List<EnterpriseInfoApi.Bean.LicenseListBean> mList;

    private BaseQuickAdapter mAdapter;

    /**
     * The cast to Serializable fails at runtime unless the list implementation the caller passes
     * is Serializable. The "license_list" key must match the one read in initData.
     */
    public static void start(Context context, List<EnterpriseInfoApi.Bean.LicenseListBean> mLocalMedia) {
        Intent intent = new Intent(context, ShopQualificationActivity.class);
        intent.putExtra("license_list", (Serializable) mLocalMedia);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_qualification;
    }

    @Override
    protected void initView() {
        rvQualification = findViewById(R.id.rv_qualification);
    }

    @Override
    protected void initData() {

        mList = new ArrayList<>();
        // Reads back the list that start stored, using the same "license_list" key.
        mList = (List<EnterpriseInfoApi.Bean.LicenseListBean>) getSerializable("license_list");
        // Binds one row per list item, using the item_shop_qualification_image layout for each
        // row.
        mAdapter = new BaseQuickAdapter<EnterpriseInfoApi.Bean.LicenseListBean, BaseViewHolder>(R.layout.item_shop_qualification_image, mList) {
            @Override
            protected void convert(BaseViewHolder holder, EnterpriseInfoApi.Bean.LicenseListBean item) {
                holder.setText(R.id.tv_title, item.getPicTypeStr());
                Glide.with(getContext())
                        .load(item.getUrl())
                        .into((ImageView) holder.getView(R.id.iv_image));
            }
        };
        // Without a layout manager the RecyclerView would lay out no rows.
        rvQualification.setLayoutManager(new LinearLayoutManager(getContext()));
        rvQualification.setAdapter(mAdapter);
    }
}
