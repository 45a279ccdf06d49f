/*
 * Lets the user apply image filters to a picture shown in a MagicImageView and then pass the
 * result on. Launcher.start hands over a picture path as the "Picture" extra. initView either
 * loads that path with Glide into PictureStore.pictureBitmap and wires the history buttons, or,
 * without the extra, reuses an existing PictureStore.pictureBitmap and closes when there is none.
 * recordBitmaps and currentIndex form a linear history that qib_redo and qib_undo step through.
 * Filter items from position 3 up are applied only after an interstitial ad, through pendingFilter
 * and onAdFinished, and saveAndExit either opens PsSaveActivity or returns RESULT_OK.
 */
package charge.assistant.helper.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import jzfd.tppdfzhv.kbdwry.R
import charge.assistant.helper.ViewIds
import charge.assistant.helper.ad.AdActivity
import charge.assistant.helper.adapter.FilterAdapter
import charge.assistant.helper.weather.PictureStore
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.core.widget.MagicImageView
import com.photo.editor.model.filter.type.FilterType
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity

class PsFilterActivity : AdActivity() {

    companion object Launcher {
        /**
         * A null context is ignored; otherwise the picture string becomes the "Picture" extra that
         * loadPictureFromIntent reads.
         */
        fun start(context: Context?, picture: String) {
            if (context == null) {
                return
            }
            context.startActivity<PsFilterActivity>(
                "Picture" to picture
            )
        }
    }

    private lateinit var filterAdapter: FilterAdapter
    /**
     * Index into recordBitmaps of the bitmap being shown; the history buttons keep it within
     * 0..recordBitmaps.size - 1.
     */
    private var currentIndex = 0
    /**
     * Entry 0 is the picture loaded by Glide; later entries are appended by recordBitmap from
     * saveAndExit.
     */
    private val recordBitmaps = arrayListOf<Bitmap>()
    /**
     * True when the launching intent carried a non-empty "Picture" extra; it picks both the
     * loading path in initView and the branch taken in saveAndExit.
     */
    private var hasPicture = false

