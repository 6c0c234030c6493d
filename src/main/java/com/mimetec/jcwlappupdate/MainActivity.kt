/*
 * Shows a grid of apps from a remote update list that are either missing on the device or older
 * there, and downloads and installs them on request. onCreate starts a background fetch. The JSON
 * result comes back through handler, which fills apksList, takes a snapshot of installed
 * non-system packages and calls isUpdate to sort the candidates into eight categories by code.
 * Each category keeps a visible list of at most six items bound to an adapter, plus a hidden
 * overflow list that an open button or a later install drains. Tapping an item leads through
 * isUpdateDialog and showDownDialog to installApkO, and a PACKAGE_ADDED broadcast relayed over
 * EventBus removes the installed app and its cached APK from the grid.
 */
package com.mimetec.jcwlappupdate

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.mimetec.jcwlappupdate.adapter.LauncherBookAdapter
import com.mimetec.jcwlappupdate.bean.AppInfoBean
import com.mimetec.jcwlappupdate.databinding.ActivityMainBinding
import com.mimetec.jcwlappupdate.okhttp.HttpDownListener
import com.mimetec.jcwlappupdate.okhttp.HttpUtils
import com.mimetec.jcwlappupdate.okhttp.OkHttpDownUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.stx.xhb.androidx.transformers.Transformer

import java.io.File

import kotlin.system.exitProcess

import okhttp3.Call
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers with EventBus and a package receiver in onCreate and releases both in onDestroy. All
 * list and view state is changed on the main thread, either directly, through handler, through
 * runOnUiThread or through ThreadMode.MAIN.
 */
class MainActivity : Activity() {

    private lateinit var binding: ActivityMainBinding
    private var progressDialog: ProgressDialog? = null
    /**
     * Set together with downloadApkTmpPath in showDownDialog from the chosen bean's md5, and read
     * by installApkO and deleteOldeFile, so both paths refer to the last app the user asked to
     * update.
     */
    private var downloadApkPath: String = ""
    private var downloadApkTmpPath: String = ""
    /**
     * Package name passed in the launching intent's "data" extra. When isUpdate finds a candidate
     * with this name, it opens the update dialog without a tap.
     */
    private var targetApkPackageName: String = ""
    private var appMd5: String = ""
    /**
     * The bean last passed to showDownDialog; the retry button in showErrorDialog downloads this
     * one again.
     */
    private var appInfoBean: AppInfoBean = AppInfoBean()
    /**
     * Lazy so getExternalFilesDir is not called before the activity has a context. It ends with a
     * slash so callers append the file name directly, as in path + md5 + ".apk".
     */
    private val path by lazy {
        getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.path + "/Apks/"
    }

    /**
     * Created on the thread that constructs the activity, so messages posted from the fetch thread
     * are handled on that looper, where touching views and the lists is allowed.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // What 1 carries the raw response text from thread(). The JSON must hold an object
                // "data" with an array "apks"; otherwise getAsJsonObject or getAsJsonArray gives
                // null and parsing fails.
                1 -> {
                    val data = msg.obj.toString()
                    val gson = Gson()
                    val json = gson.fromJson(data,JsonObject::class.java)
                    // The TypeToken keeps the List<AppInfoBean> type at runtime, so Gson builds
                    // AppInfoBean objects rather than generic maps.
                    val typeToken = object : TypeToken<List<AppInfoBean>>() {}.type
                    val listApk = gson.fromJson<List<AppInfoBean>>(json.getAsJsonObject("data").getAsJsonArray("apks").toString(),typeToken)
                    apksList.addAll(listApk)
                    // Installed packages must be collected before isUpdate compares versions
                    // against them.
                    getAllInstalledApkInfo()
                    isUpdate()
                }
            }

        }
    }

    val dataUrl = "https://apps.example/product/update.json"
    val screenList = listOf(
        R.drawable.ic_1,
        R.drawable.ic_2,
        R.drawable.ic_3,
        R.drawable.ic_4,
        R.drawable.ic_5
    )
    /**
     * Every entry from the server response, in response order; entries are only ever appended.
     */
    private var apksList = mutableListOf<AppInfoBean>()

