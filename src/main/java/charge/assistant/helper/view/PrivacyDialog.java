/*
 * Shows a modal consent dialog with a privacy notice whose two bracketed titles are clickable
 * links that open PrivacyActivity, and records acceptance in shared preferences. showIfFirstLaunch
 * reads the "first" flag from the "LuckyPrivacy" preferences and creates and shows the dialog only
 * while that flag is still true. The agree button clears the flag, so later calls return false
 * without showing anything. onCreate inflates the layout, looks up the views, builds the notice
 * text and wires the buttons, and show() rebuilds the text on every display. Both buttons report
 * to the listener and then dismiss the dialog.
 */
package charge.assistant.helper.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import charge.assistant.helper.activity.PrivacyActivity;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import jzfd.tppdfzhv.kbdwry.R;

public class PrivacyDialog extends Dialog {

    private QMUIAlphaImageButton disagreeButton;
    private QMUIAlphaImageButton agreeButton;
    private TextView messageView;
    /**
     * Receives the button outcome and is called without a null check, so it must be set before
     * either button is clicked.
     */
    public PrivacyDialogListener listener;

    /**
     * Callbacks for the two buttons, each invoked just before the dialog dismisses itself; onAgree
     * comes after the consent flag has already been handed to the preferences editor.
     */
    public interface PrivacyDialogListener {
        void onDisagree();

        void onAgree();
    }

    public PrivacyDialog(Context context, PrivacyDialogListener listener) {
        // The style goes through Dialog's two-argument constructor; the views don't exist until
        // onCreate runs during the first show.
        super(context, R.style.CustomDialog);
        this.listener = listener;
    }

    private void bindClickListeners() {
        agreeButton.setOnClickListener(this::onAgreeClicked);
        disagreeButton.setOnClickListener(this::onDisagreeClicked);
    }

