// Stand-in for the JPush push SDK, which can't be had here: App calls only these two, and no push
// arrives through it.
package cn.jpush.android.api

import android.content.Context
import android.util.Log

object JPushInterface {

    private var debugMode = false

    fun setDebugMode(debug: Boolean) {
        debugMode = debug
    }

    /**
     * JPush's real init registers the device; this only logs.
     */
    fun init(context: Context) {
        if (debugMode) Log.d("JPush", "push stand-in set up for " + context.packageName)
    }
}
