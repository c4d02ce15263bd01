/*
 * Builds a popup with two choices and reports the tapped one through OnListener: the up-shelves
 * view gives 1 and the down-shelves view gives 2. The Builder inflates the layout, routes both
 * views to its own onClick, and the caller attaches a listener with setListener.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BasePopupWindow;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;

public final class UpdateGoodsStatusPopup {


    public interface OnListener {

        void onResult(int index);
    }

    public static final class Builder
            extends BasePopupWindow.Builder<Builder>{

        private AppCompatTextView tvUpShelves;
        private AppCompatTextView tvDownShelves;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            // The lookups below search this layout, so it has to be set first.
            setContentView(R.layout.layout_update_goods_status);

            tvUpShelves = (AppCompatTextView)findViewById(R.id.tv_up_shelves);
            tvDownShelves = (AppCompatTextView)findViewById(R.id.tv_down_shelves);


            setOnClickListener(tvUpShelves,tvDownShelves);

        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.tv_up_shelves) {
                if (mListener != null) {
                    mListener.onResult(1);
                }
            } else if (v.getId() == R.id.tv_down_shelves) {
                if (mListener != null) {
                    mListener.onResult(2);
                }
            }

            // Runs for any click passed in, so the popup closes after either choice, even when no
            // listener is set.
            dismiss();
        }

    }
}
