// Stand-in for QMUI's arch module (com.qmuiteam:arch, not served): the activity base the app's
// BaseActivity extends. Swipe-back is left out; back presses go through doOnBackPressed().
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onBackPressed() {
        doOnBackPressed();
    }
}
