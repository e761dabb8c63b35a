/*
 * Home screen that links to the search, personality, merits and partnership screens with fade
 * transitions, and fills jboxView with twelve tappable animal icons moved by device tilt.
 * Accelerometer readings flow from onSensorChanged into jboxView. The listener is registered in
 * onResume and removed in onPause, so no updates arrive while the screen is hidden. Tapping an
 * icon opens CharacterActivity at that icon's position, and leaving the app takes two back presses
 * within 1.5 seconds.
 */
package com.ex.asus.baicai.activity

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ex.asus.baicai.R
import com.ex.asus.baicai.base.BaseActivity
import com.ex.asus.baicai.widge.CollisionView
import kotlinextention.dip
import kotlinextention.onClick
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), SensorEventListener {

    private var doubleBack = false
    // Position i is passed as index i to CharacterActivity, so this order must match that
    // activity's arrays; boar sits last at 11 despite its drawable name.
    private val imgs = intArrayOf(R.drawable.animal_1_rat, R.drawable.animal_2_ox, R.drawable.animal_3_tiger, R.drawable.animal_4_hare, R.drawable.animal_5_dragon,
            R.drawable.animal_6_snake, R.drawable.animal_7_horse, R.drawable.animal_8_sheep, R.drawable.animal_9_monkey, R.drawable.animal_10_rooster, R.drawable.animal_11_dog
            , R.drawable.animal_0_boar)
    lateinit var sensorManager: SensorManager
    lateinit var defaultSensor: Sensor
    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //    更改状态颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout draw behind the status bar, which is then made transparent.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = resources.getColor(R.color.transparent)
        }
        showBackIcon = false
        tvCheck.onClick {
            startActivity(Intent(this, SearchActivity::class.java))
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        }
        tvCharacter.onClick {
            CharacterActivity.launch(this,0)
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        }
        tvExcellencedefect.onClick {
            MeritsActivity.launch(this,0)
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        }
        tvPartnership.onClick {
            PartnerActivity.launch(this,0)
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        }
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        defaultSensor =sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        initView()
    }
    private fun initView() {
        // One params object is shared by every icon: 45 dp square, centred in jboxView.
        val lps = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        lps.gravity = Gravity.CENTER
        lps.width = dip(45)
        lps.height = dip(45)
        for ((index,data) in imgs.withIndex()){
            val img = ImageView(this)
            img.setImageResource(data)
            img.setTag(R.id.dn_view_circle_tag,true)
            jboxView.addView(img,lps)
            // index is a fresh value on each loop pass, so each icon opens its own animal.
            img.onClick {
                CharacterActivity.launch(this,index)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        sensorManager.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onPause() {
        super.onPause()
        sensorManager.unregisterListener(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press is consumed and arms doubleBack for 1500 ms. Pressing at 0 s and
            // again at 1 s finishes and exits the process; pressing at 0 s and then 2 s only shows
            // the toast again.
            if (!doubleBack) {
                doubleBack = true
                showToast("再按一次退出！")
                Handler().postDelayed(Runnable { doubleBack = false }, 1500)
                return true
            } else {
                finish()
                System.exit(0)
            }

        }
        return super.onKeyDown(keyCode, event)
    }

    // Required by SensorEventListener; accuracy changes are ignored.
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null || event.sensor.type != Sensor.TYPE_ACCELEROMETER)
            return
        // x is passed negated at scale 1 and y is doubled: readings x=2, y=3 reach jboxView as
        // (-2, 6).
        val xx = event.values[0] * 1
        val yy = event.values[1] * 2
        jboxView.onSensorChanged(-xx,yy)
    }
}
