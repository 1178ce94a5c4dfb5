/*
 * Builds a form screen from a WorkflowModule. Each section's component becomes a CompView chosen
 * by its type string and added to a vertical layout. Values the user enters go into the variables
 * map, keyed by component id. Handlers from buttons and list items reload the components they name
 * in coroutines on the fragment's scope, and may end the step through sendResult with the
 * variables. Files from the system picker go into the pickedFiles LiveData of a FormVM. They are
 * copied into app storage off the main thread and shown both by FormFilesReviewFragment and by
 * FileUpload rows.
 */
package co.belrabex.hyperkyc.ui.form

import android.app.DatePickerDialog
import android.content.ContentResolver
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch2.DispatchTask
import app.kyc.ui.WorkflowClickListener
import app.story.ClickHandler
import app.story.DispatchingCallback
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.data.models.WorkflowModule.Properties.Section.Component.Handler
import co.belrabex.hyperkyc.data.models.WorkflowModule.Properties.Section.Component.Handler.ReloadProperties
import co.belrabex.hyperkyc.databinding.HkRvItemFormListBinding
import co.belrabex.hyperkyc.databinding.HkViewTilDateBinding
import co.belrabex.hyperkyc.databinding.HkViewTilDropdownBinding
import co.belrabex.hyperkyc.databinding.HkViewTimerBinding
import co.belrabex.hyperkyc.ui.BaseFragment
import co.belrabex.hyperkyc.ui.CountryPickerClickListener
import co.belrabex.hyperkyc.ui.FormClickListener
import co.belrabex.hyperkyc.ui.FragmentResponseClickListener
import co.belrabex.hyperkyc.ui.ReviewActionClickListener
import co.belrabex.hyperkyc.ui.custom.DynamicListGridLayout
import co.belrabex.hyperkyc.ui.custom.SimpleRvAdapter
import co.belrabex.hyperkyc.ui.custom.blocks.BlocksView
import co.belrabex.hyperkyc.ui.form.models.PickedFile
import co.belrabex.hyperkyc.utils.extensions.Margin
import co.belrabex.hyperkyc.utils.extensions.dp
import com.google.android.material.textfield.TextInputEditText
import dispatch.DispatchRunnable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Shortens the nested component type used by every CompView below.
 */
typealias Component = WorkflowModule.Properties.Section.Component

/**
 * A form module: its components (labels, date and dropdown fields, buttons, containers, the
 * legacy grid and recycler dynamic lists, file pickers) laid out one under the other.
 */
class FormFragment : BaseFragment(R.layout.hk_fragment_form) {

    /**
     * Set by newInstance before the view is built; when it is null, the form shows no components.
     */
    var module: WorkflowModule? = null
    /**
     * Holds only the top-level views; children of containers are reached through allCompViews.
     */
    val compViews = mutableListOf<CompView<out View, out Any>>()
    /**
     * Component values by id: updateValue writes them, the {{id}} injection reads them, and the
     * submit and handler results send this same map.
     */
    val variables = mutableMapOf<String, Any?>()
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others, and
     * Dispatchers.Main runs their UI updates on the main thread; onDestroy cancels the scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Lazy, so the store and factory are looked up only on first use, after the fragment is
     * attached.
     */
    val formVM: FormVM by lazy { ViewModelProvider(ActivityViewModelStoreProvider(this)(), ActivityViewModelFactoryProvider(this)())[FormVM::class.java] }
    val pickedFiles get() = formVM.pickedFiles
    val contentResolver: ContentResolver get() = requireContext().contentResolver
    /**
     * Each read creates the directory if it does not exist yet.
     */
    val formFilesDir: File get() = File(requireContext().filesDir, "hv_form_files").apply { mkdirs() }

    /**
     * Registered in a property initializer, because registerForActivityResult must be called
     * before the fragment is started.
     */
    @Suppress("UNCHECKED_CAST")
    private val filePicker = registerForActivityResult(ActivityResultContracts.GetMultipleContents(), DispatchingCallback(20, this) as ActivityResultCallback<List<android.net.Uri>>)

