/*
 * Defines ten fixed themed collections of four animal ids each, and flattens them into one list of
 * Animal entries tagged with their collection id. The lookups below search those two lists.
 */
package pl.norlatra.memoo.game

import pl.norlatra.memoo.R

/**
 * All collections and the animals inside them. The ids must mirror the files in
 * assets/animals/, otherwise a card shows without its image.
 */
object AnimalCatalog {

    /**
     * Each set's label and color come from resources, and its ids name the image assets.
     */
    val sets: List<AnimalSet> = listOf(
        AnimalSet("farm", R.string.set_farm, R.color.leaf,
            listOf("cow", "pig", "sheep", "duck")),
        AnimalSet("forest", R.string.set_forest, R.color.grape,
            listOf("fox", "rabbit", "hedgehog", "owl")),
        AnimalSet("ocean", R.string.set_ocean, R.color.sky,
            listOf("fish", "crab", "octopus", "whale")),
        AnimalSet("jungle", R.string.set_jungle, R.color.sunshine,
            listOf("lion", "elephant", "monkey", "giraffe")),
        AnimalSet("pets", R.string.set_pets, R.color.coral,
            listOf("dog", "cat", "hamster", "parrot")),
        AnimalSet("bugs", R.string.set_bugs, R.color.teal,
            listOf("bee", "butterfly", "ladybug", "snail")),
        AnimalSet("birds", R.string.set_birds, R.color.azure,
            listOf("penguin", "flamingo", "peacock", "toucan")),
        AnimalSet("dinos", R.string.set_dinos, R.color.dino,
            listOf("trex", "triceratops", "stegosaurus", "brontosaurus")),
        AnimalSet("safari", R.string.set_safari, R.color.savanna,
            listOf("zebra", "hippo", "rhino", "crocodile")),
        AnimalSet("arctic", R.string.set_arctic, R.color.ice,
            listOf("polarbear", "seal", "walrus", "reindeer")),
    )

    /**
     * Built once in set order, so farm's four animals come first and arctic's last, forty in all.
     */
    val all: List<Animal> = sets.flatMap { set ->
        set.ids.map { Animal(it, set.id) }
    }

    /**
     * An unknown id gives an empty list.
     */
    fun bySet(setId: String): List<Animal> = all.filter { it.set == setId }

    /**
     * Throws NoSuchElementException for an unknown id, unlike bySet.
     */
    fun setOf(setId: String): AnimalSet = sets.first { it.id == setId }
}
