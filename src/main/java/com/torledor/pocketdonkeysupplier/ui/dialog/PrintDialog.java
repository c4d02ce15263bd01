/*
 * Shows a centered print-options dialog that the user cannot dismiss with the back key or an
 * outside tap. It has two choice groups: whether to print the checked or the searched data, and
 * which print status to include. Taps on the option rows swap icons and text colors and store the
 * choice as the strings printStatus and isPrint, which start at "1" and "2". The confirm button
 * dismisses the dialog and then passes both strings to the OnListener. The cancel button dismisses
 * and calls onCancel.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;

/**
 * description 打印弹框
 */
public final class PrintDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements View.OnClickListener {
        private final ShapeLinearLayout llCheck;
        private final AppCompatImageView ivCheck;
        private final AppCompatTextView tvCheck;
        private final ShapeLinearLayout llSearch;
        private final AppCompatImageView ivSearch;
        private final AppCompatTextView tvSearch;
        private final LinearLayout llSelectPrint;
        private final LinearLayout llAll;
        private final AppCompatImageView ivAll;
        private final AppCompatTextView tvAll;
        private final LinearLayout llNoPrint;
        private final AppCompatImageView ivNoPrint;
        private final AppCompatTextView tvNoPrint;
        private final LinearLayout llYesPrint;
        private final AppCompatImageView ivYesPrint;
        private final AppCompatTextView tvYesPrint;
        private final AppCompatTextView tvCancel;
        private final AppCompatTextView tvOk;
        private final AppCompatTextView tvTitle;

        /**
         * May stay null if setListener is never called; confirm and cancel then just close the
         * dialog.
         */
        private OnListener mListener;

        private String printStatus = "1"; // 打印数据状态(1=勾选,2=查询)
        private String isPrint = "2"; // 是否打印(空=全部,1=已打印,2=未打印)


        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_print);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.CENTER);
            // With back press and outside taps disabled, this builder's own code closes the dialog
            // only from tv_ok or tv_cancel.
            setCancelable(false);
            setCanceledOnTouchOutside(false);

            llCheck = findViewById(R.id.ll_check);
            ivCheck = findViewById(R.id.iv_check);
            tvCheck = findViewById(R.id.tv_check);
            llSearch = findViewById(R.id.ll_search);
            ivSearch = findViewById(R.id.iv_search);
            tvSearch = findViewById(R.id.tv_search);
            llSelectPrint = findViewById(R.id.ll_select_print);
            llAll = findViewById(R.id.ll_all);
            ivAll = findViewById(R.id.iv_all);
            tvAll = findViewById(R.id.tv_all);
            llNoPrint = findViewById(R.id.ll_no_print);
            ivNoPrint = findViewById(R.id.iv_no_print);
            tvNoPrint = findViewById(R.id.tv_no_print);
            llYesPrint = findViewById(R.id.ll_yes_print);
            ivYesPrint = findViewById(R.id.iv_yes_print);
            tvYesPrint = findViewById(R.id.tv_yes_print);

            tvCancel = findViewById(R.id.tv_cancel);
            tvOk = findViewById(R.id.tv_ok);
            tvTitle = findViewById(R.id.tv_title);
            // Only these seven views get click listeners; the icons and labels inside each row do
            // not, so a tap anywhere in a row reaches onClick as the row container itself.
            setOnClickListener(tvCancel, tvOk,llCheck, llSearch, llAll, llNoPrint, llYesPrint);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            tvTitle.setText(title);
            return this;
        }

        /**
         * Despite the parameter name, this replaces the label of the "search" option row, not the
         * dialog title.
         */
        public Builder setSearchContent(String title) {
            tvSearch.setText(title);
            return this;
        }

        public Builder setCancel(String text) {
            tvCancel.setText(text);
            return this;
        }

        public Builder setConfirm(String text) {
            tvOk.setText(text);
            return this;
        }

        /**
         * Hiding the filter group does not reset isPrint: onConfirm still receives its current
         * value, which is "2" unless a filter row was tapped before hiding.
         */
        public Builder showSelectPrint(boolean isShow) {
            llSelectPrint.setVisibility(isShow ? View.VISIBLE : View.GONE);
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // The two buttons are matched by view id, and the option rows by object reference
            // against the fields found in the constructor.
            if (v.getId() == R.id.tv_ok) {
                // Dismissing before the null check closes the dialog even when no listener is set;
                // a listener that is set receives a dialog that has already been dismissed.
                dismiss();
                if (mListener == null) {
                    return;
                }
                // Example: tapping the search row, then the all row, then OK calls
                // onConfirm(dialog, "2", "").
                mListener.onConfirm(getDialog(), printStatus, isPrint);
            } else if (v.getId() == R.id.tv_cancel) {
                dismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            } else if (v == llCheck) {
                ivCheck.setImageResource(R.drawable.icon_print_check_true);
                tvCheck.setTextColor(ContextCompat.getColor(getContext(),R.color.color_2878ff));
                ivSearch.setImageResource(R.drawable.icon_print_check_false);
                tvSearch.setTextColor(ContextCompat.getColor(getContext(),R.color.color_15191f));
                printStatus = "1";
            } else if (v == llSearch) {
                ivCheck.setImageResource(R.drawable.icon_print_check_false);
                tvCheck.setTextColor(ContextCompat.getColor(getContext(),R.color.color_15191f));
                ivSearch.setImageResource(R.drawable.icon_print_check_true);
                tvSearch.setTextColor(ContextCompat.getColor(getContext(),R.color.color_2878ff));
                printStatus = "2";
            } else if (v == llAll) {
                // The three filter rows form a second radio group that updates only the icons,
                // using the "_1" drawable variants.
                ivAll.setImageResource(R.drawable.icon_print_check_true_1);
                ivNoPrint.setImageResource(R.drawable.icon_print_check_false_1);
                ivYesPrint.setImageResource(R.drawable.icon_print_check_false_1);
                // An empty string stands for "all" and is passed to onConfirm unchanged, not as
                // null.
                isPrint = "";
            } else if (v == llNoPrint) {
                ivAll.setImageResource(R.drawable.icon_print_check_false_1);
                ivNoPrint.setImageResource(R.drawable.icon_print_check_true_1);
                ivYesPrint.setImageResource(R.drawable.icon_print_check_false_1);
                isPrint = "2";
            } else if (v == llYesPrint) {
                ivAll.setImageResource(R.drawable.icon_print_check_false_1);
                ivNoPrint.setImageResource(R.drawable.icon_print_check_false_1);
                ivYesPrint.setImageResource(R.drawable.icon_print_check_true_1);
                isPrint = "1";
            }
        }
    }

    /**
     * 点击按钮事件
     */
    public interface OnListener {

        /**
         * 点击确定
         */
        void onConfirm(BaseDialog dialog, String printStatus, String isPrint);

        /**
         * 点击取消
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
