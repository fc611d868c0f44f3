// Stand-in for Facebook's LoginResult (a sign-in service, not reachable here).
package com.facebook.login

import com.facebook.AccessToken

class LoginResult(val accessToken: AccessToken)
