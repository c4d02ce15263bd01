/*
 * Makes the user pick a system category before the goods creation screen opens. Tapping the
 * category row opens SelectSystemCategoryActivity. Its callback stores the first and second
 * category ids and names plus the goods type id, and shows them as "first>second". The next button
 * opens CreateGoodsActivity with those values only after a second category id has been set, and
 * otherwise shows a toast.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;

public final class SelectCategoryHintActivity extends AppActivity {

    private TitleBar title;
    private ShapeLinearLayout llSystemCategory;
    private AppCompatTextView tvCategory;
    private ShapeButton btnNext;

    private String mFirstCategoryId;
    private String mFirstCategoryName;
    private String mSecondCategoryId;
    private String mSecondCategoryName;
    private String mGoodsTypeId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_category_hint;
    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(R.id.title);
        llSystemCategory = (ShapeLinearLayout) findViewById(R.id.ll_system_category);
        tvCategory = (AppCompatTextView) findViewById(R.id.tv_category);
        btnNext = (ShapeButton) findViewById(R.id.btn_next);
        setOnClickListener(llSystemCategory,btnNext);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_system_category) {
            // Each pick overwrites all five fields together, so the values passed on come from a
            // single selection.
            SelectSystemCategoryActivity.start(this, 0, "", (firstCategoryId, firstCategoryName, secondCategoryId, secondCategoryName, goodsTypeId) -> {
                mFirstCategoryId=firstCategoryId;
                mFirstCategoryName=firstCategoryName;
                mSecondCategoryId=secondCategoryId;
                mSecondCategoryName=secondCategoryName;
                mGoodsTypeId=goodsTypeId;
                tvCategory.setText(mFirstCategoryName+">"+mSecondCategoryName);
            });
        } else if (id == R.id.btn_next) {
            // The second category id is set only by the picker callback, so before any pick it is
            // null and the user is prompted instead.
            if(TextUtils.isEmpty(mSecondCategoryId)){
                toast("请选择系统分类！");
                return;
            }
            // This screen is not finished, so going back from the create screen returns here with
            // the same selection kept.
            CreateGoodsActivity.start(getContext(), mFirstCategoryId, mFirstCategoryName, mSecondCategoryId, mSecondCategoryName, mGoodsTypeId);
        }
    }
}
