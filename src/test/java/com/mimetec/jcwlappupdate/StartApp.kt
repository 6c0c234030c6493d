/*
 * Builds MainActivity under Robolectric from a launcher intent and waits up to ten seconds for the
 * update list. It then walks the sections and prints each visible one's tiles and expand link,
 * followed by any dialog still showing. Unlike AppTest, it starts no server of its own and never
 * fails on a timeout.
 */
package com.mimetec.jcwlappupdate

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The start: Robolectric, as the host, launches MainActivity against the update server that the
 * README's command runs, and prints what the screen shows. Not part of the test run; picked with
 * -Dtest=StartApp, and -Ddata=<package> passes the "data" extra.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class StartApp {

    @Test
    fun start() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        System.getProperty("data")?.let { intent.putExtra("data", it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 10_000
        // The loop ends when the list arrives or ten seconds pass; there is no assertion, so an
        // empty list just prints whatever the sections hold.
        while (activity.updateList.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // One more drain lets layouts posted after the list arrived run before the grids are read.
        shadowOf(Looper.getMainLooper()).idle()
        // Sections are taken to be the siblings of ll1, and children that are not LinearLayouts
        // are skipped.
        val content = activity.findViewById<View>(R.id.ll1)!!.parent as android.view.ViewGroup
        for (i in 0 until content.childCount) {
            val section = content.getChildAt(i) as? LinearLayout ?: continue
            if (section.visibility != View.VISIBLE) continue
            // Each section is read as the expand TextView first and its grid second; a section
            // laid out differently would throw ClassCastException.
            val open = section.getChildAt(0) as TextView
            val grid = section.getChildAt(1) as RecyclerView
            val tiles = (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tvName)!!.text }
            val more = if (open.visibility == View.VISIBLE) "  [${open.text}]" else ""
            println("${resourceName(activity, section.id)} ${resourceName(activity, grid.id)}: ${tiles.joinToString("  ")}$more")
        }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?
        if (dialog != null && dialog.isShowing) {
            println("dialog: ${shadowOf(dialog).title}\n${shadowOf(dialog).message}")
        }
    }

    private fun resourceName(activity: MainActivity, id: Int) = activity.resources.getResourceEntryName(id)
}
