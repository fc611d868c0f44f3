// Stand-in for Google Play services' Task (not served in a form that runs without Google Play): a task
// that is already over, with a result or an exception; listeners hear of it on the main looper.
package com.google.android.gms.tasks

import android.app.Activity
import android.os.Handler
import android.os.Looper

class Task<T> private constructor(private val result: T?, private val exception: Exception?) {
    private val handler = Handler(Looper.getMainLooper())

    fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in T>): Task<T> {
        // Only a destroyed activity is checked here; Play services removes activity-scoped
        // listeners once the activity stops.
        if (exception == null) handler.post { if (!activity.isDestroyed) listener.onSuccess(result as T) }
        return this
    }

    fun addOnFailureListener(activity: Activity, listener: OnFailureListener): Task<T> {
        if (exception != null) handler.post { if (!activity.isDestroyed) listener.onFailure(exception) }
        return this
    }

    companion object {
        fun <T> forException(exception: Exception): Task<T> = Task(null, exception)
    }
}

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}
