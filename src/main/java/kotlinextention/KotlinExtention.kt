/*
 * Small helpers for contexts and views: converting dp to px, taking click lambdas, logging at
 * debug level under ACONST.TAG, hiding the soft keyboard and reading the screen width in pixels.
 */
package kotlinextention

import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.ex.asus.baicai.app.ACONST

/**
 * Rounds to the nearest pixel. For example, 10 dp at density 2.75 is 27.5 + 0.5, which gives 28
 * px.
 */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

fun View.onClick(block: () -> Unit) = setOnClickListener { block() }

fun log(msg: String) {
    Log.d(ACONST.TAG, msg)
}

fun closeKeyboard(context: Context, view: View) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The view only supplies the window token, so any view in the focused window works.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
