/*
 * Base for the app's activities. onCreate runs in this order: status bar mode, slide-in
 * transition, beforeSetContentView, setContentView with getLayoutId, ButterKnife binding, then
 * initView. The class keeps two dialogs: tipDialog holds a loading spinner until dismissTipDialog,
 * and delayDialog holds a success, fail or warning tip that closes itself after one second.
 * onDestroy unregisters the activity from the default EventBus if it is registered and cancels
 * both dialogs.
 */
package charge.assistant.helper.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import jzfd.tppdfzhv.kbdwry.R;

public abstract class BaseActivity extends QMUIActivity {

    /**
     * Set to this in onCreate, so subclass lambdas and inner classes can reach the activity
     * directly.
     */
    protected BaseActivity activity;
    /**
     * Holds the latest self-closing tip; a new tip closes it and takes its place.
     */
    private QMUITipDialog delayDialog;
    /**
     * Holds the current loading dialog until onDestroy cancels and clears it.
     */
    private QMUITipDialog tipDialog;
    private final List<BaseActivity> allActivity = new ArrayList<>();

    /**
     * The same object as activity, assigned in onCreate.
     */
    protected Context context;

    /**
     * Does nothing when no tip exists or it has already closed, so the delayed close can run after
     * the user or onDestroy closed it.
     */
    private void dismissDelayDialog() {
        if (delayDialog != null && delayDialog.isShowing()) {
            delayDialog.dismiss();
        }
    }

    /**
     * The layout given to setContentView in onCreate, before ButterKnife binds the views.
     */
    protected abstract int getLayoutId();

    /**
     * Hides the loading dialog but keeps the reference; onDestroy later cancels and clears it.
     */
    protected void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    /**
     * Called last in onCreate, after the layout is set and the views are bound.
     */
    protected abstract void initView();

    /**
     * Read in onCreate to choose light or dark status bar content; return false for dark mode.
     */
    protected boolean isStatusBarLightMode() {
        return true;
    }

    /**
     * Runs just before setContentView, for work that must come before the layout is inflated.
     */
    protected void beforeSetContentView() {

    }

    /**
     * Shows a success tip and closes it 1000 ms later through a runnable posted on the given view.
     */
    protected void showSuccessTip(View view, String tip) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(tip);
        // The previous tip is closed first, so only one self-closing tip is visible.
        dismissDelayDialog();
        delayDialog = builder.create();
        delayDialog.show();
        view.postDelayed(this::dismissDelayDialog, 1000);
    }

    protected void showLoading(String tip) {
        // A loading dialog still showing is closed first, so dismissTipDialog closes the only one.
        dismissTipDialog();
        // create() builds the cancelable form, unlike create(false) in showLoadingNotCancelable.
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(tip);
        tipDialog = builder.create();
        tipDialog.show();
    }

    /**
     * Like showLoading, but create(false) makes a dialog the user can't cancel, so code has to
     * close it with dismissTipDialog.
     */
    protected void showLoadingNotCancelable(String tip) {
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(tip);
        tipDialog = builder.create(false);
        tipDialog.show();
    }

    /**
     * Failure-icon version of showSuccessTip with the same one-second self-close.
     */
    protected void showFailTip(View view, String tip) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(tip);
        dismissDelayDialog();
        delayDialog = builder.create();
        delayDialog.show();
        view.postDelayed(this::dismissDelayDialog, 1000);
    }

    /**
     * Info-icon version of showSuccessTip with the same one-second self-close.
     */
    protected void showWarningTip(View view, String tip) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(tip);
        dismissDelayDialog();
        delayDialog = builder.create();
        delayDialog.show();
        view.postDelayed(this::dismissDelayDialog, 1000);
    }

    /**
     * Hook run from onActivityResult for request code 1025. The default only prints a line, and
     * subclasses override it.
     */
    protected void onSystemPermissionReturned() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void finish() {

        super.finish();
        // Sets the back_enter/back_exit transition for closing, paired with the push_left
        // transition set in onCreate.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 reaches the hook; every result still goes to super first.
        if (requestCode == 1025) {
            onSystemPermissionReturned();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isStatusBarLightMode()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        // Both fields are assigned before beforeSetContentView and initView run, so those hooks
        // can use them.
        context = this;
        activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        beforeSetContentView();
        setContentView(getLayoutId());
        // Has to follow setContentView, because ButterKnife finds the bound views in the inflated
        // layout.
        ButterKnife.bind(this);

        initView();

    }

    @Override
    protected void onDestroy() {
        // Subclasses that registered with EventBus are unregistered here, so they don't have to do
        // it themselves.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Cancelling and nulling the dialogs here means no dialog reference stays after
        // destruction.
        if (delayDialog != null) {
            delayDialog.cancel();
            delayDialog = null;
        }
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
    }
}
