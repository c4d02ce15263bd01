/*
 * Serializable value object carrying a single int intent type, which is set at construction and
 * can be changed through its setter.
 */
package com.torledor.pocketdonkeysupplier.ui.event;

import java.io.Serializable;

public class AfterOrderCountChangeEvent  implements Serializable {

    private int intentType;

    public AfterOrderCountChangeEvent(int intentType) {
        this.intentType = intentType;
    }
    public int getIntentType() {
        return intentType;
    }

    public void setIntentType(int intentType) {
        this.intentType = intentType;
    }
}
