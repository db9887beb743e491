package hooks

/**
 * A hook the application registers at start (BlackHatApplication); it carries no behaviour.
 */
class Hook
