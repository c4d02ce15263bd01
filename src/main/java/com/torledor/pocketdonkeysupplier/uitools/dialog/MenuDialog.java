/*
 * Builds a menu dialog anchored to the bottom of the screen. setList fills the layout's list
 * container with one centered 50dp row per string, and each row and the cancel button send their
 * clicks to the builder's onClick. onClick finds a row's string through the row's child index in
 * the container, so mItems and the rows must stay in step.
 */
package com.torledor.pocketdonkeysupplier.uitools.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;

/**
 * 菜单对话框：底部弹出的选项列表，下面一个取消
 */
public final class MenuDialog {

    /**
     * Tapping an item or cancel closes the dialog, then the listener hears which item it was.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final LinearLayout llMenuList;
        private final TextView btnCancel;

        // Starts empty so onClick never indexes a null array. setList keeps the caller's array
        // itself as the lookup table.
        private String[] mItems = new String[0];
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.menu_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            llMenuList = findViewById(R.id.ll_menu_list);
            btnCancel = findViewById(R.id.btn_cancel);
            setOnClickListener(btnCancel);
        }

        public Builder setList(String... items) {
            mItems = items;
            // Clears earlier rows so a second setList call does not leave old rows whose indices
            // no longer match mItems.
            llMenuList.removeAllViews();
            // 50dp converted to pixels for the current screen, e.g. 150 px at a density of 3.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    getResources().getDisplayMetrics());
            for (String item : items) {
                TextView row = new TextView(getContext());
                row.setText(item);
                row.setGravity(Gravity.CENTER);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setTextColor(0xFF15191F);
                llMenuList.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                // Rows share onClick with the cancel button, which tells them apart by their index
                // in llMenuList.
                row.setOnClickListener(this);
            }
            return this;
        }

        /**
         * Takes a raw or an OnListener&lt;String&gt;; the data handed back is the item's text.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // The dialog is closed even when no listener is set.
            dismiss();
            if (mListener == null) {
                return;
            }
            if (view == btnCancel) {
                mListener.onCancel(getDialog());
                return;
            }
            // Rows were added in item order, so a click on the second row gives position 1 and the
            // string mItems[1].
            int position = llMenuList.indexOfChild(view);
            mListener.onSelected(getDialog(), position, mItems[position]);
        }
    }

    /**
     * T is the type of the data passed to onSelected; this Builder passes the row's String.
     */
    public interface OnListener<T> {

        void onSelected(BaseDialog dialog, int position, T data);

        /**
         * Empty by default, so a listener only has to implement onSelected.
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
