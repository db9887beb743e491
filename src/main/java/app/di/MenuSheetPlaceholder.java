/*
 * Declares an empty final class that has no fields or methods.
 */
package app.di;

public final class MenuSheetPlaceholder {}
