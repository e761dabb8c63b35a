/*
 * Shows short messages in one shared, centered Toast with a custom layout, created lazily from
 * App.app on first use. Each showToast call rewrites that Toast's text view and shows the same
 * instance again.
 */
package utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import com.ex.asus.baicai.app.App
import com.sxbd.baodian.R

@SuppressLint("ShowToast")
object ToastUtils {

    private val animation by lazy { AnimationUtils.loadAnimation(App.app, com.mylhyl.acp.R.anim.abc_slide_in_bottom) }

    /**
     * Built once and reused by every call, so all messages share this Toast and its inflated view.
     */
    private val mToast by lazy {
        val toast = Toast.makeText(App.app, "", Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        var mInflater = App.app.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = mInflater.inflate(R.layout.layout_toast, null)
        toast.setView(view)
        toast
    }


    /**
     * 显示Toast
     * @param message  提示文字
     */
    fun showToast(message: String) {
        val view = mToast.view
        // The msg TextView comes from layout_toast; the earlier message is overwritten in place.
        val textview = view.findViewById<TextView>(R.id.msg)
        textview.text = message
        mToast.show()
    }


}
