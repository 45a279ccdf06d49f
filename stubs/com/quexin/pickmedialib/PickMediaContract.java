// Stand-in for the media picker library (com.quexin.pickmedialib): opens PickMediaActivity with
// the params and turns its answer into a PickMediaResult.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;

public class PickMediaContract extends ActivityResultContract<PickMediaParams, PickMediaResult> {

    private int requestCode;

    @Override
    public Intent createIntent(Context context, PickMediaParams input) {
        requestCode = input.requestCode;
        return new Intent(context, PickMediaActivity.class)
                .putExtra(PickMediaActivity.EXTRA_TYPE, input.type)
                .putExtra(PickMediaActivity.EXTRA_MIN, input.min)
                .putExtra(PickMediaActivity.EXTRA_MAX, input.max)
                .putExtra(PickMediaActivity.EXTRA_SPAN_COUNT, input.spanCount)
                .putExtra(PickMediaActivity.EXTRA_REQUEST_CODE, input.requestCode);
    }

    @Override
    public PickMediaResult parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return new PickMediaResult(false, requestCode, new ArrayList<MediaModel>());
        }
        ArrayList<MediaModel> data = intent.getParcelableArrayListExtra(PickMediaActivity.EXTRA_RESULT);
        return new PickMediaResult(true, intent.getIntExtra(PickMediaActivity.EXTRA_REQUEST_CODE, requestCode), data);
    }
}
