// Stand-in for LitePal (org.litepal.guolindev:core, not served): an SQLite store whose database
// name, version and mapped classes come from assets/litepal.xml, one table per mapped class with a
// column per field.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static Context context;
    private static SQLiteOpenHelper helper;

    public static void initialize(Context appContext) {
        context = appContext;
    }

    public static FluentQuery order(String orderBy) {
        return new FluentQuery(orderBy);
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            String dbName = "litepal";
            int version = 1;
            List<String> classes = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = android.util.Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    String value = parser.getAttributeValue(null, parser.getName().equals("mapping") ? "class" : "value");
                    if (parser.getName().equals("dbname")) dbName = value;
                    else if (parser.getName().equals("version")) version = Integer.parseInt(value);
                    else if (parser.getName().equals("mapping")) classes.add(value);
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml", e);
            }
            helper = new SQLiteOpenHelper(context, dbName + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (String name : classes) {
                        StringBuilder sql = new StringBuilder("create table if not exists ")
                                .append(tableOf(name)).append(" (id integer primary key autoincrement");
                        try {
                            for (Field field : columns(Class.forName(name))) {
                                sql.append(", ").append(field.getName().toLowerCase()).append(' ').append(typeOf(field));
                            }
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException(e);
                        }
                        db.execSQL(sql.append(')').toString());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // A version bump here only creates tables that are missing, whereas LitePal
                    // also adds and drops columns of existing tables to match the mapped fields.
                    onCreate(db);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static String tableOf(String className) {
        return className.substring(className.lastIndexOf('.') + 1).toLowerCase();
    }

    public static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String typeOf(Field field) {
        Class<?> t = field.getType();
        if (t == int.class || t == long.class || t == boolean.class || t == Integer.class || t == Long.class) return "integer";
        if (t == float.class || t == double.class) return "real";
        return "text";
    }
}
