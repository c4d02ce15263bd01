/*
 * Shows a bottom sheet listing order statuses from AccountSearchStatusApi.Bean items and reports
 * the one the user taps. The constructor builds the RecyclerView adapter at once, so setList and
 * setListener can be chained in any order afterwards. A tap dismisses the dialog, moves the select
 * flag to the tapped row and passes the dialog, position, status and status text to OnListener.
 * Close and cancel only dismiss.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.http.api.AccountSearchStatusApi;

import java.util.ArrayList;
import java.util.List;

public final class SelectOrderStatusDialog {

    public interface OnListener {

        /**
         * position is the adapter position of the tapped row; status and statusText come from that
         * row's bean.
         */
        void onSelected(BaseDialog dialog, int position, String status, String statusText);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final AppCompatTextView tvTitle;
        private final AppCompatImageView ivClose;
        private final RecyclerView rvStatus;
        private final AppCompatTextView btnCancel;

        private OnListener mListener;

        /**
         * Backing list handed to the adapter at construction; the tap handler rewrites the select
         * flags on this list.
         */
        private final List<AccountSearchStatusApi.Bean> mList = new ArrayList<>();
        private BaseQuickAdapter mAdapter;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_select_order_status);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            tvTitle = findViewById(R.id.tv_title);
            ivClose = findViewById(R.id.iv_close);
            rvStatus = findViewById(R.id.rv_status);
            btnCancel = findViewById(R.id.btn_cancel);

            setOnClickListener(
                    ivClose,
                    btnCancel
            );
            initView(context);
        }

        /**
         * Each row shows the status text, tinted color_2878ff with the tick icon shown when
         * selected, or color_68728b with the tick hidden otherwise.
         */
        private void initView(Context context) {
            mAdapter = new BaseQuickAdapter<AccountSearchStatusApi.Bean, BaseViewHolder>(R.layout.item_select_order_status_list, mList) {

                @Override
                protected void convert(BaseViewHolder holder, AccountSearchStatusApi.Bean item) {
                    holder.setText(R.id.tv_name, item.getStatusText());
                    holder.setTextColorRes(R.id.tv_name, item.isSelect() ? R.color.color_2878ff : R.color.color_68728b);
                    holder.setGone(R.id.iv_select, !item.isSelect());
                }
            };
            rvStatus.setLayoutManager(new LinearLayoutManager(context));
            rvStatus.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // The bean is read before the flags change. The dialog is dismissed first,
                    // then every row in mList is cleared and only the tapped one set, before the
                    // listener runs.
                    final AccountSearchStatusApi.Bean dto = (AccountSearchStatusApi.Bean) adapter.getItem(position);
                    dismiss();
                    for (AccountSearchStatusApi.Bean bean : mList) {
                        bean.setSelect(false);
                    }
                    mList.get(position).setSelect(true);
                    if (mListener != null) {
                        mListener.onSelected(getDialog(), position, dto.getStatus(), dto.getStatusText());
                    }
                }
            });
        }

        /**
         * The raw list goes straight to the adapter; its items must be
         * AccountSearchStatusApi.Bean, since convert and the tap handler treat every item as one.
         */
        public Builder setList(List data) {
            mAdapter.setList(data);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Only the close icon and cancel text are registered, so every click here dismisses
         * without a result.
         */
        @SingleClick
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
