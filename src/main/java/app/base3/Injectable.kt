package app.base3

/**
 * Marks a fragment whose @Inject members are filled when it is attached (InjectingFragmentCallbacks).
 */
interface Injectable
