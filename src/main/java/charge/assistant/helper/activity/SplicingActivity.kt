/*
 * Joins picked pictures into one tall picture and saves it. The pictures arrive as a MediaModel
 * list under the "MediaModel" extra. initView starts the join on a worker thread and shows the
 * result on the main thread. The save button acts only once splicedBitmap is set: it shows an
 * interstitial, and onAdFinished passes the bitmap through PictureStore to PsSaveActivity. That
 * screen's RESULT_OK then closes this one as well.
 */
package charge.assistant.helper.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import charge.assistant.helper.ad.AdActivity
import charge.assistant.helper.weather.PictureStore

import com.quexin.pickmedialib.MediaModel

import jzfd.tppdfzhv.kbdwry.R
import kotlinx.android.synthetic.main.activity_splicing.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

/**
 * 长图拼接
 */
class SplicingActivity : AdActivity() {

    private var splicedBitmap: Bitmap? = null
    private var saveLauncher: ActivityResultLauncher<Intent>? = null

    companion object {
        // The long picture is never wider than this, whatever the pictures' widths.
        const val MAX_WIDTH = 1080

        fun start(context: Context?, model: ArrayList<MediaModel>) {
            // Does nothing when context is null; the list goes in as the "MediaModel" extra that
            // initView reads back.
            context?.startActivity<SplicingActivity>("MediaModel" to model)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_splicing

    override fun initView() {
        topBar.setTitle("长图拼接")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("保存", R.id.topbar_right_btn).setOnClickListener {
            // Nothing can be saved until the pictures are joined.
            if (splicedBitmap != null) {
                showInterstitialAd()
            }
        }
        // The save screen answers RESULT_OK once the picture is stored; this screen then closes too.
        saveLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                finish()
            }
        }
        showAdInView(fl_ad)

        val models = intent.getParcelableArrayListExtra<MediaModel>("MediaModel")
        // A missing extra gives null and is treated like an empty list: there is nothing to join,
        // so the screen closes.
        if (models.isNullOrEmpty()) {
            finish()
            return
        }
        showLoading("正在拼接图片...")
        // Decoding and drawing run off the main thread; views are touched only inside
        // runOnUiThread.
        thread {
            val bitmap = splice(models.map { it.path })
            runOnUiThread {
                dismissTipDialog()
                if (bitmap == null) {
                    showFailTip(topBar, "图片错误")
                } else {
                    splicedBitmap = bitmap
                    iv_splicing.setImageBitmap(bitmap)
                }
            }
        }
    }

    override fun onAdFinished() {
        super.onAdFinished()
        // The bitmap travels to the save screen through the shared PictureStore field, not through
        // the intent.
        PictureStore.saveBitmap = splicedBitmap
        saveLauncher?.launch(Intent(this, PsSaveActivity::class.java))
    }

    /**
     * Joins the pictures top to bottom, each scaled to the narrowest picture's width (at most
     * MAX_WIDTH). Files that do not decode are left out; null when none does.
     */
    private fun splice(paths: List<String>): Bitmap? {
        val sizes = paths.map { path ->
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            path to options
        }.filter { it.second.outWidth > 0 && it.second.outHeight > 0 }
        if (sizes.isEmpty()) {
            return null
        }
        val width = minOf(sizes.minOf { it.second.outWidth }, MAX_WIDTH)
        // Each height keeps the picture's aspect ratio at the common width and is at least 1
        // pixel. It is computed in Long so the product cannot overflow before the division.
        // Example: 1440x2560 and 720x1280 give width 720 and heights 1280 and 1280, so the result
        // is 720x2560.
        val heights = sizes.map { (it.second.outHeight.toLong() * width / it.second.outWidth).toInt().coerceAtLeast(1) }
        val result = Bitmap.createBitmap(width, heights.sum(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        var top = 0
        sizes.forEachIndexed { i, (path, bounds) ->
            // Decoded one at a time, shrunk by a power of two while still at least the target width.
            val options = BitmapFactory.Options()
            options.inSampleSize = 1
            // Example: at width 720, a 1440-wide file gets inSampleSize 2 (720 >= 720, then 360 <
            // 720) and decodes 720 wide, while a 720-wide file stays at 1. The decode never falls
            // below the target width, so drawing only ever scales down.
            while (bounds.outWidth / (options.inSampleSize * 2) >= width) {
                options.inSampleSize *= 2
            }
            val picture = BitmapFactory.decodeFile(path, options)
            if (picture != null) {
                // The destination rectangle scales the decoded picture to exactly its band,
                // whatever sample size was used. Recycling right after drawing keeps only one
                // source picture in memory.
                canvas.drawBitmap(picture, null, Rect(0, top, width, top + heights[i]), paint)
                picture.recycle()
            }
            // A file that fails this second decode still keeps its band, which stays transparent.
            top += heights[i]
        }
        return result
    }
}
