package com.yy.appbase.http.utils

import android.net.Uri
import com.yy.appbase.abtest.newab.NewABDefine

/**
 * Image compression quality test (NewABDefine.IMAGE_QUALITY): group B asks the image server for
 * quality [B_QUALITY] through the query parameter "quality"; group A, or no group yet, keeps the URL.
 */
object ImageQualityUtil {
    private const val QUALITY_PARAM = "quality"
    private const val B_QUALITY = 75

    fun getTransformedUrl(url: String): String {
        // An empty URL is returned untouched, whatever the group.
        if (url.isEmpty() || !NewABDefine.IMAGE_QUALITY.matchB(false)) {
            return url
        }
        // A URL that already names a quality keeps it.
        if (Uri.parse(url).getQueryParameter(QUALITY_PARAM) != null) {
            return url
        }
        // For example, "a.jpg" becomes "a.jpg?quality=75", and "a.jpg?w=1" becomes
        // "a.jpg?w=1&quality=75".
        return url + (if (url.contains("?")) "&" else "?") + QUALITY_PARAM + "=" + B_QUALITY
    }
}
