// Stand-in for XPopup 2.x (com.lxj.xpopup): not served by any registry here; written from the app's calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;

import com.lxj.xpopup.core.BasePopupView;

/** Drops down under the builder's atView, over a dimmed area; subclasses give the layout. */
public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }
}
