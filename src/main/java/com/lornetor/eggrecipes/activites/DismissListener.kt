/*
 * Shared click listener that closes whichever dialog sent the click.
 */
package com.lornetor.eggrecipes.activites

import android.content.DialogInterface

internal object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
