/*
 * Shows the goods specifications passed in by the caller as a bottom sheet about 80% of the screen
 * tall, each with a nested list of values that can be ticked. The user can add a specification, or
 * edit one, through AddTemporarySpecificationActivity, and the callbacks write the result back
 * into mList. Save joins the ticked values into one summary string and returns it with the list.
 * Cancel returns only the list. Both finish with RESULT_OK, and start hands the result to
 * ResultListener.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseActivity;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.ui.dto.SpecificationDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类 名:选择商品规格
 */
public final class SelectSpecificationActivity extends AppActivity {

    /**
     * Holds the specifications being edited; initData replaces it with the list from the intent,
     * and the adapter and the add/edit callbacks all work on that list.
     */
    private List<SpecificationDto>mList=new ArrayList<>();
    private BaseQuickAdapter mAdapter;
    /**
     * The summary string built on save, for example "Color-Red;Blue/Size-L".
     */
    private String mSpecifications;
    /**
     * Row whose edit button was tapped last, so the edit callback knows which entry to replace.
     */
    private int mIndex;

    private AppCompatImageView ivClose;
    private RecyclerView rvSpecifications;
    private AppCompatImageView ivNoData;
    private ShapeButton btnAdd;
    private ShapeButton btnCancel;
    private ShapeButton btnSave;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_specification;
    }

    /**
     * Passes the current list under "specifications". On RESULT_OK the listener gets the returned
     * list and the "specifications_value" string, which is null after cancel because cancel never
     * puts it.
     */
    public static void start(BaseActivity activity, List<SpecificationDto>list, ResultListener listener){
        Intent intent=new Intent(activity,SelectSpecificationActivity.class);
        intent.putExtra("specifications",(Serializable)list);
        activity.startActivityForResult(intent,(resultCode, data)->{
            if (listener==null)return;
            if (resultCode== Activity.RESULT_OK){
                listener.onResult((List<SpecificationDto>)data.getSerializableExtra("specifications"),data.getStringExtra("specifications_value"));
            }
        });
    }

    @Override
    protected void initView() {
        // Slides the window in from the bottom, then sizes it to full width and 80% of the screen
        // height, anchored at the bottom. For example, a 2000 px tall screen gives a 1600 px tall
        // window.
        overridePendingTransition(R.anim.window_bottom_in,R.anim.right_out_activity);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,(int)(getScreenHeight(getContext())*0.8));
        getWindow().setGravity(Gravity.BOTTOM);
        ivClose = findViewById(R.id.iv_close);
        rvSpecifications = findViewById(R.id.rv_specifications);
        ivNoData = findViewById(R.id.iv_no_data);
        btnAdd = findViewById(R.id.btn_add);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSave = findViewById(R.id.btn_save);
        setOnClickListener(ivClose,btnAdd,btnCancel,btnSave);
    }

    @Override
    protected void initData() {
        // The list comes from the "specifications" extra set by start. The no-data image is shown
        // only while the list is empty.
        mList= (List<SpecificationDto>) getSerializable("specifications");
        ivNoData.setVisibility(mList.size()>0?View.GONE:View.VISIBLE);
        mAdapter=new BaseQuickAdapter<SpecificationDto, BaseViewHolder>(R.layout.item_select_specifications_list,mList) {

            @Override
            protected void convert(@NonNull BaseViewHolder holder, SpecificationDto item) {
                holder.setText(R.id.tv_specifications_name,item.getName());
                RecyclerView rvParameter=holder.getView(R.id.rv_parameter);
                // Each bind builds a new nested adapter over this item's value list, so the ticks
                // shown always come from the value beans themselves.
                initParameter(rvParameter,item.getValueList());
            }
        };
        rvSpecifications.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSpecifications.setAdapter(mAdapter);
        mAdapter.addChildClickViewIds(R.id.tv_edit_specification);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembers the row, then opens the editor in mode 1 with this item; the returned
                // specification replaces that row.
                mIndex=position;
                SpecificationDto specificationDto= (SpecificationDto) adapter.getItem(position);
                AddTemporarySpecificationActivity.start(SelectSpecificationActivity.this, 1, specificationDto, result -> {
                    mList.set(mIndex,result);
                    mAdapter.notifyDataSetChanged();
                });
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.btn_add) {
            // Opens the editor in mode 0 with no item; the new specification is appended and the
            // no-data image is hidden again.
            AddTemporarySpecificationActivity.start(this, 0, null, result -> {
                mList.add(result);
                mAdapter.notifyDataSetChanged();
                ivNoData.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
            });
        } else if (id == R.id.btn_cancel) {
            // Cancel still reports RESULT_OK so the caller gets back any added or edited
            // specifications, but with no summary string.
            Intent intent = new Intent();
            intent.putExtra("specifications", (Serializable) mList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (id == R.id.btn_save) {
            // Builds "name-value;value/" for each specification that has at least one ticked
            // value. For example, Color with Red and Blue ticked and Size with L ticked gives
            // "Color-Red;Blue;", then "Color-Red;Blue/", then "Color-Red;Blue/Size-L;", then
            // "Color-Red;Blue/Size-L/". The last step below trims this to "Color-Red;Blue/Size-L".
            StringBuilder sb = new StringBuilder();
            for (SpecificationDto data : mList) {
                boolean isFirst = true;
                for (int i = 0; i < data.getValueList().size(); i++) {
                    if (data.getValueList().get(i).isSelect()) {
                        if (isFirst) {
                            sb.append(data.getName());
                            sb.append("-");
                            isFirst = false;
                        }
                        sb.append(data.getValueList().get(i).getValue());
                        sb.append(";");
                    }
                }
                // A trailing ";" means this specification added values, so it becomes the "/"
                // separator. A specification with nothing ticked leaves the buffer ending in "/"
                // or empty, so nothing changes.
                if (sb.length() > 0 && sb.substring(sb.length() - 1).equals(";")) {
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append("/");
                }
            }
            // Removes the separator after the last specification that has values.
            if (sb.length() > 0 && sb.substring(sb.length() - 1).equals("/")) {
                sb.deleteCharAt(sb.length() - 1);
            }
            mSpecifications = sb.toString();
            // Nothing ticked in any specification gives an empty string, so the screen stays open
            // with a prompt.
            if (TextUtils.isEmpty(mSpecifications)) {
                toast("请选择需要添加的规格属性！");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("specifications", (Serializable) mList);
            intent.putExtra("specifications_value", mSpecifications);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    // 初始化参数Rv
    private void initParameter(RecyclerView rvParameter,List<SpecificationDto.ValueListBean>list){
        // The value list is shared with the matching item in mList. Toggling a value here changes
        // what save reads later.
        BaseQuickAdapter parameterAdapter=new BaseQuickAdapter<SpecificationDto.ValueListBean, BaseViewHolder>(R.layout.item_parameter_list,list) {

            @Override
            protected void convert(@NonNull BaseViewHolder holder, SpecificationDto.ValueListBean item) {
                holder.setText(R.id.tv_name, item.getValue());
                holder.setImageResource(R.id.iv_select , item.isSelect() ? R.drawable.icon_checkbox_true : R.drawable.icon_checkbox_false);
            }
        };
        rvParameter.setLayoutManager(new LinearLayoutManager(getContext()));
        rvParameter.setAdapter(parameterAdapter);
        // Taps on either the checkbox icon or the value text toggle the same flag.
        parameterAdapter.addChildClickViewIds(R.id.iv_select,R.id.tv_name);
        parameterAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SpecificationDto.ValueListBean data = (SpecificationDto.ValueListBean) adapter.getItem(position);
                data.setSelect(!data.isSelect());
                parameterAdapter.notifyItemChanged(position);
            }
        });
    }

    // 获取实际屏幕高
    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point outPoint = new Point();
        // On API 19 and above the full physical display height is used; below that, getSize is the
        // fallback.
        if (Build.VERSION.SDK_INT >= 19) {
            display.getRealSize(outPoint);
        } else {
            display.getSize(outPoint);
        }
        int mRealSizeHeight = outPoint.y;
        return mRealSizeHeight;
    }

    // 设置规格监听器
    public interface ResultListener{
        /**
         * Receives the possibly edited specification list and the summary string, which is null
         * when the user cancelled.
         */
        void onResult(List<SpecificationDto>list,String specifications);
    }
}
