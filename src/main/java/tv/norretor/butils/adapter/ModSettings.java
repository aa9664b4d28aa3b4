/*
 * Immutable pair of the protocol version and upward-compatibility flag given to an adapter.
 */
package tv.norretor.butils.adapter;

public record ModSettings(int protocolVersion, boolean upwardsCompatible) {
}
