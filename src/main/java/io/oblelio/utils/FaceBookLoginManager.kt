/*
 * Runs Facebook login through one shared instance and reports a token string, a cancel or an error
 * message to the registered callback. When there is no valid token, login adds a hidden 1x1
 * LoginButton to the given container, clicks it and removes it once the SDK answers. Otherwise it
 * reports the current token at once. registerCallback should come first, because results only go
 * to whatever listener is set when they arrive.
 */
package io.oblelio.utils

import android.app.Activity
import android.view.ViewGroup
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.log.Logger

class FaceBookLoginManager {
    companion object {
        @Volatile
        private var instance: FaceBookLoginManager? = null

        /**
         * Double-checked locking on the volatile field makes concurrent first calls share one
         * instance.
         */
        fun getInstance(): FaceBookLoginManager {
            return instance ?: synchronized(this) {
                instance ?: FaceBookLoginManager().also { instance = it }
            }
        }

    }

    private  val mCallBack: CallbackManager = CallbackManager.Factory.create()

    /**
     * Only the latest registered callback is kept; when it is null, results are dropped.
     */
    internal var mResultListener: FacebookLoginCallBack? = null
    /**
     * The default bodies only log, so subclasses can override just the events they need.
     */
    open class FacebookLoginCallBack{
        open fun onSuccess(accessToken: String){
            Logger.i("FacebookCallback onSuccess")
        }
        open fun onCancel(){
            Logger.d("FacebookCallback onCancel")
        }
        open fun onError(message: String){
            Logger.e("FacebookCallback onError: $message")
        }
    }


    fun registerCallback(callBack: FacebookLoginCallBack){
        mResultListener = callBack
    }

    fun login(activity: Activity,holder: ViewGroup){
        val currentAccessToken = AccessToken.getCurrentAccessToken()
        val isExpired = currentAccessToken == null || currentAccessToken.isExpired
        activity.runOnUiThread {
            if (isExpired){
                val button = LoginButton(activity)
                // At 1x1 the button stays attached but is hardly visible, which still lets
                // performClick start the login.
                holder.addView(button, ViewGroup.LayoutParams(1, 1))
                button.setPermissions("email", "public_profile")
                button.registerCallback(mCallBack, object : FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult) {
                        // View removal is posted to the UI thread while the listener is called
                        // right away, so the listener may run before the button is gone.
                        activity.runOnUiThread {
                            holder.removeView(button)
                        }
                        mResultListener?.onSuccess(result.accessToken.token)
                    }
                    override fun onError(error: FacebookException) {
                        Logger.e(error.message)
                        activity.runOnUiThread {
                            holder.removeView(button)
                        }
                        // A null error message is passed on as an empty string.
                        mResultListener?.onError(error.message ?: "")
                    }
                    override fun onCancel() {
                        activity.runOnUiThread {
                            holder.removeView(button)
                        }
                        mResultListener?.onCancel()
                    }
                })
                button.performClick()
            }else{
                // The assertion holds because isExpired is false only when the token is non-null.
                mResultListener?.onSuccess(currentAccessToken!!.token)
            }
        }
    }

}
