package pl.norlatra.memoo.game

/** One animal image belonging to the collection [set]. */
data class Animal(val id: String, val set: String) {
    /** Bundled asset path: assets/animals/<id>.png */
    val asset: String get() = "animals/$id.png"
}
