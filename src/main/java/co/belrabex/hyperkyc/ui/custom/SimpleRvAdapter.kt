package co.belrabex.hyperkyc.ui.custom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dispatch3.DispatchTask

/**
 * A list adapter put together from functions: the layout for a view type, the holder built on the
 * inflated view, the binder, the two diff checks and the view type of a position.
 */
class SimpleRvAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    private val layoutId: (viewType: Int) -> Int,
    private val vhBuilder: (view: View, viewType: Int) -> VH,
    private val binder: (holder: VH, item: T) -> Unit,
    itemsSame: (T, T) -> Boolean,
    contentsSame: (T, T) -> Boolean,
    private val viewType: (position: Int) -> Int = { 0 },
) : ListAdapter<T, VH>(object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = itemsSame(oldItem, newItem)
    override fun areContentsTheSame(oldItem: T, newItem: T) = contentsSame(oldItem, newItem)
}) {
    override fun getItemViewType(position: Int) = viewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        vhBuilder(LayoutInflater.from(parent.context).inflate(layoutId(viewType), parent, false), viewType)

    override fun onBindViewHolder(holder: VH, position: Int) = binder(holder, getItem(position))

    /** Submits the list; [onCommitted] gets it once the list is shown. */
    fun submit(list: List<T>, onCommitted: (List<T>) -> Unit) = submitList(list, DispatchTask(this, onCommitted, list, 5))

    companion object {
        @JvmStatic
        fun <T> onListCommitted(adapter: SimpleRvAdapter<*, *>?, onCommitted: ((List<T>) -> Unit)?, list: List<T>?) {
            if (onCommitted != null && list != null) onCommitted(list)
        }
    }
}
