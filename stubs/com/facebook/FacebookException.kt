// Stand-in for Facebook's FacebookException (a sign-in service, not reachable here).
package com.facebook

class FacebookException(message: String?) : RuntimeException(message)
