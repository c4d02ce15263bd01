// Stand-in for XPopup 2.x (com.lxj.xpopup): not served by any registry here; written from the app's calls.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

/** Options a {@link com.lxj.xpopup.XPopup.Builder} hands to its popup. */
public class PopupInfo {
    public View atView;
    /** Popups close themselves after a pick unless this is turned off. */
    public boolean autoDismiss = true;
    public boolean isDestroyOnDismiss;
    public XPopupCallback xPopupCallback;
}
