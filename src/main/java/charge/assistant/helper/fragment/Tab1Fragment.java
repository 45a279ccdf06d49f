/*
 * Home tab with two image buttons and a feed ad. Each tap records which screen to open and shows
 * an interstitial ad; onAdFinished then posts handlePendingAction, which opens that screen and
 * resets the choice to -1.
 */
package charge.assistant.helper.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import charge.assistant.helper.activity.FileChoiceActivity;
import charge.assistant.helper.activity.SelectWordActivity;
import charge.assistant.helper.ad.AdFragment;

import jzfd.tppdfzhv.kbdwry.R;

public class Tab1Fragment extends AdFragment {
  @BindView(R.id.qib1)
  ImageView qib1;
  @BindView(R.id.qib2)
  ImageView qib2;
  @BindView(R.id.fl_feed)
  FrameLayout flFeed;


  private int pendingAction = -1; // 0=SelectWordActivity, 1=FileChoiceActivity
  /**
   * Set to "png" only by the image button and passed to the word-selection screen; it is never
   * reset.
   */
  private String selectedType;

  /**
   * 选文件按钮点击
   */
  private void onFileChoiceClick(View view) {
    pendingAction = 1;
    showInterstitialAd();
  }

  private void handlePendingAction() {
    if (pendingAction != -1) {
      if (pendingAction == 0) {
        SelectWordActivity.starter.start(activity, selectedType);
      } else if (pendingAction == 1) {
        FileChoiceActivity.Companion.start(activity, 1000);
      }
    }
    // Reset after every run, so an ad finishing without a new tap opens nothing.
    pendingAction = -1;
  }

  private void onImageChoiceClick(View view) {
    pendingAction = 0;
    selectedType = "png";
    showInterstitialAd();
  }


  @Override
  protected int getLayoutId() {
    return R.layout.fragment_tab1;
  }

  @Override
  protected void initView() {
    showAdInView(flFeed);
    qib1.setOnClickListener(this::onImageChoiceClick);
    qib2.setOnClickListener(this::onFileChoiceClick);
  }

  @Override
  protected void onAdFinished() {
    // Posted so the screen opens on a later UI-thread pass, not inside the ad callback.
    flFeed.post(this::handlePendingAction);
  }
}
