/*
 * Declares a no-argument check that answers true or false.
 */
package app.measurement.support;

public interface ConditionCheck {
    boolean test();
}
