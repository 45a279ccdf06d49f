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
import charge.assistant.helper.R
import charge.assistant.helper.adapter.StickerAdapter
import charge.assistant.helper.adapter.StickerTypeAdapter
import charge.assistant.helper.decoration.GridSpacingDecoration
import charge.assistant.helper.weather.PictureStore
import com.quexin.pickmedialib.BitmapUtils
import com.zero.magicshow.stickers.StickerHelper
import kotlinx.android.synthetic.main.activity_ps_sticker.*
import lib.ui.view.util.DisplayHelper
import lib.ui.view.util.SlideDirection
import lib.ui.view.util.ViewAnimHelper
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class PsStickerActivity : BasePictureActivity() {

    override val layoutId: Int
        get() = R.layout.activity_ps_sticker

    private lateinit var stickerTypeAdapter: StickerTypeAdapter
    private lateinit var stickerAdapter: StickerAdapter

    override fun initViews() {
        if (finishIfNoPicture()) return
        topBar.u("贴纸")
        topBar.f().setOnClickListener { finish() }
        topBar.s("保存", R.id.top_bar_right_image).setOnClickListener {
            onSaveClicked()
        }
        loadBitmap({
            fitImageToPicture(it)
        }, {
            showFailTip(topBar, "图片错误")
        })

        initStickerLists()

        setupPictureLayout(fl_container, fl_sticker_bottom)
    }

    companion object PictureLauncher {
        fun start(context: Context?, picture: String) {
            context?.startActivity<PsStickerActivity>("Picture" to picture)
        }
    }


    override fun onStartDelayed() {
        super.onStartDelayed()
        topBar.post {
            saveSticker()
        }

    }

    override fun doOnBackPressed() {
        // The first back press only closes an open sticker panel; leaving needs a second press.
        if (hideStickerPanel()) {
            super.doOnBackPressed()
        }
    }

    // Returns true when the sticker panel was already hidden.
    private fun hideStickerPanel(): Boolean {
        var flag = true
        if (fl_sticker.visibility == View.VISIBLE) {
            flag = false
            stickerTypeAdapter.selectedPosition = -1
            ViewAnimHelper.slideOut(fl_sticker, 200, null, true, SlideDirection.TOP_TO_BOTTOM)
        }
        return flag
    }

    private fun initStickerLists() {
        stickerTypeAdapter = StickerTypeAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (stickerTypeAdapter.selectedPosition == position) {
                    hideStickerPanel()
                } else {
                    stickerTypeAdapter.selectedPosition = position
                    // Only type 0 fills the sticker grid.
                    if (position == 0) {
                        stickerAdapter.setList(PictureStore.stickers())
                    }
                    if (fl_sticker.visibility != View.VISIBLE) {
                        ViewAnimHelper.slideIn(fl_sticker, 200, null, true, SlideDirection.BOTTOM_TO_TOP)
                    }
                }
            }
        }
        recycler_sticker_type.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_sticker_type.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_sticker_type.adapter = stickerTypeAdapter


        stickerAdapter = StickerAdapter().apply {
            setOnItemClickListener { _, _, position ->
                StickerHelper.addSticker(sticker, stickerAdapter.getItem(position) as Int)
            }
        }

        recycler_sticker.layoutManager = GridLayoutManager(this, 5)
        recycler_sticker.addItemDecoration(
            GridSpacingDecoration(5, DisplayHelper.dpToPx(context, 2), DisplayHelper.dpToPx(context, 2))
        )
        recycler_sticker.adapter = stickerAdapter
        ib_hide.setOnClickListener {
            hideStickerPanel()
        }


    }

    private fun saveSticker() {
        // With no stickers added there is nothing to merge, so the screen just closes.
        if (sticker.isStickerEmpty()) {
            finish()
            return
        }
        // Locked before merging so the stickers cannot be changed while the bitmap is built.
        sticker.setLocked(true)
        showLoadingNotCancelable("")
        // Merging and writing the file run off the main thread; the dialog and the next screen go
        // back through runOnUiThread.
        thread {
            val bitmap = BitmapUtils.mergeBitmap(
                (image.drawable as BitmapDrawable).bitmap,
                sticker.createStickerBitmap()
            )
            val tempFilePath = BitmapUtils.saveBitmap(
                context, bitmap, App.getContext().tempCachePath
            )
            Log.d("TAG", "path:$tempFilePath")
            runOnUiThread {
                dismissTipDialog()
                PsSaveActivity.starter.start(act, tempFilePath)
                finish()
            }

        }
    }

    private fun fitImageToPicture(bitmap: Bitmap) {
        // Posted so fl_picture has been laid out and its width and height are not zero.
        fl_picture.post {
            val params = image.layoutParams
            // Compares aspect ratios to fit the image inside fl_picture. Example: a 1000x500
            // bitmap (2.0) in an 800x800 frame (1.0) is wider, so it becomes 800x400.
            if (bitmap.width.toFloat() / bitmap.height > fl_picture.width.toFloat() / fl_picture.height) {
                params.width = fl_picture.width
                params.height = (fl_picture.width / (bitmap.width.toFloat() / bitmap.height)).toInt()
            } else {
                params.width = (fl_picture.height * (bitmap.width.toFloat() / bitmap.height)).toInt()
                params.height = fl_picture.height
            }
            image.layoutParams = params
            image.setImageBitmap(bitmap)

            // The sticker layer gets the same size as the image so the merged stickers line up
            // with the picture.
            val stickerParams = sticker.layoutParams
            stickerParams.width = params.width
            stickerParams.height = params.height
            sticker.layoutParams = stickerParams
        }


    }


}
