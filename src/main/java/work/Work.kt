package work

/** Marker of a unit of scheduled work. */
interface Work
