package co.belrabex.hyperkyc.ui.custom

import android.content.Context
import android.widget.GridLayout
import android.widget.LinearLayout

/** The legacy dynamic list's grid: each data item gets a cell of its own. */
class DynamicListGridLayout(context: Context, columns: Int) : GridLayout(context) {
    init {
        columnCount = columns.coerceAtLeast(1)
    }

    /** Adds an empty vertical cell at [index] (or at the end when the grid is shorter). */
    fun addCell(index: Int): LinearLayout {
        val cell = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        addView(cell, index.coerceAtMost(childCount))
        return cell
    }
}
