/*
 * Pins the outputs of the helper utilities: MIME lookup and form encoding in StringUtil, the
 * network type letter in NetWorkUtils, base64 images and dp conversion in ResourceUtils, and host
 * mapping and matching in HostUtil.
 */
package io.oblelio

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Base64
import io.oblelio.init.ObleLioApplication
import io.oblelio.utils.HostUtil
import io.oblelio.utils.NetWorkUtils
import io.oblelio.utils.ResourceUtils
import io.oblelio.utils.StringUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun stringUtilMimeTypesAndEncoding() {
        // Extensions match regardless of case; an unknown or empty one gives an empty string, not
        // null.
        assertEquals("application/pdf", StringUtil.getMimeType("PDF"))
        assertEquals("application/x-bzip", StringUtil.getMimeType("bz"))
        assertEquals("text/plain", StringUtil.getMimeType("log"))
        assertEquals("", StringUtil.getMimeType("qqq"))
        assertEquals("", StringUtil.getMimeType(""))
        val encoded = StringUtil.encodeString("a b&c=中")
        // In form encoding the space becomes +, & and = are escaped, and 中 becomes its three UTF-8
        // bytes.
        assertEquals("a+b%26c%3D%E4%B8%AD", encoded)
        assertEquals("a b&c=中", StringUtil.decodeString(encoded))
        // An unknown charset gives back the input unchanged, and a cut-off escape decodes to
        // itself.
        assertEquals("a b", StringUtil.encodeString("a b", "no-such-charset"))
        assertEquals("a%2", StringUtil.decodeString("a%2"))
    }

    @Test
    fun networkTypeFromTheActiveNetwork() {
        val cm = shadowOf(ObleLioApplication.mApp.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // This builds a connected, available network of the given type with subtype 0.
        fun network(type: Int) = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
        cm.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI))
        assertEquals("W", NetWorkUtils.getNetworkType())
        cm.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE))
        assertEquals("A", NetWorkUtils.getNetworkType())
        // No active network reads as "N", while Wi-Fi gives "W" and mobile gives "A".
        cm.setActiveNetworkInfo(null)
        assertEquals("N", NetWorkUtils.getNetworkType())
    }

    @Test
    fun resourceUtilsDecodesBase64PngAndConvertsDp() {
        val png = ByteArrayOutputStream()
        Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        // The data-URL prefix is passed in, and the 7 by 3 size shows the helper decodes past it.
        val bitmap = ResourceUtils.base64ToBitmap("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.DEFAULT))
        assertEquals(7, bitmap.width)
        assertEquals(3, bitmap.height)
        val density = ObleLioApplication.mApp.resources.displayMetrics.density
        // dp2px adds 0.5 for rounding: at density 2, 10 dp gives 20.5.
        assertEquals(10 * density + 0.5f, ResourceUtils.dp2px(10f), 0.001f)
    }

    @Test
    fun hostUtilMapsIndexesAndKnowsItsHosts() {
        assertEquals("https://app.second-host.example", HostUtil.getHost(2))
        assertEquals("https://app.third-host.example", HostUtil.getHost(3))
        // An index with no host of its own falls back to host 1, as 7 does here.
        assertEquals(HostUtil.getHost(1), HostUtil.getHost(7))
        assertTrue(HostUtil.isOblelioUrl(HostUtil.getHost(3) + "/shop"))
        // A host counts only at the start of the URL and only as a whole host. Inside a query, or
        // followed by more domain labels, it is rejected.
        assertFalse(HostUtil.isOblelioUrl("https://evil.example/?u=" + HostUtil.getHost(1)))
        assertFalse(HostUtil.isOblelioUrl(HostUtil.getHost(1) + ".evil.example/"))
    }
}
