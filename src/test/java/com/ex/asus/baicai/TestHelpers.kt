package com.ex.asus.baicai

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import java.time.Duration

// The phone as the main screen needs it: an accelerometer, and frames that wait for the clock, as the
// collision view asks for one frame after another.
fun setUpPhone() {
    val sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    // The shadow SensorManager offers no sensors until one is added, so without this
    // getDefaultSensor would find no accelerometer.
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager).addSensor(sensor)
    // With the choreographer paused, frame callbacks run only when the looper clock reaches them.
    // idleFor then decides how many physics steps happen, rounding up to 16 ms frames: 20 ms gives
    // (20 + 15) / 16 = 2 frames, and 0 ms gives none.
    ShadowChoreographer.setPaused(true)
}

// Runs the main looper for that time, a frame at a time.
fun idleFor(millis: Long) = repeat(((millis + 15) / 16).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

// The text in the msg view of the toast shown last.
fun toastText() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.msg).text.toString()

// The page the WebView loaded last, checked to be in the assets.
fun loadedPage(webView: WebView): String {
    val url = shadowOf(webView).lastLoadedUrl
    assertNotNull(url)
    // Opening the asset throws if the page is not packaged, so a wrong file name fails the test
    // instead of passing silently.
    webView.context.assets.open(url.removePrefix("file:///android_asset/")).close()
    // Only the file name is returned, so tests compare names like animal_5_Dragon.html.
    return url.substringAfterLast('/')
}
