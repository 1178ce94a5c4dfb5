package co.belrabex.hyperkyc.data.models

/** A document type the user can pick for verification. */
data class KycDocument(val id: String, val title: String)
