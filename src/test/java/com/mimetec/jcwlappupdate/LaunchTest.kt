/*
 * Launches with one app and checks three things: the layout root, the banner pages that the
 * XBanner class builds (only the first page visible), and the hidden navigation bar.
 */
package com.mimetec.jcwlappupdate

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.stx.xhb.androidx.XBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LaunchTest : AppTest() {

    @Test
    fun launchShowsBannerAndHidesSystemBars() {
        app("com.t.a", 1, 1)
        val activity = launch()
        val root = activity.findViewById<View>(android.R.id.content)!! as android.view.ViewGroup
        assertTrue(root.getChildAt(0) is RelativeLayout)
        val banner = activity.findViewById<XBanner>(R.id.banner)!!
        // Five pages, one per banner image; only the first is shown and the rest are set to GONE.
        assertEquals(5, banner.childCount)
        val first = banner.getChildAt(0) as ImageView
        assertEquals(View.VISIBLE, first.visibility)
        assertEquals(R.drawable.ic_1, shadowOf(first.drawable).createdFromResId)
        assertEquals(View.GONE, banner.getChildAt(1).visibility)
        val flags = activity.window.decorView.systemUiVisibility
        // Masking with HIDE_NAVIGATION checks only that bit among the decor view's system UI
        // flags.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }
}
