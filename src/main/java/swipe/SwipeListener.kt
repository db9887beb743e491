package swipe

/**
 * Told how far a swiped view has moved: both values are in pixels, [hidden] the part slid out of
 * sight and [disabled] the part still needed for a full swipe.
 */
interface SwipeListener {
    /**
     * Both values are in pixels; this is called during the swipe, onSwipeEnd after it.
     */
    fun onSwipeProgress(hidden: Int, disabled: Int)
    fun onSwipeEnd(hidden: Int, disabled: Int)
}
