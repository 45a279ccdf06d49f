// Stand-in for AndroidPicker's AddressPicker (com.github.gzuliyujiang.wheelpicker): a province
// list dialog, then a city list dialog of the chosen province, over the small list in
// china_address.txt ("province:city,city" lines). A province without cities is picked with a null
// city. The list has no counties, so the county is always null.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.AlertDialog;

import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AddressPicker {

    private final Activity activity;
    private OnAddressPickedListener listener;

    public AddressPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * The list holds provinces and cities only, so every mode picks those two levels.
     */
    public void setAddressMode(int addressMode) {
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows two plain list dialogs, where the library shows one wheel dialog with province, city
     * and county wheels.
     */
    public void show() {
        List<ProvinceEntity> provinces = loadProvinces();
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择省份")
                .setItems(names, (dialog, which) -> showCities(provinces.get(which)))
                .show();
    }

    private void showCities(ProvinceEntity province) {
        List<CityEntity> cities = province.getCityList();
        if (cities.isEmpty()) {
            listener.onAddressPicked(province, null, null);
            return;
        }
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(province.getName())
                .setItems(names, (dialog, which) -> listener.onAddressPicked(province, cities.get(which), null))
                .show();
    }

    private static List<ProvinceEntity> loadProvinces() {
        List<ProvinceEntity> provinces = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                AddressPicker.class.getResourceAsStream("china_address.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                ProvinceEntity province = new ProvinceEntity(line.substring(0, colon));
                for (String city : line.substring(colon + 1).split(",")) {
                    if (!city.isEmpty()) {
                        province.getCityList().add(new CityEntity(city));
                    }
                }
                provinces.add(province);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return provinces;
    }
}
