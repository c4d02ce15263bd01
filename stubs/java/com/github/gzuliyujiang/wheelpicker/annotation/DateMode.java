// Stand-in for AndroidPicker WheelPicker 4.x (com.github.gzuliyujiang): not served by any registry here; written from the app's calls.
package com.github.gzuliyujiang.wheelpicker.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Which date wheels show. */
@Retention(RetentionPolicy.SOURCE)
public @interface DateMode {
    int YEAR_MONTH_DAY = 0;
    /** Day wheel hidden. */
    int YEAR_MONTH = 1;
}
