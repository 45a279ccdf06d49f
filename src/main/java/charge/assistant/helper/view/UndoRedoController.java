/*
 * Connects undo and redo buttons to a BitmapHistory of drawing snapshots and hands each restored
 * bitmap back to the DrawFragment. Callers add snapshots with pushBitmap, and the listener
 * registered in the constructor refreshes button visibility whenever the history reports a change.
 * release detaches that listener and clears the history once the controller is no longer used.
 */
package charge.assistant.helper.view;

import android.graphics.Bitmap;
import android.view.View;

import charge.assistant.helper.fragment.DrawFragment;

import drawing.undo.core.bitmap.history.BitmapHistory;

import jzfd.tppdfzhv.kbdwry.R;

public class UndoRedoController implements View.OnClickListener {

    private final DrawFragment fragment;
    private final View redoButton;
    private final View undoButton;
    private final BitmapHistory history = new BitmapHistory();
    /**
     * Kept as a field so release can remove the same instance that was added; a new lambda there
     * would not match the registered one.
     */
    private final BitmapHistory.OnHistoryChangedListener historyListener = (h) -> onHistoryChanged(h);

    private void onHistoryChanged(BitmapHistory h) {
        updateButtons();
    }

    public void release() {
        history.removeListener(historyListener);
        history.clear();
    }

    protected void redo() {
        Bitmap toRedoTemp = history.redo();
        // A null or recycled result is skipped, which leaves the fragment's current bitmap in
        // place.
        if (toRedoTemp != null && !toRedoTemp.isRecycled()) {
            fragment.updateBitmap(toRedoTemp, false);
        }
    }

    public void pushBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            history.push(bitmap);
        }
    }

    protected void undo() {
        Bitmap toUndoTemp = history.undo();
        if (toUndoTemp != null && !toUndoTemp.isRecycled()) {
            fragment.updateBitmap(toUndoTemp, false);
        }
    }

    public UndoRedoController(DrawFragment fragment, View undoRedoLayout) {
        this.fragment = fragment;
        undoButton = undoRedoLayout.findViewById(R.id.undo_btn);
        redoButton = undoRedoLayout.findViewById(R.id.redo_btn);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        // Sets visibility from the history's current state straight away, before any change event
        // can arrive.
        updateButtons();
        history.addListener(historyListener);
    }

    public void updateButtons() {
        // INVISIBLE rather than GONE keeps each button's space in the layout, so hiding one
        // doesn't shift the other.
        undoButton.setVisibility(history.canUndo() ? View.VISIBLE : View.INVISIBLE);
        redoButton.setVisibility(history.canRedo() ? View.VISIBLE : View.INVISIBLE);
    }

    public void setButtonsEnabled(boolean enabled) {
        undoButton.setEnabled(enabled);
        redoButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // Matches by identity against the two stored views; clicks from any other view do nothing.
        if (v == undoButton) {
            undo();
        } else if (v == redoButton) {
            redo();
        }
    }

}
