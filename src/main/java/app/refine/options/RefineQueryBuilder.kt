/*
 * Turns the selections into numbered query parameters. For example, {color: {red, blue}} becomes
 * refine_1 = "color=red|blue". The numbering follows the HashMap's key order and the value order
 * follows the HashSet, and neither order is fixed.
 */
package app.refine.options

class RefineQueryBuilder {
    companion object {
        fun toRefineParams(refineOptions: HashMap<String, HashSet<String>>): Map<String, String> {
            val refineMap = hashMapOf<String, String>()
            var refineId= 1
            refineOptions.keys.forEach { refinement ->
                refineOptions[refinement]!!.let {
                    refineMap["refine_${refineId++}"] = "$refinement=${it.joinToString("|")}"
                }
            }
            return refineMap
        }
    }
}
