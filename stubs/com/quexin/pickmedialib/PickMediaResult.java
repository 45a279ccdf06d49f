// Stand-in for the media picker library (com.quexin.pickmedialib): the picker's answer; a
// cancelled pick is not picked and carries no files.
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class PickMediaResult {

    private final boolean picked;
    private final int requestCode;
    private final ArrayList<MediaModel> resultData;

    public PickMediaResult(boolean picked, int requestCode, ArrayList<MediaModel> resultData) {
        this.picked = picked;
        this.requestCode = requestCode;
        this.resultData = resultData;
    }

    public boolean isPicked() {
        return picked;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }
}
