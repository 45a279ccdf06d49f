// Stand-in for LitePal (org.litepal.guolindev:core, not served): an ordered select of all rows.
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * This query holds only an order clause, whereas LitePal's FluentQuery also chains select, where,
 * limit and offset.
 */
public class FluentQuery {
    private final String orderBy;

    FluentQuery(String orderBy) {
        this.orderBy = orderBy;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(LitePal.tableOf(modelClass.getName()), null, null, null, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                ((LitePalSupport) model).id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : LitePal.columns(modelClass)) {
                    int column = cursor.getColumnIndexOrThrow(field.getName().toLowerCase());
                    Class<?> t = field.getType();
                    if (t == int.class) field.setInt(model, cursor.getInt(column));
                    else if (t == long.class) field.setLong(model, cursor.getLong(column));
                    else if (t == boolean.class) field.setBoolean(model, cursor.getInt(column) != 0);
                    else if (t == float.class) field.setFloat(model, cursor.getFloat(column));
                    else if (t == double.class) field.setDouble(model, cursor.getDouble(column));
                    else field.set(model, cursor.getString(column));
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
