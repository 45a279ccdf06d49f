// Stand-in for the photo editor library's filter list (com.photo.editor.data.filter.FilterData):
// the filters the filter screen offers, in list order.
package com.photo.editor.data.filter;

import com.photo.editor.model.filter.type.FilterType;

public class FilterData {
    public static final FilterType[] FILTER_TYPES = FilterType.values();
}
