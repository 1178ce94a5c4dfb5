/*
 * Tests FormFragment under Robolectric by launching a one-module flow whose single section holds
 * the given components, then taking the fragment from KycFlow.screen. Each test works a field's
 * views directly through dialogs, listeners, clicks and activity results. It then checks
 * fragment.variables, the entries in compViews and the text they render. Background work is waited
 * on with settle, which pumps the main looper and polls a condition, and layout forces measuring
 * so that list rows exist.
 */
package co.belrabex.hyperkyc.ui.form

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ClipData
import android.content.Intent
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.data.models.WorkflowModule.Properties.Section.Component.Handler
import co.belrabex.hyperkyc.data.models.WorkflowModule.Properties.Section.Component.Handler.ReloadProperties
import co.belrabex.hyperkyc.KycFlow
import co.belrabex.hyperkyc.ui.form.models.PickedFile
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FormFragmentTest {
    /**
     * The container of two text fields is used as each list's itemsGenerator, so the two people
     * render as four texts: name, age, name, age.
     */
    private val row = Component("row", "container", subComponents = listOf(Component("name", "text"), Component("age", "text")))
    private val people = listOf(mapOf("name" to "Ann", "age" to "30"), mapOf("name" to "Bob", "age" to "41"))

    /**
     * The module is always "form1" with one section "s".
     */
    private fun form(vararg components: Component) =
        KycFlow(listOf(WorkflowModule("form1", "form", WorkflowModule.Properties(listOf(WorkflowModule.Properties.Section("s", components.toList())))))).screen as FormFragment

    private fun layout(view: View) {
        // The width is fixed at 480, and the height may grow up to 4000 so that every list row is
        // laid out; layout then uses the measured height.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 480, view.measuredHeight)
    }

    /** Lets the form's coroutines (main, default and IO dispatchers) run until [done] holds, for 10 s at most. */
    private fun settle(done: () -> Boolean) {
        // 1000 rounds of 10 ms give about 10 s. The loop ends quietly if the condition never
        // holds, leaving the assertion that follows to fail. The last idle runs anything posted
        // after the condition held.
        for (i in 0 until 1000) { shadowOf(Looper.getMainLooper()).idle(); if (done()) break; Thread.sleep(10) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Gathers the text of every TextView depth-first in child order; buttons and edit texts are
     * TextViews too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun dateAndDropdownFieldsSetTheirValuesAndStringsTakeThem() {
        val fragment = form(Component("dob", "date", title = "Date of birth"), Component("city", "dropdown", items = listOf("Pune", "Goa")))
        val date = fragment.requireView().findViewById<TextInputEditText>(R.id.etDate)!!
        date.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months count from 0 in updateDate, so (2000, 0, 15) is 15 January, shown as
        // "15-01-2000".
        picker.updateDate(2000, 0, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("15-01-2000", date.text.toString())

        val dropdown = fragment.requireView().findViewById<AutoCompleteTextView>(R.id.actvDropdown)!!
        // The listener is called directly with position 1, which is "Goa"; the parent and view
        // arguments are unused here.
        dropdown.onItemClickListener.onItemClick(null, null, 1, 1L)
        assertEquals("Goa", fragment.variables["city"])
        // {{dob}} and {{city}} take the variables' values, while {{pin}} has no variable and is
        // expected to stay as written.
        assertEquals("Born 15-01-2000 in Goa, {{pin}}", VariableInjector(fragment)("Born {{dob}} in {{city}}, {{pin}}"))
    }

    @Test
    fun blockInputJoinsItsBoxesIntoTheValueOnceTyped() {
        val fragment = form(Component("pin", "input", blocks = 3))
        val blocks = fragment.compViews.single().view as co.belrabex.hyperkyc.ui.custom.blocks.BlocksView
        "417".forEachIndexed { i, c -> blocks.blocks[i].setText(c.toString()) }
        shadowOf(Looper.getMainLooper()).idle()
        // The value is the boxes joined in order once all three are filled.
        assertEquals("417", fragment.variables["pin"])
        assertTrue(blocks.isComplete)
    }

    @Test
    fun legacyListAddsReloadsAndClicksItsCells() {
        val greeting = Component("greeting", "text")
        // Clicking a row is expected to reload the greeting component with the title "Picked".
        val list = Component("people", "list", itemsGenerator = row, data = people,
            onItemClick = Handler(mapOf("greeting" to ReloadProperties(title = "Picked")), null))
        val fragment = form(greeting, list)
        val dynamicList = fragment.compViews.first { it.component.id == "people" } as FormFragment.DynamicList
        // Rows are built off the main thread, so the test waits until all four cells show.
        settle { texts(dynamicList.view) == listOf("Ann", "30", "Bob", "41") }
        assertEquals(people, dynamicList.dataList)
        assertEquals(listOf("Ann", "30", "Bob", "41"), texts(dynamicList.view))

        // Setting dataList alone is followed by reloadAll to redraw the rows.
        dynamicList.dataList = listOf(mapOf("name" to "Cid", "age" to "7"), mapOf("name" to "Dan", "age" to "9"))
        dynamicList.reloadAll()
        settle { texts(dynamicList.view) == listOf("Cid", "7", "Dan", "9") }
        assertEquals(listOf("Cid", "7", "Dan", "9"), texts(dynamicList.view))

        (dynamicList.view.getChildAt(1) as LinearLayout).getChildAt(0).performClick()
        // The click sets the list's variable and runs onItemClick, whose reload renames the
        // greeting.
        settle { fragment.variables["people"] != null }
        assertEquals(people[1], fragment.variables["people"])
        assertEquals("Picked", (fragment.compViews.first { it.component.id == "greeting" }.view as TextView).text.toString())
    }

    @Test
    fun recyclerListShowsItemsAndTogglesEachClickInMultipleMode() {
        // In multiple selection mode each click toggles its row.
        val fragment = form(Component("people", "listV2", itemsGenerator = row, data = people, selectionMode = "multiple"))
        val list = fragment.compViews.single() as FormFragment.DynamicListV2
        layout(fragment.requireView())
        assertEquals(listOf("Ann", "30", "Bob", "41"), texts(list.view))
        list.view.getChildAt(1).performClick()
        list.view.getChildAt(0).performClick()
        list.view.getChildAt(1).performClick()
        // Clicks on rows 1, 0, 1 select Bob, select Ann, then deselect Bob, leaving only Ann.
        assertEquals(listOf(people[0]), list.value)
        list.dataList = listOf(mapOf("name" to "Cid", "age" to "7"))
        // The new list reaches the adapter later, so the test waits for it before laying out
        // again.
        settle { list.adapter.currentList.size == 1 }
        layout(fragment.requireView())
        assertEquals(listOf("Cid", "7"), texts(list.view))
    }

    @Test
    fun pickedFilesAreCopiedOrMarkedFailedAndReviewed() {
        val fragment = form(Component("docs", "file", title = "Pick"), Component("uploads", "fileUpload", title = "Add"))
        fun review() = fragment.childFragmentManager.findFragmentById(R.id.flFilesReview) as FormFilesReviewFragment
        // The source file lives in the app's cache dir, so a file URI can point at it.
        val source = File(fragment.requireContext().cacheDir, "payslip.pdf").apply { writeText("%PDF") }
        (fragment.compViews.first { it.component.id == "docs" }.view as View).performClick()
        val activity = fragment.requireActivity()
        // Three items are picked: the real file, a name that does not exist, and the real file
        // again. The repeat is expected not to add a third entry.
        val picked = ClipData.newRawUri("", Uri.fromFile(source)).apply {
            addItem(ClipData.Item(Uri.fromFile(File(source.parent, "gone.pdf"))))
            addItem(ClipData.Item(Uri.fromFile(source)))
        }
        // Answers the picker intent the field started with RESULT_OK and the picked URIs as clip
        // data.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().apply { clipData = picked })
        settle { fragment.pickedFiles.value!!.none { it.state == PickedFile.State.Loading } }
        // The review fragment's adapter updates after the fragment's own list, so it is waited on
        // separately.
        settle { review().adapter.currentList.none { it.state == PickedFile.State.Loading } }
        // The copied file comes first and the missing one second, in pick order.
        val (copied, missing) = fragment.pickedFiles.value!!
        assertEquals(2, fragment.pickedFiles.value!!.size)
        assertEquals(PickedFile.State.Success, copied.state)
        assertEquals("%PDF", File(fragment.formFilesDir, "payslip.pdf").readText())
        assertEquals(File(fragment.formFilesDir, "payslip.pdf").path, copied.localPath)
        assertTrue(missing.state is PickedFile.State.Error)
        // A name that climbs out with .. is expected to throw rather than be copied.
        assertThrows(IllegalArgumentException::class.java) {
            copyPickedFile(fragment.formFilesDir, PickedFile("../escape.pdf", Uri.fromFile(source)), fragment)
        }

        val review = review()
        assertEquals(1, review.pos)
        layout(fragment.requireView())
        assertEquals(listOf(10, 11), listOf(0, 1).map { review.adapter.getItemViewType(it) })
        val rows = texts(review.requireView().findViewById(R.id.rvFiles)!!)
        assertEquals("payslip.pdf", rows[0])
        assertEquals("Ready", rows[1])
        // Confirming is expected to store only the copied file's local path under "files" and to
        // remove the review fragment.
        review.requireView().findViewById<View>(R.id.btnPrimary)!!.performClick()
        assertEquals(listOf(copied.localPath), fragment.variables["files"])
        assertEquals(null, fragment.childFragmentManager.findFragmentById(R.id.flFilesReview))

        val upload = fragment.compViews.first { it.component.id == "uploads" } as FormFragment.FileUpload
        val uploadRows = upload.view.getChildAt(1) as LinearLayout
        // The upload field lists every picked name, the failed one included.
        assertEquals(listOf("payslip.pdf", "gone.pdf"), texts(uploadRows))
        // Clicking the second row removes gone.pdf from both pickedFiles and the field's value.
        uploadRows.getChildAt(1).performClick()
        assertEquals(listOf(copied), fragment.pickedFiles.value)
        assertEquals(listOf(copied), upload.value)
    }
}
