/*
 * Base screen for the app's activities: onCreate inflates the subclass's layoutId() and shows or
 * hides the action bar's back arrow from showBackIcon. A tap on that arrow finishes the screen,
 * and showToast passes messages on to ToastUtils.
 */
package com.ex.asus.baicai.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import utils.ToastUtils

abstract class BaseActivity : AppCompatActivity() {

    // The action bar's back arrow, which finishes the screen.
    var showBackIcon = true
        set(value) {
            field = value
            supportActionBar?.setDisplayHomeAsUpEnabled(value)
        }

    abstract fun layoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        // The value is applied again here, so one stored before the content view existed still
        // takes effect.
        supportActionBar?.setDisplayHomeAsUpEnabled(showBackIcon)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun showToast(msg: String) {
        ToastUtils.showToast(msg)
    }
}
