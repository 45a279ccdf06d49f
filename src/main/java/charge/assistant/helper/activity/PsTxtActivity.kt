/*
 * Lets the user place text stickers on the shared picture from PictureStore, style them, and save
 * the result back into that store. initView leaves at once when no picture is stored; otherwise it
 * sizes the image and sticker layer to the picture's aspect ratio and wires the typeface list, the
 * two color pickers and the alpha slider. Each control writes to the current sticker only when it
 * is an e_2, and selecting a sticker feeds its values back into the controls. Saving with at least
 * one sticker goes through showInterstitialAd, and onAdFinished merges the stickers into
 * pictureBitmap and returns RESULT_OK.
 */
package charge.assistant.helper.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import charge.assistant.helper.ad.AdActivity
import charge.assistant.helper.adapter.TypefaceAdapter
import charge.assistant.helper.view.ColorPickerView
import charge.assistant.helper.weather.PictureStore

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.BitmapUtils
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.stickers.d_2
import com.zero.magicshow.stickers.e_2
import com.zero.magicshow.stickers.f_2

import java.util.ArrayList

class PsTxtActivity : AdActivity() {


    /**
     * Color used for new text and pushed to the current sticker. Both color pickers overwrite it,
     * and it starts as cyan.
     */
    private var textColor = Color.rgb(0, 255, 255)
    /**
     * Assigned in setupControls. The listeners that read it can only fire after that, so they
     * never see it uninitialized.
     */
    private lateinit var typefaceAdapter: TypefaceAdapter

