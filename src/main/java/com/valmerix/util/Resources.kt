package com.valmerix.util

/** One step of a background load: still loading, the loaded data, or the failure. */
sealed class Resources<out T> {
    object Loading : Resources<Nothing>()
    data class Success<T>(val data: T) : Resources<T>()
    data class Failure(val exception: Exception?) : Resources<Nothing>()
}
