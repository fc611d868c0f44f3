/*
 * Checks how each native sign-in path reports back to the page through javascript: calls. Google
 * One Tap reports through onActivityResult. Facebook goes through the stub's current AccessToken.
 * Apple uses a popup WebView that mContent hosts only between startAppleLogin and
 * finishAppleLogin.
 */
package io.oblelio

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.WebView
import com.facebook.AccessToken
import com.google.android.gms.auth.api.identity.SignInCredential
import io.oblelio.utils.GoogleLoginManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * The stub keeps the current Facebook token in a static field, so it is cleared after every
     * test.
     */
    @After
    fun signOut() = AccessToken.setCurrentAccessToken(null)

    @Test
    fun googleSignInThatCannotBeginTellsThePage() {
        val main = launchMain()
        main.page.googleLoginByNative("")
        idle()
        assertEquals("javascript:googleLoginError()", main.lastLoaded)
    }

    @Test
    fun oneTapResultGivesThePageTheTokenOrAnError() {
        val main = launchMain()
        val credential = Intent().putExtra(SignInCredential.EXTRA_ID, "ann@example.com")
            .putExtra(SignInCredential.EXTRA_ID_TOKEN, "google-id-token")
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. The OK result carrying an ID token
        // gives success; the canceled one with an empty intent gives the error.
        shadowOf(main).callOnActivityResult(GoogleLoginManager.REQ_ONE_TAP, -1, credential)
        assertEquals("javascript:googleLoginSuccess('google-id-token')", main.lastLoaded)
        shadowOf(main).callOnActivityResult(GoogleLoginManager.REQ_ONE_TAP, 0, Intent())
        assertEquals("javascript:googleLoginError()", main.lastLoaded)
    }

    @Test
    fun facebookWithoutATokenEndsInAnErrorAndLeavesNoButton() {
        val main = launchMain()
        main.page.facebookLoginByNative("")
        assertEquals("javascript:facebookLoginError()", main.lastLoaded)
        // The error arrives without idling, and the layout holder ends with no children.
        assertEquals(0, main.mBinding.layoutHolder.childCount)
    }

    @Test
    fun facebookWithAValidTokenHandsItOver() {
        // The token expires an hour (3,600,000 ms) from now, so isExpired is false and it is
        // handed to the page as it stands.
        AccessToken.setCurrentAccessToken(AccessToken("fb-token", Date(System.currentTimeMillis() + 3_600_000)))
        val main = launchMain()
        main.page.facebookLoginByNative("")
        assertEquals("javascript:facebookLoginSuccess('fb-token')", main.lastLoaded)
    }

    @Test
    fun appleSignInWindowIsAddedThenRemoved() {
        val main = launchMain()
        // Only the argument "startAppleLogin" turns on multiple windows; "other" leaves the
        // setting off.
        main.page.startAppleLogin("other")
        assertFalse(main.mContent.settings.supportMultipleWindows())
        main.page.startAppleLogin("startAppleLogin")
        assertTrue(main.mContent.settings.supportMultipleWindows())

        // This imitates the page opening a popup: the chrome client gets a transport message, and
        // the app puts a new WebView inside mContent.
        val message = Message.obtain(Handler(Looper.getMainLooper()))
        message.obj = main.mContent.WebViewTransport()
        shadowOf(main.mContent).webChromeClient.onCreateWindow(main.mContent, false, true, message)
        assertTrue(main.mContent.getChildAt(0) is WebView)

        main.page.finishAppleLogin("finishAppleLogin")
        assertEquals(0, main.mContent.childCount)
        assertFalse(main.mContent.settings.supportMultipleWindows())
    }
}
