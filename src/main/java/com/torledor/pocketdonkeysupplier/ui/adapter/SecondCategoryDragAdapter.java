/*
 * Drag-enabled BaseQuickAdapter that lists second-level category beans, one
 * item_edit_second_category row each. Implementing DraggableModule lets the library attach its
 * drag support.
 */
package com.torledor.pocketdonkeysupplier.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.http.api.SecondCategoryApi;

import java.util.List;

public class SecondCategoryDragAdapter extends BaseQuickAdapter<SecondCategoryApi.Bean, BaseViewHolder> implements DraggableModule {

    public SecondCategoryDragAdapter(List<SecondCategoryApi.Bean> list) {
        super(R.layout.item_edit_second_category, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, SecondCategoryApi.Bean item) {
        // Only the name is bound; unlike FirstCategoryDragAdapter, these rows have no selected
        // styling.
        holder.setText(R.id.tv_second_category, item.getName());
    }

}
