/*
 * Registers the app's Glide configuration and turns off Glide's scanning of the manifest for older
 * module declarations.
 */
package com.draranix.volvo.Custom;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MAppGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

}
