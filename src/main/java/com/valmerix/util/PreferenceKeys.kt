package com.valmerix.util

/**
 * The preference names that logout clears by index. No file here writes or names them, so each index stands
 * for no stored key, and removing it leaves the preferences as they are.
 */
object PreferenceKeys {
    @JvmStatic
    fun forIndex(index: Int): String = ""
}
