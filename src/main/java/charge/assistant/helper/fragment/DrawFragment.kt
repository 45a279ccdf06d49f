/*
 * Lets the user paint strokes over a picture and merge them into it. A picture chosen by resource
 * id is loaded through Glide, kept in the bitmap field and shown in the zoomable image view, with
 * the paint panel layered above it. processAndSave copies that bitmap, maps the panel's stroke
 * bitmap onto it through the inverse of the view's image matrix, and shows the result through
 * updateBitmap, which also records it with the undo controller. The save and add-image taps first
 * set clickAction and show an interstitial ad. onAdFinished then either renders and writes the
 * bitmap to the pictures folder or opens the picker activity, whose result reloads the picture.
 */
package charge.assistant.helper.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import charge.assistant.helper.App
import charge.assistant.helper.ViewIds
import charge.assistant.helper.activity.AddImageActivity
import charge.assistant.helper.ad.AdFragment
import charge.assistant.helper.adapter.GraffitiColorAdapter
import charge.assistant.helper.decoration.GridSpacingDecoration
import charge.assistant.helper.view.UndoRedoController
import charge.assistant.helper.weather.PictureStore
import charge.assistant.helper.weather.ResourceUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import jzfd.tppdfzhv.kbdwry.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.util.PermissionUtils
import com.xinlan.imageeditlibrary.editimage.view.PaintView
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase
import lib.imageedit.editor.utils.math.MathUtils
import lib.permissions.core.Permissions
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlin.concurrent.thread

/**
 * Drawing screen built on AdFragment. Its views are reached with requireView(), so its methods may
 * only run while the fragment's view exists.
 */
@SuppressLint("InflateParams")
class DrawFragment : AdFragment() {
    /**
     * Pending action to run after the interstitial ad: -1 for none, 0 for save, 1 for add image.
     * It is set by the button taps and cleared by onAdFinished.
     */
    private var clickAction = -1
    private lateinit var redoUndoController: UndoRedoController
    /**
     * Last merged bitmap produced by processAndSave, handed to updateBitmap on the UI thread.
     */
    private var resultBitmap: Bitmap? = null
    /**
     * Bitmap currently shown and used as the base for rendering. It is set only by displayBitmap,
     * so renderWithMatrix needs an image to have been displayed first.
     */
    private lateinit var bitmap: Bitmap
    /**
     * Registered as a field initializer, because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val addImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) {
        // With no result data nothing is loaded. The extra defaults to the first built-in picture,
        // and -1 is skipped.
        if (it.data != null) {
            val intent = it.data
            val resourceId =
                intent!!.getIntExtra("imagePath",
                    PictureStore.getImages()[0])
            if (resourceId != -1) {
                loadImageFromResource(resourceId)
            }
        }
    }
    /**
     * Merges the painted strokes into a copy of the current picture, shows it as a new undo step,
     * and then calls afterRender on the UI thread. Scaling and the undo buttons are re-enabled
     * when it finishes.
     */
    private fun processAndSave(afterRender: (() -> Unit)? = null) {
        showLoading("")
        // Rendering runs off the main thread. Every view change after it is posted back through
        // runOnUiThread, and afterRender runs there once the merged bitmap is shown.
        thread {
            // Inside the block, bitmap is the lambda parameter, the fresh mutable copy, and not
            // the field.
            renderWithMatrix { canvas, matrix, bitmap ->
                val matrixValues = FloatArray(9)
                matrix.getValues(matrixValues)
                // Only the translation and scale entries of the inverse matrix are read. For
                // example, if the picture is drawn at scale 0.5 with offset 40, the inverse has
                // scale 2 and offset -80, so a view x of 40 maps to pixel 2·40−80 = 0.
                val imgTranX = matrixValues[Matrix.MTRANS_X].toInt()
                val imgTranY = matrixValues[Matrix.MTRANS_Y].toInt()
                val imgScaleX = matrixValues[Matrix.MSCALE_X]
                val imgScaleY = matrixValues[Matrix.MSCALE_Y]

                // save and restore keep the translate and scale limited to the stroke bitmap.
                canvas.save()
                canvas.translate(imgTranX.toFloat(), imgTranY.toFloat())
                canvas.scale(imgScaleX, imgScaleY)
                // The stroke bitmap is drawn at the origin of the transformed canvas, so its
                // view-space pixels land on the matching picture pixels. A null paintBit leaves
                // the copy unchanged.
                requireView().findViewById<PaintView>(ViewIds.paintPanel).apply {
                    if (this.paintBit != null) {
                        requireView().findViewById<PaintView>(ViewIds.paintPanel).paintBit?.let { canvas.drawBitmap(it, 0f, 0f, null) }
                    }

                }
                canvas.restore()
                resultBitmap = bitmap
                requireActivity().runOnUiThread {
                    this@DrawFragment.dismissTipDialog()
                    requireView().findViewById<ImageViewTouch>(ViewIds.imageEdit).setScaleEnabled(true)
                    redoUndoController.setButtonsEnabled(true)
                    // The new bitmap object differs from the shown one, so updateBitmap records it
                    // for undo and displays it.
                    updateBitmap(resultBitmap, true)
                    requireView().findViewById<ImageViewTouch>(ViewIds.imageEdit).setScaleEnabled(true)
                    afterRender?.invoke()
                }
            }

        }
    }

