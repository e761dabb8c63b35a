/*
 * Each test reaches a screen the way a user does. started() builds the main screen, taps one of
 * its views and builds the target screen from the intent that tap queued, so the extras come from
 * MainActivity itself. The pickers are PopupWindows holding a RecyclerView: row() waits one frame
 * for the rows to lay out, and checked() reads the item_gou check mark. Pages are compared by file
 * name after loadedPage has checked that the asset exists.
 */
package com.ex.asus.baicai.activity

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.ex.asus.baicai.R
import com.ex.asus.baicai.idleFor
import com.ex.asus.baicai.loadedPage
import com.ex.asus.baicai.setUpPhone
import com.ex.asus.baicai.toastText
import kotlinextention.screenWidth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    // Taps that view of the main screen and starts the screen it asks for, with its intent.
    private fun <T : Activity> started(screen: Class<T>, tap: (MainActivity) -> View): T {
        setUpPhone()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the main screen's first frame run before the tap, so the collision view's children
        // have bodies and positions.
        idleFor(16)
        tap(main).performClick()
        return Robolectric.buildActivity(screen, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun webView(activity: Activity) = activity.findViewById<WebView>(R.id.webView)

    // The picker's row at that position, once the popup has laid it out.
    private fun row(popup: PopupWindow, position: Int): View {
        assertTrue(popup.isShowing)
        idleFor(16)
        val list = popup.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        // A holder exists only for a row that has been laid out. Otherwise this is null, and the
        // !! fails the test.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun checked(row: View) = row.findViewById<View>(R.id.item_gou).visibility == View.VISIBLE

    @Test
    fun lookupLoadsTheYearsAnimalAndAnEmptyYearOnlyShowsTheToast() {
        val activity = started(SearchActivity::class.java) { it.findViewById(R.id.tvCheck) }
        val search = activity.findViewById<View>(R.id.tvSearch)
        // With the year field empty, the toast is the only result and no page is loaded.
        search.performClick()
        assertEquals("您还没有输入年份呢！", toastText())
        assertNull(shadowOf(webView(activity)).lastLoadedUrl)

        // One recent year and one year before 1900. Each must load the page paired with it, and
        // that page must exist in the assets.
        for ((year, page) in listOf("2000" to "animal_5_Dragon.html", "1899" to "animal_0_Boar.html")) {
            activity.findViewById<EditText>(R.id.etYear).setText(year)
            search.performClick()
            assertEquals(page, loadedPage(webView(activity)))
        }
    }

    @Test
    fun characterOpensOnItsAnimalAndThePickerSwitchesIt() {
        // The fourth animal on the main screen, 兔.
        val activity = started(CharacterActivity::class.java) { it.findViewById<ViewGroup>(R.id.jboxView).getChildAt(3) }
        // The popup is passed as a lambda, so each check reads the activity's field at that moment
        // rather than a value captured once.
        pickerSwitchesPages(activity, { activity.popWindow }, 3, "character_hare_04.html", "character_sheep_08.html")
    }

    @Test
    fun meritsOpensOnItsAnimalAndThePickerSwitchesIt() {
        val activity = started(MeritsActivity::class.java) { it.findViewById(R.id.tvExcellencedefect) }
        // The merits entry carries index 0, as MainActivityTest checks, so this screen opens on 鼠
        // and its _01 page.
        pickerSwitchesPages(activity, { activity.popWindow }, 0, "excellencedefect_rat_01.html", "excellencedefect_sheep_08.html")
    }

    // Opens on the animal passed in; picking 羊 (7) shows its page and name, moves the check mark and
    // closes the picker.
    private fun pickerSwitchesPages(activity: Activity, popup: () -> PopupWindow, opened: Int, openedPage: String, sheepPage: String) {
        val tvAnimal = activity.findViewById<TextView>(R.id.tvAnimal)
        // The twelve names are listed in index order, so the character at [opened] is the name the
        // screen should show.
        assertEquals("鼠牛虎兔龙蛇马羊猴鸡狗猪"[opened].toString(), tvAnimal.text.toString())
        assertEquals(openedPage, loadedPage(webView(activity)))

        tvAnimal.performClick()
        // Before anything is picked, only the opened animal's row carries the check mark.
        assertTrue(checked(row(popup(), opened)))
        assertFalse(checked(row(popup(), 7)))
        row(popup(), 7).performClick()
        assertEquals("羊", tvAnimal.text.toString())
        assertEquals(sheepPage, loadedPage(webView(activity)))
        assertFalse(popup().isShowing)

        tvAnimal.performClick()
        // Reopening shows the check mark on 羊 and not on the first animal, so the choice outlives
        // the popup closing.
        assertTrue(checked(row(popup(), 7)))
        assertFalse(checked(row(popup(), opened)))
        // A tap on the name while the picker is open closes it again.
        tvAnimal.performClick()
        assertFalse(popup().isShowing)
    }

    @Test
    fun pairingShowsThePageOfTheTwoPickedAnimals() {
        val activity = started(PartnerActivity::class.java) { it.findViewById(R.id.tvPartnership) }
        // Both sides start on the first animal, so the first page pairs rat with rat.
        assertEquals("rat_rat_001.html", loadedPage(webView(activity)))

        activity.findViewById<View>(R.id.ll01).performClick()
        // The left picker is exactly half the screen width, using integer division.
        assertEquals(screenWidth(activity) / 2, activity.popWindowLeft.width)
        row(activity.popWindowLeft, 2).performClick()
        assertEquals("虎", activity.findViewById<TextView>(R.id.tvAnimal01).text.toString())
        // The left pick sets the first name in the file: 虎 (index 2) with the right side still on
        // rat gives tiger_rat_001.
        assertEquals("tiger_rat_001.html", loadedPage(webView(activity)))
        assertFalse(activity.popWindowLeft.isShowing)

        activity.findViewById<View>(R.id.ll02).performClick()
        row(activity.popWindowRight, 3).performClick()
        assertEquals("兔", activity.findViewById<TextView>(R.id.tvAnimal02).text.toString())
        // The right pick sets the second name and the number. In these expectations the number is
        // the right animal's index plus one, so 兔 (index 3) gives 004.
        assertEquals("tiger_hare_004.html", loadedPage(webView(activity)))
        assertFalse(activity.popWindowRight.isShowing)
    }
}
