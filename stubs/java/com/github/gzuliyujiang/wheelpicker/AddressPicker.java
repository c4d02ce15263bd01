// Stand-in for AndroidPicker WheelPicker 4.x (com.github.gzuliyujiang): not served by any registry here; written from the app's calls.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.dialog.ModalDialog;
import com.github.gzuliyujiang.wheelpicker.contract.AddressParser;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.AddressEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bottom dialog with province, city and county wheels, filled from an app asset through an
 * {@link AddressParser}; confirm reports the three picked entries.
 */
public class AddressPicker extends ModalDialog {

    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker countyPicker;
    private String assetFile;
    private AddressParser parser;
    private String defaultProvince;
    private String defaultCity;
    private String defaultCounty;
    private List<ProvinceEntity> provinces;
    private OnAddressPickedListener onAddressPickedListener;

    public AddressPicker(Activity activity) {
        super(activity);
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.HORIZONTAL);
        body.setGravity(Gravity.CENTER);
        provincePicker = addPicker(body);
        cityPicker = addPicker(body);
        countyPicker = addPicker(body);
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> showCities(null, null));
        cityPicker.setOnValueChangedListener((picker, oldVal, newVal) -> showCounties(null));
        setBodyView(body);
    }

    private NumberPicker addPicker(LinearLayout body) {
        // Each wheel is the platform NumberPicker rather than the library's own wheel view.
        NumberPicker picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        body.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * assetFile is read from the app's assets when the picker is shown. Only the
     * province-city-county mode (0) is built, whatever addressMode says.
     */
    public void setAddressMode(String assetFile, int addressMode, AddressParser parser) {
        this.assetFile = assetFile;
        this.parser = parser;
        provinces = null;
    }

    /** Names the wheels start on; a name matches an entry equal to it or starting with it. */
    public void setDefaultValue(String province, String city, String county) {
        defaultProvince = province;
        defaultCity = city;
        defaultCounty = county;
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        onAddressPickedListener = listener;
    }

    @Override
    public void show() {
        if (provinces == null) {
            provinces = parser.parseData(readAsset(assetFile));
            fill(provincePicker, provinces, indexOf(provinces, defaultProvince));
            showCities(defaultCity, defaultCounty);
        }
        super.show();
    }

    private String readAsset(String name) {
        try (InputStream in = getContext().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read asset " + name, e);
        }
    }

    private void showCities(String city, String county) {
        List<CityEntity> cities = selectedProvince().getCityList();
        fill(cityPicker, cities, indexOf(cities, city));
        showCounties(county);
    }

    private void showCounties(String county) {
        List<CountyEntity> counties = selectedCity().getCountyList();
        fill(countyPicker, counties, indexOf(counties, county));
    }

    private ProvinceEntity selectedProvince() {
        return provinces.isEmpty() ? new ProvinceEntity("", "", Collections.<CityEntity>emptyList())
                : provinces.get(provincePicker.getValue());
    }

    private CityEntity selectedCity() {
        List<CityEntity> cities = selectedProvince().getCityList();
        return cities.isEmpty() ? new CityEntity("", "", Collections.<CountyEntity>emptyList())
                : cities.get(cityPicker.getValue());
    }

    private CountyEntity selectedCounty() {
        List<CountyEntity> counties = selectedCity().getCountyList();
        return counties.isEmpty() ? new CountyEntity("", "") : counties.get(countyPicker.getValue());
    }

    private static int indexOf(List<? extends AddressEntity> entities, String name) {
        for (int i = 0; name != null && i < entities.size(); i++) {
            String entityName = entities.get(i).getName();
            if (entityName.equals(name) || entityName.startsWith(name)) {
                return i;
            }
        }
        return 0;
    }

    private static void fill(NumberPicker picker, List<? extends AddressEntity> entities, int index) {
        List<String> names = new ArrayList<>();
        for (AddressEntity entity : entities) {
            names.add(entity.getName());
        }
        if (names.isEmpty()) {
            names.add("");
        }
        // Displayed values must be cleared before the range shrinks below their count.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.size() - 1);
        picker.setDisplayedValues(names.toArray(new String[0]));
        picker.setValue(index);
    }

    @Override
    protected void onOk() {
        if (onAddressPickedListener != null) {
            onAddressPickedListener.onAddressPicked(selectedProvince(), selectedCity(), selectedCounty());
        }
    }
}