    override fun getLayoutId(): Int {
        return jzfd.tppdfzhv.kbdwry.R.layout.activity_ps_txt
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(charge.assistant.helper.ViewIds.top_bar).setTitle("文字")
        findViewById<QMUITopBarLayout>(charge.assistant.helper.ViewIds.top_bar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        // top bar 右侧文字
        findViewById<QMUITopBarLayout>(charge.assistant.helper.ViewIds.top_bar).addRightTextButton(
            "保存",
            jzfd.tppdfzhv.kbdwry.R.id.top_bar_right_image
        )
            .setOnClickListener {
                // With no stickers there is nothing to merge, so the screen closes without setting
                // a result. Otherwise saving is left to onAdFinished.
                if (findViewById<StickerView>(charge.assistant.helper.ViewIds.sticker).isStickerEmpty()) {
                    finish()
                } else {
                    showInterstitialAd()
                }
            }
        // This check runs after the top bar is wired but before fitImageToPicture, which
        // dereferences pictureBitmap with !!.
        if (PictureStore.pictureBitmap == null) {
            finish()
            return
        }
        fitImageToPicture()
        // 初始化控件
        setupControls()
        showAdInViews(findViewById<FrameLayout>(charge.assistant.helper.ViewIds.ad_banner), findViewById<FrameLayout>(charge.assistant.helper.ViewIds.ad_container))
    }

    /**
     * 适应图片容器，即将图片等比缩放为容器可完整显示的大小
     */
    private fun fitImageToPicture() {
        // Posting delays the measurement until fl_picture has been laid out; before that its width
        // and height would be 0.
        findViewById<FrameLayout>(charge.assistant.helper.ViewIds.fl_picture).post {
            // 图片长宽比
            val imageView: ImageView = findViewById(charge.assistant.helper.ViewIds.image)
            val layoutParams = imageView.layoutParams
            val scale =
                PictureStore.pictureBitmap!!.width.toFloat() / PictureStore.pictureBitmap!!.height
            // If the picture is wider than the container relative to height, width is the limit,
            // otherwise height is. Example: a 2000x1000 picture (scale 2.0) in a 1080x1200
            // container (ratio 0.9) gets 1080x540. A 1000x2000 picture (scale 0.5) gets 600x1200.
            if (scale > (findViewById<FrameLayout>(charge.assistant.helper.ViewIds.fl_picture).width.toFloat() / findViewById<FrameLayout>(
                    charge.assistant.helper.ViewIds.fl_picture
                ).height)
            ) {
                layoutParams.width = findViewById<FrameLayout>(charge.assistant.helper.ViewIds.fl_picture).width
                layoutParams.height =
                    (findViewById<FrameLayout>(charge.assistant.helper.ViewIds.fl_picture).width / scale).toInt()
            } else {
                layoutParams.width =
                    (findViewById<FrameLayout>(charge.assistant.helper.ViewIds.fl_picture).height * scale).toInt()
                layoutParams.height = findViewById<FrameLayout>(charge.assistant.helper.ViewIds.fl_picture).height
            }
            imageView.layoutParams = layoutParams
            findViewById<ImageView>(charge.assistant.helper.ViewIds.image).setImageBitmap(PictureStore.pictureBitmap)

            // The sticker layer gets exactly the image's size, so sticker coordinates line up with
            // the displayed picture when the two are merged.
            val stickerView = findViewById<StickerView>(charge.assistant.helper.ViewIds.sticker)
            val stickerLp = stickerView.layoutParams
            stickerLp.width = layoutParams.width
            stickerLp.height = layoutParams.height
            findViewById<StickerView>(charge.assistant.helper.ViewIds.sticker).layoutParams = stickerLp
        }
    }

    private fun setupControls() {
        // 字体Adapter
        typefaceAdapter = TypefaceAdapter()
        typefaceAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The sticker is restyled only when setSelectedPosition returns true. The chosen
                // Typeface is passed to A, then v is called and the view is redrawn.
                if (typefaceAdapter.setSelectedPosition(position)) {
                    val sticker = findViewById<StickerView>(charge.assistant.helper.ViewIds.sticker).currentSticker
                    if (sticker is e_2) {
                        sticker.A(
                            typefaceAdapter.getItem(
                                position
                            )
                        )
                        sticker.v()
                        findViewById<StickerView>(charge.assistant.helper.ViewIds.sticker).invalidate()
                    }
                }
            }
        })
        // Typefaces scroll horizontally.
        findViewById<RecyclerView>(charge.assistant.helper.ViewIds.recycler_typeface).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewById<RecyclerView>(charge.assistant.helper.ViewIds.recycler_typeface).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        findViewById<RecyclerView>(charge.assistant.helper.ViewIds.recycler_typeface).adapter = typefaceAdapter

        // This picker supplies a base color. The color_list strip is rebuilt as a black to color
        // to white gradient, and the text color is read back from the strip rather than taken
        // directly from the picker.
        findViewById<ColorPickerView>(charge.assistant.helper.ViewIds.color_picker).setOnColorPickerChangeListener(object :
            ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(picker: ColorPickerView?, color: Int) {
                findViewById<ColorPickerView>(charge.assistant.helper.ViewIds.color_list).setColors(
                    Color.BLACK,
                    color,
                    Color.WHITE
                )
                textColor = findViewById<ColorPickerView>(charge.assistant.helper.ViewIds.color_list).color
                val sticker = findViewById<StickerView>(charge.assistant.helper.ViewIds.sticker).currentSticker
                if (sticker is e_2) {
                    sticker.z(textColor)
                    findViewById<StickerView>(charge.assistant.helper.ViewIds.sticker).invalidate()
                }
            }

            override fun onStartTrackingTouch(picker: ColorPickerView?) {
            }

            override fun onStopTrackingTouch(picker: ColorPickerView?) {
            }
        })
        // Seeds the strip with the initial textColor before any pick is made.
        findViewById<ColorPickerView>(charge.assistant.helper.ViewIds.color_list).setColors(
            Color.BLACK,
            textColor,
            Color.WHITE
        )
        // A pick on the strip itself sets textColor directly, without changing the strip's colors.
        findViewById<ColorPickerView>(charge.assistant.helper.ViewIds.color_list).setOnColorPickerChangeListener(object :
            ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(picker: ColorPickerView?, color: Int) {
                textColor = color
                val sticker = findViewById<StickerView>(charge.assistant.helper.ViewIds.sticker).currentSticker
                if (sticker is e_2) {
                    sticker.z(textColor)
                    findViewById<StickerView>(charge.assistant.helper.ViewIds.sticker).invalidate()
                }
            }

            override fun onStartTrackingTouch(picker: ColorPickerView?) {
            }

            override fun onStopTrackingTouch(picker: ColorPickerView?) {
            }
        })

        findViewById<SeekBar>(charge.assistant.helper.ViewIds.sb_alpha).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label follows every move. The sticker is only changed when the drag ends, in
                // onStopTrackingTouch.
                findViewById<TextView>(charge.assistant.helper.ViewIds.tv_alpha).text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val sticker = findViewById<StickerView>(charge.assistant.helper.ViewIds.sticker).currentSticker
                if (sticker is e_2) {
                    // Slider progress maps to 55 + 2 * progress. For example, progress 0 gives 55
                    // and progress 100 gives 255. The same mapping is used for new text in
                    // showTextInputDialog.
                    sticker.w(
                        55 + 2 * findViewById<SeekBar>(
                            charge.assistant.helper.ViewIds.sb_alpha
                        ).progress
                    )
                    findViewById<StickerView>(charge.assistant.helper.ViewIds.sticker).invalidate()
                }
            }

        })

        // When a sticker is picked, the controls take its values. Setting progress here calls
        // onProgressChanged and updates the label, but not onStopTrackingTouch, so the sticker is
        // not written back.
        findViewById<StickerView>(charge.assistant.helper.ViewIds.sticker).setOnCheckStickerListener { newSticker ->
            if (newSticker is e_2) {
                typefaceAdapter.selectItem(newSticker.u())
                // Inverts the 55 + 2 * progress mapping on the value r() returns, using integer
                // division. For example, 255 gives 100 and 56 gives 0.
                findViewById<SeekBar>(charge.assistant.helper.ViewIds.sb_alpha).progress = (newSticker.r() - 55) / 2
            }
        }

        // 打开文字对话框
        findViewById<QMUIAlphaImageButton>(charge.assistant.helper.ViewIds.btn_add_text).setOnClickListener { showTextInputDialog() }
        //字体、颜色、透明度布局切换
        findViewById<RadioGroup>(charge.assistant.helper.ViewIds.rg_txt).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // Each radio button shows one panel (typefaces, colors, or alpha slider with
                // label) and hides the others. Any other id changes nothing.
                jzfd.tppdfzhv.kbdwry.R.id.rb_txt1 -> {
                    findViewById<RecyclerView>(charge.assistant.helper.ViewIds.recycler_typeface).visibility = View.VISIBLE
                    findViewById<LinearLayout>(charge.assistant.helper.ViewIds.ll_txt).visibility = View.GONE
                    findViewById<SeekBar>(charge.assistant.helper.ViewIds.sb_alpha).visibility = View.GONE
                    findViewById<TextView>(charge.assistant.helper.ViewIds.tv_alpha).visibility = View.GONE
                }
                jzfd.tppdfzhv.kbdwry.R.id.rb_txt2 -> {
                    findViewById<RecyclerView>(charge.assistant.helper.ViewIds.recycler_typeface).visibility = View.GONE
                    findViewById<LinearLayout>(charge.assistant.helper.ViewIds.ll_txt).visibility = View.VISIBLE
                    findViewById<SeekBar>(charge.assistant.helper.ViewIds.sb_alpha).visibility = View.GONE
                    findViewById<TextView>(charge.assistant.helper.ViewIds.tv_alpha).visibility = View.GONE
                }
                jzfd.tppdfzhv.kbdwry.R.id.rb_txt3 -> {
                    findViewById<RecyclerView>(charge.assistant.helper.ViewIds.recycler_typeface).visibility = View.GONE
                    findViewById<LinearLayout>(charge.assistant.helper.ViewIds.ll_txt).visibility = View.GONE
                    findViewById<SeekBar>(charge.assistant.helper.ViewIds.sb_alpha).visibility = View.VISIBLE
                    findViewById<TextView>(charge.assistant.helper.ViewIds.tv_alpha).visibility = View.VISIBLE
                }
                else -> {
                }
            }
        }

        // Started last, so the adapter already exists and is attached when the list arrives.
        loadTypefaces()
    }

    /**
     * Loads fonts on a worker thread behind a loading dialog and hands the list to the adapter on
     * the UI thread. Typeface.DEFAULT is always first, so position 0 is the default font. If
     * assets.list returns null, only the default is listed.
     */
    private fun loadTypefaces() {
        showLoading("")
        Thread(Runnable {
            val typefaceList: MutableList<Typeface?> = ArrayList()
            typefaceList.add(Typeface.DEFAULT)
            assets.list("typeface")?.forEach {
                // Each file name under the assets typeface folder becomes one Typeface, in the
                // order assets.list returns them.
                val typeface = Typeface.createFromAsset(assets, "typeface/$it")
                typefaceList.add(typeface)
            }
            // The dialog is dismissed and setList called on the UI thread, since views may not be
            // touched from the worker.
            runOnUiThread {
                dismissTipDialog()
                typefaceAdapter.setList(typefaceList)
            }
        }).start()
    }

    /**
     * 显示文字输入对话框
     */
    private fun showTextInputDialog() {
        // The dialog stays open after a click with empty or null text and only shows a toast.
        // Otherwise it closes and calls d_2.b.
        val dialog = f_2(this)
        dialog.g(object : f_2.c_2 {
            override fun b(dialog: f_2) {
                val text = dialog.b()
                if (text == null || text.isEmpty()) {
                    Toast.makeText(this@PsTxtActivity, "请输入文字！", Toast.LENGTH_SHORT).show()
                    return
                }
                dialog.dismiss()
                // Passes the sticker view, the text, the current textColor, the adapter's selected
                // typeface, and the alpha from the slider's mapping.
                d_2.b(
                    findViewById(charge.assistant.helper.ViewIds.sticker),
                    text,
                    textColor,
                    typefaceAdapter.getSelectedItem(),
                    55 + 2 * findViewById<SeekBar>(charge.assistant.helper.ViewIds.sb_alpha).progress
                )
            }
        })
        dialog.show()
    }

    override fun onAdFinished() {
        super.onAdFinished()
        // The sticker view is locked before its createStickerBitmap() result is merged into the
        // bitmap by BitmapUtils.mergeBitmap. The merged bitmap replaces the shared pictureBitmap
        // before RESULT_OK is returned.
        findViewById<QMUITopBarLayout>(charge.assistant.helper.ViewIds.top_bar).post {
            // Runs inside a post on the top bar, after super.onAdFinished.
            findViewById<StickerView>(charge.assistant.helper.ViewIds.sticker).setLocked(true)
            PictureStore.pictureBitmap = BitmapUtils.mergeBitmap(
                PictureStore.pictureBitmap,
                findViewById<StickerView>(charge.assistant.helper.ViewIds.sticker).createStickerBitmap()
            )
            // The result must be set before finish so the caller receives RESULT_OK, and it can
            // then read the merged pictureBitmap from PictureStore.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

}
