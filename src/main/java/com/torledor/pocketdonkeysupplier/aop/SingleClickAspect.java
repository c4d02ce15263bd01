package com.torledor.pocketdonkeysupplier.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.CodeSignature;

import timber.log.Timber;

/**
 * 防重复点击切面
 */
@Aspect
public class SingleClickAspect {

    /**
     * 最近一次点击的时间
     */
    private long mLastTime;

    /**
     * 最近一次点击的标记
     */
    private String mLastTag;

    /**
     * 方法切入点; the three dialogs whose onClick runs this check by hand are left out, so that a
     * click there is not checked twice
     */
    @Pointcut("execution(@com.torledor.pocketdonkeysupplier.aop.SingleClick * *(..))"
            + " && !within(com.torledor.pocketdonkeysupplier.ui.dialog.UpdateAppDialog.Builder)"
            + " && !within(com.torledor.pocketdonkeysupplier.ui.dialog.SpecificationOperationDialog.Builder)"
            + " && !within(com.torledor.pocketdonkeysupplier.ui.dialog.SortingStatusPopup)")
    public void method() {
    }

    /**
     * 在连接点进行方法替换
     */
    @Around("method() && @annotation(singleClick)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        CodeSignature codeSignature = (CodeSignature) joinPoint.getSignature();
        // 方法所在类 + 方法名 + 参数
        StringBuilder builder = new StringBuilder(codeSignature.getDeclaringType().getName() + "." + codeSignature.getName());
        builder.append("(");
        Object[] parameterValues = joinPoint.getArgs();
        for (int i = 0; i < parameterValues.length; i++) {
            if (i == 0) {
                builder.append(parameterValues[i]);
            } else {
                builder.append(", ").append(parameterValues[i]);
            }
        }
        builder.append(")");
        String tag = builder.toString();
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - mLastTime < singleClick.value() && tag.equals(mLastTag)) {
            Timber.tag("SingleClick").i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
            return;
        }
        mLastTime = currentTimeMillis;
        mLastTag = tag;
        joinPoint.proceed();
    }

    // The dialogs that run this check by hand read and write the fields through the accessors
    // ajc generates when it inlines the advice. ajc marks its own synthetic, which javac does not
    // see, so they are written here, and the build tells ajc not to inline (XnoInline).
    public static long ajc$inlineAccessFieldGet$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    public static String ajc$inlineAccessFieldGet$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect) {
        return aspect.mLastTag;
    }

    public static void ajc$inlineAccessFieldSet$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect, long value) {
        aspect.mLastTime = value;
    }

    public static void ajc$inlineAccessFieldSet$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect, String value) {
        aspect.mLastTag = value;
    }
}
