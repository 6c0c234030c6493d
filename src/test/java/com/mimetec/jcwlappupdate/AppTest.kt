/*
 * Each test adds entries to apps and bytes to files, then calls launch, which starts MainActivity
 * against a MockWebServer that serves the list and the named paths. The dispatcher imitates Range
 * handling: 206 from an offset, 416 past the end, and 200 with the whole body when rangeIgnored is
 * set. It records every request for later assertions. idleUntil drains the main looper in a loop,
 * so that work on OkHttp's threads can finish between drains.
 */
package com.mimetec.jcwlappupdate

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Serves the update list and the files it names as https://apps.example (stubs/hosts points it at
 * 127.0.0.1:443, the JVM trusts the certificate in stubs/apps.example.p12) and starts MainActivity
 * as the launcher does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
abstract class AppTest {
    val server = MockWebServer()
    val apps = mutableListOf<Map<String, Any>>()
    val files = mutableMapOf<String, ByteArray>()
    /**
     * The list is synchronised because the dispatcher adds to it from server threads while the
     * test thread reads it.
     */
    val requests: MutableList<RecordedRequest> = java.util.Collections.synchronizedList(mutableListOf())
    var controller: ActivityController<MainActivity>? = null
    /**
     * When true, the dispatcher drops the Range header and answers 200 with the whole file.
     */
    var rangeIgnored = false

    /** An app of the list, its APK served at /apks/<name>.apk. */
    fun app(pkg: String, versionCode: Int, code: Int, name: String = pkg.substringAfterLast('.')) =
        mapOf(
            "packageStr" to pkg, "versionCode" to versionCode, "code" to code, "updateMessage" to name,
            "md5" to "md5$name", "url" to "https://apps.example/apks/$name.apk", "src" to "https://apps.example/icons/$name.png"
        ).also { apps.add(it) }

    /**
     * Registers the package with Robolectric's package manager as if it were installed; passing
     * system sets FLAG_SYSTEM.
     */
    fun install(pkg: String, versionCode: Int, system: Boolean = false) {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            this.versionCode = versionCode
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            }
        })
    }

    @Before
    fun startServer() {
        // FileProvider keeps each authority's roots for the process; each test has other folders.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val path = request.path!!
                if (path == "/product/update.json") {
                    return MockResponse().setBody(Gson().toJson(mapOf("data" to mapOf("apks" to apps))))
                }
                val body = files[path] ?: return MockResponse().setResponseCode(404)
                // takeUnless gives null when rangeIgnored is set, so from falls back to 0.
                val range = request.getHeader("Range")?.takeUnless { rangeIgnored }
                // Only the open-ended form bytes=N-, as OkHttpDownUtil sends it, is parsed; for
                // example, bytes=20000- gives 20000.
                val from = range?.removePrefix("bytes=")?.removeSuffix("-")?.toInt() ?: 0
                // An offset at or past the end, such as 50000 for a 50000-byte file, gets a 416
                // with no body.
                if (from >= body.size) return MockResponse().setResponseCode(416)
                return MockResponse().setResponseCode(if (from > 0) 206 else 200)
                    .setBody(Buffer().write(body, from, body.size - from))
            }
        }
        val password = "changeit".toCharArray()
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keys.init(KeyStore.getInstance(File("stubs/apps.example.p12"), password), password)
        server.useHttps(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }.socketFactory, false)
        server.start(InetAddress.getByName("127.0.0.1"), 443)
    }

    @After
    fun stopServer() {
        // The ?. chain skips teardown for tests that never launched an activity.
        controller?.pause()?.stop()?.destroy()
        server.shutdown()
    }

    /** Starts MainActivity and runs it until the update list has come. */
    fun launch(data: String? = null): MainActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        data?.let { intent.putExtra("data", it) }
        // Robolectric's setup runs the activity through create, start and resume and makes it
        // visible.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // A test that lists no apps would time out here after ten seconds, because updateList
        // would stay empty.
        return controller!!.get().also { activity -> idleUntil { activity.updateList.isNotEmpty() } }
    }

    fun tiles(activity: MainActivity, grid: Int): List<String> {
        val rv = activity.findViewById<RecyclerView>(grid)!!
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvName)!!.text.toString() }
    }

    /**
     * The Apks subfolder of the app's external Downloads files directory, where the tests place
     * downloads and look for them.
     */
    fun downloads(activity: MainActivity) = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Apks")

    /** Runs the main looper until the condition holds; the app's own threads work meanwhile. */
    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // Fails the test once ten seconds pass without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            // The pause gives OkHttp and server threads time to make progress between drains.
            Thread.sleep(10)
        }
    }
}
