/*
 * Exposes one fixed threshold, 70; @JvmStatic lets Java call EvaluationConfig.current() without
 * going through INSTANCE.
 */
package evaluation

/**
 * The pronunciation evaluation's settings: current() is the score below which the engine marks a
 * word or phone as wrong (the red/green line the phoneme review draws its scores by).
 */
object EvaluationConfig {
    private const val LOW_SCORE_THRESHOLD = 70

    @JvmStatic
    fun current(): Int = LOW_SCORE_THRESHOLD
}