    /**
     * Must run after setContentView in onCreate, otherwise the lookups return null. Besides
     * finding the views it sets a first version of the text with link and color spans on offsets
     * 40–44 and 47–51, and setupPrivacyText replaces that text right afterwards.
     */
    private void initViews() {
        disagreeButton = findViewById(R.id.disagree);
        agreeButton = findViewById(R.id.agree);
        messageView = findViewById(R.id.message);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("我们将通过《用户协议》及《隐私政策》帮助您了解我们提供的服务，以及收集、处理个人信息的方式。\n" +
                "现向您做如下说明：\n" +
                "1.获取您的存储权限：用于查询手机里的图片、音频及视频文件及保存编辑后的图片、音频及视频文件。\n" +
                "2.集成穿山甲 SDK ，用于产品运营策略优化，在您同意隐私政策后方可生效，该 SDK在使用过程或者后台时，SDK会尝试获取位置信息、手机基本信息（如机型、品牌、设备信息、序列号、 ANDROID _ ID 、 OAID 等）、无线网 SSID 名称、 WiFi 路由器 MAC 地址（ BSSID )、 IP 、 MEID 、设备的 MAC 地址、设备标识符（如 IMEI 、 SN 、 IMSI 、 ICCID 、 GAID （仅 GMS 服务）、 MEID 、设备序列号 build _ serial ，具体字段因软硬件版本不同而存在差异）、应用安装列表，主要用于识别和统计用户使用情况，优化产品运营策略。详见隐私政策：https://www.csjplatform.com/privacy\n" +
                "3.为给您提供发布服务，我们可能会申请手机存储权限，用于数据采集存储；\n" +
                "4.我们会申请系统设备权限收集设备信息、日志信息；其中包括：安卓 ID 、运营商信息，应用列表、移动设备型号、移动设备系统版本、 APP 版本号、互联网服务提供商、网络状态、 IP 地址、 MAC 地址、 IMEI 、 SIM 卡 IMSI 信息、地理位置。用于统计 APP 的使用情况、定位错误问题和不断提供 APP 稳定性、安全性；\n" +
                "5.获取您的移动网络信息和通话状态权限用于网络连接，数据更新\n" +
                "6.获取位置信息权限：用于基于 GPS 、基站、 Wi - Fi 等网络源获取位置信息。\n" +
                "7.我们会努力采取各种安全技术保护您的个人信息，未经您的同意，我们不会从第三方获取、共享或对外提供您的信息；\n" +
                "如您已阅读并同意政策，请点击\"同意\"，开始使用我们的产品和服务。上述权限以及摄像头、麦克风、相册、存储空间、 GPS 、日历等敏感权限均不会默认或强制开启收集信息。");
        ClickableSpan agreementLink = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(PrivacyDialog.this.getContext(), 1);
            }
        };
        ClickableSpan policyLink = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(PrivacyDialog.this.getContext(), 0);
            }
        };
        ssb.setSpan(agreementLink, 40, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(policyLink, 47, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(ssb);
        int color = Color.parseColor("#B984FC");
        ForegroundColorSpan agreementLinkColor = new ForegroundColorSpan(color);
        ForegroundColorSpan policyLinkColor = new ForegroundColorSpan(color);
        ssb.setSpan(agreementLinkColor, 40, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(policyLinkColor, 47, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(ssb);
    }

    private void onAgreeClicked(View view) {
        // The flag is written only on agree, so a user who disagrees sees the dialog again the
        // next time showIfFirstLaunch runs. apply() updates the in-memory preferences at once and
        // saves to disk in the background.
        getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();
        listener.onAgree();
        dismiss();
    }

    private void onDisagreeClicked(View view) {
        listener.onDisagree();
        dismiss();
    }

    /**
     * Builds the notice with two styled links and puts it into messageView. messageView must
     * already have been found, so this works only after onCreate has run.
     */
    private void setupPrivacyText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("我们将通过《用户协议》及《隐私政策》帮助您了解我们提供的服务，以及收集、处理个人信息的方式。\n" +
                "现向您做如下说明：\n" +
                "1.获取您的存储权限：用于查询手机里的图片、音频及视频文件及保存编辑后的图片、音频及视频文件。\n" +
                "2.集成穿山甲 SDK ，用于产品运营策略优化，在您同意隐私政策后方可生效，该 SDK在使用过程或者后台时，SDK会尝试获取位置信息、手机基本信息（如机型、品牌、设备信息、序列号、 ANDROID _ ID 、 OAID 等）、无线网 SSID 名称、 WiFi 路由器 MAC 地址（ BSSID )、 IP 、 MEID 、设备的 MAC 地址、设备标识符（如 IMEI 、 SN 、 IMSI 、 ICCID 、 GAID （仅 GMS 服务）、 MEID 、设备序列号 build _ serial ，具体字段因软硬件版本不同而存在差异）、应用安装列表，主要用于识别和统计用户使用情况，优化产品运营策略。详见隐私政策：https://www.csjplatform.com/privacy\n" +
                "3.为给您提供发布服务，我们可能会申请手机存储权限，用于数据采集存储；\n" +
                "4.我们会申请系统设备权限收集设备信息、日志信息；其中包括：安卓 ID 、运营商信息，应用列表、移动设备型号、移动设备系统版本、 APP 版本号、互联网服务提供商、网络状态、 IP 地址、 MAC 地址、 IMEI 、 SIM 卡 IMSI 信息、地理位置。用于统计 APP 的使用情况、定位错误问题和不断提供 APP 稳定性、安全性；\n" +
                "5.获取您的移动网络信息和通话状态权限用于网络连接，数据更新\n" +
                "6.获取位置信息权限：用于基于 GPS 、基站、 Wi - Fi 等网络源获取位置信息。\n" +
                "7.我们会努力采取各种安全技术保护您的个人信息，未经您的同意，我们不会从第三方获取、共享或对外提供您的信息；\n" +
                "如您已阅读并同意政策，请点击\"同意\"，开始使用我们的产品和服务。上述权限以及摄像头、麦克风、相册、存储空间、 GPS 、日历等敏感权限均不会默认或强制开启收集信息。");
        // Link over the agreement title: it opens PrivacyActivity with 1, while the policy link
        // below passes 0.
        ClickableSpan agreementLink = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(PrivacyDialog.this.getContext(), 1);
            }

            // Replaces the default link look with the fixed color #B984FC, underlined and bold,
            // with no shadow. The policy link uses the same style.
            @Override
            public void updateDrawState(TextPaint ds) {
                int color = Color.parseColor("#B984FC");
                ds.setColor(color);
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };
        ClickableSpan policyLink = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(PrivacyDialog.this.getContext(), 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                int color = Color.parseColor("#B984FC");
                ds.setColor(color);
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };
        // Links over 《用户协议》 and 《隐私政策》 at the start of the text
        ssb.setSpan(agreementLink, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Span ends are exclusive: 《 sits at indexes 5 and 12, so [6,10) and [13,17) cover exactly
        // the four characters inside each pair of brackets. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge out of the link.
        ssb.setSpan(policyLink, 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView doesn't pass taps to ClickableSpan, and the
        // links would not respond.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(ssb);
    }


    /**
     * Returns true when the dialog was shown, meaning consent hasn't been given yet; a missing key
     * counts as a first launch through the default of true. On false no listener callback ever
     * comes, so the caller has to continue on its own.
     */
    public static boolean showIfFirstLaunch(Context context, PrivacyDialogListener listener) {
        boolean first = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true);
        if (first) {
            PrivacyDialog privacyDialog = new PrivacyDialog(context, listener);
            privacyDialog.show();
        }
        return first;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // With outside taps and the back key both disabled, the dialog closes only through the two
        // buttons or a dismiss from code.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews();
        // Runs after initViews because it needs messageView, and the text it sets replaces the one
        // initViews set.
        setupPrivacyText();
        bindClickListeners();
    }

    @Override
    public void show() {
        super.show();
        // This call must follow super.show(): on the first show Dialog.show() runs onCreate, which
        // finds messageView, so calling it earlier would hit a null view. Later shows reset the
        // text to a freshly built copy.
        setupPrivacyText();
    }
}
