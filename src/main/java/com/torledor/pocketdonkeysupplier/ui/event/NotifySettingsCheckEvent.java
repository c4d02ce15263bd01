/*
 * Serializable value object pairing a source int with an on/off flag.
 */
package com.torledor.pocketdonkeysupplier.ui.event;

import java.io.Serializable;

public class NotifySettingsCheckEvent implements Serializable {
    private int source;

    private boolean isOn;

    /**
     * The no-argument constructor leaves source at 0 and isOn false until the setters are called.
     */
    public NotifySettingsCheckEvent() {
    }

    public NotifySettingsCheckEvent(int source, boolean isOn) {
        this.source = source;
        this.isOn = isOn;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }
}
