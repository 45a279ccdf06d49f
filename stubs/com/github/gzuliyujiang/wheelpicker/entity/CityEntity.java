// Stand-in for AndroidPicker's CityEntity (com.github.gzuliyujiang.wheelpicker): a city by name.
package com.github.gzuliyujiang.wheelpicker.entity;

/**
 * This stub has no county list, unlike AndroidPicker's CityEntity.
 */
public class CityEntity {

    private final String name;

    public CityEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
