package charge.assistant.helper.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import charge.assistant.helper.App
import jzfd.tppdfzhv.kbdwry.R
import charge.assistant.helper.ad.AdFragment
import charge.assistant.helper.adapter.FileAdapter
import charge.assistant.helper.entity.FileBean
import charge.assistant.helper.weather.FileDao
import charge.assistant.helper.weather.FileUtils
import kotlinx.android.synthetic.main.fragment_word.*
import java.io.File
import kotlin.concurrent.thread

/**
 * Lists stored files and passes the selected one to FileUtils with fileType.
 */
class WordFragment(private val categoryId: Int,val fileType: String) : AdFragment() {
    var files=ArrayList<FileBean>()
    val adapter=FileAdapter(ArrayList())
    override fun getLayoutId(): Int {
        return R.layout.fragment_word
    }

    override fun initView() {
        rv.layoutManager= LinearLayoutManager(activity)
        rv.adapter=adapter
        loadFiles()
        adapter.addChildClickViewIds(R.id.check)
        adapter.setOnItemChildClickListener { _, _, position -> selectedFile = adapter.getItem(position)
            adapter.setSelectedPosition(position)
        }
        convert.setOnClickListener {
            // selectedFile stays null until a row is tapped, so pressing convert first only shows
            // a prompt.
            if(selectedFile!=null) {
                showLoading("正在转化")
                // Conversion runs on a worker thread so the UI stays responsive; dismissTipDialog and
                // the toast are posted back to the UI thread, unless the screen has gone.
                thread {
                    var bitmaps=FileUtils.toBitmaps(File(selectedFile!!.path))
                    FileUtils.saveBitmaps(context,bitmaps,fileType)
                    getActivity()?.runOnUiThread {
                        dismissTipDialog()
                        showToast("转化图片完成")
                    }
                }
            }else{
                showToast("请选择文件")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
    private fun loadFiles(){
        showLoading("加载中")
        thread {
            // A categoryId of 0 loads every file instead of one category's files.
            if(categoryId!=0) {
                files = FileDao.getInstance(App.getInstance()).queryByCategory(categoryId) as ArrayList<FileBean>
            } else{
                files = FileDao.getInstance(App.getInstance()).queryAll(0) as ArrayList<FileBean>
            }
            // The query ran off the main thread; the adapter is updated back on it, unless the
            // screen has gone.
            getActivity()?.runOnUiThread {
                adapter.setNewInstance(files)
                adapter.setEmptyView(R.layout.empty_view)
                dismissTipDialog()
            }
        }
    }
    private var selectedFile: FileBean? = null
}
