/*
 * The launcher class is read from the manifest's launch intent rather than named in the test, so
 * the test follows whichever activity the manifest marks as launcher. setup() takes that activity
 * through create, start, resume and visible before anything is read.
 */
package com.ex.asus.baicai

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import com.ex.asus.baicai.app.App
import com.ex.asus.baicai.widge.CollisionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app as Android does: App, then the manifest's launcher activity through its lifecycle,
 * and prints what the main screen shows. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        // Must run before the activity is built, so the main screen finds an accelerometer and the
        // collision view's frames wait for the clock.
        setUpPhone()
        // The !! fails the test right here if the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get() as AppCompatActivity

        val title = activity.supportActionBar!!.title.toString()
        val entries = listOf(R.id.tvCheck, R.id.tvCharacter, R.id.tvExcellencedefect, R.id.tvPartnership)
                .map { activity.findViewById<TextView>(it).text.toString() }
        // The collision view holds one child per animal, so twelve children are expected.
        val animals = activity.findViewById<CollisionView>(R.id.jboxView).childCount
        println("title: $title")
        println("entries: " + entries.joinToString(" | "))
        println("animals in the collision view: $animals")

        assertEquals("十二生肖", title)
        assertEquals(listOf("生肖查询", "生肖性格", "生肖优缺点", "生肖配对"), entries)
        assertEquals(12, animals)
    }
}
