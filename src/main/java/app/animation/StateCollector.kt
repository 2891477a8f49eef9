package app.animation

// The kind picks which controller call this suspend action makes.
class StateCollector(
    private val controller: AnimationController,
    private val kind: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Kind 0 starts and kind 1 updates. Every other value finishes, including negatives.
        when (kind) {
            0 -> controller.start()
            // The update call receives the controller's own current state value.
            1 -> controller.update(controller.currentState.value)
            else -> controller.finish()
        }
    }
}
