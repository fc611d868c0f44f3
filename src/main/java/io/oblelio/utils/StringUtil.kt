/*
 * Provides string helpers: a blank check, URL encoding and decoding that return the input
 * unchanged on error, the app's external files directory, and MIME type lookup by file extension
 * with a few fixed fallbacks.
 */
package io.oblelio.utils

import android.text.TextUtils
import android.webkit.MimeTypeMap
import io.oblelio.init.ObleLioApplication
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale

class StringUtil {
    companion object {
        /**
         * For a String input, whitespace-only text such as "  " counts as empty, unlike
         * TextUtils.isEmpty used in getMimeType.
         */
        fun isEmpty(string: CharSequence?): Boolean {
            return string == null || string.trim() == ""
        }

        fun encodeString(source: String): String {
            return encodeString(source, "utf-8")
        }

        /**
         * Any exception, such as an unsupported encoding name, returns source unchanged, so
         * callers cannot tell whether encoding happened; spaces become "+", so "a b&c" gives
         * "a+b%26c".
         */
        fun encodeString(source: String, enc: String): String {
            var result = source
            try {
                result = URLEncoder.encode(source, enc)
            } catch (le: Exception) {
            }

            return result
        }

        fun decodeString(source: String): String {
            return decodeString(source, "utf-8")
        }

        /**
         * A malformed escape such as "%zz" makes URLDecoder throw, and the input is then returned
         * unchanged.
         */
        fun decodeString(source: String, enc: String): String {
            var result = source
            try {
                result = URLDecoder.decode(source, enc)
            } catch (le: Exception) {
            }
            return result
        }

        /**
         * getExternalFilesDir returns null when shared storage is unavailable, and the !! then
         * throws.
         */
        fun getExternalFilesDir(): File {
            val filePath = ObleLioApplication.mApp.getExternalFilesDir(null)!!
            if (!filePath.exists()) {
                filePath.mkdir()
            }
            return filePath
        }

        /**
         * Example: "GZ" is lowercased to "gz"; if the system map has no entry the result is
         * "application/x-gzip", and an unknown extension with no rule returns "".
         */
        fun getMimeType(subfix: String): String {
            if (TextUtils.isEmpty(subfix)) return ""
            val sfx = subfix.toLowerCase(Locale.getDefault())
            var result = MimeTypeMap.getSingleton().getMimeTypeFromExtension(sfx)
            if (isEmpty(result)) {
                result = result.orEmpty()

                when (sfx) {
                    "gz" -> result = "application/x-gzip"
                    "bz" -> result = "application/x-bzip"
                    "bz2" -> result = "application/x-bzip2"
                    else -> {
                        when {
                            // matches needs the whole string to match, so "c" and "py" give
                            // text/plain but "cs" does not.
                            sfx.matches(Regex("""java|php|c|cpp|xml|py|log""")) -> result = "text/plain"
                        }
                    }
                }

            }
            return result
        }
    }
}
