/*
 * Appends one outlined text tag to a TextView through TextViewExKt.addTag. The tag has a
 * transparent fill, the same color resource for both stroke and text, rounded corners, inner
 * padding and a right margin. All sizes come from dimen resources and are converted to pixels for
 * the given Context.
 */
package com.torledor.pocketdonkeysupplier.utils;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.torledor.pocketdonkeysupplier.R;
import com.view.text.TextViewExKt;
import com.view.text.config.TagConfig;
import com.view.text.config.Type;

/**
 * 标签-工具类
 */
public class TagTextViewHelper {

    /**
     * 给文本添加描边文字标签
     */
    public static void labelText(Context mContext, AppCompatTextView mTextView, String label){
        TagConfig tagConfig = new TagConfig(Type.TEXT);
        tagConfig.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent)) ;
        tagConfig.setStrokeColor(ContextCompat.getColor(mContext,R.color.color_f26040));
        // getDimension returns pixels as a float. The int casts drop the fraction for stroke
        // width, padding and margin, while radius and text size keep the float value.
        tagConfig.setStrokeWidth((int)mContext.getResources().getDimension(R.dimen.dp_1));
        tagConfig.setRadius(mContext.getResources().getDimension(R.dimen.dp_2));
        // The caller's label becomes the tag text; the other settings are fixed, so every tag made
        // here looks the same.
        tagConfig.setText(label);
        tagConfig.setTextColor(ContextCompat.getColor(mContext,R.color.color_f26040));
        tagConfig.setTextSize(mContext.getResources().getDimension(R.dimen.sp_12));
        tagConfig.setLeftPadding((int)mContext.getResources().getDimension(R.dimen.dp_5));
        tagConfig.setRightPadding((int)mContext.getResources().getDimension(R.dimen.dp_5));
        tagConfig.setTopPadding((int)mContext.getResources().getDimension(R.dimen.dp_2));
        tagConfig.setBottomPadding((int)mContext.getResources().getDimension(R.dimen.dp_2));
        tagConfig.setAlign(1);
        tagConfig.setMarginRight((int)mContext.getResources().getDimension(R.dimen.dp_2));
        TextViewExKt.addTag(mTextView,tagConfig) ;
    }

}
