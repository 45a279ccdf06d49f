// Stand-in for the photo editor library's filter-type enum (com.photo.editor.model.filter.type.FilterType),
// which is also the magicshow filter enum the filter screen compares with (NONE = the picture unchanged).
package com.photo.editor.model.filter.type;

public enum FilterType {
    NONE, WHITECAT, BLACKCAT, WARM, COOL, ANTIQUE, ROMANCE, EMERALD, LATTE
}
