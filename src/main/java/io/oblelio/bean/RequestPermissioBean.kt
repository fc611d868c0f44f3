/*
 * Holds the permission type named in a request; it is empty until set.
 */
package io.oblelio.bean

class RequestPermissioBean {
    var permissionType: String = ""
}
