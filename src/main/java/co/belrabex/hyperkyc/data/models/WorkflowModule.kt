package co.belrabex.hyperkyc.data.models

/** A workflow step; a form module's properties hold its sections of components. */
data class WorkflowModule(val id: String, val type: String, val properties: Properties? = null) {
    data class Properties(val sections: List<Section> = emptyList()) {
        data class Section(val id: String? = null, val components: List<Component> = emptyList()) {
            data class Component(
                val id: String,
                val type: String,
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
}
