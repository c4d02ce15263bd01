package com.view.text.config

/**
 * What a tag shows.
 */
enum class Type {
    /** Text only. */
    TEXT,

    /** Image only. */
    IMAGE,

    /** Image and text, placed by [TagConfig.imageAlignText]. */
    TEXT_IMAGE
}
