/*
 * Single-method contract that turns collected settings into a CustomDialog.
 */
package io.oblelio.widget.customDialogBuilder

fun interface DialogBuilder {
    fun create(): CustomDialog
}
