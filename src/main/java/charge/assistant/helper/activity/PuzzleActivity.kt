/*
 * Runs a template photo collage screen: the caller passes a layout type, piece count, theme id and
 * the picked media, and initPuzzle builds the matching PuzzleLayout on the puzzle view and then
 * loads each picture through Glide into its piece slot. The toolbar buttons switch what the shared
 * seek bar edits through the mode field, toggle the background color strip, and rotate, flip or
 * replace pieces. Saving first checks storage permission and shows an interstitial ad; only
 * onAdFinished renders the view into a bitmap and writes it on a worker thread before closing the
 * screen.
 */
package charge.assistant.helper.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import charge.assistant.helper.App
import charge.assistant.helper.ad.AdActivity
import charge.assistant.helper.adapter.PictureColorAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quexin.pickmedialib.ImageUtils
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.PickMediaContract
import com.quexin.pickmedialib.PickMediaParams
import com.quexin.pickmedialib.PickMediaResult
import com.quexin.pickmedialib.util.PermissionUtils
import com.xiaopo.flying.puzzle.DegreeSeekBar
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.PuzzleUtils

import lib.permissions.core.Permissions

import jzfd.tppdfzhv.kbdwry.R
import kotlinx.android.synthetic.main.activity_fun_puzzle.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

/**
 * 模板拼图
 */
class PuzzleActivity : AdActivity(), View.OnClickListener {

    /**
     * Set only in initPuzzle, after the extras pass their checks; loadPictures reads its areaCount
     * to know when every piece has arrived.
     */
    private lateinit var puzzleLayout: PuzzleLayout
    /**
     * Chooses what the seek bar edits: 1 is the divider line width, 2 is the piece corner radian,
     * and the starting 0 makes scrolling change nothing.
     */
    private var mode = 0
    /**
     * Stays null until initView registers the picker, so the add-picture click does nothing before
     * then.
     */
    private var pictureLauncher: ActivityResultLauncher<PickMediaParams>? = null

    companion object {
        fun start(
            context: Context?,
            type: Int,
            pieceSize: Int,
            themeId: Int,
            model: ArrayList<MediaModel>
        ) {
            // These extra keys must match the ones initPuzzle reads back, or the screen closes
            // right away.
            context?.startActivity<PuzzleActivity>(
                "type" to type,
                "piece_size" to pieceSize,
                "theme_id" to themeId,
                "MediaModel" to model
            )
        }
    }

    /**
     * Builds the 22 background choices: transparent, black, white, then the 19 parsed hex colors,
     * in the order the strip shows them.
     */
    private fun createColorList(): java.util.ArrayList<Int> {
        val list = java.util.ArrayList<Int>()
        // An ARGB value of 0 is fully transparent, so this first entry clears the background
        // color.
        list.add(0)
        list.add(Color.BLACK)
        list.add(Color.WHITE)
        val colorStrings = arrayOf(
            "#f44336",
            "#e91e63",
            "#9c27b0",
            "#673ab7",
            "#3f51b5",
            "#2196f3",
            "#03a9f4",
            "#00bcd4",
            "#009688",
            "#4caf50",
            "#8bc34a",
            "#cddc39",
            "#ffeb3b",
            "#ffc107",
            "#ff9800",
            "#ff5722",
            "#795548",
            "#9e9e9e",
            "#607d8b"
        )
        for (i in colorStrings.indices) {
            list.add(Color.parseColor(colorStrings[i]))
        }
        return list
    }

    private fun bindClickListeners() {
        fun_puzzle_add_pic_iv.setOnClickListener(this)
        fun_puzzle_rotate_iv.setOnClickListener(this)
        fun_puzzle_flip_horizontal_iv.setOnClickListener(this)
        fun_puzzle_flip_vertical_iv.setOnClickListener(this)
        fun_puzzle_line_paint_iv.setOnClickListener(this)
        fun_puzzle_paint_padding_iv.setOnClickListener(this)
        fun_puzzle_color_paint_iv.setOnClickListener(this)
    }

