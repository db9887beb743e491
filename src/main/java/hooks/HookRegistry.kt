package hooks

/**
 * The hooks registered at start, kept for the life of the process.
 */
class HookRegistry {
    val hooks: MutableList<Hook> = mutableListOf()

    companion object {
        // One registry for the whole process, created when the class loads.
        val instance = HookRegistry()
    }
}
