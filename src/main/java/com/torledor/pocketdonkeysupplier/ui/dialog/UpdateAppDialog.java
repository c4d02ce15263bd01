/*
 * Shows a centered update prompt with a version title, a description, and confirm and cancel
 * buttons. Back presses and outside touches are turned off. Builder inflates the layout, finds the
 * four text views and gives click handling only to cancel and confirm. The setters fill in text,
 * force-update mode, the listener and the auto-dismiss flag, each returning the builder for
 * chaining. Clicks go through onClick into onClickAdvice, which drops a repeat of the same click
 * inside the SingleClick interval using the time and key stored on the SingleClickAspect instance.
 * Confirm only calls onConfirm; cancel runs autoDismiss and then onCancel.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.aop.SingleClickAspect;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

/**
 *
 * 版本更新弹窗
 */
public final class UpdateAppDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {
        private TextView tvVersion;
        private TextView tvDesc;
        private TextView tvCancel;
        private TextView tvOk;
        @SuppressWarnings("all")
        private OnListener mListener;
        /**
         * Defaults to true; autoDismiss reads it, so cancel closes the dialog unless
         * setAutoDismiss(false) was called.
         */
        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_update_app);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.CENTER);
            // With both turned off, neither back nor an outside touch closes the dialog, which
            // leaves closing to the button handling and listener code.
            setCancelable(false);
            setCanceledOnTouchOutside(false);


            // tvVersion and tvDesc get no click handler; they only show text passed to setTitleTxt
            // and setContentTxt.
            tvVersion = findViewById(R.id.tv_version);
            tvDesc = findViewById(R.id.tv_desc);
            tvCancel = findViewById(R.id.tv_cancel);
            tvOk = findViewById(R.id.tv_ok);

            // 设置点击监听
            setOnClickListener(tvCancel, tvOk);
        }

        /***
         * 初始化重复防连点注解
         */
        private static JoinPoint.StaticPart onClickJoinPoint;
        /**
         * Set by reflection on the first onClick and reused for later clicks, so the SingleClick
         * lookup happens once for this class.
         */
        private static Annotation onClickAnnotation;

        static {
            preClinit();
        }

        private static  void preClinit() {
            Factory factory = new Factory("UpdateAppDialog.java", Builder.class);
            // Executed once when Builder is loaded to create the static part used by every
            // JoinPoint that onClick makes.
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.torledor.pocketdonkeysupplier.ui.dialog.UpdateAppDialog$Builder", "android.view.View", "view", "", "void"), 88);
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            try {
                // The JoinPoint holds this builder and the clicked view; onClickAdvice reads the
                // view from its args when building the key.
                JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
                SingleClickAspect aspectOf = SingleClickAspect.aspectOf();
                ProceedingJoinPoint linkClosureAndJoinPoint = (ProceedingJoinPoint) joinPoint;
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    annotation = Builder.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                    onClickAnnotation = annotation;
                }
                onClickAdvice(this, view, joinPoint, aspectOf, linkClosureAndJoinPoint, (SingleClick) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Builds the key as the declaring type name, the method name and the view's string form in
         * parentheses. A click is skipped only when the key matches the stored key and the gap
         * since the stored time is under clickBehavior.value() ms. For value 1000, a stored time
         * of 10000 and a repeat at 10400, the gap is 400 and the click is skipped. Skipped clicks
         * do not refresh the stored time.
         */
        private static void onClickAdvice(Builder builder, View view, JoinPoint joinPoint,
                                          SingleClickAspect aspect, ProceedingJoinPoint joinPoint1, SingleClick clickBehavior) {

            // 获取方法的签名信息
            CodeSignature methodSignature = (CodeSignature) joinPoint1.getSignature();
            StringBuilder keyBuilder = new StringBuilder(methodSignature.getDeclaringType().getName() + "." + methodSignature.getName());
            keyBuilder.append("(");
            Object[] args = joinPoint1.getArgs();
            for (int i = 0, count = args.length; i < count; i++) {
                Object arg = args[i];
                if (i == 0) {
                    keyBuilder.append(arg);
                } else {
                    keyBuilder.append(", ").append(arg);
                }
            }
            keyBuilder.append(")");
            //判断是否快速点击
            String key = keyBuilder.toString();
            long nowTime = System.currentTimeMillis();
            if ((nowTime - SingleClickAspect.ajc$inlineAccessFieldGet$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$mLastTime(aspect) < clickBehavior.value())
                    && key.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$mLastTag(aspect))) {
                Timber.tag("SingleClick").i("%s 毫秒内发生快速点击：%s", clickBehavior.value(), key);
                return;
            }
            // Time and key are stored before onClickBody, so they count even when the listener
            // throws.
            SingleClickAspect.ajc$inlineAccessFieldSet$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$mLastTime(aspect, nowTime);
            SingleClickAspect.ajc$inlineAccessFieldSet$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$mLastTag(aspect, key);
            onClickBody(builder, view, joinPoint1);
        }

        private static void onClickBody(Builder builder, View view, JoinPoint joinPoint) {
            int viewId = view.getId();
            // Confirm never dismisses here; closing after confirm is left to the listener, which
            // receives the dialog.
            if (viewId == R.id.tv_ok) {
                if (builder.mListener == null) {
                    return;
                }
                builder.mListener.onConfirm(builder.getDialog());

            } else if (viewId == R.id.tv_cancel) {
                // 自动关闭
                builder.autoDismiss();

                // autoDismiss has already run, so cancel closes the dialog, when mAutoDismiss is
                // true, even with no listener set.
                if (builder.mListener == null) {
                    return;
                }
                builder.mListener.onCancel(builder.getDialog());
            }
        }

        /**
         * 原样抛出异常，不需声明受检异常
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Lets a checked Throwable leave onClick without a throws clause; the RuntimeException
            // return type is never produced and only lets the caller write throw.
            throw (T) thrown;
        }

        /**
         * 设置标题
         */
        public Builder setTitleTxt(CharSequence s) {
            tvVersion.setText(s);
            return this;
        }

        /**
         * 设置内容
         */
        public Builder setContentTxt(CharSequence s) {
            tvDesc.setText(s);
            return this;
        }

        /**
         * true hides the cancel button with GONE, so it takes no space and confirm is the only
         * clickable button; false makes it visible again.
         */
        public Builder setForceUpdate(boolean forceUpdate) {
            //取消按钮
            if (forceUpdate) {
                tvCancel.setVisibility(View.GONE);
            } else {
                tvCancel.setVisibility(View.VISIBLE);
            }
            return this;
        }
        /**
         * 设置点击监听
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 设置事件结束后自动关闭
         */
        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        /**
         * Because it is public, listener code such as onConfirm can also close the dialog under
         * the same mAutoDismiss rule.
         */
        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }
    }

    /**
     * onCancel has an empty default, so an implementation that only handles confirm needs just
     * onConfirm.
     */
    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
