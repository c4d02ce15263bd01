package com.view.text.span

import android.text.TextPaint

/**
 *
 * 带背景色的URlSpan
 * @property url String
 * @property color Int?
 * @property bgColor Int
 * @property isUnderlineText Boolean
 * @constructor
 */
class URLSpan @JvmOverloads constructor(
    url: String, val color: Int? = null, private val isUnderlineText: Boolean = false
) : android.text.style.URLSpan(url) {

    var bgColor: Int = 0

    override fun updateDrawState(ds: TextPaint) {
        // Without a color the paint keeps its current color; super is not called, so linkColor is
        // never applied.
        color?.let { ds.color = it }
        ds.isUnderlineText = isUnderlineText
        ds.bgColor = bgColor
    }
}
