/*
 * Drag-enabled BaseQuickAdapter that lists first-level category beans, one
 * item_edit_first_category row each. Implementing DraggableModule lets the library attach its drag
 * support to the list.
 */
package com.torledor.pocketdonkeysupplier.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.http.api.OneCategoryApi;

import java.util.List;

public class FirstCategoryDragAdapter extends BaseQuickAdapter<OneCategoryApi.Bean, BaseViewHolder> implements DraggableModule {

    public FirstCategoryDragAdapter(List<OneCategoryApi.Bean> list) {
        super(R.layout.item_edit_first_category, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, OneCategoryApi.Bean item) {
        holder.setText(R.id.tv_first_category, item.getName());
        // The selection flag drives both text color and row background. Both states are always
        // set, so a recycled row never keeps an earlier item's selected look. A selected bean gets
        // a white background; any other gets RGB 248,248,248.
        holder.setTextColorRes(R.id.tv_first_category, item.isSelect() ? R.color.color_3380f4 : R.color.color_15191f);
        holder.setBackgroundColor(R.id.rl_first_category, item.isSelect() ? Color.WHITE : Color.rgb(248, 248, 248));
    }

}