    /**
     * Entries from apksList that are not installed, or are newer than the installed build. They
     * are sorted by code before being split into categories.
     */
    var updateList = mutableListOf<AppInfoBean>()
    /**
     * Each category has two lists. The plain one holds the overflow not yet shown, and the one
     * ending in 2 holds what its adapter displays, at first at most six. Items only move from the
     * plain list into the 2 list.
     */
    var gjxqList = mutableListOf<AppInfoBean>()
    var gjxq2List = mutableListOf<AppInfoBean>()
    var weiqiList = mutableListOf<AppInfoBean>()
    var weiqi2List = mutableListOf<AppInfoBean>()
    var zgxqList = mutableListOf<AppInfoBean>()
    var zgxq2List = mutableListOf<AppInfoBean>()
    var gjtqList = mutableListOf<AppInfoBean>()
    var gjtq2List = mutableListOf<AppInfoBean>()
    var wuziqiList = mutableListOf<AppInfoBean>()
    var wuziqi2List = mutableListOf<AppInfoBean>()
    var xtyyList = mutableListOf<AppInfoBean>()
    var xtyy2List = mutableListOf<AppInfoBean>()
    var yzyxList = mutableListOf<AppInfoBean>()
    var yzyx2List = mutableListOf<AppInfoBean>()
    var zhktList = mutableListOf<AppInfoBean>()
    var zhkt2List = mutableListOf<AppInfoBean>()

    /**
     * Non-system installed packages, looked up by packageName in isUpdate.
     */
    private var packageInfoList = mutableListOf<PackageInfo>()

    private lateinit var myReceiver: BroadcastReceiver


    /**
     * Each adapter is built over the matching 2 list. The code changes those lists in place and
     * then calls notifyDataSetChanged, never assigning a new list.
     */
    val gjxqAdapter by lazy {
        LauncherBookAdapter(this, gjxq2List)
    }
    val weiqiAdapter by lazy {
        LauncherBookAdapter(this, weiqi2List)
    }
    val zgxqAdapter by lazy {
        LauncherBookAdapter(this, zgxq2List)
    }
    val gjtqAdapter by lazy {
        LauncherBookAdapter(this, gjtq2List)
    }
    val wuziqiAdapter by lazy {
        LauncherBookAdapter(this, wuziqi2List)
    }

    val xtyyAdapter by lazy {
        LauncherBookAdapter(this, xtyy2List)
    }
    val yzyxAdapter by lazy {
        LauncherBookAdapter(this, yzyx2List)
    }

    val zhktAdapter by lazy {
        LauncherBookAdapter(this, zhkt2List)
    }