    /** What the form and its file sheet share, kept by the activity: the files picked. */
    class FormVM : ViewModel() {
        // Starts as an empty list rather than null.
        val pickedFiles = MutableLiveData<List<PickedFile>>(emptyList())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val form = view.findViewById<LinearLayout>(R.id.llForm)!!
        // Sections are flattened in order, so all components go into one column whatever section
        // they came from.
        val components = module?.properties?.sections.orEmpty().flatMap { it.components }
        createComponents(form, components).also {
            // Puts a 12 dp gap under each component.
            renderAll(it, Margin(bottom = 12.dp))
            compViews.addAll(it)
        }
        view.findViewById<Button>(R.id.btnSubmit)!!.setOnClickListener(ReviewActionClickListener(1, this))
    }

    override fun onDestroy() {
        // The scope is not tied to any lifecycle, so file copies and reloads that are still
        // running are stopped here.
        scope.cancel()
        super.onDestroy()
    }

    /**
     * A type that matches no case, null included, falls back to a plain Label.
     */
    fun createComponent(parent: ViewGroup, component: Component): CompView<out View, out Any> = when (component.type) {
        "date" -> Date(this, component, parent)
        "dropdown" -> Dropdown(this, component, parent)
        "button" -> ChipButton(this, component, parent)
        "container" -> Container(this, component, parent)
        "list" -> DynamicList(this, component, parent)
        "listV2" -> DynamicListV2(this, component, parent)
        "file" -> FilePicker(this, component, parent)
        "input" -> Text(this, component, parent)
        "fileUpload" -> FileUpload(this, component, parent)
        "timer" -> Timer(this, component, parent)
        else -> Label(this, component, parent)
    }

    fun createComponents(parent: ViewGroup, components: List<Component>): MutableList<CompView<out View, out Any>> =
        components.mapTo(mutableListOf()) { createComponent(parent, it) }

    fun renderAll(compViews: List<CompView<out View, out Any>>, margin: Margin) = compViews.forEach { it.render(margin) }

    /** Replaces each `{{id}}` with the value of that variable (a component's value); unknown ones stay. */
    fun String.stringInjectFromVariables(): String = VARIABLE.replace(this) { m ->
        if (variables.containsKey(m.groupValues[1])) variables[m.groupValues[1]]?.toString().orEmpty() else m.value
    }

    /** Every component view, the children of containers included. */
    fun allCompViews(): List<CompView<out View, out Any>> {
        val all = mutableListOf<CompView<out View, out Any>>()
        // Walks depth-first with each parent before its children: [Container(A, B), C] gives
        // Container, A, B, C.
        fun add(list: List<CompView<out View, out Any>>): Unit = list.forEach { all.add(it); add(it.children) }
        add(compViews)
        return all
    }

    /** Reloads the components a handler names, then moves on to its next step, if any. */
    fun processHandler(handler: Handler) {
        // Every view with a matching id, inside containers too, gets its own coroutine.
        // Dispatchers.Main posts them instead of running them in place, so the nextStep below is
        // sent before any reload has run.
        handler.reloadComponents.forEach { (id, props) ->
            allCompViews().filter { it.component.id == id }.forEach { scope.launch { ReloadCompBlock(it, props).run() } }
        }
        // The live variables map is sent, not a copy taken at this point.
        handler.nextStep?.let { sendResult(it, variables) }
    }

