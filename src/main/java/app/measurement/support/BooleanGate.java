/*
 * Declares a single-method contract reporting whether something is open.
 */
package app.measurement.support;

public interface BooleanGate {
    boolean isOpen();
}