    /**
     * Wires the pen and eraser tools, the width seek bar, the colour grid and the direct-save
     * button. The paint panel starts with the first graffiti colour.
     */
    private fun initPaintControls() {
        // 初始化画笔颜色
        requireView().findViewById<PaintView>(ViewIds.paintPanel).setColor(ResourceUtils.getGraffitiColors()[0])
        requireView().findViewById<SeekBar>(ViewIds.seekbarGraffiti).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
            }

            override fun onStartTrackingTouch(seek: SeekBar) {
            }

            // Width is progress + 10, so progress 0 gives 10 and progress 30 gives 40. It goes to
            // eraserWidth when c() is true, and to paintWidth otherwise.
            override fun onStopTrackingTouch(seek: SeekBar) {
                // 停止拖动代码
                if (requireView().findViewById<PaintView>(ViewIds.paintPanel).c()) {
                    requireView().findViewById<PaintView>(ViewIds.paintPanel).eraserWidth = requireView().findViewById<SeekBar>(ViewIds.seekbarGraffiti).progress + 10f
                } else {
                    requireView().findViewById<PaintView>(ViewIds.paintPanel).paintWidth = requireView().findViewById<SeekBar>(ViewIds.seekbarGraffiti).progress + 10f
                }
            }
        })
        val colorAdapter = GraffitiColorAdapter()
        // The panel colour changes only when setSelectedPosition returns true.
        colorAdapter.setOnItemClickListener { _, _, position ->
            if (colorAdapter.setSelectedPosition(position)) {
                requireView().findViewById<PaintView>(ViewIds.paintPanel).setColor(colorAdapter.getItem(position).toInt())
            }
        }
        requireView().findViewById<RecyclerView>(ViewIds.recyclerGraffitiColor).apply {
            // Nine columns, with 8dp spacing applied to the same nine-column grid.
            layoutManager = GridLayoutManager(context, 9)
            requireView().findViewById<RecyclerView>(ViewIds.recyclerGraffitiColor).addItemDecoration(
                GridSpacingDecoration(
                    9,
                    QMUIDisplayHelper.dp2px(context, 8),
                    QMUIDisplayHelper.dp2px(context, 8)
                )
            )
            adapter = colorAdapter
            (this.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false) // 防止点击色值刷新
        }
        //画笔
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.qibGraffitiP).apply {
            // The pen starts selected. Tapping whichever tool is already selected returns early.
            isSelected = true
            setOnClickListener {
                if (requireView().findViewById<QMUIAlphaImageButton>(ViewIds.qibGraffitiP).isSelected) {
                    return@setOnClickListener
                }
                requireView().findViewById<QMUIAlphaImageButton>(ViewIds.qibGraffitiP).isSelected = true
                requireView().findViewById<QMUIAlphaImageButton>(ViewIds.qibGraffitiE).isSelected = false
                requireView().findViewById<PaintView>(ViewIds.paintPanel).setEraser(false)
                // Reverses the +10 offset. A paintWidth of 25 puts the bar at 15, which maps back
                // to 25 when dragging stops.
                requireView().findViewById<SeekBar>(ViewIds.seekbarGraffiti).progress = requireView().findViewById<PaintView>(ViewIds.paintPanel).paintWidth.toInt() - 10
            }
        }
        //橡皮
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.qibGraffitiE).setOnClickListener {
            if (requireView().findViewById<QMUIAlphaImageButton>(ViewIds.qibGraffitiE).isSelected) {
                return@setOnClickListener
            }
            requireView().findViewById<QMUIAlphaImageButton>(ViewIds.qibGraffitiP).isSelected = false
            requireView().findViewById<QMUIAlphaImageButton>(ViewIds.qibGraffitiE).isSelected = true
            requireView().findViewById<PaintView>(ViewIds.paintPanel).setEraser(true)
            // Shows the eraser's own width on the shared bar, so the pen and eraser each keep
            // their width.
            requireView().findViewById<SeekBar>(ViewIds.seekbarGraffiti).progress = requireView().findViewById<PaintView>(ViewIds.paintPanel).eraserWidth.toInt() - 10
        }

        // 其他绘制监听器设置...
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.qibSaveDirect).setOnClickListener {
            // Only merges the strokes into the shown picture and the undo history. No file is
            // written and no ad is shown here.
            processAndSave()
        }
    }


    /**
     * Runs synchronously on the caller's thread and hands the block a mutable copy of the bitmap
     * field, a canvas on that copy, and the inverse of the image view's matrix.
     */
    private fun renderWithMatrix(block: (canvas: Canvas, matrix: Matrix, bitmap: Bitmap) -> Unit
    ) {
        val editImage = requireView().findViewById<ImageViewTouch>(ViewIds.imageEdit)
        val matrix: Matrix = editImage.imageViewMatrix
        // A Canvas needs a mutable bitmap, so the ARGB_8888 copy both allows drawing and keeps the
        // shown bitmap untouched.
        val resultBit = Bitmap.createBitmap(bitmap)
            .copy(Bitmap.Config.ARGB_8888, true)
        val bitmapCanvas = Canvas(resultBit)
        val values = FloatArray(9)
        matrix.getValues(values)
        // 取图片矩阵的逆矩阵
        val inverseValues = MathUtils(values).inverse()
        val inverseMatrix =
            Matrix()
        inverseMatrix.setValues(inverseValues.getValues())
        block(bitmapCanvas, inverseMatrix, resultBit)
    }
    /**
     * Loads asynchronously. When the bitmap arrives it is shown, and the field just set by
     * displayBitmap, not the raw resource, is pushed as an undo entry.
     */
    private fun loadImageFromResource(resourceId: Int) {

        Glide.with(this)
            .asBitmap()
            .load(resourceId)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    displayBitmap(resource)
                    redoUndoController.pushBitmap(bitmap)

                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })

    }
    private fun displayBitmap(bitmap: Bitmap) {
        // The view resets to fit the screen, so every newly shown bitmap starts unzoomed.
        this.bitmap = Bitmap.createBitmap(bitmap)
        requireView().findViewById<ImageViewTouch>(ViewIds.imageEdit).apply {
            setImageBitmap(this@DrawFragment.bitmap)
            setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
        }
    }


    /**
     * Null input and the bitmap already shown are ignored. When isRecordRedo is false, the bitmap
     * is shown without adding an undo entry.
     */
    fun updateBitmap(bitmap: Bitmap?, isRecordRedo: Boolean) {
        if (bitmap == null) {
            return
        }
        if (this.bitmap != bitmap) {
            if (isRecordRedo) {
                redoUndoController.pushBitmap(bitmap)
            }
            displayBitmap(bitmap)
            requireView().findViewById<PaintView>(ViewIds.paintPanel).d()
            // Redraws the paint panel over the newly shown picture.
            requireView().findViewById<PaintView>(ViewIds.paintPanel).invalidate()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_draw

    override fun initView() {
        super.initView()

        // 保存
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.qibSave).setOnClickListener {
            clickAction = 0
            if (Permissions.isGranted(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                || Permissions.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) showInterstitialAd()
            else {
                PermissionUtils.requestPermissions(activity, getString(R.string.permission_storage),
                    PermissionUtils.Callback { showInterstitialAd() }, Manifest.permission.MANAGE_EXTERNAL_STORAGE
                )
            }
        }
        // The undo controller is created before the first image load, because the load callback
        // pushes into it.
        redoUndoController = UndoRedoController(this, requireView().findViewById<LinearLayout>(ViewIds.undoRedoLayout))
        loadImageFromResource(PictureStore.getImages()[0])
        requireView().findViewById<ImageViewTouch>(ViewIds.imageEdit).setScaleEnabled(true)
        redoUndoController.setButtonsEnabled(true)
        initPaintControls()
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.qibColorToggle).setOnClickListener {
            // Toggles the colour grid between gone and visible. Any state other than GONE counts
            // as shown.
            if (requireView().findViewById<ViewGroup>(ViewIds.recyclerGraffitiColor).visibility == View.GONE) {
                requireView().findViewById<ViewGroup>(ViewIds.recyclerGraffitiColor).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ViewGroup>(ViewIds.recyclerGraffitiColor).visibility = View.GONE
            }
        }
        // Adding an image also goes through the ad first. The picker opens from onAdFinished.
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.qibAddImage).setOnClickListener {
            clickAction = 1
            showInterstitialAd()
        }



    }

    override fun onDestroy() {
        // Releases the controller before the base class tears the fragment down. It must have been
        // created in initView.
        redoUndoController.release()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Posted to the top bar so the dispatch runs on the UI thread after the ad callback returns.
     */
    override fun onAdFinished() {
        super.onAdFinished()
        requireView().findViewById<QMUITopBarLayout>(ViewIds.topBar).post {
            when (clickAction) {
                0 -> {
                    // Saving waits for processAndSave's background render, which puts the merged
                    // strokes into the bitmap field before the field is written.
                    processAndSave {
                        // Storage permission is requested again after rendering. The write happens
                        // only in the granted callback, using the bitmap field, which updateBitmap
                        // has by then set to the merged result.
                        PermissionUtils.requestPermissions(requireActivity(), getString(R.string.permission_storage),
                            PermissionUtils.Callback {
                                com.quexin.pickmedialib.ImageUtils.saveBitmap(context,
                                    bitmap,
                                    App.getInstance().picturesPath)
                                // Makes sure the loading indicator opened by processAndSave is closed.
                                this@DrawFragment.dismissTipDialog()
                                // Confirms the save with a short toast.
                                Toast.makeText(requireActivity(), "作品已保存", Toast.LENGTH_SHORT).show()

                            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE
                        )
                    }

                }
                1 -> {
                    val intent = Intent(requireActivity(), AddImageActivity::class.java)
                    addImageLauncher.launch(intent)
                }
            }
            // Cleared after each dispatch, so an ad that finishes without a preceding button press
            // triggers neither branch.
            clickAction = -1
        }
    }

}