    fun onFilesPicked(uris: List<android.net.Uri>) {
        if (IsEmptyFilter(uris)) return
        uris.forEach { uri ->
            val name = uri.lastPathSegment?.substringAfterLast('/')
            val file = PickedFile(name, uri)
            if (pickedFiles.value.orEmpty().any(SameUriFilter(file))) return@forEach
            // Assigning a new list, rather than changing the old one, is what notifies the
            // observers.
            pickedFiles.value = pickedFiles.value.orEmpty() + file
            // The review scrolls to the new entry: the third file picked gives position 2.
            showFilesReview(pickedFiles.value!!.size - 1)
            scope.launch {
                // The list gets a new copy of the file, so the review sees it changed.
                val done = file.copy()
                // The copy runs on the IO dispatcher, and a thrown error is caught and recorded on
                // the copy through markError instead of ending the coroutine.
                runCatching { withContext(Dispatchers.IO) { copyPickedFile(formFilesDir, done, this@FormFragment) } }
                    .onSuccess { markSuccess(done) }
                    .onFailure { markError(done, it) }
                // The entry is matched by identity with the original object. If that file was
                // removed in the meantime, nothing matches and the finished copy is dropped.
                pickedFiles.value = pickedFiles.value.orEmpty().map { if (it === file) done else it }
            }
        }
    }

    /** Shows the picked files over the form, scrolled to [pos]. */
    fun showFilesReview(pos: Int) {
        // When a review is already showing, only its position changes.
        val review = childFragmentManager.findFragmentById(R.id.flFilesReview) as? FormFilesReviewFragment
        if (review != null) {
            review.pos = pos
        } else {
            // commitNow adds the review at once, so the next uri in the same loop finds it and
            // does not add a second one.
            childFragmentManager.beginTransaction().replace(R.id.flFilesReview, FormFilesReviewFragment().also { it.pos = pos }).commitNow()
        }
    }

    fun launchFilePicker() = filePicker.launch("*/*")

    /** A form component and its view. */
    abstract class CompView<V : View, T : Any>(val fragment: FormFragment, val component: Component, val parent: ViewGroup) {
        abstract val view: V
        // Starts from the configured value, but this only reaches variables once updateValue runs,
        // so an untouched component has no entry in what is sent.
        open var value: Any? = component.value
        var children: List<CompView<out View, out Any>> = emptyList()
            private set

        // Children are set only through this method; allCompViews walks them.
        fun setChildCompViews(children: List<CompView<out View, out Any>>) {
            this.children = children
        }