    private fun initPuzzle() {
        // -1 marks a missing extra; any missing value, or an empty or absent media list, ends the
        // activity before puzzleLayout is set.
        val type = intent.getIntExtra("type", -1)
        val pieceSize = intent.getIntExtra("piece_size", -1)
        val themeId = intent.getIntExtra("theme_id", -1)
        val paths = intent.getParcelableArrayListExtra<MediaModel>("MediaModel")
        if (paths.isNullOrEmpty() || type == -1 || pieceSize == -1 || themeId == -1) {
            finish()
            return
        }
        puzzleLayout = PuzzleUtils.getPuzzleLayout(type, pieceSize, themeId)
        puzzle_view.puzzleLayout = puzzleLayout
        puzzle_view.isTouchEnable = true
        puzzle_view.isNeedDrawLine = false
        puzzle_view.isNeedDrawOuterLine = false
        // The starting line width of 4 is also read back below as the seek bar's starting
        // position.
        puzzle_view.lineSize = 4
        puzzle_view.lineColor = Color.BLACK
        puzzle_view.selectedLineColor = Color.BLACK
        puzzle_view.handleBarColor = Color.BLACK
        puzzle_view.setAnimateDuration(300)
        puzzle_view.setPiecePadding(10f)

        degree_seek_bar.setCurrentDegrees(puzzle_view.lineSize)
        degree_seek_bar.setDegreeRange(0, 30)
        degree_seek_bar.setScrollingListener(object : DegreeSeekBar.ScrollingListener {
            override fun onScrollStart() {
            }

            override fun onScroll(currentDegrees: Int) {
                // The bar can report values below zero, so they are clamped to 0; for example -5
                // leaves the lines at width 0.
                var deg = currentDegrees
                if (deg < 0) {
                    deg = 0
                }
                when (mode) {
                    1 -> puzzle_view.lineSize = deg
                    2 -> puzzle_view.pieceRadian = deg.toFloat()
                }
            }

            override fun onScrollEnd() {
            }
        })

        val colorAdapter =
            PictureColorAdapter(createColorList())
        colorAdapter.setOnItemClickListener { _, _, position ->
            if (colorAdapter.setSelectedPosition(position)) {
                val color: Int = colorAdapter.getItem(position)
                puzzle_view.setBackgroundColor(color)
            }
        }

        recycler_picture_color.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (recycler_picture_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_picture_color.adapter = colorAdapter

        // Posting delays loading until the puzzle view has been laid out.
        puzzle_view.post { loadPictures(paths) }

        bindClickListeners()
    }

    /**
     * 加载图片
     */
    private fun loadPictures(models: ArrayList<MediaModel>) {
        // The dialog stays up until the last piece arrives.
        showLoading("正在加载图片...")
        // One slot per model; filterNotNull later drops any slot that no callback filled.
        val pictures = arrayOfNulls<Bitmap>(models.size)
        var loaded = 0

        // Glide delivers each result on the main thread as it finishes; each bitmap goes into the
        // slot of its model, so the pieces keep the order of models.
        models.forEachIndexed { index, model ->
            Glide.with(this).asBitmap().load(model.path)
                .into(object : CustomTarget<Bitmap>() {
                    // A failed load puts the error image in the slot, so the counter still
                    // advances and the collage is still built.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        pictures[index] =
                            BitmapFactory.decodeResource(
                                resources,
                                R.mipmap.ic_picture_error
                            )
                        // Pieces are handed over only when the counter reaches the layout's area
                        // count; with 3 areas, the third callback, success or failure, triggers
                        // addPieces.
                        if (++loaded == puzzleLayout.areaCount) {
                            dismissTipDialog()
                            puzzle_view.addPieces(pictures.filterNotNull())
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        pictures[index] = resource
                        if (++loaded == puzzleLayout.areaCount) {
                            dismissTipDialog()
                            puzzle_view.addPieces(pictures.filterNotNull())
                        }
                    }
                })
        }
    }

    /**
     * 保存图片
     */
    private fun saveImage() {
        // Clears the current selection and its handles before the view is drawn into the bitmap.
        puzzle_view.clearHandling()
        puzzle_view.invalidate()
        // The bitmap matches the view's size; ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1080
        // view takes about 4.7 MB and keeps transparent areas.
        val bitmap = Bitmap.createBitmap(puzzle_view.width,
            puzzle_view.height,
            Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        puzzle_view.draw(canvas)
        showLoading("")
        // File writing runs off the main thread; the dialog, toast and finish are posted back to
        // the UI thread once saveBitmap returns.
        thread {
            ImageUtils.saveBitmap(this@PuzzleActivity, bitmap, App.getInstance().getPicturesPath())
            runOnUiThread {
                dismissTipDialog()
                Toast.makeText(this@PuzzleActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_fun_puzzle

    override fun initView() {
        showAdInViews(banner_fl, top_ad_fl)
        fun_puzzle_topbar.setTitle("模板拼图")
        fun_puzzle_topbar.addLeftBackImageButton().setOnClickListener { finish() }
        fun_puzzle_topbar.addRightTextButton("保存", R.id.topbar_right_btn)
            .setOnClickListener {
                // 拼图需要存储权限
                if (Permissions.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE")
                    || Permissions.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE")
                ) {
                    showInterstitialAd()
                } else {
                    // When neither check passes, only WRITE_EXTERNAL_STORAGE is requested, and
                    // showInterstitialAd runs only if it is granted.
                    PermissionUtils.requestPermissions(activity,
                        getString(R.string.permission_storage),
                        object : PermissionUtils.Callback {
                            override fun onGranted() {
                                showInterstitialAd()
                            }
                        },
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                }
            }

        // The picker result is read from resultData[0]; the bitmap is loaded with Glide and passed
        // to puzzle_view.replace.
        pictureLauncher = registerForActivityResult(
            PickMediaContract(),
            object : ActivityResultCallback<PickMediaResult> {
                override fun onActivityResult(result: PickMediaResult) {
                    if (result.isPicked) {
                        Glide.with(this@PuzzleActivity).asBitmap().load(result.resultData[0].path)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onLoadCleared(placeholder: Drawable?) {
                                }

                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    puzzle_view.replace(resource, "")
                                }
                            })
                    }
                }
            })

        showAdInViews(banner_fl, top_ad_fl)
        // Runs last, after the toolbar and the picker are ready.
        initPuzzle()
    }

    override fun onAdFinished() {
        super.onAdFinished()

        // Saving is started here, not in the save button handler, which only calls showInterstitialAd.
        fun_puzzle_topbar.post {
            saveImage()
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            fun_puzzle_add_pic_iv -> {
                // Launches the picker in picture mode.
                pictureLauncher?.let {
                    val params = PickMediaParams()
                    params.picture()
                    it.launch(params)
                }
            }
            fun_puzzle_rotate_iv -> {
                // Each tap turns by 90 degrees, so four taps bring a piece back to its start.
                puzzle_view.rotate(90f)
            }
            fun_puzzle_flip_horizontal_iv -> {
                puzzle_view.flipHorizontally()
            }
            fun_puzzle_flip_vertical_iv -> {
                puzzle_view.flipVertically()
            }
            fun_puzzle_paint_padding_iv -> {
                // The color strip and the seek bar share the panel, so opening one hides the
                // other.
                if (recycler_picture_color.visibility == View.VISIBLE) {
                    recycler_picture_color.visibility = View.GONE
                }
                // A second tap while the radian bar is showing hides it; otherwise the bar
                // switches to radian mode with a range of 0 to 100 and starts at the current
                // radian, truncated to an int.
                if (mode == 2 && degree_seek_bar.visibility == View.VISIBLE) {
                    degree_seek_bar.visibility = View.INVISIBLE
                } else {
                    mode = 2
                    degree_seek_bar.setCurrentDegrees(puzzle_view.pieceRadian.toInt())
                    degree_seek_bar.visibility = View.VISIBLE
                    degree_seek_bar.setDegreeRange(0, 100)
                }
            }
            fun_puzzle_line_paint_iv -> {
                if (recycler_picture_color.visibility == View.VISIBLE) {
                    recycler_picture_color.visibility = View.GONE
                }
                // This button always takes over the seek bar for line width, even if the radian
                // mode was active.
                mode = 1
                // Each tap toggles divider drawing, and the bar's visibility follows the new
                // state.
                puzzle_view.isNeedDrawLine = !puzzle_view.isNeedDrawLine

                if (puzzle_view.isNeedDrawLine) {
                    degree_seek_bar.visibility = View.VISIBLE
                    degree_seek_bar.setCurrentDegrees(puzzle_view.lineSize)
                    // Line width uses a range of 0 to 30, the same range initPuzzle first set.
                    degree_seek_bar.setDegreeRange(0, 30)
                } else {
                    degree_seek_bar.visibility = View.INVISIBLE
                }
            }
            fun_puzzle_color_paint_iv -> {
                if (degree_seek_bar.visibility == View.VISIBLE) {
                    degree_seek_bar.visibility = View.GONE
                }
                // Toggles the color strip; the seek bar is hidden with GONE here, unlike the other
                // buttons, which use INVISIBLE.
                recycler_picture_color.visibility = if (recycler_picture_color.visibility != View.VISIBLE) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }
}
