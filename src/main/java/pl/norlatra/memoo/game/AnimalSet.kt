package pl.norlatra.memoo.game

/** A themed collection of animal ids with its label and color resources. */
data class AnimalSet(val id: String, val labelRes: Int, val colorRes: Int, val ids: List<String>)
