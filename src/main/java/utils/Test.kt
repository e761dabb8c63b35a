/*
 * Shows a loading dialog with an animated GIF, waits a short random delay, then closes it and
 * calls the listener, mimicking a network request. Only instances built with a Context do
 * anything. The delay is under 1500 ms when AndroidUitls reports a connection and a fixed 100 ms
 * when it does not.
 */
package utils

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sxbd.baodian.R
import java.util.Random

class Test {
    var context : Context? = null
    constructor()
    constructor(context: Context){
        this.context = context
    }

    fun pretendInternetRequent(finishlistener: OnfinishListener){
        var progressDialog : Dialog ?= null
        // With no context nothing is shown and finishlistener is never called.
        if(null != context){
            var  mInflater : LayoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            var  v : View = mInflater.inflate(R.layout.dialog_loading,null)
            var imageview : ImageView = v.findViewById(R.id.ivLoading)
            progressDialog = Dialog(context!!,R.style.Dialog)
            progressDialog!!.setContentView(v)
             var requestoptions = RequestOptions().fitCenter()
            Glide.with(context!!).asGif().apply(requestoptions).load(R.mipmap.loading).into(imageview)
            progressDialog!!.setCancelable(false)
            // Back still dismisses the dialog despite setCancelable(false), but the delayed
            // callback below runs anyway and calls finish.
            progressDialog!!.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss()
                    true
                } else
                    false
            })
            progressDialog!!.show()
            // nextInt(1500) gives 0 to 1499 ms; for example 830 keeps the dialog up for 830 ms.
            var time = Random().nextInt(1500).toLong()
            if(!AndroidUitls.isNetworkConnected(context!!))
                time = 100L
            // Handler() binds to the calling thread's Looper, so this method must run on a thread
            // that has one, normally the main thread.
            Handler().postDelayed({
                progressDialog!!.dismiss()
                finishlistener.finish()
            }, time)
        }

    }

     /**
      * Called once, after the dialog is dismissed.
      */
     interface OnfinishListener{
         fun finish()
     }
}
