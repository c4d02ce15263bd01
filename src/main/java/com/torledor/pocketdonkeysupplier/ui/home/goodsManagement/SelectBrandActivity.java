/*
 * Lets the user pick one brand from those loaded for a second category and returns the pick to the
 * caller. start() passes the category id as an extra and registers a result callback. initData
 * reads that id, posts the list request and builds a single-choice list. Both the row click
 * handler and the load callback write mBrandId and mBrandName, which the confirm button sends back
 * as result extras. Cancel finishes without setting a result, so the caller's listener is not
 * invoked.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.GoodsBrandListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class SelectBrandActivity extends AppActivity implements StatusAction {

    /**
     * Receives the chosen brand's id and name from the result extras.
     */
    public interface OnSelectedListener {
        void onResult(String brandId,String brandName);
    }

    /**
     * The extra key set here must match the one initData reads. The listener runs only when the
     * picker ends with RESULT_OK, and a null listener means any result is dropped.
     */
    public static void start(BaseActivity baseActivity, String secondCategoryId,OnSelectedListener listener){
        Intent intent=new Intent(baseActivity,SelectBrandActivity.class);
        intent.putExtra("second_category_id",secondCategoryId);
        baseActivity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                // Reads the same "brand_id" and "brand_name" keys that onClick writes on confirm.
                listener.onResult(data.getStringExtra("brand_id"),data.getStringExtra("brand_name"));
            }
        });
    }

    private TitleBar title;
    private RecyclerView rvBrand;
    private ShapeButton btnCancel;
    private ShapeButton btnConfirm;
    private StatusLayout statusLayout;

    /**
     * Backs the adapter. It is reassigned to the response list on a successful load, so the click
     * handler indexes whichever list was assigned last.
     */
    private List<GoodsBrandListApi.Bean> mList;
    private BaseQuickAdapter mAdapter;
    /**
     * Holds the current selection. It stays null if the load returns no brands or fails, and
     * confirm then returns null extras.
     */
    private String mBrandId;
    private String mSecondCategoryId="";
    private String mBrandName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_brand;
    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(R.id.title);
        rvBrand = (RecyclerView) findViewById(R.id.rv_brand);
        btnCancel = (ShapeButton) findViewById(R.id.btn_cancel);
        btnConfirm = (ShapeButton) findViewById(R.id.btn_confirm);
        statusLayout = (StatusLayout) findViewById(R.id.status_layout);
        setOnClickListener(btnCancel,btnConfirm);
    }

    @Override
    protected void initData() {
        mSecondCategoryId=getString("second_category_id");
        getBrandList();
        mList=new ArrayList<>();
        mAdapter=new BaseQuickAdapter<GoodsBrandListApi.Bean, BaseViewHolder>(R.layout.item_system_second_category,mList) {
            @Override
            protected void convert(BaseViewHolder holder, GoodsBrandListApi.Bean item) {
                holder.setText(R.id.tv_second_category,item.getName());
                // The row layout hides the radio icon by default, so it is made visible here and
                // shows each item's selected flag.
                holder.setGone(R.id.iv_select,false);
                holder.setImageResource(R.id.iv_select,item.isSelect()?R.drawable.icon_radio_true:R.drawable.icon_radio_false);
            }
        };
        rvBrand.setLayoutManager(new LinearLayoutManager(getContext()));
        rvBrand.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // Clears every flag before setting one, so exactly one row is checked. For
                // example, tapping position 2 after the preselected position 0 leaves only item 2
                // checked.
                for (GoodsBrandListApi.Bean bean:mList){
                    bean.setSelect(false);
                }
                mList.get(position).setSelect(true);
                // Refreshes the whole list because both the old and the new row change appearance.
                mAdapter.notifyDataSetChanged();
                // Keeps the returned id and name in step with the row that is shown as selected.
                mBrandId=mList.get(position).getId();
                mBrandName=mList.get(position).getName();
            }
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_confirm) {
            Intent intent=new Intent();
            intent.putExtra("brand_id",mBrandId);
            intent.putExtra("brand_name",mBrandName);
            // The start() callback reads these extras only because the result code is RESULT_OK.
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    private void getBrandList(){
        EasyHttp.post(this)
                .api(new GoodsBrandListApi().setSecondCategoryId(mSecondCategoryId))
                .request(new HttpCallback<HttpData<List<GoodsBrandListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<List<GoodsBrandListApi.Bean>> result) {
                        mList=result.getData();
                        // Only a non-empty response fills the adapter. Setting the id and name
                        // here lets confirm return the first brand even if the user never taps a
                        // row.
                        if (mList.size() > 0) {
                            // Preselect the first brand
                            mList.get(0).setSelect(true);
                            mBrandId=mList.get(0).getId();
                            mBrandName=mList.get(0).getName();
                            mAdapter.setList(mList);
                            showComplete();
                        } else {
                            // With no brands, the empty state is shown and the selection stays
                            // unset.
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The retry action on the error view repeats the same request, which shows
                        // loading again through onStart.
                        showError(listener->getBrandList());
                    }
                });
    }
}
