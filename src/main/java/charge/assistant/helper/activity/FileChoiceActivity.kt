/*
 * Lists the entries of the app's PPT cache directory, lets the user pick one, shows an
 * interstitial ad, and after the ad converts the picked entry's images into one PDF. initView
 * either loads the list or shows a permission prompt, and onSystemPermissionReturned loads the
 * list once storage access exists. An item click stores selectedIndex and shows the ad.
 * onAdFinished reads that index, converts only when requestType is 1000, and resets it, so the
 * index carries the choice from the click to the ad callback.
 */
package charge.assistant.helper.activity

import android.Manifest.permission.MANAGE_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import charge.assistant.helper.App
import charge.assistant.helper.ad.AdActivity
import charge.assistant.helper.adapter.PptFileAdapter
import charge.assistant.helper.entity.PptFileBean
import charge.assistant.helper.entity.event.EventBusBean
import charge.assistant.helper.weather.FileUtils
import charge.assistant.helper.weather.PdfWriter
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.util.PermissionUtils
import lib.permissions.core.Permissions
import jzfd.tppdfzhv.kbdwry.R
import kotlinx.android.synthetic.main.activity_file_choice.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import java.io.File
import java.util.ArrayList
import kotlin.concurrent.thread

/**
 * 查找PPT文件
 */
class FileChoiceActivity : AdActivity() {

    /**
     * Created in initView before loadPptFiles or bindItemClick use it.
     */
    private lateinit var mAdapter: PptFileAdapter

    /**
     * Read from the "type" extra, defaulting to 1000; only 1000 triggers conversion in
     * onAdFinished.
     */
    private var requestType = 1000
    /**
     * -1 means no pending selection.
     */
    private var selectedIndex = -1

    companion object {
        fun start(context: Context?, type: Int) {
            // A null context makes this a no-op.
            context?.startActivity<FileChoiceActivity>("type" to type)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_file_choice

    override fun initView() {
        requestType = intent.getIntExtra("type", 1000)
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.setTitle("PPT转PDF")
        mAdapter = PptFileAdapter()
        recycler_doc.layoutManager = LinearLayoutManager(context)
        (recycler_doc.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_doc.adapter = mAdapter
        // The prompt appears only when neither permission is granted. onGranted shows the ad while
        // selectedIndex is still -1, so onAdFinished returns early; the list itself is loaded by
        // onSystemPermissionReturned.
        if (!Permissions.isGranted(this, MANAGE_EXTERNAL_STORAGE) &&
            !Permissions.isGranted(this, WRITE_EXTERNAL_STORAGE)) {
            emptyView.show(false, "该功能需要存储权限来读取手机文件", "", "点击申请权限", object : View.OnClickListener {
                override fun onClick(v: View?) {
                    PermissionUtils.requestPermissions(activity, "读取手机文件", object : PermissionUtils.Callback {
                        override fun onGranted() {
                            showInterstitialAd()
                        }
                    }, MANAGE_EXTERNAL_STORAGE)
                }
            })
        } else {
            loadPptFiles()
        }
        bindItemClick()
    }

    override fun onSystemPermissionReturned() {
        super.onSystemPermissionReturned()
        if (hasStoragePermission()) {
            emptyView.hide()
            loadPptFiles()
        }
    }

    override fun onAdFinished() {
        super.onAdFinished()
        // Ads shown without a prior item click, such as after the permission grant, end here.
        if (selectedIndex == -1) return
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.post {
            val bean = mAdapter.getItem(selectedIndex)
            val file = bean.file
            if (requestType == 1000) {
                convertToPdf(file)
            }
            // Cleared so that a later ad does not convert the same entry again.
            selectedIndex = -1
        }
    }


    /**
     * 加载缓存目录中的PPT文件
     */
    private fun loadPptFiles() {
        emptyView.hide()
        val list = ArrayList<PptFileBean>()
        val path = App.getInstance().pptCachePath
        // listFiles returns null when the path is not a readable directory, which leads to the
        // empty message.
        val listFiles = File(path).listFiles()
        if (listFiles != null) {
            for (file in listFiles) {
                val fileType = getFileType(file)
                // getFileType labels anything not ending in zip or pdf as "ppt", so this keeps
                // directories and other files too: "a.zip" is dropped, while a folder "deck1" is
                // kept.
                if (TextUtils.equals(fileType, "ppt")) {
                    val bean = createPptBean(file, fileType)
                    list.add(bean)
                }
            }
        }
        if (list.size > 1) {
            list.sortWith(PptTimeComparator())
        }
        // When called from initView this already runs on the UI thread, so the block runs at once.
        runOnUiThread {
            if (list.isEmpty()) {
                showEmptyMessage()
            } else {
                emptyView.hide()
                mAdapter.setList(list)
            }
        }

    }

    private fun showEmptyMessage() {
        emptyView.show("", "暂未发现任何文件")
    }

    private fun hasStoragePermission(): Boolean {
        return Permissions.isGranted(context, MANAGE_EXTERNAL_STORAGE) ||
                Permissions.isGranted(context, WRITE_EXTERNAL_STORAGE)
    }

    private fun getFileType(file: File): String {
        val type = FileUtils.getFileExtension(file)
        return if (TextUtils.equals(type, "zip")
                || TextUtils.equals(type, "pdf")) {
            type
        } else "ppt"
    }

    private fun createPptBean(file: File, fileType: String): PptFileBean {
        return PptFileBean(file.name,
                file.absolutePath, fileType, file.lastModified(), file)
    }

    private fun convertToPdf(file: File) {
        // The entry is treated as a directory of images; File.list returns null for a plain file,
        // which shows "nothing to convert".
        val pics = file.list()
        if (pics == null || pics.isEmpty()) {
            showFailTip(recycler_doc, "无可转换内容")
            return
        }
        showLoadingNotCancelable("正在转换...")
        // Decoding and writing run off the main thread. The dialog is dismissed and the event
        // posted only after createPdf returns; if decoding or writing fails, the dialog is
        // dismissed with a failure tip.
        thread {
            try {
                val bitmaps = ArrayList<Bitmap>()
                // Each child is decoded in the order File.list returns them, which becomes the
                // page order passed to createPdf.
                for (pic in pics) {
                    val fname = file.absolutePath + "/" + pic
                    val bitmap = BitmapFactory.decodeFile(fname)
                    bitmaps.add(bitmap)
                }
                val pdfName = "pdf_" + FileUtils.getTimestamp() + ".pdf"
                PdfWriter.createPdf(bitmaps, App.getInstance().documentsPath, pdfName)
                runOnUiThread {
                    dismissTipDialog()
                    // Code 10001 is broadcast so subscribers elsewhere can react to the new PDF.
                    EventBus.getDefault().post(EventBusBean(10001))
                    showWarningTip(recycler_doc, "转换成功,可前往“文档”查看")
                }
            } catch (e: Throwable) {
                runOnUiThread {
                    dismissTipDialog()
                    showFailTip(recycler_doc, "转换失败")
                }
            }
        }
    }

    /**
     * 按修改时间倒序排列
     */
    private class PptTimeComparator : Comparator<PptFileBean?> {
        override fun compare(o1: PptFileBean?, o2: PptFileBean?): Int {
            // Arguments are swapped to sort newest first: times 100 and 200 put 200 first; a null
            // time compares as smallest, so it ends up last.
            return compareValues(o2?.time, o1?.time)
        }
    }

    private fun bindItemClick() {
        mAdapter.setOnItemClickListener { _, _, position ->
            selectedIndex = position
            // Conversion waits until onAdFinished reads selectedIndex.
            showInterstitialAd()
        }
    }

}
