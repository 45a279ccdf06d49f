// Stand-in for the media picker library (com.quexin.pickmedialib): what to pick (pictures, videos
// or audio), how many (min..max, default exactly one), grid columns and a request code that the
// result echoes back.
package com.quexin.pickmedialib;

public class PickMediaParams {

    public static final int PICTURE = 0;
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;

    int type = PICTURE;
    int min = 1;
    int max = 1;
    int spanCount = 4;
    int requestCode;

    public void picture() {
        type = PICTURE;
    }

    public void video() {
        type = VIDEO;
    }

    public void audio() {
        type = AUDIO;
    }

    public void min(int min) {
        this.min = min;
    }

    public void max(int max) {
        this.max = max;
    }

    public void spanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void requestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
