package com.view.text.config

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable

/**
 * Look and place of one tag added with addTag. Sizes are in px.
 */
class TagConfig(val type: Type) {

    var text: CharSequence? = null
    var textColor: Int = Color.WHITE

    /** Text size in px; null keeps the tag text view's own size. */
    var textSize: Float? = null

    var backgroundColor: Int = Color.GRAY
    var strokeColor: Int = Color.TRANSPARENT
    var strokeWidth: Int = 0
    var radius: Float = 0f

    var leftPadding: Int = 0
    var topPadding: Int = 0
    var rightPadding: Int = 0
    var bottomPadding: Int = 0

    /** Space after the tag. */
    var marginRight: Int = 0

    /**
     * Vertical placement in the line, as the DynamicDrawableSpan constants: 0 bottom on the line's
     * descent, 1 the tag's text on the line's baseline (an image-only tag sits on the baseline),
     * 2 centred on the line's text.
     */
    var align: Int = 2

    /** Side of the text the image is on (TEXT_IMAGE). */
    var imageAlignText: Orientation = Orientation.LEFT

    /** Image size; null falls back to the text size. */
    var imageWidth: Int? = null
    var imageHeight: Int? = null

    /** Gap between image and text (TEXT_IMAGE). */
    var textMarginImage: Int = 0

    /** Image source; a resource wins over a drawable, a drawable over a bitmap. */
    var imageResource: Int? = null
    var imageDrawable: Drawable? = null
    var imageBitmap: Bitmap? = null
}
