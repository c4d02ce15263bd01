/*
 * App-wide Glide module; Glide's annotation processor builds GlideApp from it.
 */
package com.torledor.pocketdonkeysupplier.http.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 全局配置；Glide 的注解处理器由它生成 GlideApp
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    /**
     * False stops Glide from also scanning the manifest for modules.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