    /**
     * Runs on every resume so the full-screen flags are set again whenever the activity returns to
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        hideBottomUIMenu()
    }

    protected fun hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        val v: View = this.getWindow().getDecorView()
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // toString turns a missing extra into the text "null". Its length of 4 fails the
        // greater-than-5 test in isUpdate, so no dialog opens by itself. This app's own package
        // name is blanked below for the same effect.
        targetApkPackageName = intent.getStringExtra("data").toString()
        if (targetApkPackageName == "com.mimetec.jcwlappupdate") {
            targetApkPackageName = ""
        }

        // finish alone would leave the process running; exitProcess(0) ends it at once.
        binding.out.setOnClickListener {
            this.finish()
            exitProcess(0)
        }
        // Deletes only plain files in the download folder, leaving subfolders, then empties the
        // external cache folder through deleteFiles.
        binding.wipeCache.setOnClickListener {
            val dir = File(path)
            val files = dir.listFiles()
            for (file in files) {
                if (file.isFile) {
                    file.delete()
                }
            }
            deleteFiles()
            Toast.makeText(this@MainActivity, "清除完成", Toast.LENGTH_SHORT).show()

        }

        // The fetch starts before the grids exist. Its result is handled through handler on the
        // main thread, though, and that cannot run until onCreate returns, so initRecyView has
        // already attached the adapters by then.
        thread(dataUrl)

        initRecyView()

        // Made once and reused for every download; the max set here is replaced by the file length
        // on the first progress callback.
        progressDialog = ProgressDialog(this).apply {
            max = 100
            setTitle("文件下载")
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setMessage("正在下载，请稍后！")
            incrementProgressBy(0)
            setIndeterminate(false)
        }

        // Creates the download folder so the .apk and .tmp paths built in showDownDialog have a
        // parent directory.
        if (!File(path).exists()) {
            File(path).mkdirs()
        }

        //实例化广播接受者
        myReceiver = addApkReceiver()
        //动态注册，接受PACKAGE_ADDED事件
        val filter = IntentFilter()
        // Only intents with scheme "package" match, so the receiver sees data such as
        // "package:com.x.y".
        filter.addAction("android.intent.action.PACKAGE_ADDED")
        filter.addDataScheme("package")
        // Registered at runtime and removed in onDestroy, so installs are only noticed while this
        // activity exists.
        registerReceiver(myReceiver, filter)

        initScreen()
    }

    /**
     * Every section follows the same pattern. It has six columns, and a tap opens the update
     * dialog for the item at that position in the 2 list. The open button moves the whole overflow
     * list into the 2 list and hides itself.
     */
    private fun initRecyView() {
        //国际象棋
        binding.rvGjxq.layoutManager = GridLayoutManager(this, 6)
        binding.rvGjxq.adapter = gjxqAdapter
        // pos indexes the 2 list because that is the list the adapter displays.
        gjxqAdapter.setOnItemClickListner { itemView, pos ->
            isUpdateDialog(gjxq2List[pos])
        }
        binding.tvGjxqOpen.setOnClickListener {
            binding.tvGjxqOpen.visibility = View.GONE
            // Appending keeps the first six in place; for example, 6 shown and 3 hidden become 9
            // shown and 0 hidden.
            gjxq2List.addAll(gjxqList)
            gjxqList.clear()
            gjxqAdapter.notifyDataSetChanged()
        }

        //围棋
        binding.rvWeiqi.layoutManager = GridLayoutManager(this, 6)
        binding.rvWeiqi.adapter = weiqiAdapter
        weiqiAdapter.setOnItemClickListner { itemView, pos ->
            isUpdateDialog(weiqi2List[pos])
        }
        binding.tvWeiqiOpen.setOnClickListener {
            binding.tvWeiqiOpen.visibility = View.GONE
            weiqi2List.addAll(weiqiList)
            weiqiList.clear()
            weiqiAdapter.notifyDataSetChanged()
        }

        //中国象棋
        binding.rvZgxq.layoutManager = GridLayoutManager(this, 6)
        binding.rvZgxq.adapter = zgxqAdapter
        zgxqAdapter.setOnItemClickListner { itemView, pos ->
            isUpdateDialog(zgxq2List[pos])
        }
        binding.tvZgxqOpen.setOnClickListener {
            binding.tvZgxqOpen.visibility = View.GONE
            zgxq2List.addAll(zgxqList)
            zgxqList.clear()
            zgxqAdapter.notifyDataSetChanged()
        }

        //国际跳棋
        binding.rvGjtq.layoutManager = GridLayoutManager(this, 6)
        binding.rvGjtq.adapter = gjtqAdapter
        gjtqAdapter.setOnItemClickListner { itemView, pos ->
            isUpdateDialog(gjtq2List[pos])
        }
        binding.tvGjtqOpen.setOnClickListener {
            binding.tvGjtqOpen.visibility = View.GONE
            gjtq2List.addAll(gjtqList)
            gjtqList.clear()
            gjtqAdapter.notifyDataSetChanged()
        }

        //五子棋
        binding.rvWuziqi.layoutManager = GridLayoutManager(this, 6)
        binding.rvWuziqi.adapter = wuziqiAdapter
        wuziqiAdapter.setOnItemClickListner { itemView, pos ->
            isUpdateDialog(wuziqi2List[pos])
        }
        binding.tvWuziqiOpen.setOnClickListener {
            binding.tvWuziqiOpen.visibility = View.GONE
            wuziqi2List.addAll(wuziqiList)
            wuziqiList.clear()
            wuziqiAdapter.notifyDataSetChanged()
        }

        //系统应用
        binding.rvXitong.layoutManager = GridLayoutManager(this, 6)
        binding.rvXitong.adapter = xtyyAdapter
        xtyyAdapter.setOnItemClickListner { itemView, pos ->
            isUpdateDialog(xtyy2List[pos])
        }
        binding.tvXitongOpen.setOnClickListener {
            binding.tvXitongOpen.visibility = View.GONE
            xtyy2List.addAll(xtyyList)
            xtyyList.clear()
            xtyyAdapter.notifyDataSetChanged()
        }

        //益智游戏
        binding.rvYizhiyouxi.layoutManager = GridLayoutManager(this, 6)
        binding.rvYizhiyouxi.adapter = yzyxAdapter
        yzyxAdapter.setOnItemClickListner { itemView, pos ->
            isUpdateDialog(yzyx2List[pos])
        }
        binding.tvYizhiOpen.setOnClickListener {
            binding.tvYizhiOpen.visibility = View.GONE
            yzyx2List.addAll(yzyxList)
            yzyxList.clear()
            yzyxAdapter.notifyDataSetChanged()
        }

        //智慧课堂
        binding.rvZhihuiketang.layoutManager = GridLayoutManager(this, 6)
        binding.rvZhihuiketang.adapter = zhktAdapter
        zhktAdapter.setOnItemClickListner { itemView, pos ->
            isUpdateDialog(zhkt2List[pos])
        }
        binding.tvZhihuiOpen.setOnClickListener {
            binding.tvZhihuiOpen.visibility = View.GONE
            zhkt2List.addAll(zhktList)
            zhktList.clear()
            zhktAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The banner gets the five drawable ids. The adapter callback receives each page's view and
     * position, casts the view to ImageView and sets the drawable at that position.
     */
    private fun initScreen() {
        binding.banner.setData(screenList, null)
        binding.banner.setmAdapter { banner, model, view, position ->
            val img: ImageView = view as ImageView
            if (screenList.size > 0) {
                img.setImageDrawable(resources.getDrawable(screenList.get(position)))
            }
        }
        binding.banner.setPageTransformer(Transformer.Default)

    }

    /**
     * Deletes the entries directly inside the external cache folder. File.delete removes a folder
     * only when it is empty, so nested content stays.
     */
    private fun deleteFiles() {
        //清除应用自己缓存
        //首先找到缓存目录路径
        val dir = applicationContext.externalCacheDir!!
        val files = dir.listFiles()
        if (files != null && files.size > 0) {
            for (f in files) {
                f.delete()
            }
        }
    }

    /**
     * Shows the server's versionCode and updateMessage. Only the positive button leads to
     * showDownDialog; the negative one just closes the dialog.
     */
    private fun isUpdateDialog(bean: AppInfoBean) {
        val msg =
            "最新版本：" + bean.versionCode + " \n" + "更新内容：" + bean.updateMessage + " \n"
        val builder = AlertDialog.Builder(this)
        builder.setTitle("应用更新")
        builder.setMessage(msg)
        builder.setNegativeButton("以后再说") { dialog, which ->
        }
        builder.setPositiveButton("立即更新") { dialog, which ->
            showDownDialog(bean)
        }
        builder.show()
    }

    private fun showDownDialog(bean: AppInfoBean) {
        appInfoBean = bean
        // File names come from md5, so md5 "abc" gives path + "abc.apk" and path + "abc.tmp".
        downloadApkPath = path + appInfoBean.md5 + ".apk"
        downloadApkTmpPath = path + appInfoBean.md5 + ".tmp"

        // An APK already fetched for the same build is installed at once, without a new download.
        if (File(downloadApkPath).exists()) {
            installApkO()
            return
        }
        // A new OkHttpDownUtil is made for each download. Its callbacks are wrapped in
        // runOnUiThread before they touch the dialog, because dialogs belong to the main thread.
        val downUtil = OkHttpDownUtil()
        downUtil.getRenewalDownRequest(appInfoBean.url, File(downloadApkTmpPath), object :
            HttpDownListener {
            // Dismisses any open progress dialog before offering a retry; the log call runs on the
            // calling thread.
            override fun onFailure(call: Call, e: Exception) {
                runOnUiThread {
                    if (progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    showErrorDialog()
                }
                Log.e("downloadLog", "下载失败：" + e.message)
            }

            @SuppressLint("SetTextI18n")
            override fun onResponse(
                call: Call,
                response: Response,
                mTotalLength: Long,//下载总长度
                mAlreadyDownLength: Long
            ) {
                runOnUiThread {
                    // The first callback of a download shows the dialog with max set to the total
                    // length; later calls only move the bar.
                    if (!progressDialog!!.isShowing) {
                        progressDialog!!.setMax(mTotalLength.toInt())
                        progressDialog!!.setMessage(appInfoBean.updateMessage + "正在下载，请稍后！")
                        progressDialog!!.show()
                    }
                    // Equal lengths mark completion; for example, 5000000 of 5000000 bytes leads
                    // to dismiss, delLogFile on the same util, then installApkO. Any other value
                    // is shown as progress.
                    if (mTotalLength == mAlreadyDownLength) {
                        progressDialog!!.dismiss()
                        downUtil.delLogFile()
                        installApkO()
                    } else {
                        progressDialog!!.setProgress(mAlreadyDownLength.toInt())
                    }
                }
            }
        })

    }

    /**
     * Retry calls showDownDialog with appInfoBean, so it repeats the last chosen app. That call
     * installs directly if the .apk is present by then.
     */
    private fun showErrorDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("下载失败")
        builder.setMessage("请选择是否关闭或重试")
        builder.setPositiveButton("重试") { dialog, which ->
            showDownDialog(appInfoBean)
        }
        builder.setNegativeButton("关闭") { dialog, which ->
        }
        builder.show()

    }

    /**
     * Removes the APK at the last download path, if it exists.
     */
    private fun deleteOldeFile() {
        val file = File(downloadApkPath)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Runs HttpUtils.get on a new thread, since network calls are not allowed on the main thread,
     * and posts the text to handler with what 1. Returns the started thread, which onCreate
     * ignores.
     */
    @SuppressLint("SuspiciousIndentation")
    fun thread(url: String): Thread {
        var requestThread = object : Thread() {
            override fun run() {
                super.run()
                val postResult: String = HttpUtils.get(url)
                val msg = Message()
                msg.what = 1
                msg.obj = postResult
                handler.sendMessage(msg)

            }
        }
        requestThread.start()
        return requestThread
    }

    /**
     * 获取设备安装的应用信息列表
     */
    fun getAllInstalledApkInfo() {
        // Flags 0 asks only for basic package information. System packages are dropped here, so an
        // app installed as a system package is never found by isUpdate and counts as missing.
        val apkList = packageManager.getInstalledPackages(0)
        apkList.forEach {
            if (!isSystemPackage(it)) {//自己筛选好
                packageInfoList.add(it)
            }
        }
    }

    /**
     * 判断是不是系统应用
     */
    fun isSystemPackage(resolveInfo: PackageInfo): Boolean {
        // The infix and binds tighter than !=, so this tests whether the FLAG_SYSTEM bit is set in
        // flags.
        return resolveInfo.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM != 0
    }

    /**
     * Builds updateList, splits it into category lists by code, then fills each visible list. It
     * relies on packageInfoList being filled first.
     */
    private fun isUpdate() {
        apksList.forEach { a ->
            val result = packageInfoList.find {
                it.packageName == a.packageStr
            }
            if (result == null) {
                updateList.add(a)
            } else {
                if (a.versionCode > result.versionCode) {
                    updateList.add(a)
                }
            }
        }
        // sortBy is stable, so within one code the server order is kept.
        if (updateList.size > 1) {
            updateList.sortBy {
                it.code
            }
        }

        // Codes outside 1 to 8 match no branch and are never shown.
        updateList.forEach { a ->
            if (a.code == 1) {
                gjxqList.add(a)
            } else if (a.code == 2) {
                weiqiList.add(a)
            } else if (a.code == 3) {
                zgxqList.add(a)
            } else if (a.code == 4) {
                gjtqList.add(a)
            } else if (a.code == 5) {
                wuziqiList.add(a)
            } else if (a.code == 6) {
                xtyyList.add(a)
            } else if (a.code == 7) {
                yzyxList.add(a)
            } else if (a.code == 8) {
                zhktList.add(a)
            }
            // The length test keeps out both the blanked "" and the "null" text set in onCreate.
            if (targetApkPackageName.length > 5) {
                if (targetApkPackageName == a.packageStr) {
                    isUpdateDialog(a)
                }
            }
        }
        // The 2 list is cleared before being refilled, so a repeated call does not double its
        // entries.
        if (gjxqList.size > 0 || gjxq2List.size > 0) {
            binding.ll1.visibility = View.VISIBLE
            gjxq2List.clear()
            // Take nine entries: the first six are copied out of the subList view before the six
            // removeAt(0) calls shift the rest down. That leaves three hidden and the open button
            // visible. Doing the removals first would change what subList sees.
            if (gjxqList.size > 6) {
                binding.tvGjxqOpen.visibility = View.VISIBLE
                gjxq2List.addAll(gjxqList.subList(0, 6))
                gjxqList.removeAt(0)
                gjxqList.removeAt(0)
                gjxqList.removeAt(0)
                gjxqList.removeAt(0)
                gjxqList.removeAt(0)
                gjxqList.removeAt(0)
            } else {
                binding.tvGjxqOpen.visibility = View.GONE
                gjxq2List.addAll(gjxqList)
                gjxqList.clear()
            }
            gjxqAdapter.notifyDataSetChanged()
        }

        // Same split as the first section; every category below repeats it.
        if (weiqiList.size > 0 || weiqi2List.size > 0) {
            binding.ll2.visibility = View.VISIBLE
            weiqi2List.clear()
            if (weiqiList.size > 6) {
                binding.tvWeiqiOpen.visibility = View.VISIBLE
                weiqi2List.addAll(weiqiList.subList(0, 6))

                weiqiList.removeAt(0)
                weiqiList.removeAt(0)
                weiqiList.removeAt(0)
                weiqiList.removeAt(0)
                weiqiList.removeAt(0)
                weiqiList.removeAt(0)
            } else {
                binding.tvWeiqiOpen.visibility = View.GONE
                weiqi2List.addAll(weiqiList)
                weiqiList.clear()
            }
            weiqiAdapter.notifyDataSetChanged()
        }

        if (zgxqList.size > 0 || zgxq2List.size > 0) {
            binding.ll3.visibility = View.VISIBLE
            zgxq2List.clear()
            if (zgxqList.size > 6) {
                binding.tvZgxqOpen.visibility = View.VISIBLE
                zgxq2List.addAll(zgxqList.subList(0, 6))

                zgxqList.removeAt(0)
                zgxqList.removeAt(0)
                zgxqList.removeAt(0)
                zgxqList.removeAt(0)
                zgxqList.removeAt(0)
                zgxqList.removeAt(0)
            } else {
                binding.tvZgxqOpen.visibility = View.GONE
                zgxq2List.addAll(zgxqList)
                zgxqList.clear()
            }
            zgxqAdapter.notifyDataSetChanged()
        }

        if (gjtqList.size > 0 || gjtq2List.size > 0) {
            binding.ll4.visibility = View.VISIBLE
            gjtq2List.clear()
            if (gjtqList.size > 6) {
                binding.tvGjtqOpen.visibility = View.VISIBLE
                gjtq2List.addAll(gjtqList.subList(0, 6))

                gjtqList.removeAt(0)
                gjtqList.removeAt(0)
                gjtqList.removeAt(0)
                gjtqList.removeAt(0)
                gjtqList.removeAt(0)
                gjtqList.removeAt(0)
            } else {
                binding.tvGjtqOpen.visibility = View.GONE
                gjtq2List.addAll(gjtqList)
                gjtqList.clear()
            }
            gjtqAdapter.notifyDataSetChanged()
        }

        if (wuziqiList.size > 0 || wuziqi2List.size > 0) {
            binding.ll5.visibility = View.VISIBLE
            wuziqi2List.clear()
            if (wuziqiList.size > 6) {
                binding.tvWuziqiOpen.visibility = View.VISIBLE
                wuziqi2List.addAll(wuziqiList.subList(0, 6))

                wuziqiList.removeAt(0)
                wuziqiList.removeAt(0)
                wuziqiList.removeAt(0)
                wuziqiList.removeAt(0)
                wuziqiList.removeAt(0)
                wuziqiList.removeAt(0)
            } else {
                binding.tvWuziqiOpen.visibility = View.GONE
                wuziqi2List.addAll(wuziqiList)
                wuziqiList.clear()
            }
            wuziqiAdapter.notifyDataSetChanged()
        }

        if (xtyyList.size > 0 || xtyy2List.size > 0) {
            binding.ll6.visibility = View.VISIBLE
            xtyy2List.clear()
            if (xtyyList.size > 6) {
                binding.tvXitongOpen.visibility = View.VISIBLE
                xtyy2List.addAll(xtyyList.subList(0, 6))

                xtyyList.removeAt(0)
                xtyyList.removeAt(0)
                xtyyList.removeAt(0)
                xtyyList.removeAt(0)
                xtyyList.removeAt(0)
                xtyyList.removeAt(0)
            } else {
                binding.tvXitongOpen.visibility = View.GONE
                xtyy2List.addAll(xtyyList)
                xtyyList.clear()
            }
            xtyyAdapter.notifyDataSetChanged()
        }

        if (yzyxList.size > 0 || yzyx2List.size > 0) {
            binding.ll7.visibility = View.VISIBLE
            yzyx2List.clear()
            if (yzyxList.size > 6) {
                binding.tvYizhiOpen.visibility = View.VISIBLE
                yzyx2List.addAll(yzyxList.subList(0, 6))

                yzyxList.removeAt(0)
                yzyxList.removeAt(0)
                yzyxList.removeAt(0)
                yzyxList.removeAt(0)
                yzyxList.removeAt(0)
                yzyxList.removeAt(0)
            } else {
                binding.tvYizhiOpen.visibility = View.GONE
                yzyx2List.addAll(yzyxList)
                yzyxList.clear()
            }
            yzyxAdapter.notifyDataSetChanged()
        }

        if (zhktList.size > 0) {
            binding.ll8.visibility = View.VISIBLE
            zhkt2List.clear()
            if (zhktList.size > 6) {
                binding.tvZhihuiOpen.visibility = View.VISIBLE
                zhkt2List.addAll(zhktList.subList(0, 6))

                zhktList.removeAt(0)
                zhktList.removeAt(0)
                zhktList.removeAt(0)
                zhktList.removeAt(0)
                zhktList.removeAt(0)
                zhktList.removeAt(0)
            } else {
                binding.tvZhihuiOpen.visibility = View.GONE
                zhkt2List.addAll(zhktList)
                zhktList.clear()
            }
            zhktAdapter.notifyDataSetChanged()
        }
    }

    /**
     * On Android 8 and later the app needs the unknown-sources permission before
     * AppUtils.installApk is called. Without it, the user is sent to the settings page for this
     * package instead.
     */
    private fun installApkO() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先判断是否有安装未知来源应用的权限
            if (packageManager.canRequestPackageInstalls()) {
                AppUtils.installApk(this@MainActivity, downloadApkPath, appInfoBean)
            } else {
                //跳转设置页，让用户手动打开
                val packageUri = Uri.parse("package:$packageName")
                val intent =
                    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri)
                // This request code is only matched in onActivityResult to resume the install.
                startActivityForResult(intent, 10086)
            }
        } else {
            AppUtils.installApk(this, downloadApkPath, appInfoBean)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Retries only if the user actually granted the permission; otherwise nothing happens
        // until the next tap.
        if (requestCode == 10086 && packageManager.canRequestPackageInstalls()) {
            installApkO()
        }
    }

    /**
     * Delivered on the main thread, so lists and views may be changed here. For each category it
     * finds the installed package among the shown items, deletes its cached APK, removes the item
     * and pulls in the first hidden one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPackageAddedEvent(event: OnChangeEvent) {

        if (gjxq2List.size > 0) {
            for (i in 0 until gjxq2List.size) {
                // event.content is the package name posted by addApkReceiver.
                if (gjxq2List[i].packageStr == event.content) {
                    val file = File(path + gjxq2List[i].md5 + ".apk")
                    if (file.exists()) {
                        file.delete()
                        Toast.makeText(
                            this,
                            gjxq2List[i].updateMessage + "安装包已删除",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Removing inside the index loop works because break follows at once. Take 6
                    // shown and 1 hidden: removing one leaves 5, the hidden item brings it back to
                    // 6, and the open button is then hidden.
                    gjxq2List.removeAt(i)
                    if (gjxqList.size > 0) {
                        gjxq2List.add(gjxqList[0])
                        gjxqList.removeAt(0)

                        if (gjxqList.size < 1) {
                            binding.tvGjxqOpen.visibility = View.GONE
                        }
                    }
                    gjxqAdapter.notifyDataSetChanged()
                    break
                }
            }
            // An empty shown list hides the whole section.
            if (gjxq2List.size == 0) {
                binding.ll1.visibility = View.GONE
            }
        }
        // Same handling for each of the following categories.
        if (weiqi2List.size > 0) {
            for (i in 0 until weiqi2List.size) {
                if (weiqi2List[i].packageStr == event.content) {
                    val file = File(path + weiqi2List[i].md5 + ".apk")
                    if (file.exists()) {
                        file.delete()
                        Toast.makeText(
                            this,
                            weiqi2List[i].updateMessage + "安装包已删除",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    weiqi2List.removeAt(i)
                    if (weiqiList.size > 0) {
                        weiqi2List.add(weiqiList[0])
                        weiqiList.removeAt(0)

                        if (weiqiList.size < 1) {
                            binding.tvWeiqiOpen.visibility = View.GONE
                        }
                    }
                    weiqiAdapter.notifyDataSetChanged()
                    break
                }
            }
            if (weiqi2List.size == 0) {
                binding.ll2.visibility = View.GONE
            }
        }
        if (zgxq2List.size > 0) {
            for (i in 0 until zgxq2List.size) {
                if (zgxq2List[i].packageStr == event.content) {
                    val file = File(path + zgxq2List[i].md5 + ".apk")
                    if (file.exists()) {
                        file.delete()
                        Toast.makeText(
                            this,
                            zgxq2List[i].updateMessage + "安装包已删除",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    zgxq2List.removeAt(i)
                    if (zgxqList.size > 0) {
                        zgxq2List.add(zgxqList[0])
                        zgxqList.removeAt(0)

                        if (zgxqList.size < 1) {
                            binding.tvZgxqOpen.visibility = View.GONE
                        }
                    }
                    zgxqAdapter.notifyDataSetChanged()
                    break
                }
            }
            if (zgxq2List.size == 0) {
                binding.ll3.visibility = View.GONE
            }
        }
        if (gjtq2List.size > 0) {
            for (i in 0 until gjtq2List.size) {
                if (gjtq2List[i].packageStr == event.content) {
                    val file = File(path + gjtq2List[i].md5 + ".apk")
                    if (file.exists()) {
                        file.delete()
                        Toast.makeText(
                            this,
                            gjtq2List[i].updateMessage + "安装包已删除",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    gjtq2List.removeAt(i)
                    if (gjtqList.size > 0) {
                        gjtq2List.add(gjtqList[0])
                        gjtqList.removeAt(0)

                        if (gjtqList.size < 1) {
                            binding.tvGjtqOpen.visibility = View.GONE
                        }
                    }
                    gjtqAdapter.notifyDataSetChanged()
                    break
                }
            }
            if (gjtq2List.size == 0) {
                binding.ll4.visibility = View.GONE
            }
        }
        if (wuziqi2List.size > 0) {
            for (i in 0 until wuziqi2List.size) {
                if (wuziqi2List[i].packageStr == event.content) {
                    val file = File(path + wuziqi2List[i].md5 + ".apk")
                    if (file.exists()) {
                        file.delete()
                        Toast.makeText(
                            this,
                            wuziqi2List[i].updateMessage + "安装包已删除",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    wuziqi2List.removeAt(i)
                    if (wuziqiList.size > 0) {
                        wuziqi2List.add(wuziqiList[0])
                        wuziqiList.removeAt(0)

                        if (wuziqiList.size < 1) {
                            binding.tvWuziqiOpen.visibility = View.GONE
                        }
                    }
                    wuziqiAdapter.notifyDataSetChanged()
                    break
                }
            }
            if (wuziqi2List.size == 0) {
                binding.ll5.visibility = View.GONE
            }
        }

        if (xtyy2List.size > 0) {
            for (i in 0 until xtyy2List.size) {
                if (xtyy2List[i].packageStr == event.content) {
                    val file = File(path + xtyy2List[i].md5 + ".apk")
                    if (file.exists()) {
                        file.delete()
                        Toast.makeText(
                            this,
                            xtyy2List[i].updateMessage + "安装包已删除",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    xtyy2List.removeAt(i)
                    if (xtyyList.size > 0) {
                        xtyy2List.add(xtyyList[0])
                        xtyyList.removeAt(0)

                        if (xtyyList.size < 1) {
                            binding.tvXitongOpen.visibility = View.GONE
                        }
                    }
                    xtyyAdapter.notifyDataSetChanged()
                    break
                }
            }
            if (xtyy2List.size == 0) {
                binding.ll6.visibility = View.GONE
            }
        }

        if (yzyx2List.size > 0) {
            for (i in 0 until yzyx2List.size) {
                if (yzyx2List[i].packageStr == event.content) {
                    val file = File(path + yzyx2List[i].md5 + ".apk")
                    if (file.exists()) {
                        file.delete()
                        Toast.makeText(
                            this,
                            yzyx2List[i].updateMessage + "安装包已删除",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    yzyx2List.removeAt(i)
                    if (yzyxList.size > 0) {
                        yzyx2List.add(yzyxList[0])
                        yzyxList.removeAt(0)

                        if (yzyxList.size < 1) {
                            binding.tvYizhiOpen.visibility = View.GONE
                        }
                    }
                    yzyxAdapter.notifyDataSetChanged()
                    break
                }
            }
            if (yzyx2List.size == 0) {
                binding.ll7.visibility = View.GONE
            }
        }

        if (zhktList.size > 0 || zhkt2List.size > 0) {
            for (i in 0 until zhkt2List.size) {
                if (zhkt2List[i].packageStr == event.content) {
                    val file = File(path + zhkt2List[i].md5 + ".apk")
                    if (file.exists()) {
                        file.delete()
                        Toast.makeText(
                            this,
                            zhkt2List[i].updateMessage + "安装包已删除",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    zhkt2List.removeAt(i)
                    if (zhktList.size > 0) {
                        zhkt2List.add(zhktList[0])
                        zhktList.removeAt(0)

                        if (zhktList.size < 1) {
                            binding.tvZhihuiOpen.visibility = View.GONE
                        }
                    }
                    zhktAdapter.notifyDataSetChanged()
                    break
                }
            }
            if (zhkt2List.size == 0) {
                binding.ll8.visibility = View.GONE
            }
        }
    }

    /**
     * Undoes both registrations from onCreate, so neither EventBus nor the system keeps delivering
     * to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        unregisterReceiver(myReceiver)
    }

    /**
     * Nested, not inner, so it holds no activity reference and reaches the activity only through
     * the EventBus event.
     */
    class addApkReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            var packageName = intent.data.toString()
            // strip the "package:" prefix
            packageName = packageName.substring(8)
            // The first argument is always 1; onPackageAddedEvent reads only content.
            EventBus.getDefault().post(OnChangeEvent(1, packageName))
        }
    }

}
