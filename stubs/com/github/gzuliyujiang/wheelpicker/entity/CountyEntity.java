// Stand-in for AndroidPicker's CountyEntity (com.github.gzuliyujiang.wheelpicker): the county
// level, which the stand-in's list does not have.
package com.github.gzuliyujiang.wheelpicker.entity;

/**
 * Empty in this stub; AndroidPicker's CountyEntity carries a code and a name.
 */
public class CountyEntity {
}
