// Stand-in for the bitmap undo/redo history library (drawing.undo.core.bitmap.history): a list of
// bitmaps with a current position; push drops the redo part, undo/redo step the position.
package drawing.undo.core.bitmap.history;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class BitmapHistory {

    public interface OnHistoryChangedListener {
        void onHistoryChanged(BitmapHistory history);
    }

    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final List<OnHistoryChangedListener> listeners = new ArrayList<>();
    private int position = -1;

    public void push(Bitmap bitmap) {
        while (bitmaps.size() > position + 1) {
            bitmaps.remove(bitmaps.size() - 1);
        }
        bitmaps.add(bitmap);
        position = bitmaps.size() - 1;
        notifyChanged();
    }

    public Bitmap undo() {
        if (!canUndo()) return null;
        position--;
        notifyChanged();
        return bitmaps.get(position);
    }

    public Bitmap redo() {
        if (!canRedo()) return null;
        position++;
        notifyChanged();
        return bitmaps.get(position);
    }

    public boolean canUndo() {
        return position > 0;
    }

    public boolean canRedo() {
        return position < bitmaps.size() - 1;
    }

    public void clear() {
        bitmaps.clear();
        position = -1;
        notifyChanged();
    }

    public void addListener(OnHistoryChangedListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnHistoryChangedListener listener) {
        listeners.remove(listener);
    }

    private void notifyChanged() {
        for (OnHistoryChangedListener listener : new ArrayList<>(listeners)) {
            listener.onHistoryChanged(this);
        }
    }
}
