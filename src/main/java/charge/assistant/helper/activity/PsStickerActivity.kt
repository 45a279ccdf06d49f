/*
 * Lets the user place stickers over a loaded picture and save the combined image. initView loads
 * the bitmap, gives the image view and the sticker overlay the same fitted size, and wires two
 * lists: a horizontal row of categories that toggles a sliding panel, and a five-column grid whose
 * taps add a sticker to the overlay. Tapping save first shows an interstitial ad. When it
 * finishes, onAdFinished posts saveSticker, which merges picture and stickers on a background
 * thread, writes a temp file and opens the save screen.
 */
package charge.assistant.helper.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import charge.assistant.helper.App
import jzfd.tppdfzhv.kbdwry.R
import charge.assistant.helper.adapter.StickerAdapter
import charge.assistant.helper.adapter.StickerTypeAdapter
import charge.assistant.helper.decoration.GridSpacingDecoration
import charge.assistant.helper.weather.PictureStore
import charge.assistant.helper.weather.ResourceUtils
import com.quexin.pickmedialib.BitmapUtils
import com.quexin.pickmedialib.ImageUtils
import com.zero.magicshow.stickers.StickerHelper
import kotlinx.android.synthetic.main.activity_ps_sticker.*
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class PsStickerActivity : BasePictureActivity() {

    override fun getLayoutId(): Int
        = R.layout.activity_ps_sticker

    private lateinit var stickerTypeAdapter: StickerTypeAdapter
    private lateinit var stickerAdapter: StickerAdapter

    override fun initView() {
        // Returns early when finishIfNoPicture reports true, so none of the setup below runs.
        if (finishIfNoPicture()) return
        topBar.setTitle("贴纸")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Saving does not start here; it waits for the ad flow, which ends in onAdFinished.
        topBar.addRightTextButton("保存", R.id.top_bar_right_image).setOnClickListener {
            showInterstitialAd()
        }
        loadBitmap({
            fitImageToPicture(it)
        }, {
            showFailTip(topBar, "图片错误")
        })

        initStickerLists()

        showAdInViews(fl_container, fl_sticker_bottom)
    }

    companion object PictureLauncher {
        fun start(context: Context?, picture: String) {
            context?.startActivity<PsStickerActivity>("Picture" to picture)
        }
    }


    override fun onAdFinished() {
        super.onAdFinished()
        // Posting on topBar queues the save on the UI thread to run after the ad callback returns.
        topBar.post {
            saveSticker()
        }

    }

    override fun doOnBackPressed() {
        // A back press while the panel is open only hides the panel; normal back handling runs
        // only when the panel was already hidden.
        if (hideStickerPanel()) {
            super.doOnBackPressed()
        }
    }

    // Returns true when the sticker panel was already hidden.
    private fun hideStickerPanel(): Boolean {
        var wasHidden = true
        if (fl_sticker.visibility == View.VISIBLE) {
            wasHidden = false
            // Clearing the selection makes the next tap on any category, including the previous
            // one, count as a new selection that reopens the panel.
            stickerTypeAdapter.selectedPosition = -1
            QMUIViewHelper.slideOut(fl_sticker, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
        }
        return wasHidden
    }

    private fun initStickerLists() {
        stickerTypeAdapter = StickerTypeAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (stickerTypeAdapter.selectedPosition == position) {
                    hideStickerPanel()
                } else {
                    stickerTypeAdapter.selectedPosition = position
                    // Only category 0 loads items into the grid; other positions open the panel
                    // with whatever list the grid already holds.
                    if (position == 0) {
                        stickerAdapter.setList(ResourceUtils.getStickerIcons())
                    }
                    if (fl_sticker.visibility != View.VISIBLE) {
                        QMUIViewHelper.slideIn(fl_sticker, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
                    }
                }
            }
        }
        recycler_sticker_type.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_sticker_type.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_sticker_type.adapter = stickerTypeAdapter


        stickerAdapter = StickerAdapter().apply {
            // The tapped item is cast to Int, so the grid's list must hold Int values; any other
            // type throws ClassCastException.
            setOnItemClickListener { _, _, position ->
                StickerHelper.addSticker(sticker, stickerAdapter.getItem(position) as Int)
            }
        }

        // The decoration's column count of 5 must match the grid's span count, or the spacing is
        // computed for the wrong columns.
        recycler_sticker.layoutManager = GridLayoutManager(this, 5)
        recycler_sticker.addItemDecoration(
            GridSpacingDecoration(5, QMUIDisplayHelper.dp2px(context, 2), QMUIDisplayHelper.dp2px(context, 2))
        )
        recycler_sticker.adapter = stickerAdapter
        ib_hide.setOnClickListener {
            hideStickerPanel()
        }


    }

    private fun saveSticker() {
        // With no stickers there is nothing to merge, so the screen closes without saving.
        if (sticker.isStickerEmpty()) {
            finish()
            return
        }
        // Locking the overlay and showing a loading dialog that cannot be cancelled keep the user
        // out while the merge runs.
        sticker.setLocked(true)
        showLoadingNotCancelable("")
        thread {
            // The cast holds because fitImageToPicture sets the image with setImageBitmap. The
            // merge runs off the UI thread.
            val bitmap = BitmapUtils.mergeBitmap(
                (image.drawable as BitmapDrawable).bitmap,
                sticker.createStickerBitmap()
            )
            // The merged bitmap is kept in PictureStore as shared static state, in addition to
            // being written to a file.
            PictureStore.saveBitmap = bitmap
            val tempFilePath = ImageUtils.saveBitmap(
                context, bitmap, App.getInstance().tempCachePath
            )
            Log.d("TAG", "path:$tempFilePath")
            // Dismissing the dialog and navigating must happen on the UI thread. This activity
            // finishes after starting the save screen.
            runOnUiThread {
                dismissTipDialog()
                PsSaveActivity.starter.start(this, tempFilePath)
                finish()
            }

        }
    }

    private fun fitImageToPicture(bitmap: Bitmap) {
        // Posting waits until fl_picture is laid out, so its size is known. Example: a 2000x1000
        // bitmap (ratio 2) in a 1000x1000 container (ratio 1) is wider, so it gets width 1000 and
        // height 1000/2 = 500. A 500x1000 bitmap (ratio 0.5) takes the else branch and gets height
        // 1000 and width 500.
        fl_picture.post {
            val params = image.layoutParams
            if (bitmap.width.toFloat() / bitmap.height > fl_picture.width.toFloat() / fl_picture.height) {
                params.width = fl_picture.width
                params.height = (fl_picture.width / (bitmap.width.toFloat() / bitmap.height)).toInt()
            } else {
                params.width = (fl_picture.height * (bitmap.width.toFloat() / bitmap.height)).toInt()
                params.height = fl_picture.height
            }
            image.layoutParams = params
            image.setImageBitmap(bitmap)

            // The overlay takes the same size as the image, so sticker positions line up with the
            // picture when the two are merged.
            val stickerParams = sticker.layoutParams
            stickerParams.width = params.width
            stickerParams.height = params.height
            sticker.layoutParams = stickerParams
        }


    }


}
