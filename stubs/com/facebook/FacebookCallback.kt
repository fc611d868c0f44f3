// Stand-in for Facebook's FacebookCallback (a sign-in service, not reachable here).
package com.facebook

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}
