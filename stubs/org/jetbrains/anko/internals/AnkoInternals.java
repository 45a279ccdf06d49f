// Stand-in for Anko (org.jetbrains.anko.internals.AnkoInternals): starting an activity with extras.
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Pair;

public final class AnkoInternals {

    private AnkoInternals() {
    }

    /**
     * Starts the activity with each pair put as an extra of its own type.
     */
    public static void internalStartActivity(Context context, Class<? extends Activity> activityClass, Pair<String, ?>[] params) {
        Intent intent = new Intent(context, activityClass);
        for (Pair<String, ?> param : params) {
            Object value = param.getSecond();
            if (value instanceof Integer) {
                intent.putExtra(param.getFirst(), (int) (Integer) value);
            } else if (value instanceof String) {
                intent.putExtra(param.getFirst(), (String) value);
            } else if (value instanceof ArrayList) {
                // Anko puts an ArrayList in as Serializable, not as a parcelable list as here.
                intent.putParcelableArrayListExtra(param.getFirst(), (ArrayList<? extends Parcelable>) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(param.getFirst(), (Parcelable) value);
            } else {
                // A value that is not Serializable throws ClassCastException here, where Anko
                // throws AnkoException.
                intent.putExtra(param.getFirst(), (Serializable) value);
            }
        }
        context.startActivity(intent);
    }
}
