/*
 * Declares ThreadItem as an empty class with no members or constructor parameters.
 */
package app.messages.ui

class ThreadItem
