package co.belrabex.hyperkyc.ui.custom.blocks

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout

/**
 * A row of one-character boxes for a code typed box by box: a typed character moves the focus to
 * the next box, and [text] is the boxes' characters joined.
 */
class BlocksView(context: Context, val count: Int) : LinearLayout(context) {
    val blocks: List<EditText>
    /** Told the joined text after each change. */
    var onTextChanged: ((String) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        blocks = (0 until count).map { index ->
            EditText(context).apply {
                gravity = Gravity.CENTER
                filters = arrayOf(InputFilter.LengthFilter(1))
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        if (!s.isNullOrEmpty() && index + 1 < this@BlocksView.count) blocks[index + 1].requestFocus()
                        this@BlocksView.onTextChanged?.invoke(this@BlocksView.text)
                    }
                })
            }.also { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        }
    }

    var text: String
        get() = blocks.joinToString("") { it.text.toString() }
        set(value) = blocks.forEachIndexed { i, block -> block.setText(value.getOrNull(i)?.toString().orEmpty()) }

    /** Every box holds a character. */
    val isComplete: Boolean get() = blocks.all { it.text.isNotEmpty() }
}
