// Stand-in for AndroidPicker WheelPicker 4.x (com.github.gzuliyujiang): not served by any registry here; written from the app's calls.
package com.github.gzuliyujiang.wheelpicker.contract;

import androidx.annotation.NonNull;

import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.util.List;

/** Turns the address asset's text into provinces. */
public interface AddressParser {
    @NonNull
    List<ProvinceEntity> parseData(@NonNull String text);
}
