/*
 * Shows a list of goods types fetched from the server, lets the user tick any number of them, and
 * returns the ticked ones to the caller. A caller uses start and gets the result through
 * OnSelectedListener. initData starts the request and builds the adapter, and a successful
 * response fills the list. Tapping a row toggles the bean's flag. Confirm gathers the flagged
 * beans into a Serializable extra under "goods_type" and finishes with RESULT_OK. Cancel finishes
 * without setting any result, so the listener is not called.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.torledor.pocketdonkeysupplier.http.api.GoodsTypeListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 类 名:选择商品类型
 */
public final class SelectGoodsTypeActivity extends AppActivity implements StatusAction {

    /**
     * mList is the adapter's initial backing list; mResultList receives the flagged beans when
     * confirm is pressed.
     */
    private List<GoodsTypeListApi.Bean>mList;
    private List<GoodsTypeListApi.Bean>mResultList;
    private BaseQuickAdapter mAdapter;

    private TitleBar title;
    private RecyclerView rvGoodsType;
    private ShapeButton btnCancel;
    private ShapeButton btnConfirm;
    private StatusLayout statusLayout;

    // 选择商品类型监听器
    public interface OnSelectedListener{
        /**
         * Receives the beans whose flag was set when the user confirmed.
         */
        void onResult(List<GoodsTypeListApi.Bean> list);
    }

    /**
     * Opens this screen and calls the listener only when the result is RESULT_OK, with the list
     * read back from the "goods_type" extra. A null listener is ignored.
     */
    public static  void start(BaseActivity activity,OnSelectedListener listener){
        Intent intent=new Intent(activity,SelectGoodsTypeActivity.class);
        activity.startActivityForResult(intent,(resultCode, data)->{
            if (listener==null)return;
            if (resultCode== Activity.RESULT_OK){
                listener.onResult((List<GoodsTypeListApi.Bean>) data.getSerializableExtra("goods_type"));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_goods_type;
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        rvGoodsType = findViewById(R.id.rv_goods_type);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);
        statusLayout = findViewById(R.id.status_layout);
        // Only the two buttons get click handling here; row taps are handled by the adapter's item
        // listener in initData.
        setOnClickListener(btnCancel,btnConfirm);
    }

    @Override
    protected void initData() {
        getGoodsTypeList();
        mList=new ArrayList<>();
        mResultList=new ArrayList<>();
        // Each row shows the bean's goods type and a radio icon drawn from its flag.
        mAdapter=new BaseQuickAdapter<GoodsTypeListApi.Bean, BaseViewHolder>(R.layout.item_system_second_category,mList){

            @Override
            protected void convert(@NonNull BaseViewHolder holder, GoodsTypeListApi.Bean item) {
                holder.setText(R.id.tv_second_category,item.getGoodsType());
                // Passing false makes the selection icon visible; the item layout is shared with a
                // category list.
                holder.setGone(R.id.iv_select,false);
                holder.setImageResource(R.id.iv_select,item.isFlag() ? R.drawable.icon_radio_true : R.drawable.icon_radio_false);
            }
        };
        rvGoodsType.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGoodsType.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                GoodsTypeListApi.Bean bean= (GoodsTypeListApi.Bean) adapter.getItem(position);
                // The selection lives on the bean itself, so confirm can find it later by scanning
                // mList; notifyItemChanged redraws only this row's icon.
                bean.setFlag(!bean.isFlag());
                adapter.notifyItemChanged(position);
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.btn_cancel){
            finish();
        }else if (view.getId()==R.id.btn_confirm){
            // Collects every bean whose flag is true, in list order. An empty selection still
            // returns RESULT_OK with an empty list.
            for (GoodsTypeListApi.Bean data:mList) {
                if (data.isFlag()){
                    mResultList.add(data);
                }
            }
            Intent intent=new Intent();
            // The cast is needed so the List goes through putExtra as a Serializable; start reads
            // it back under the same key.
            intent.putExtra("goods_type",(Serializable)mResultList);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    // 获取商品类型列表
    private void getGoodsTypeList(){
        EasyHttp.post(this)
                .api(new GoodsTypeListApi())
                .request(new HttpCallback<HttpData<List<GoodsTypeListApi.Bean>>>(this){
                    @Override
                    public void onStart(@NonNull Call call) {
                        showLoading();
                    }

                    @Override
                    public void onEnd(@NonNull Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<List<GoodsTypeListApi.Bean>> result) {
                        // A non-empty response replaces the adapter data and hides the status
                        // overlay. An empty list shows the empty state instead.
                        if (result.getData().size()>0){
                            mAdapter.setList(result.getData());
                            showComplete();
                        }else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The error view's retry action sends the same request again.
                        showError(listener -> getGoodsTypeList());
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
