package com.view.text.config

/**
 * Side of the text on which a tag's image sits.
 */
enum class Orientation {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
