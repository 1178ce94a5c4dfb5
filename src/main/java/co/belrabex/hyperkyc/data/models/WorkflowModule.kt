package co.belrabex.hyperkyc.data.models

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy

/**
 * A workflow step; a form module's properties hold its sections of components, the other screens'
 * properties what they show (the countries or documents to pick from, a text, a statement, a page,
 * a capture's consent) and a capture's API (its url).
 */
data class WorkflowModule(val id: String = "", val type: String = "", val properties: Properties? = null) {
    data class Properties(
        val sections: List<Section> = emptyList(),
        val countries: List<String> = emptyList(),
        val documents: List<KycDocument> = emptyList(),
        val text: String? = null,
        val statement: String? = null,
        val url: String? = null,
        val consent: String? = null,
    ) {
        data class Section(val id: String? = null, val components: List<Component> = emptyList()) {
            data class Component(
                val id: String = "",
                val type: String = "",
                val title: String? = null,
                val value: Any? = null,
                val items: List<String>? = null,
                val data: List<Any>? = null,
                val format: String? = null,
                val columns: Int = 2,
                val subComponents: List<Component>? = null,
                val itemsGenerator: Component? = null,
                val selectionMode: String? = null,
                val onClick: Handler? = null,
                val onItemClick: Handler? = null,
                /** An input's number of one-character boxes (none: one free-text field). */
                val blocks: Int = 0,
            ) {
                /** What a click does: components to reload and, optionally, the next step. */
                data class Handler(
                    val reloadComponents: Map<String, ReloadProperties> = emptyMap(),
                    val nextStep: String? = null,
                ) {
                    data class ReloadProperties(val title: String? = null, val value: Any? = null, val items: List<String>? = null)
                }
            }
        }
    }

    companion object {
        /** The modules of a workflow given as a JSON array (none when there is no workflow). */
        @JvmStatic
        fun listFrom(json: String?): List<WorkflowModule> = if (json == null) emptyList() else
            GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(json, Array<WorkflowModule>::class.java).toList()
    }
}
