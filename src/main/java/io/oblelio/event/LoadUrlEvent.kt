/*
 * Mutable event holding a URL, which defaults to an empty string.
 */
package io.oblelio.event

data class LoadUrlEvent(var url: String = "")
