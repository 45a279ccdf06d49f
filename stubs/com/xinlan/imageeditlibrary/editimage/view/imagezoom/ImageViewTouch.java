// Stand-in for the image editor library's zoomable image view
// (com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch): pinch zoom on top of
// ImageViewTouchBase, switched by setScaleEnabled.
package com.xinlan.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class ImageViewTouch extends ImageViewTouchBase {
    private boolean scaleEnabled = true;
    private final ScaleGestureDetector scaleDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                suppMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(getImageViewMatrix());
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /**
     * Only pinch zoom is handled here, with no limit on the zoom level. The library's
     * ImageViewTouch also pans the image on scroll, zooms on double tap and keeps the scale within
     * its minimum and maximum.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scaleEnabled) return false;
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
