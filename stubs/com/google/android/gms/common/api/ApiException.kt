// Stand-in for Google Play services' ApiException (not served in a form that runs without Google Play).
package com.google.android.gms.common.api

class ApiException(val statusCode: Int, message: String) : Exception("$statusCode: $message")
