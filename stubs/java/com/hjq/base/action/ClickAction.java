// Stand-in for the com.hjq.base template module (AndroidProject library/base), not served by any registry here; written from the app's calls.
package com.hjq.base.action;

import android.view.View;

import androidx.annotation.IdRes;

/**
 * Registers the implementor as click listener of the given views.
 */
public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(@IdRes int id);

    default void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    default void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    default void onClick(View view) {
    }
}
