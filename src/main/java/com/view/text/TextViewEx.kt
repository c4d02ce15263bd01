package com.view.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan
import android.view.View
import android.widget.TextView
import com.view.text.config.TagConfig
import com.view.text.config.Type
import com.view.text.view.TagItemView
import kotlin.math.max
import kotlin.math.min

/**
 * Puts a tag, drawn from [config], in front of the text.
 * Call it after the text is set: setting new text drops the tag.
 */
fun TextView.addTag(config: TagConfig): TextView {
    val content = SpannableStringBuilder(text ?: "")
    // The tag replaces one placeholder character.
    content.insert(0, "\uFFFC")
    content.setSpan(TagSpan(context, config), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = content
    return this
}

/**
 * Draws a laid-out [TagItemView] with the config's background, stroke, radius and padding in
 * place of its character.
 */
private class TagSpan(context: Context, private val config: TagConfig) : ReplacementSpan() {

    private val view = TagItemView(context).apply {
        setConfig(config)
        setPadding(config.leftPadding, config.topPadding, config.rightPadding, config.bottomPadding)
        background = GradientDrawable().apply {
            setColor(config.backgroundColor)
            cornerRadius = config.radius
            if (config.strokeWidth > 0) {
                setStroke(config.strokeWidth, config.strokeColor)
            }
        }
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        measure(unspecified, unspecified)
        layout(0, 0, measuredWidth, measuredHeight)
    }

    /** Top of the tag relative to the line's baseline. */
    private fun tagTop(paint: Paint): Int {
        val fm = paint.fontMetricsInt
        val height = view.measuredHeight
        return when (config.align) {
            0 -> fm.descent - height
            1 -> if (config.type == Type.IMAGE) {
                -height
            } else {
                // Centre the tag so its own text's baseline lands on the line's baseline.
                val tagPaint = Paint(paint)
                config.textSize?.let { tagPaint.textSize = it }
                val tagFm = tagPaint.fontMetricsInt
                (tagFm.ascent + tagFm.descent) / 2 - height / 2
            }
            else -> (fm.ascent + fm.descent) / 2 - height / 2
        }
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) {
            // Make the line tall enough for the tag.
            val lineFm = paint.fontMetricsInt
            val top = tagTop(paint)
            val bottom = top + view.measuredHeight
            fm.ascent = min(lineFm.ascent, top)
            fm.top = min(lineFm.top, top)
            fm.descent = max(lineFm.descent, bottom)
            fm.bottom = max(lineFm.bottom, bottom)
            fm.leading = lineFm.leading
        }
        return view.measuredWidth + config.marginRight
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        canvas.save()
        canvas.translate(x, (y + tagTop(paint)).toFloat())
        view.draw(canvas)
        canvas.restore()
    }
}
