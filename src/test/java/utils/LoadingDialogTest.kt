/*
 * Tests utils.Test, which is imported as Loading so its name does not clash with JUnit's @Test.
 * pretendInternetRequent shows a loading dialog, then after a delay calls the listener's finish
 * once and closes the dialog. The tests cover the online delay, the shorter offline delay, and the
 * case with no context, where nothing is shown or called. finished counts the calls, so a repeated
 * call would show as 2.
 */
package utils

import android.content.Context
import android.net.ConnectivityManager
import android.widget.ImageView
import com.ex.asus.baicai.R
import com.ex.asus.baicai.activity.SearchActivity
import com.ex.asus.baicai.idleFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import utils.Test as Loading

@RunWith(RobolectricTestRunner::class)
class LoadingDialogTest {

    private var finished = 0
    private val listener = object : Loading.OnfinishListener {
        override fun finish() {
            finished++
        }
    }

    @Test
    fun theDialogShowsThenTheListenerIsCalledAfterTheDelay() {
        // SearchActivity only supplies an activity context for the dialog.
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        Loading(activity).pretendInternetRequent(listener)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById<ImageView>(R.id.ivLoading))
        // finish is not called synchronously: it waits for the delay.
        assertEquals(0, finished)
        // (1500 + 15) / 16 = 94 frames, or 1504 ms, which is past the online delay.
        idleFor(1500)
        assertEquals(1, finished)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun offlineTheDelayIs100ms() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // A null active network makes AndroidUitls.isNetworkConnected report false.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        Loading(activity).pretendInternetRequent(listener)
        // (112 + 15) / 16 = 7 frames, or 112 ms, just past 100 ms, so the call must come with the
        // short offline delay.
        idleFor(112)
        assertEquals(1, finished)
    }

    @Test
    fun withoutAContextNothingShowsAndTheListenerIsNeverCalled() {
        // The no-argument constructor has no context, so there is nothing to build a dialog from.
        Loading().pretendInternetRequent(listener)
        assertNull(ShadowDialog.getLatestDialog())
        // 2 s is longer than the online delay and still gives no call.
        idleFor(2000)
        assertEquals(0, finished)
    }
}