        open fun render(margin: Margin) {
            // The view is added only once; calling render again keeps the existing view and its
            // first margins.
            if (view.parent == null) {
                parent.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(margin.start, margin.top, margin.end, margin.bottom)
                })
            }
        }

        // Keeps the component's own value and the shared map in step.
        open fun updateValue(newValue: Any?) {
            value = newValue
            fragment.variables[component.id] = newValue
        }

        /** Applies reload properties: a new value (and items, for fields that list them). */
        open fun updateComponent(reloadProps: ReloadProperties) {
            // A null value in the reload means "leave it", so a reload cannot clear a value.
            if (reloadProps.value != null) updateValue(reloadProps.value)
        }
    }

    class Label(fragment: FormFragment, component: Component, parent: ViewGroup) : CompView<TextView, String>(fragment, component, parent) {
        override val view = TextView(parent.context)
        /**
         * Kept apart from component.title so that a reload can change it.
         */
        private var title: String? = component.title

        override fun render(margin: Margin) {
            super.render(margin)
            show()
        }

        override fun updateComponent(reloadProps: ReloadProperties) {
            reloadProps.title?.let { title = it }
            super.updateComponent(reloadProps)
            show()
        }

        private fun show() {
            // Title and value are joined by a space, with nulls dropped: the title "Total" with
            // the value 5 gives "Total 5" before the variables are injected.
            view.text = VariableInjector(fragment)(listOfNotNull(title, value?.toString()).joinToString(" "))
        }
    }

    class Container(fragment: FormFragment, component: Component, parent: ViewGroup) : CompView<LinearLayout, Any>(fragment, component, parent) {
        override val view = LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }
        var childCompViews: List<CompView<out View, out Any>>
            get() = children
            /**
             * Without the JvmName, this setter would compile to setChildCompViews(List), the same
             * JVM signature as the base method.
             */
            @JvmName("assignChildCompViews") set(value) = setChildCompViews(value)
    }

    class Date(fragment: FormFragment, component: Component, parent: ViewGroup) : CompView<View, String>(fragment, component, parent) {
        /**
         * Not attached here; render adds the root to the parent.
         */
        val binding = HkViewTilDateBinding.inflate(fragment.layoutInflater, parent, false)
        override val view: View = binding.root

        init {
            binding.root.hint = component.title
            binding.etDate.setOnClickListener(FormClickListener(binding.etDate, fragment, this, 1))
        }

        companion object {
            /** Opens a date picker; the date picked is shown in the field and becomes its value. */
            @JvmStatic
            fun onDateFieldClick(editText: TextInputEditText, fragment: FormFragment, date: Date, view: View) {
                // The component's format, or dd-MM-yyyy by default. Locale.US keeps the digits and
                // month names the same on every device.
                val format = SimpleDateFormat(date.component.format ?: "dd-MM-yyyy", Locale.US)
                val calendar = Calendar.getInstance()
                // The picker opens at the date already in the field; empty or unparsable text is
                // ignored and the picker opens at today.
                runCatching { format.parse(editText.text.toString())?.let { calendar.time = it } }
                DatePickerDialog(fragment.requireContext(), { _, year, month, day ->
                    calendar.set(year, month, day)
                    val text = format.format(calendar.time)
                    editText.setText(text)
                    date.updateValue(text)
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
            }
        }
    }

    class Dropdown(fragment: FormFragment, component: Component, parent: ViewGroup) : CompView<View, String>(fragment, component, parent) {
        val binding = HkViewTilDropdownBinding.inflate(fragment.layoutInflater, parent, false)
        override val view: View = binding.root

        init {
            binding.root.hint = component.title
            setItems(component.items.orEmpty())
            // The adapter's item at the tapped position, one of the item strings, becomes the
            // value.
            binding.actvDropdown.setOnItemClickListener { _, _, position, _ -> updateValue(binding.actvDropdown.adapter.getItem(position)) }
        }

        private fun setItems(items: List<String>) =
            binding.actvDropdown.setAdapter(ArrayAdapter(view.context, android.R.layout.simple_list_item_1, items))

        override fun updateComponent(reloadProps: ReloadProperties) {
            // New items are applied before the value, so a reload can switch the list and select
            // from it in one step.
            reloadProps.items?.let { setItems(it) }
            super.updateComponent(reloadProps)
            // Passing false sets the text without filtering, so the dropdown list does not pop
            // open.
            reloadProps.value?.let { binding.actvDropdown.setText(it.toString(), false) }
        }
    }

    class ChipButton(fragment: FormFragment, component: Component, parent: ViewGroup) : CompView<Button, Any>(fragment, component, parent) {
        override val view = Button(parent.context).apply { text = component.title }

        init {
            // Only components that have an onClick handler get a listener.
            component.onClick?.let { view.setOnClickListener(FragmentResponseClickListener(1, this, it)) }
        }

        companion object {
            @JvmStatic
            fun onChipClick(chip: ChipButton, handler: Handler, view: View) = chip.fragment.processHandler(handler)
        }
    }

    /**
     * A text input: one free-text field, or with `blocks` a row of one-character boxes whose joined
     * text becomes the value once the change has settled on the main thread.
     */
    class Text(fragment: FormFragment, component: Component, parent: ViewGroup) : CompView<View, String>(fragment, component, parent) {
        /**
         * A positive blocks count gives that many one-character boxes; zero or less gives a plain
         * EditText.
         */
        override val view: View = if (component.blocks > 0) BlocksView(parent.context, component.blocks) else EditText(parent.context)

        init {
            when (val input = view) {
                is BlocksView -> {
                    // Each character fills one box, and characters past the last box are dropped.
                    // onTextChanged is assigned only after this, so the prefill posts no update.
                    input.text = component.value?.toString().orEmpty()
                    input.onTextChanged = { typed ->
                        val text = Ref.ObjectRef<String>().apply { element = typed }
                        input.post(DispatchRunnable(fragment, this, text, input, 1))
                    }
                }
                is EditText -> {
                    input.hint = component.title
                    // The text is set before the watcher is added, so the prefill does not call
                    // updateValue.
                    input.setText(component.value?.toString().orEmpty())
                    input.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                        override fun afterTextChanged(s: Editable?) = updateValue(s.toString())
                    })
                }
            }
        }

        override fun updateComponent(reloadProps: ReloadProperties) {
            super.updateComponent(reloadProps)
            // A reload without a value leaves the shown text as it is.
            val text = reloadProps.value?.toString() ?: return
            when (val input = view) {
                is BlocksView -> input.text = text
                is EditText -> input.setText(text)
            }
        }

        companion object {
            /** The boxes' text becomes the value; a full row drops the focus (and the keyboard). */
            @JvmStatic
            fun onBlocksChanged(fragment: FormFragment, text: Text, typed: Ref.ObjectRef<String>, blocksView: BlocksView) {
                text.updateValue(typed.element)
                // Only a row with every box filled drops the focus and hides the keyboard; with no
                // window token the keyboard step is skipped.
                if (blocksView.isComplete) {
                    blocksView.findFocus()?.clearFocus()
                    fragment.view?.windowToken?.let { token ->
                        (blocksView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(token, 0)
                    }
                }
            }
        }
    }

    class FilePicker(fragment: FormFragment, component: Component, parent: ViewGroup) : CompView<Button, Any>(fragment, component, parent) {
        override val view = Button(parent.context).apply {
            text = component.title
            setOnClickListener(ClickHandler(6, { _: View -> fragment.launchFilePicker() }))
        }
    }

    /** A timer field: it counts down from its value, in seconds, shown after its title as m:ss. */
    class Timer(fragment: FormFragment, component: Component, parent: ViewGroup) : CompView<View, Any>(fragment, component, parent) {
        val binding = HkViewTimerBinding.inflate(fragment.layoutInflater, parent, false)
        override val view: View = binding.root

        init {
            // A missing or non-numeric value gives 0, which shows 0:00 at once.
            val seconds = (component.value as? Number)?.toLong() ?: 0L
            show(seconds)
            object : CountDownTimer(seconds * 1000, 1000) {
                // Rounds up: with 89 001 ms left this shows 90 as 1:30, and with 1 ms left it
                // shows 0:01.
                override fun onTick(left: Long) = show((left + 999) / 1000)
                override fun onFinish() = show(0)
            }.start()
        }

        private fun show(seconds: Long) {
            // trim drops the leading space when there is no title, so a missing title with 90
            // seconds gives "1:30".
            binding.root.text = String.format(Locale.US, "%s %d:%02d", component.title.orEmpty(), seconds / 60, seconds % 60).trim()
        }
    }

    /**
     * The picked files, one row each under the picker's button: a row's tap removes its file, and
     * the value is the files left.
     */
    class FileUpload(fragment: FormFragment, component: Component, parent: ViewGroup) : CompView<LinearLayout, Any>(fragment, component, parent) {
        override val view = LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }
        private val rows = LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }

        init {
            view.addView(Button(parent.context).apply {
                text = component.title
                setOnClickListener(ClickHandler(6, { _: View -> fragment.launchFilePicker() }))
            })
            view.addView(rows)
            // Every change of the picked files rebuilds all the rows, and the current list is
            // delivered once the fragment is started.
            fragment.pickedFiles.observe(fragment) { show(it) }
        }

        private fun show(files: List<PickedFile>) {
            rows.removeAllViews()
            files.forEach { file ->
                val vh = PickedFileVH(TextView(view.context).apply { text = file.name }, file)
                vh.view.setOnClickListener(WorkflowClickListener(this, vh, fragment, 3))
                rows.addView(vh.view)
            }
            // The value, and the variables entry, become the PickedFile list itself.
            updateValue(files)
        }

        /** One picked file's row. */
        class PickedFileVH(val view: TextView, val file: PickedFile) {
            companion object {
                /** The row's file is removed from the picked files. */
                @JvmStatic
                fun onRemoveClick(upload: FileUpload, vh: PickedFileVH, fragment: FormFragment, view: View) {
                    // Removes every entry with this row's uri; the observer then rebuilds the
                    // rows.
                    fragment.pickedFiles.value = fragment.pickedFiles.value.orEmpty().filter { it.uri != vh.file.uri }
                }
            }
        }
    }

    /** The legacy dynamic list: one grid cell per data item, built from the items generator. */
    class DynamicList(fragment: FormFragment, component: Component, parent: ViewGroup) : CompView<DynamicListGridLayout, Any>(fragment, component, parent) {
        /**
         * The grid raises a column count under 1 to 1.
         */
        override val view = DynamicListGridLayout(parent.context, component.columns)
        val localCompList = mutableListOf<CompView<out View, out Any>>()
        var dataList: List<Any> = emptyList()
        val itemOnClickHandler get() = component.onItemClick

        override fun render(margin: Margin) {
            super.render(margin)
            component.data?.let { loadData(it) }
        }

        /** Rebuilds the cells for the new data; dataList takes it once the job ends. */
        fun loadData(updatedDataList: List<Any>): Job {
            fragment.compViews.removeAll(ItemGeneratorFilter(this))
            localCompList.clear()
            // The old cells are cleared before the new job starts, so no cells from the previous
            // data stay on screen.
            view.removeAllViews()
            // invokeOnCompletion runs however the job ends, a cancelled or failed job included.
            return fragment.scope.launch { AddCellsBlock(updatedDataList, fragment, this@DynamicList).run(this) }
                .apply { invokeOnCompletion(SetDataOnComplete(this@DynamicList, updatedDataList)) }
        }

        fun reloadAll(): Job = fragment.scope.launch { ReloadAllChildrenTask(this@DynamicList).run() }

        /** Shows one data item in a cell: a container's children take the item's fields by id. */
        suspend fun reloadComp(compView: CompView<out View, out Any>, data: Any?) = withContext(Dispatchers.Main) {
            // A component without children takes the item itself. A container with the children
            // "name" and "age", given {"name"="A", "age"=3}, hands each child its own field.
            val targets = compView.children.ifEmpty { listOf(compView) }
            targets.forEach { child ->
                val value = (data as? Map<*, *>)?.let { it[child.component.id] } ?: data
                child.updateComponent(ReloadProperties(value = value))
            }
        }

        fun setItemGeneratorClickHandler(compView: CompView<out View, out Any>, data: Any?) {
            // The action is built once, so each tap on the cell reuses it with this cell's data.
            val action = UpdateComponentValueAction(this, data)
            compView.view.setOnClickListener { action() }
        }

        fun setItemGeneratorClickHandlerUpdateComponentValue(cellData: Any?) {
            // The value is stored before the handler runs, so the handler's reloads and nextStep
            // see the item that was picked.
            updateValue(cellData)
            itemOnClickHandler?.let { fragment.processHandler(it) }
        }
    }

    /** The recycler dynamic list: its items are built from the items generator and can be selected. */
    class DynamicListV2(fragment: FormFragment, component: Component, parent: ViewGroup) : CompView<RecyclerView, Any>(fragment, component, parent) {
        /**
         * Items count as the same by HashCodeComparator, and their contents as the same when they
         * are equal.
         */
        val adapter = SimpleRvAdapter<Any, ItemVH>(DynamicListV2LayoutSelector, ItemVhFactory(this, fragment), BindItem(this), HashCodeComparator, { o, n -> o == n })
        override val view = RecyclerView(parent.context).apply {
            layoutManager = LinearLayoutManager(parent.context)
            adapter = this@DynamicListV2.adapter
        }
        var dataList: List<Any> = emptyList()
            set(value) {
                // Each assignment hands the new list straight to the adapter's diffing.
                field = value
                adapter.submitList(value)
            }
        val itemOnClickHandler get() = component.onItemClick

        init {
            // The items come as a JSON array, set on the main thread once the list is shown.
            view.post(DispatchTask(this, fragment, JSONArray(component.data.orEmpty()), 8))
        }

        fun processHandler(handler: Handler) = fragment.processHandler(handler)

        companion object {
            /** A JSON array of items (objects become maps) is the list's new data. */
            @JvmStatic
            fun a(list: DynamicListV2, fragment: FormFragment, items: JSONArray) {
                // Each JSONObject becomes a map in key order, and other items stay as they are:
                // [{"a":1}, "x"] gives [{a=1}, "x"]. JSONObjects nested deeper stay JSONObjects.
                list.dataList = (0 until items.length()).map { i ->
                    val item = items.get(i)
                    if (item is org.json.JSONObject) item.keys().asSequence().associateWith { item.get(it) } else item
                }
            }
        }

        /**
         * Lets code build an ItemVH from a binding alone, with this list filled in.
         */
        @Suppress("FunctionName")
        fun ItemVH(binding: HkRvItemFormListBinding) = ItemVH(binding, this)

        class ItemVH(val binding: HkRvItemFormListBinding, val dynamicList: DynamicListV2) : RecyclerView.ViewHolder(binding.root) {
            var item: Any? = null

            fun bind(item: Any, onClick: (Any) -> Unit) {
                this.item = item
                binding.root.setOnClickListener(CountryPickerClickListener(1, onClick, item))
                // The item's fields are shown, in order, by the text views built for this holder.
                fun walk(group: ViewGroup): List<TextView> = (0 until group.childCount).flatMap {
                    // Collects the TextViews depth-first; Buttons and EditTexts are TextViews too,
                    // so they are filled as well.
                    when (val v = group.getChildAt(it)) { is TextView -> listOf(v); is ViewGroup -> walk(v); else -> emptyList() }
                }
                val texts = walk(binding.root)
                // A map's values are taken in its iteration order; any other item is a single
                // field.
                val fields = (item as? Map<*, *>)?.values?.toList() ?: listOf(item)
                // zip stops at the shorter list: with three views and two fields, the third view
                // keeps whatever text it had.
                texts.zip(fields).forEach { (tv, value) -> tv.text = value.toString() }
            }

            companion object {
                @JvmStatic
                fun onItemClick(onClick: Function1<Any, Unit>, item: Any, view: View) {
                    onClick(item)
                }
            }
        }
    }

    companion object {
        /**
         * Group 1 is everything between "{{" and the first "}". "Hi {{city}}" with city = "Paris"
         * gives "Hi Paris"; an id with a null value gives an empty string, and an id not in
         * variables leaves the placeholder as it is.
         */
        private val VARIABLE = Regex("\\{\\{([^}]+)\\}\\}")

        /** The file picker's result: the uris picked (none when it was cancelled). */
        @JvmStatic
        fun onFilesPicked(fragment: FormFragment, uris: List<*>?) = fragment.onFilesPicked(uris.orEmpty().filterIsInstance<android.net.Uri>())

        @JvmStatic
        fun newInstance(module: WorkflowModule) = FormFragment().apply { this.module = module }

        /** A click handed to the function it was made with. */
        @JvmStatic
        fun forwardClick(onClick: (View) -> Unit, view: View) = onClick(view)

        /** The form's submit: its values go to the host with the "submit" status. */
        @JvmStatic
        fun onViewClick(fragment: FormFragment, view: View) {
            // Sends the live variables map under the "submit" status.
            fragment.sendResult("submit", fragment.variables)
        }
    }
}
