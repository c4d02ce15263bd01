package com.torledor.pocketdonkeysupplier.ui.event;

import java.io.Serializable;

/**
 * Posted by the after-sales screen to its list fragments: type 1 (refund) or 2 (return and
 * refund) names the list whose count changed.
 */
public class AfterOrderListCountChangeEvent implements Serializable {

    private int type;

    public AfterOrderListCountChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
