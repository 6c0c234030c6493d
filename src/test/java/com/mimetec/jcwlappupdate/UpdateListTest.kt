/*
 * Checks which apps MainActivity lists and where: the section chosen by code, the six-tile limit
 * with its expand link, and the dialog for a targeted update passed in the data extra.
 */
package com.mimetec.jcwlappupdate

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class UpdateListTest : AppTest() {

    private fun visibility(activity: MainActivity, id: Int) = activity.findViewById<View>(id)!!.visibility

    @Test
    fun listsMissingAndOutdatedAppsInTheirSections() {
        // Installed versions relative to the list: old 1 is below listed 2, same 2 equals listed
        // 2, and sys 9 is a system app above listed 2.
        install("com.t.old", 1)
        install("com.t.same", 2)
        install("com.t.sys", 9, system = true)
        app("com.t.same", 2, 1)
        app("com.t.old", 2, 1)
        app("com.t.missing", 1, 3)
        app("com.t.sys", 2, 8)
        for (i in 1..6) app("com.t.more$i", 1, 1)
        val activity = launch()
        // Waits until old's icon has been requested, by which point the grids have bound their
        // tiles.
        idleUntil { requests.any { it.path == "/icons/old.png" } }

        // same is left out as up to date; old and more1 to more5 fill the six tiles, more6 is cut
        // off and the expand link shows.
        assertEquals(listOf("old", "more1", "more2", "more3", "more4", "more5"), tiles(activity, R.id.rv_gjxq))
        assertEquals(View.VISIBLE, visibility(activity, R.id.tv_gjxq_open))
        assertEquals(listOf("missing"), tiles(activity, R.id.rv_zgxq))
        assertEquals(View.GONE, visibility(activity, R.id.tv_zgxq_open))
        // The system app is expected here even though its installed version 9 is above the listed
        // 2.
        assertEquals(listOf("sys"), tiles(activity, R.id.rv_zhihuiketang))
        for (id in listOf(R.id.ll1, R.id.ll3, R.id.ll8)) assertEquals(View.VISIBLE, visibility(activity, id))
        for (id in listOf(R.id.ll2, R.id.ll4, R.id.ll5, R.id.ll6, R.id.ll7)) assertEquals(View.GONE, visibility(activity, id))
    }

    @Test
    fun expandShowsTheWholeSection() {
        for (i in 1..8) app("com.t.a$i", 1, 7)
        val activity = launch()
        assertEquals(6, tiles(activity, R.id.rv_yizhiyouxi).size)

        activity.findViewById<TextView>(R.id.tv_yizhi_open)!!.performClick()
        // The expanded grid lays out later, so the test waits until it has eight tiles.
        idleUntil { tiles(activity, R.id.rv_yizhiyouxi).size == 8 }
        assertEquals(View.GONE, visibility(activity, R.id.tv_yizhi_open))
    }

    @Test
    fun targetedUpdateOpensTheDialogOfThatApp() {
        app("com.t.first", 3, 2)
        app("com.t.wanted", 5, 4, "象棋")
        launch("com.t.wanted")
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog)
        assertEquals("应用更新", dialog.title)
        assertEquals("最新版本：5 \n更新内容：象棋 \n", dialog.message)
    }

    @Test
    fun targetedUpdateIgnoresTheAppsOwnName() {
        app("com.mimetec.jcwlappupdate", 99, 1)
        launch("com.mimetec.jcwlappupdate")
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
