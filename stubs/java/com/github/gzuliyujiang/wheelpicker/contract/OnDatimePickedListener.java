// Stand-in for AndroidPicker WheelPicker 4.x (com.github.gzuliyujiang): not served by any registry here; written from the app's calls.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatimePickedListener {
    /** month and day are 1-based; hour is 0-23; second is 0 when the second wheel is hidden. */
    void onDatimePicked(int year, int month, int day, int hour, int minute, int second);
}
