/*
 * Dialog with an optional title, one text field and cancel/confirm buttons, set up by chaining
 * Builder setters before it is shown. Both buttons go to onClick, which dismisses first when
 * auto-dismiss is on. It then passes the entered text, or the cancel, to the OnListener if one is
 * set. An optional regex filter checks each edit against the full text that would result.
 */
package com.torledor.pocketdonkeysupplier.uitools.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;

/**
 * 输入对话框：标题、一个输入框、取消和确定
 */
public final class InputDialog {

    /**
     * With auto-dismiss on (the default) either button closes the dialog before the listener is
     * called; with it off the listener decides, e.g. keeps the dialog open for an empty entry.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView tvTitle;
        private final EditText etInput;
        private final TextView btnCancel;
        private final TextView btnConfirm;
        private final View vDivider;

        private boolean mAutoDismiss = true;
        /**
         * May stay null; then a button tap only dismisses, and only when auto-dismiss is on.
         */
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.input_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);
            tvTitle = findViewById(R.id.tv_title);
            etInput = findViewById(R.id.et_input);
            btnCancel = findViewById(R.id.btn_cancel);
            btnConfirm = findViewById(R.id.btn_confirm);
            vDivider = findViewById(R.id.v_divider);
            setOnClickListener(btnCancel, btnConfirm);
        }

        public Builder setTitle(CharSequence title) {
            tvTitle.setText(title);
            // An empty or null title hides the view, so no blank row is left.
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setHint(CharSequence hint) {
            etInput.setHint(hint);
            return this;
        }

        /**
         * Typing or pasting is refused when the whole text would no longer match the regex, e.g.
         * "^.{0,20}$" stops the text at 20 characters.
         */
        public Builder setInputRegex(String regex) {
            // Replaces any filters already on the field, such as a length limit set in the layout.
            etInput.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
                // Builds the text as it would be after the edit from the kept prefix, the inserted
                // span and the kept suffix; e.g. typing "c" at the end of "ab" gives "abc".
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                // Returning null accepts the edit unchanged, while "" replaces the inserted span
                // with nothing, so a rejected edit leaves the old text as it was.
                return result.matches(regex) ? null : "";
            }});
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            btnConfirm.setText(text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            btnCancel.setText(text);
            // An empty cancel label hides the button and its divider together, so confirm stands
            // alone.
            int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            btnCancel.setVisibility(visibility);
            vDivider.setVisibility(visibility);
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (mAutoDismiss) {
                dismiss();
            }
            if (mListener == null) {
                return;
            }
            if (view == btnConfirm) {
                // The text is passed untrimmed; the listener decides what an empty or blank entry
                // means.
                mListener.onConfirm(getDialog(), etInput.getText().toString());
            } else if (view == btnCancel) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog, String content);

        /**
         * Default no-op, so callers need only implement onConfirm.
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
