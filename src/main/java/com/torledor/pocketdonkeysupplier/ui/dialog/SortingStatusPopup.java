/*
 * Shows a partial-shadow popup that lets the user pick between two sorting states, "2" (待分拣) and
 * "1" (已分拣). The chosen state's label is colored color_2878ff and the other color_15191f. The
 * constructor stores the starting status and the listener. initPopupContent then finds both
 * labels, makes this popup their click handler and colors them from that status. Every click
 * enters onClick, which hands it to onClickAdvice for a repeat-click check against the last time
 * and key held on the SingleClickAspect instance. Only clicks that pass reach onClickBody, which
 * recolors the labels, records the new status, calls the listener and dismisses.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.hjq.base.action.ClickAction;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;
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
 * 分拣状态选择弹窗
 */
public final class SortingStatusPopup extends PartShadowPopupView implements ClickAction {
    /**
     * Holds "1" or "2" and is always replaced by the constructor argument; any other value matches
     * neither switch case, so initPopupContent leaves both label colors untouched.
     */
    private String pickingStatus="2";
    private AppCompatTextView tvNoSorting;
    private AppCompatTextView tvYesSorting;


    /**
     * The listener may be null; onClickBody then still recolors and updates pickingStatus but
     * returns before dismiss, so the popup stays open.
     */
    public SortingStatusPopup(Context context, String pickingStatus, OnListener listener) {
        super(context);
        this.pickingStatus=pickingStatus;
        this.mListener = listener;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_sorting_status_select;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tvNoSorting=findViewById(R.id.tv_no_sorting);
        tvYesSorting=findViewById(R.id.tv_yes_sorting);
                setOnClickListener(tvNoSorting,tvYesSorting);
        // A switch on a String compares by content; a null pickingStatus makes this switch throw
        // NullPointerException.
        switch (pickingStatus){
            case "1":
                tvNoSorting.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15191f));
                tvYesSorting.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2878ff));
                break;
            case "2":
                tvNoSorting.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2878ff));
                tvYesSorting.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15191f));
                break;
        }
    }


    @Override
    protected int getMaxHeight() {
        // Caps the popup at half the screen height, truncated to int: a 1920-pixel screen gives
        // 960, a 1281-pixel screen gives 640.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.5);
    }

    /**
     * 选择回调
     */
    private OnListener mListener;

    /**
     * onSelected receives the status code ("1" or "2") as its first argument and the matching
     * display label as its second.
     */
    public interface OnListener<T> {

        /**
         * 选择条目时回调
         */
        void onSelected(String variety, String classify);
    }

    /***
     * 初始化重复防连点注解
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    /**
     * Stays null until the first onClick looks up the SingleClick annotation by reflection, after
     * which every click reuses it.
     */
    private static Annotation onClickAnnotation;

    static {
        preClinit();
    }
    
    /**
     * Runs once at class load and builds the static description of onClick from which each click's
     * JoinPoint is made.
     */
    private static  void preClinit() {
        Factory factory = new Factory("SortingStatusPopup.java", SortingStatusPopup.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.torledor.pocketdonkeysupplier.ui.dialog.SortingStatusPopup", "android.view.View", "view", "", "void"), 77);
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        try {
            // A fresh JoinPoint per click carries this popup and the clicked view; onClickAdvice
            // reads the view back from its args to build the repeat-click key.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            SingleClickAspect aspectOf = SingleClickAspect.aspectOf();
            ProceedingJoinPoint  linkClosureAndJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                annotation = SortingStatusPopup.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                onClickAnnotation = annotation;
            }
            onClickAdvice(this, v, joinPoint, aspectOf, linkClosureAndJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Any failure, including NoSuchMethodException from the reflection lookup, leaves
            // onClick as the same Throwable instead of being wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Builds a key from the declaring class, the method name and the argument strings, for example
     * "...SortingStatusPopup.onClick(<view string>)". A click is dropped only when its key equals
     * the stored key and it arrives less than clickBehavior.value() ms after the stored time. With
     * value 1000, a stored time of 5000 and a repeat at 5600, the gap is 600 and the click is
     * dropped. Dropped clicks leave the stored time alone, so a further click at 6100 passes.
     */
    private static  void onClickAdvice(SortingStatusPopup sortingStatusPopup, View v, JoinPoint joinPoint,
                               SingleClickAspect aspect, ProceedingJoinPoint joinPoint1, SingleClick clickBehavior) {

        // 获取方法的签名信息
        CodeSignature methodSignature = (CodeSignature) joinPoint1.getSignature();
        StringBuilder builder = new StringBuilder(methodSignature.getDeclaringType().getName() + "." + methodSignature.getName());
        builder.append("(");
        Object[] args = joinPoint1.getArgs();
        // Arguments are joined with ", "; onClick passes a single View, so the key holds one
        // argument string.
        for (int i = 0, count = args.length; i < count; i++) {
            Object arg = args[i];
            if (i == 0) {
                builder.append(arg);
            }
            else {
                builder.append(", ").append(arg);
            }
        }
        builder.append(")");
        //判断是否快速点击
        String key = builder.toString();
        long nowTime = System.currentTimeMillis();
        if ((nowTime - SingleClickAspect.ajc$inlineAccessFieldGet$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$mLastTime(aspect) < clickBehavior.value())
                && key.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$mLastTag(aspect))) {
            Timber.tag("SingleClick").i("%s 毫秒内发生快速点击：%s", clickBehavior.value(), key);
            return;
        }
        // Time and key are saved before onClickBody runs, so they stay recorded even if the body
        // throws.
        SingleClickAspect.ajc$inlineAccessFieldSet$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$mLastTime(aspect, nowTime);
        SingleClickAspect.ajc$inlineAccessFieldSet$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$com_torledor_pocketdonkeysupplier_aop_SingleClickAspect$mLastTag(aspect, key);
        onClickBody(sortingStatusPopup, v, joinPoint1);
    }

    private static  void onClickBody(SortingStatusPopup sortingStatusPopup1, View v, JoinPoint joinPoint) {
        // Views are matched by reference against the two label fields; a click on any other view
        // changes nothing.
        if(v==sortingStatusPopup1.tvNoSorting){
            sortingStatusPopup1.tvNoSorting.setTextColor(ContextCompat.getColor(sortingStatusPopup1.getContext(), R.color.color_2878ff));
            sortingStatusPopup1.tvYesSorting.setTextColor(ContextCompat.getColor(sortingStatusPopup1.getContext(), R.color.color_15191f));
            // The status is updated before the listener check, so it reflects the choice even when
            // no listener is set.
            sortingStatusPopup1.pickingStatus="2";
            if(sortingStatusPopup1.mListener==null){
                return;
            }
            sortingStatusPopup1.mListener.onSelected("2","待分拣");
            sortingStatusPopup1.dismiss();
        }else if(v==sortingStatusPopup1.tvYesSorting){
            sortingStatusPopup1.tvNoSorting.setTextColor(ContextCompat.getColor(sortingStatusPopup1.getContext(), R.color.color_15191f));
            sortingStatusPopup1.tvYesSorting.setTextColor(ContextCompat.getColor(sortingStatusPopup1.getContext(), R.color.color_2878ff));
            sortingStatusPopup1.pickingStatus="1";
            if(sortingStatusPopup1.mListener==null){
                return;
            }
            sortingStatusPopup1.mListener.onSelected("1","已分拣");
            sortingStatusPopup1.dismiss();
        }
    }

    /**
     * 原样抛出异常，不需声明受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Casting to the type variable lets a checked Throwable escape without a throws clause or
        // wrapping. The RuntimeException return type is never produced; it only lets callers write
        // throw rethrow(...) as a statement that ends the block.
        throw (T) thrown;
    }

}
