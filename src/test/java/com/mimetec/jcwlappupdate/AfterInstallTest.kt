/*
 * Covers what MainActivity does after a package is installed and when the wipe-cache button is
 * pressed. packageAdded broadcasts ACTION_PACKAGE_ADDED with a package: URI and then drains the
 * main looper, so the receiver has run before the assertions.
 */
package com.mimetec.jcwlappupdate

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class AfterInstallTest : AppTest() {

    private fun packageAdded(pkg: String) {
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$pkg")))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun installedAppLeavesItsSectionAndItsApkIsDeleted() {
        // Seven apps in section 1 give one more than the six tiles shown; once a2 leaves, six
        // remain, so the expand link is expected to hide.
        for (i in 1..7) app("com.t.a$i", 1, 1)
        app("com.t.b", 1, 2)
        val activity = launch()
        // The file is named from a2's md5 field (md5a2) with the .apk ending of a finished
        // download.
        val apk = File(downloads(activity), "md5a2.apk").apply { writeText("apk") }

        packageAdded("com.t.a2")
        assertEquals(listOf("a1", "a3", "a4", "a5", "a6", "a7"), tiles(activity, R.id.rv_gjxq))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_gjxq_open)!!.visibility)
        assertFalse(apk.exists())
        assertEquals("a2安装包已删除", ShadowToast.getTextOfLatestToast())

        // b was the only app in section 2, so that section's whole block is expected to hide while
        // section 1 stays visible.
        packageAdded("com.t.b")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll2)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll1)!!.visibility)
    }

    @Test
    fun wipeCacheDeletesDownloadsAndTheCache() {
        app("com.t.a", 1, 1)
        val activity = launch()
        val files = listOf(File(downloads(activity), "a.apk"), File(downloads(activity), "b.tmp"), File(activity.externalCacheDir, "c"))
        files.forEach { it.writeText("x") }

        activity.findViewById<View>(R.id.wipeCache)!!.performClick()
        files.forEach { assertFalse(it.exists()) }
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast())
    }
}
