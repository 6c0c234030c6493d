/*
 * Follows app "a" (package com.t.a, version 3, section 1), whose 50000-byte APK is served at
 * /apks/a.apk, through the update dialog, download, resume, retry and install. openUpdateDialog
 * taps the first tile of the section-1 grid and returns the newest AlertDialog. installed polls
 * until an activity is started and checks that it is the installer intent for md5a.apk.
 */
package com.mimetec.jcwlappupdate

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File

class DownloadInstallTest : AppTest() {
    /**
     * The bytes cycle through 0..250, so a shifted or repeated stretch would fail the array
     * comparison.
     */
    private val apk = ByteArray(50_000) { (it % 251).toByte() }

    private fun allowInstalls(allowed: Boolean) =
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setCanRequestPackageInstalls(allowed)

    /** Serves app "a" and opens its update dialog with a click on its tile. */
    private fun openUpdateDialog(served: Boolean = true): Pair<MainActivity, AlertDialog> {
        // With served false, /apks/a.apk is absent from files, so the server answers 404.
        if (served) files["/apks/a.apk"] = apk
        app("com.t.a", 3, 1, "a")
        val activity = launch()
        activity.findViewById<RecyclerView>(R.id.rv_gjxq)!!.getChildAt(0).performClick()
        return activity to ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    private fun click(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun installed(activity: MainActivity): Intent? {
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity.also { assertInstaller(it) }
    }

    private fun assertInstaller(intent: Intent) {
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The file name comes from the app's md5 field, md5a.
        assertEquals(Uri.parse("content://com.mimetec.jcwlappupdate.fileprovider/apks/md5a.apk"), intent.data)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    private fun apksRequested() = requests.filter { it.path == "/apks/a.apk" }

    @Test
    fun updateDialogShowsTheVersionAndLaterClosesIt() {
        val (activity, dialog) = openUpdateDialog()
        assertEquals("应用更新", shadowOf(dialog).title)
        // Version 3 and the name a come from the entry's versionCode and updateMessage.
        assertEquals("最新版本：3 \n更新内容：a \n", shadowOf(dialog).message)
        click(dialog, DialogInterface.BUTTON_NEGATIVE)
        assertFalse(dialog.isShowing)
        // The negative button must start no download and leave the Apks folder empty.
        assertTrue(apksRequested().isEmpty())
        assertTrue(downloads(activity).list()!!.isEmpty())
    }

    @Test
    fun downloadFollowsTheBytesThenInstalls() {
        allowInstalls(true)
        val (activity, dialog) = openUpdateDialog()
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        installed(activity)
        assertArrayEquals(apk, File(downloads(activity), "md5a.apk").readBytes())
        // Only the .apk remains: the .tmp file was renamed and the .log file is expected to be
        // gone.
        assertEquals(listOf("md5a.apk"), downloads(activity).list()!!.toList())
        val progress = ShadowDialog.getShownDialogs().filterIsInstance<ProgressDialog>().single()
        // max is the total length, 50000; a progress value strictly between 0 and 50000 shows that
        // a mid-download update was reported.
        assertEquals(apk.size, progress.max)
        assertTrue(progress.progress in 1 until apk.size)
        assertFalse(progress.isShowing)
    }

    @Test
    fun brokenDownloadResumesFromTheBytesThere() {
        allowInstalls(true)
        val (activity, dialog) = openUpdateDialog()
        // 20000 bytes sit in the .tmp file with no log, so a request with Range starting at 20000
        // is expected.
        File(downloads(activity), "md5a.tmp").writeBytes(apk.copyOf(20_000))
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        installed(activity)
        // single checks there was exactly one request for the file, so the download did not
        // restart.
        assertEquals("bytes=20000-", apksRequested().single().getHeader("Range"))
        assertArrayEquals(apk, File(downloads(activity), "md5a.apk").readBytes())
    }

    @Test
    fun resumeCopesWithACompleteFileAndAServerIgnoringTheRange() {
        allowInstalls(true)
        val (activity, dialog) = openUpdateDialog()
        // Complete already, as its log says: the server has nothing past it (416).
        File(downloads(activity), "md5a.tmp").writeBytes(apk)
        // The log's total matches the file's length, which turns the server's 416 into completion
        // instead of failure.
        File(downloads(activity), "md5a.tmp.log").writeText(apk.size.toString())
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        installed(activity)
        assertArrayEquals(apk, File(downloads(activity), "md5a.apk").readBytes())

        // A server that ignores the Range sends it all again: the file starts over.
        File(downloads(activity), "md5a.apk").delete()
        // This partial file must be overwritten, not appended to, when the 200 comes back.
        File(downloads(activity), "md5a.tmp").writeBytes(apk.copyOf(20_000))
        rangeIgnored = true
        activity.findViewById<RecyclerView>(R.id.rv_gjxq)!!.getChildAt(0).performClick()
        click(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog, DialogInterface.BUTTON_POSITIVE)
        installed(activity)
        assertArrayEquals(apk, File(downloads(activity), "md5a.apk").readBytes())
    }

    @Test
    fun failedDownloadOffersRetry() {
        val (activity, dialog) = openUpdateDialog(served = false)
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        idleUntil { (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.let { shadowOf(it).title == "下载失败" } == true }
        click(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog, DialogInterface.BUTTON_POSITIVE)
        // Retry sends a second request for the same file; it fails with 404 again, so no installer
        // is started.
        idleUntil { apksRequested().size == 2 }
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun installAsksForThePermissionFirstAcceptsNoAndSkipsADownloadThere() {
        allowInstalls(false)
        val (activity, dialog) = openUpdateDialog()
        // A complete .apk is already in place, so once permission is granted the install must use
        // it without fetching anything.
        File(downloads(activity), "md5a.apk").writeBytes(apk)
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(10086, settings.requestCode)
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.action)
        assertEquals(Uri.parse("package:com.mimetec.jcwlappupdate"), settings.intent.data)

        // Back without the permission: the settings stay closed.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())

        allowInstalls(true)
        // After the permission is granted, a result from the settings screen resumes the install.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null)
        installed(activity)
        // No request was made for the APK, which shows the existing md5a.apk was installed
        // directly.
        assertTrue(apksRequested().isEmpty())
    }
}
