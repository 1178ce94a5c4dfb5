/*
 * A screen listing the documents given to newInstance. The companion's onDocumentClick sends a
 * picked document's id as the screen's result, and onBackClick sends "back". Each row's holder
 * keeps the fragment so that a row click can report the result.
 */
package co.belrabex.hyperkyc.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.story.ClickHandler
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.data.models.KycDocument
import co.belrabex.hyperkyc.ui.custom.SimpleRvAdapter

/** Lists the documents the user may verify with; a row picks one. */
class DocumentPickerFragment : BaseFragment(R.layout.hk_fragment_document_picker) {
    /**
     * Set by newInstance before the view exists; the list is shown as it stands when the view is
     * created.
     */
    var documents: List<KycDocument> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The lambdas give the row layout, build a holder tied to this fragment and bind a
        // document to it. They also compare two documents, first by id and then by all their
        // fields.
        val adapter = SimpleRvAdapter<KycDocument, DocumentVH>({ R.layout.hk_rv_item_document }, { v, _ -> DocumentVH(v, this) },
            { h, doc -> h.bind(doc) }, { o, n -> o.id == n.id }, { o, n -> o == n })
        // Throws if the layout has no rvDocuments view.
        view.findViewById<RecyclerView>(R.id.rvDocuments)!!.apply {
            layoutManager = LinearLayoutManager(view.context)
            this.adapter = adapter
        }
        adapter.submitList(documents)
        view.findViewById<View>(R.id.btnSecondary)!!.setOnClickListener(ClickHandler(2, this))
    }

    class DocumentVH(view: View, private val fragment: DocumentPickerFragment) : RecyclerView.ViewHolder(view) {
        fun bind(document: KycDocument) {
            (itemView as TextView).text = document.title
            itemView.setOnClickListener(DocumentPickerClickListener(0, fragment, document))
        }

        companion object {
            /** The document picked is the screen's result. */
            @JvmStatic
            fun onDocumentClick(fragment: DocumentPickerFragment, document: KycDocument, view: View) {
                fragment.sendResult("document_selected", mapOf("documentId" to document.id))
            }
        }
    }

    companion object {
        /** Back: the picker ends without a document. */
        @JvmStatic
        fun onBackClick(fragment: DocumentPickerFragment, view: View) = fragment.sendResult("back")

        @JvmStatic
        fun newInstance(documents: List<KycDocument>) = DocumentPickerFragment().apply { this.documents = documents }
    }
}
