/*
 * Builds a tag chip from a TagConfig: an image and/or a text view inside a centred LinearLayout.
 * setConfig runs every step in a fixed order: setOrientation attaches both children in the order
 * the alignment needs, setImageSize sizes the image, then the type decides which child is shown
 * and filled. Unused children stay attached but GONE, so they take no space. Children are added on
 * each call, so setConfig suits one call per instance, as re-adding an attached child throws.
 */
package com.view.text.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.view.text.config.Orientation
import com.view.text.config.TagConfig
import com.view.text.config.Type

/**
 * 内含图片+文字
 */
@SuppressLint("ViewConstructor")
internal class TagItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Created on first access, which is the addView in setOrientation.
     */
    private val imageView by lazy {
        AppCompatImageView(context)
    }
    private val textView by lazy {
        AppCompatTextView(context)
    }

    init {
        gravity = Gravity.CENTER
    }

    /**
     * 设置配置
     */
    fun setConfig(config: TagConfig) {
        // Runs before setTextView, so a missing image size falls back to the text view's size as
        // it is now, not config.textSize.
        setOrientation(config.imageAlignText)
        setImageSize(config.imageWidth, config.imageHeight)
        when (config.type) {
            Type.TEXT -> {
                textView.visibility = View.VISIBLE
                imageView.visibility = View.GONE
                setTextView(config)
            }
            Type.TEXT_IMAGE -> {
                textView.visibility = View.VISIBLE
                imageView.visibility = View.VISIBLE
                setImage(config)
                setTextView(config)
                // Only TEXT_IMAGE sets up the transparent divider that acts as the gap between
                // image and text.
                setMargin(config.textMarginImage)
            }
            Type.IMAGE -> {
                textView.visibility = View.GONE
                imageView.visibility = View.VISIBLE
                setImage(config)
            }
            else -> throw IllegalArgumentException(
                TagItemView::class.java.simpleName + "不支持此类型"
            )
        }
    }

    /**
     * 设置文字相关
     */
    private fun setTextView(config: TagConfig) {
        with(textView) {
            this.text = config.text
            this.setTextColor(config.textColor)
            // Sizes are in pixels; when config.textSize is null the view's own current px size is
            // passed back, leaving it unchanged.
            this.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, config.textSize ?: textSize
            )
        }
    }

    /**
     * 设置图片相关
     */
    private fun setImage(config: TagConfig) {
        with(imageView) {
            val imageResource = config.imageResource
            val imageDrawable = config.imageDrawable
            val imageBitmap = config.imageBitmap
            // Only the first non-null source is used, in the order resource, drawable, bitmap; if
            // all are null the image keeps what it showed before.
            when {
                imageResource != null -> this.setImageResource(imageResource)
                imageDrawable != null -> this.setImageDrawable(imageDrawable)
                imageBitmap != null -> this.setImageBitmap(imageBitmap)
            }
        }
    }

    /**
     * 设置图片文字间的margin
     */
    private fun setMargin(px: Int) {
        // SHOW_DIVIDER_MIDDLE draws only between visible children, so image plus text gets one px
        // gap; the square size makes it work for both orientations.
        showDividers = SHOW_DIVIDER_MIDDLE
        val shapeDrawable = GradientDrawable()
        shapeDrawable.setSize(px, px)
        shapeDrawable.setColor(Color.TRANSPARENT)
        dividerDrawable = shapeDrawable
    }

    /**
     * 设置样式
     */
    private fun setOrientation(orientation: Orientation) {
        when (orientation) {
            Orientation.LEFT -> {
                // LEFT and TOP put the image first, RIGHT and BOTTOM the text first; the side
                // picks the axis.
                setOrientation(HORIZONTAL)
                addView(imageView)
                addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            Orientation.TOP -> {
                setOrientation(VERTICAL)
                addView(imageView)
                addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            Orientation.RIGHT -> {
                setOrientation(HORIZONTAL)
                addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(imageView)
            }
            Orientation.BOTTOM -> {
                setOrientation(VERTICAL)
                addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(imageView)
            }
        }
    }

    /**
     * 设置图片大小
     */
    private fun setImageSize(imageWidth: Int?, imageHeight: Int?) {
        // Each missing dimension defaults to the text size truncated to int, e.g. 42.5f px with no
        // imageWidth gives a 42 px wide image.
        val imageParams = LayoutParams(
            imageWidth ?: textView.textSize.toInt(), imageHeight ?: textView.textSize.toInt()
        )
        imageView.layoutParams = imageParams
    }
}
