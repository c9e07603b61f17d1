/*
 * Loading and ErrorState extend Resource<Nothing>, so with the covariant out T one instance fits
 * any Resource<T>. Only Success overrides data, so reading data never throws and a when over the
 * three subclasses is exhaustive.
 */
package resource

/**
 * State of a value loaded in the background, as a view model hands it to its screen: loading,
 * loaded with its data, or failed with its error.
 */
sealed class Resource<out T> {

    /** The loaded value; null while loading or after a failure. */
    open val data: T? get() = null

    object Loading : Resource<Nothing>()

    data class Success<out T>(override val data: T) : Resource<T>()

    data class ErrorState(val error: Throwable) : Resource<Nothing>()
}
