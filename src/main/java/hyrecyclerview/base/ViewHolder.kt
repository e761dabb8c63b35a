/*
 * Row helpers that look up a child by id on every call, then set its text, visibility or click
 * listener.
 */
package hyrecyclerview.base

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setText(viewId: Int, text: String) {
        itemView.findViewById<TextView>(viewId).text = text
    }

    fun setVisible(viewId: Int, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view takes up no space in the row.
        itemView.findViewById<View>(viewId).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnClickListener(viewId: Int, listener: View.OnClickListener) {
        itemView.findViewById<View>(viewId).setOnClickListener(listener)
    }
}
