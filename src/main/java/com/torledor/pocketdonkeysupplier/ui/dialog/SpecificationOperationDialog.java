/*
 * Shows a bottom-anchored menu of four actions on a specification: edit, add, delete and cancel.
 * Builder inflates the layout, finds the four text views and makes itself their click handler, and
 * setListener supplies the OnListener. Each click goes through onClick into onClickAdvice. There a
 * repeat of the same click inside the SingleClick interval is dropped, using the last time and key
 * stored on the SingleClickAspect instance; other clicks go on to onClickBody. onClickBody
 * dismisses the menu first and then, if a listener is set, calls the callback for the clicked view
 * with the dialog.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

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
 * 规格操作菜单
 */
public final class SpecificationOperationDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {
        private AppCompatTextView tvEdit;
        private AppCompatTextView tvAdd;
        private AppCompatTextView tvDelete;
        private AppCompatTextView tvCancel;

        @SuppressWarnings("all")
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_specification_operation);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

            tvEdit = (AppCompatTextView) findViewById(R.id.tv_edit);
            tvAdd = (AppCompatTextView) findViewById(R.id.tv_add);
            tvDelete = (AppCompatTextView) findViewById(R.id.tv_delete);
            tvCancel = (AppCompatTextView) findViewById(R.id.tv_cancel);

            // All four views share this builder as their click handler; onClickBody tells them
            // apart by view id.
            setOnClickListener(tvEdit, tvAdd, tvDelete,tvCancel);

        }

        /**
         * 设置点击监听
         */
        public Builder setListener(OnListener listener) {
            // onClickBody reads this field at click time, so the listener set most recently before
            // a click is the one notified.
            mListener = listener;
            return this;
        }

        /***
         * 初始化重复防连点注解
         */
        private static JoinPoint.StaticPart onClickJoinPoint;
        /**
         * Filled on the first onClick by reflection and reused afterwards, so the SingleClick
         * annotation is looked up once for this class.
         */
        private static Annotation onClickAnnotation;

        static {
            preClinit();
        }

        private static  void preClinit() {
            Factory factory = new Factory("SpecificationOperationDialog.java", Builder.class);
            // Runs once when Builder is loaded and creates the static part that each click's
            // JoinPoint is built from.
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.torledor.pocketdonkeysupplier.ui.dialog.SpecificationOperationDialog$Builder", "android.view.View", "view", "", "void"), 53);
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            try {
                // The new JoinPoint carries this builder and the clicked view; onClickAdvice takes
                // the view back from its args for the repeat-click key.
                JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
                SingleClickAspect aspectOf = SingleClickAspect.aspectOf();
                ProceedingJoinPoint  linkClosureAndJoinPoint = (ProceedingJoinPoint) joinPoint;
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    annotation = Builder.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                    onClickAnnotation = annotation;
                }
                onClickAdvice(this, v, joinPoint, aspectOf, linkClosureAndJoinPoint, (SingleClick) annotation);
            } catch (Throwable throwable) {
                // Failures, including NoSuchMethodException from the lookup above, are rethrown as
                // the original Throwable.
                throw rethrow(throwable);
            }
        }

        /**
         * The key is the declaring type name plus ".onClick(" and the view's string form, so
         * clicks in other classes never share a key with this menu. A click is dropped only if it
         * repeats the stored key less than clickBehavior.value() ms after the stored time. With
         * value 500, a stored time of 2000 and a repeat at 2300, the gap is 300 and the click is
         * dropped; a dropped click leaves the stored time at 2000.
         */
        private static  void onClickAdvice(Builder builder, View v, JoinPoint joinPoint,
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
                }
                else {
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
            // The time and key are saved before the body runs, so the next identical click is
            // measured from this one even if a callback throws.
            SingleClickAspect.ajc$inlineAccessFieldSet$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$mLastTime(aspect, nowTime);
            SingleClickAspect.ajc$inlineAccessFieldSet$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$mLastTag(aspect, key);
            onClickBody(builder, v, joinPoint1);
        }

        private static  void onClickBody(Builder builder, View v, JoinPoint joinPoint) {
            // Dispatch is by view id; a click with an id outside these four does nothing.
            int viewId = v.getId();
            if (viewId == R.id.tv_edit) {
                // Each branch dismisses before checking the listener, so the menu always closes on
                // a click that passes the repeat check.
                builder.dismiss();
                if (builder.mListener == null) {
                    return;
                }
                builder.mListener.onEdit(builder.getDialog());
            } else if (viewId == R.id.tv_add) {
                builder.dismiss();
                if (builder.mListener == null) {
                    return;
                }
                builder.mListener.onAdd(builder.getDialog());
            } else if (viewId == R.id.tv_delete) {
                builder.dismiss();
                if (builder.mListener == null) {
                    return;
                }
                builder.mListener.onDelete(builder.getDialog());
            }else if(viewId == R.id.tv_cancel){
                // Cancel closes the menu, then calls OnListener.onCancel when a listener is set.
                builder.dismiss();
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
            // Throws the given Throwable unchanged under a cast to T, so checked exceptions pass
            // through without wrapping. The declared return value exists only so callers can write
            // throw rethrow(...).
            throw (T) thrown;
        }
    }

    /**
     * onCancel has an empty default body, so an implementation must supply only onEdit, onAdd and
     * onDelete.
     */
    public interface OnListener {
        /**
         * 点击编辑时回调
         */
        void onEdit(BaseDialog dialog);

        /**
         * 点击添加时回调
         */
        void onAdd(BaseDialog dialog);
        /**
         * 点击删除时回调
         */
        void onDelete(BaseDialog dialog);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}

    }
}
