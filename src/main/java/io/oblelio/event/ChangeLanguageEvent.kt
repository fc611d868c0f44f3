/*
 * Immutable event holding a language string, with value-based equality.
 */
package io.oblelio.event

data class ChangeLanguageEvent(val language: String)
