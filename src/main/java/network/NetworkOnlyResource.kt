package network

/**
 * Marks a NetworkBoundResource that skips the local flow and fetches on every collection.
 */
interface NetworkOnlyResource
