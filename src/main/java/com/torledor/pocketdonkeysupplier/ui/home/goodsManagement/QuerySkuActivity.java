/*
 * Fetches the specifications (SKUs) of one goods item, lists them, and opens a purchasing-details
 * dialog for a row when its query view is tapped. start packs the goods id, the calculate-unit
 * flag and the unit name into the Intent, and initData reads them back. initData then sends the
 * POST request for the list and builds the adapter and the click handling. The request callback
 * fills the adapter and switches the StatusLayout between its loading, content, empty and error
 * states. The flag and the unit name are the same for every row and go to the dialog unchanged.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.GetSpecificationListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dialog.PurchasingInfoDialog;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * description ：查询sku
 */
public final class QuerySkuActivity extends AppActivity implements  StatusAction {
   private RecyclerView rvGoodsSku;
   private TitleBar title;
   private StatusLayout statusLayout;
   private String mGoodsId;
   private List<GetSpecificationListApi.Bean> mList;
   private BaseQuickAdapter mAdapter;
   /**
    * initData overwrites this with the intent extra; the value is passed unchanged to the dialog's
    * setIsUseCalculateUnit.
    */
   private int mIsUseCalculateUnit=2;//默认是2
   private String mCalculateUnitName;

    /**
     * The extra keys must match the ones initData reads back with getString and getInt, or those
     * fields stay unset.
     */
    public static void start(Context context, String mGoodsId, int mIsUseCalculateUnit, String mCalculateUnitName) {
        Intent intent = new Intent(context, QuerySkuActivity.class);
        intent.putExtra("goods_id", mGoodsId);
        intent.putExtra("is_use_calculate_unit", mIsUseCalculateUnit);
        intent.putExtra("calculate_unit_name", mCalculateUnitName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_query_sku;
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        rvGoodsSku = findViewById(R.id.rv_goods_sku);
        statusLayout = findViewById(R.id.status_layout);
    }

    @Override
    protected void initData() {
        mGoodsId = getString("goods_id");
        mIsUseCalculateUnit = getInt("is_use_calculate_unit");
        mCalculateUnitName = getString("calculate_unit_name");
        getSpecificationList();
        mList = new ArrayList();
        // Each Bean becomes one item_goods_sku row, and the labels are built by string
        // concatenation, so an origin price of 12.5 shows as "12.5元".
        mAdapter=new BaseQuickAdapter<GetSpecificationListApi.Bean, BaseViewHolder>(R.layout.item_goods_sku,mList) {
            @Override
            protected void convert(BaseViewHolder helper, GetSpecificationListApi.Bean item) {
                helper.setText(R.id.tv_sku_name,item.getName());
                helper.setText(R.id.tv_upc,"UPC编码："+item.getUpcCode());
                helper.setText(R.id.tv_stock,"总库存"+item.getPurchaseStocks());
                helper.setText(R.id.tv_price,item.getOriginPrice()+"元");
            }
        };
        rvGoodsSku.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGoodsSku.setAdapter(mAdapter);
        // Only views registered here forward their clicks to the child-click listener, so a tap
        // elsewhere on a row does nothing.
        mAdapter.addChildClickViewIds(R.id.tv_query);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is read from the adapter at the clicked position, so it is the data
                // last given to setList.
                GetSpecificationListApi.Bean bean = (GetSpecificationListApi.Bean) adapter.getItem(position);
                // Price, quantity limits, stock and sales come from the tapped bean, while the
                // calculate-unit flag and unit name are the activity-wide values.
                new PurchasingInfoDialog.Builder(getContext())
                        .setIsUseCalculateUnit(mIsUseCalculateUnit)
                        .setPurchasePrice(bean.getPurchasePrice())
                        .setCalculateUnit(bean.getCalculateUnitValue(),mCalculateUnitName)
                        .setPurchaseMinQuantity(bean.getPurchaseMinQuantity())
                        .setPurchaseMaxQuantity(bean.getPurchaseMaxQuantity())
                        .setStock(bean.getPurchaseStocks())
                        .setSalesVolume(bean.getPurchaseSale())
                        .show();
            }
        });
    }

    /**
     * Sends a POST with the goods id and ties the callback to this activity; a retry from the
     * error view calls this method again.
     */
    private void getSpecificationList(){
        EasyHttp.post(this)
                .api(new GetSpecificationListApi().setId(mGoodsId))
                .request(new HttpCallback<HttpData<List<GetSpecificationListApi.Bean>>>(this){

                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    // Nothing happens here, so the loading state ends only through showComplete,
                    // showEmpty or showError in the handlers below.
                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<List<GetSpecificationListApi.Bean>> result) {
                        // A non-empty list replaces the adapter data and shows the content. An
                        // empty list shows the empty view instead, and the adapter keeps its
                        // previous rows.
                        if (result.getData().size() > 0){
                            mAdapter.setList(result.getData());
                            showComplete();
                        }else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Tapping the error view resends the same request, and onStart shows the
                        // loading state again.
                        showError(view->getSpecificationList());
                    }
                });
    }

    /**
     * StatusAction uses this layout for showLoading, showComplete, showEmpty and showError, so it
     * has to be found in initView before any request starts.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
