/*
 * Base for the app's fragments on QMUIFragment. onCreateView inflates getLayoutId and binds
 * ButterKnife to the new view. onViewCreated then calls initView every time a view is made, but
 * initData only the first time. Dialogs follow BaseActivity's scheme: tipDialog holds a loading
 * spinner, and delayDialog holds a tip that closes after one second. onDestroy unregisters from
 * the default EventBus if registered and cancels both dialogs.
 */
package charge.assistant.helper.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends QMUIFragment {
    private final List<BaseFragment> allFragment = new ArrayList<>();

    /**
     * Assigned in onCreateView and used as the inflater's context there.
     */
    protected FragmentActivity activity;
    protected Context context;
    private QMUITipDialog tipDialog;
    private QMUITipDialog delayDialog;

    /**
     * Set to false after the first initData, so a recreated view on the same fragment instance
     * (e.g. coming back from the back stack) reruns initView but not initData.
     */
    private boolean needInit = true;

    /**
     * Does nothing when no tip exists or it is already closed, so the delayed close can run late.
     */
    private void dismissDelayDialog() {
        if (delayDialog != null && delayDialog.isShowing()) {
            delayDialog.dismiss();
        }
    }

    @Override
    protected View onCreateView() {
        activity = getActivity();
        context = getContext();

        // Inflated with a null parent, so the root view's layout_* attributes from XML are not
        // applied.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        // Binds against this freshly inflated view, so each recreated view gets new bindings.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        // Runs once the fragment holds its view, so getView() lookups work in initView.
        initView();
        // Guards initData so that data loading happens once per fragment instance.
        if (needInit) {
            initData();
            needInit = false;
        }
    }


    /**
     * The layout inflated in onCreateView.
     */
    protected abstract int getLayoutId();

    /**
     * Empty by default; runs on every view creation after binding.
     */
    protected void initView() {

    }

    /**
     * Empty by default; runs only once, after the first initView.
     */
    protected void initData() {

    }

    /**
     * Hides the loading dialog but keeps the reference until onDestroy cancels and clears it.
     */
    protected void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    /**
     * Builds the dialog on getActivity(), so the fragment must be attached. The tip closes 1000 ms
     * later through a runnable posted on the given view.
     */
    protected void showSuccessTip(View view, String tip) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(tip);
        dismissDelayDialog();
        delayDialog = builder.create();
        delayDialog.show();
        view.postDelayed(this::dismissDelayDialog, 1000);
    }

    protected void showLoading(String tip) {
        // A loading dialog still showing is closed first, so dismissTipDialog closes the only one.
        dismissTipDialog();
        // create() builds the cancelable form, unlike create(false) in showLoadingNotCancelable.
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(tip);
        tipDialog = builder.create();
        tipDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 reaches onSystemPermissionReturned; every result still goes to
        // super first.
        if (requestCode == 1025) {
            onSystemPermissionReturned();
        }

    }

    /**
     * Default only prints a line; subclasses override it to react to the result.
     */
    protected void onSystemPermissionReturned() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }


    @Override
    public void onDestroy() {
        // Unregisters subclasses that registered with EventBus, so they don't have to do it
        // themselves.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Cancelled and nulled so no dialog reference stays after the fragment is destroyed.
        if (delayDialog != null) {
            delayDialog.cancel();
            delayDialog = null;
        }
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
    }

    /**
     * Like showLoading, but create(false) makes a dialog the user can't cancel, so code has to
     * close it with dismissTipDialog.
     */
    protected void showLoadingNotCancelable(String tip) {
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(tip);
        tipDialog = builder.create(false);
        tipDialog.show();
    }

    /**
     * Failure-icon version of showSuccessTip; the previous tip is closed first and the new one
     * closes itself after one second.
     */
    protected void showFailTip(View view, String tip) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(tip);
        dismissDelayDialog();
        delayDialog = builder.create();
        delayDialog.show();
        view.postDelayed(this::dismissDelayDialog, 1000);
    }


}
