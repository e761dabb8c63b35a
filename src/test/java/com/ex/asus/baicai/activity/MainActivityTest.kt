/*
 * Drives the real main screen under Robolectric. Each test calls setUpPhone, then builds
 * MainActivity through setup() before doing anything else. The tests check the physics animation
 * against the looper clock, the taps that start the other screens with their index extra, and the
 * rule that only a press within the window after the first one exits.
 */
package com.ex.asus.baicai.activity

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.KeyEvent
import android.view.View
import com.ex.asus.baicai.R
import com.ex.asus.baicai.setUpPhone
import com.ex.asus.baicai.idleFor
import com.ex.asus.baicai.toastText
import com.ex.asus.baicai.widge.CollisionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private lateinit var activity: MainActivity
    private lateinit var jboxView: CollisionView

    @Before
    fun start() {
        setUpPhone()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        jboxView = activity.findViewById(R.id.jboxView)
    }

    /**
     * The children in child order. The click test expects the child at position n to carry index
     * n.
     */
    private fun animals() = (0 until jboxView.childCount).map { jboxView.getChildAt(it) }

    @Test
    fun animalsFallCollideStayInsideAndRollWithTheTilt() {
        // Two frames, so every child has a body and has taken its first steps. The positions
        // recorded here are the start line for the falling check.
        idleFor(20)
        val startY = animals().map { it.y }
        // 4000 ms is (4000 + 15) / 16 = 250 frames, enough time for the animals to land and
        // settle.
        idleFor(4000)
        val animals = animals()
        for ((i, v) in animals.withIndex()) {
            assertTrue("animal $i fell", v.y > startY[i])
            // One pixel of slack on each side absorbs the rounding between metres and pixels.
            assertTrue(v.x >= -1 && v.x + v.width <= jboxView.width + 1)
            assertTrue(v.y >= -1 && v.y + v.height <= jboxView.height + 1)
            for (other in animals.subList(0, i)) {
                // The distance between top-left corners equals the distance between centres only
                // for children of the same size, which these checks rely on.
                val apart = Math.hypot((v.x - other.x).toDouble(), (v.y - other.y).toDouble())
                // Two px of slack allow contacts that touch without sinking into each other.
                assertTrue("animals $i overlap", apart >= v.width - 2)
            }
        }

        // The phone tilted to its right (x = -9.8) rolls the animals right: MainActivity negates x.
        val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val beforeX = animals.map { it.x }.average()
        // Timestamp 1 gives the event a non-zero time, as real sensor events have.
        val tilt = SensorEventBuilder.newBuilder().setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(floatArrayOf(-9.8f, 0f, 0f)).setTimestamp(1).build()
        // Reaches only listeners registered with this SensorManager for the accelerometer that
        // setUpPhone added.
        shadowOf(sensorManager).sendSensorEventToListeners(tilt)
        idleFor(1000)
        // After (1000 + 15) / 16 = 63 frames, the mean x must have moved more than 10 px to the
        // right.
        assertTrue(animals.map { it.x }.average() > beforeX + 10)
    }

    @Test
    fun entriesAndAnimalsOpenTheirScreens() {
        val entries = mapOf(R.id.tvCheck to SearchActivity::class.java, R.id.tvCharacter to CharacterActivity::class.java,
                R.id.tvExcellencedefect to MeritsActivity::class.java, R.id.tvPartnership to PartnerActivity::class.java)
        for ((id, screen) in entries) {
            activity.findViewById<View>(id).performClick()
            // nextStartedActivity takes the intent off the queue, so each loop pass sees only the
            // intent its own click started.
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            // The default is 0, so an intent without the index extra also passes for these
            // entries.
            assertEquals(0, started.getIntExtra("index", 0))
        }
        // The first and the last animal. The default of -1 makes a missing extra fail.
        for (n in listOf(0, 11)) {
            animals()[n].performClick()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(CharacterActivity::class.java.name, started.component!!.className)
            assertEquals(n, started.getIntExtra("index", -1))
        }
    }

    @Test
    fun firstBackShowsTheToastAndOnlyWithinItsWindowCounts() {
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // true means the press was consumed, so the first back press does not close the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals("再按一次退出！", toastText())
        assertFalse(activity.isFinishing)
        // After 1.5 s the next press is a first one again: it would exit the process otherwise.
        idleFor(1500)
        // The press after the window behaves as a first press again: it is consumed and the
        // activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertFalse(activity.isFinishing)
    }
}
