// Stand-in for Facebook's LoginButton (a sign-in service, not reachable here): no login service can be
// reached, so a click reports an error to the callback registered on the button.
package com.facebook.login.widget

import android.content.Context
import android.widget.Button
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

class LoginButton(context: Context) : Button(context) {
    private var permissions: List<String> = emptyList()
    private var callback: FacebookCallback<LoginResult>? = null

    fun setPermissions(vararg permissions: String) {
        this.permissions = permissions.toList()
    }

    /**
     * The manager is ignored here, whereas the Facebook SDK routes login results through it.
     */
    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        this.callback = callback
    }

    override fun performClick(): Boolean {
        super.performClick()
        callback?.onError(FacebookException("no Facebook login service reachable for $permissions"))
        return true
    }
}
