/*
 * A RecyclerView adapter over a list. Each row is inflated from layoutId() into the parent without
 * being attached and wrapped in the shared ViewHolder. The row is then bound by handing
 * datas[position] and its position to convert. The item count is read live from datas.size.
 */
package hyrecyclerview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import hyrecyclerview.base.ViewHolder

/**
 * A RecyclerView adapter over a list: subclasses give the row layout and bind each item.
 */
abstract class CommonAdapter<T>(val context: Context, val datas: List<T>) : RecyclerView.Adapter<ViewHolder>() {

    abstract fun layoutId(): Int

    abstract fun convert(holder: ViewHolder, t: T, position: Int)

    /**
     * attachToRoot is false because RecyclerView attaches rows itself. Passing the parent still
     * gives the row its layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(context).inflate(layoutId(), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = convert(holder, datas[position], position)

    override fun getItemCount() = datas.size
}
