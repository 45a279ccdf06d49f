// Stand-in for LitePal (org.litepal.guolindev:core, not served): save() inserts the model's fields
// as a new row and keeps the generated id.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {
    public long id;

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                Object value = field.get(this);
                values.put(field.getName().toLowerCase(), value == null ? null : String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // This always inserts a new row, whereas LitePal's save updates the row of a model already
        // saved.
        id = LitePal.getDatabase().insert(LitePal.tableOf(getClass().getName()), null, values);
        return id != -1;
    }
}