    /**
     * Registered only on the hasPicture path; PsSaveActivity is started through it, and a
     * RESULT_OK coming back from it finishes this activity too.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    override fun getLayoutId() = R.layout.activity_ps_filter

    /**
     * Makes the new bitmap the current, last entry. Example: with distinct entries [A, B, C] and
     * currentIndex 1, C is passed to removeAll, D is appended, giving [A, B, D] with currentIndex
     * 2.
     */
    private fun recordBitmap(bitmap: Bitmap) {
        if (currentIndex < recordBitmaps.size - 1) {
            recordBitmaps.removeAll(recordBitmaps.subList(currentIndex + 1, recordBitmaps.size))
        }
        recordBitmaps.add(bitmap)
        currentIndex = recordBitmaps.size - 1
        // qib_redo is enabled because there is now an earlier entry to step back to, and qib_undo
        // is disabled because the new entry is the last one.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_redo).isEnabled = true
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_undo).isEnabled = false
    }

    private fun loadPictureFromIntent() {
        val pictureToLoad = intent.getStringExtra("Picture")
        hasPicture = !pictureToLoad.isNullOrEmpty()
        if (hasPicture) {
            resultLauncher =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        finish()
                    }
                }

            // The loading tip covers the Glide request; both the failure and success callbacks
            // below dismiss it.
            showLoading("")
            Glide.with(this).asBitmap().load(pictureToLoad)
                .into(object : CustomTarget<Bitmap?>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        dismissTipDialog()
                        showFailTip(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "图片错误")
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        dismissTipDialog()
                        // The loaded bitmap becomes both PictureStore.pictureBitmap, which
                        // fitPictureToLayout reads, and history entry 0 while currentIndex stays
                        // 0. setupEditButtons runs only here, so the history buttons are never
                        // wired when the load fails or no picture was passed.
                        PictureStore.pictureBitmap = resource
                        recordBitmaps.add(resource)
                        setupEditButtons()
                        fitPictureToLayout()
                    }
                })
        }
    }

    /**
     * With an intent picture, the result goes to PsSaveActivity through PictureStore.saveBitmap.
     * Otherwise the filtered bitmap replaces PictureStore.pictureBitmap and RESULT_OK goes back to
     * the caller.
     */
    private fun saveAndExit() {
        if (hasPicture) {
            // With no filter selected, the current history entry is saved as it is, without
            // rendering.
            if (findViewById<MagicImageView>(ViewIds.magic_image).filterType == FilterType.NONE) {
                PictureStore.saveBitmap = recordBitmaps[currentIndex]
                resultLauncher?.launch(Intent(this, PsSaveActivity::class.java))
            } else {
                showLoading("")
                // On a new thread, h() is called first. After a fixed one-second wait, the view's
                // bitmap is read on the UI thread, recorded as a new history entry, and then
                // handed to PsSaveActivity.
                thread {
                    findViewById<MagicImageView>(ViewIds.magic_image).h()
                    Thread.sleep(1000)
                    runOnUiThread {
                        dismissTipDialog()
                        recordBitmap(findViewById<MagicImageView>(ViewIds.magic_image).bitmap)
                        PictureStore.saveBitmap = recordBitmaps[currentIndex]
                        resultLauncher?.launch(Intent(this, PsSaveActivity::class.java))
                    }
                }
            }
        } else {
            if (findViewById<MagicImageView>(ViewIds.magic_image).filterType == FilterType.NONE) {
                // Nothing to apply, so the activity closes without setting a result.
                finish()
            } else {
                showLoading("")
                thread {
                    findViewById<MagicImageView>(ViewIds.magic_image).h()
                    Thread.sleep(1000)
                    // In this mode the rendered bitmap replaces PictureStore.pictureBitmap instead
                    // of going into the history, and the caller learns of the change through
                    // RESULT_OK.
                    PictureStore.pictureBitmap =
                        findViewById<MagicImageView>(ViewIds.magic_image).bitmap
                    runOnUiThread {
                        dismissTipDialog()
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupEditButtons() {
        findViewById<ImageButton>(ViewIds.qib_contrast).visibility = View.VISIBLE
        findViewById<ImageButton>(ViewIds.qib_redo).visibility = View.VISIBLE
        findViewById<ImageButton>(ViewIds.qib_undo).visibility = View.VISIBLE

        findViewById<FrameLayout>(ViewIds.fl_picture).let {
            // Once the edit buttons are visible, fl_picture's bottomToTop constraint is re-anchored to
            // qib_contrast.
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomToTop = R.id.qib_contrast
            it.layoutParams = layoutParams
        }

        // Both history buttons start disabled because the history holds only the loaded picture at
        // index 0.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_redo).isEnabled = false
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_undo).isEnabled = false

        // Steps back one entry and disables itself again at index 0, so currentIndex never drops
        // below zero. Example: at index 2 of three entries, a press shows entry 1 and enables
        // qib_undo.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_redo).setOnClickListener {
            currentIndex--
            if (currentIndex == 0) {
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_redo).isEnabled = false
            }
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_undo).isEnabled = true
            findViewById<MagicImageView>(ViewIds.magic_image).setImageBitmap(recordBitmaps[currentIndex])
            findViewById<MagicImageView>(ViewIds.magic_image).g()
        }

        // Steps forward one entry and disables itself on reaching the last index,
        // recordBitmaps.size - 1.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_undo).setOnClickListener {
            currentIndex++
            if (currentIndex == recordBitmaps.size - 1) {
                findViewById<QMUIAlphaImageButton>(ViewIds.qib_undo).isEnabled = false
            }
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_redo).isEnabled = true
            findViewById<MagicImageView>(ViewIds.magic_image).setImageBitmap(recordBitmaps[currentIndex])
            findViewById<MagicImageView>(ViewIds.magic_image).g()
        }

        // Shows the original picture while the contrast button is held down
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_contrast).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                findViewById<ImageView>(ViewIds.image_original).visibility = View.VISIBLE
            } else if (event.action == MotionEvent.ACTION_UP) {
                findViewById<ImageView>(ViewIds.image_original).visibility = View.GONE
            }
            // Returning false leaves the touch unconsumed, so the button's own press handling
            // still runs.
            false
        }
    }

    private fun fitPictureToLayout() {
        findViewById<MagicImageView>(ViewIds.magic_image).setZOrderOnTop(false)
        // Posted so the container size is read after fl_picture has been laid out; before layout
        // its width and height are still zero.
        findViewById<FrameLayout>(ViewIds.fl_picture).post {
            val params = findViewById<MagicImageView>(ViewIds.magic_image).layoutParams
            val width: Int
            val height: Int
            val aspectRatio =
                PictureStore.pictureBitmap!!.width / PictureStore.pictureBitmap!!.height.toFloat()
            val container = findViewById<FrameLayout>(ViewIds.fl_picture)
            val frameRatio = container.width / container.height.toFloat()
            // A picture wider than the frame fills the frame's width; otherwise it fills the
            // frame's height. Example: a 1200×800 picture (ratio 1.5) in a 1000×1000 frame (ratio
            // 1.0) gets 1000×666, and a 600×900 picture (ratio about 0.667) gets 666×1000.
            if (aspectRatio > frameRatio) {
                width = findViewById<FrameLayout>(ViewIds.fl_picture).width
                height =
                    (findViewById<FrameLayout>(ViewIds.fl_picture).width / aspectRatio).toInt()
            } else {
                width = (findViewById<FrameLayout>(ViewIds.fl_picture).height * aspectRatio).toInt()
                height = findViewById<FrameLayout>(ViewIds.fl_picture).height
            }
            params.width = width
            params.height = height
            findViewById<MagicImageView>(ViewIds.magic_image).layoutParams = params
            findViewById<MagicImageView>(ViewIds.magic_image).setImageBitmap(PictureStore.pictureBitmap)
            // image_original gets the same size as magic_image and shows the unfiltered
            // PictureStore bitmap.
            findViewById<ImageView>(ViewIds.image_original).layoutParams.apply {
                this.width = params.width
                this.height = params.height
                findViewById<ImageView>(ViewIds.image_original).layoutParams = this
            }
            findViewById<ImageView>(ViewIds.image_original).setImageBitmap(PictureStore.pictureBitmap)
        }
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).setTitle("滤镜添加")
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addRightTextButton(
            "保存",
            R.id.top_bar_right_image
        ).setOnClickListener { saveAndExit() }
        // Must run before the check below because it sets hasPicture. Without the extra, the
        // picture has to be in PictureStore.pictureBitmap already; otherwise the activity closes
        // before the filter list is built.
        loadPictureFromIntent()
        if (!hasPicture) {
            if (PictureStore.pictureBitmap == null) {
                finish()
                return
            }
            fitPictureToLayout()
        }
        filterAdapter = FilterAdapter()
        filterAdapter.setOnItemClickListener { _, _, position ->
            if (filterAdapter.selectedPosition == position) {
                return@setOnItemClickListener
            }
            // Filters 0–2 apply at once. Later ones are stored in pendingFilter and applied in
            // onAdFinished after the ad.
            if (position < 3) {
                filterAdapter.selectedPosition = position
                findViewById<MagicImageView>(ViewIds.magic_image).setFilter(filterAdapter.getItem(position))
            } else {
                // applied later in onAdFinished()
                pendingFilter = position
                showInterstitialAd()
            }
        }
        findViewById<RecyclerView>(ViewIds.recycler_filter).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (findViewById<RecyclerView>(ViewIds.recycler_filter).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
        findViewById<RecyclerView>(ViewIds.recycler_filter).adapter = filterAdapter
        showAdInViews(
            findViewById<FrameLayout>(ViewIds.ad_container),
            findViewById<FrameLayout>(ViewIds.ad_container_extra)
        )
    }

    /**
     * -1 means no filter is waiting for the ad.
     */
    private var pendingFilter = -1

    override fun onAdFinished() {
        super.onAdFinished()
        // Nothing to do when no filter tap is waiting for this ad.
        if (pendingFilter == -1) {
            return
        }
        // The selection and filter change are posted to the top bar's message queue, so they run
        // on the UI thread.
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).post {
            filterAdapter.selectedPosition = pendingFilter
            findViewById<MagicImageView>(ViewIds.magic_image).setFilter(filterAdapter.getItem(pendingFilter))
            // Reset after applying, so a later onAdFinished call does not reapply the same
            // filter.
            pendingFilter = -1
        }
    }
}
