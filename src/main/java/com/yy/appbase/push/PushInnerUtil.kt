/*
 * Stores push images as PNG files in the app's image folder and exposes them to System UI as
 * content URIs. It also builds a cropped, scaled and blurred copy of an image, deletes image files
 * older than a day, and classifies push payloads. getBlurUri feeds saveBitmapToUri, which uses
 * getYYImageFileLocalPath to place the file and grantPermission to expose it. The remaining
 * helpers check API levels, parse the source type and add the unread count from ImModule to
 * titles.
 */
package com.yy.appbase.push

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.format.DateUtils
import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.appbase.kvomodule.module.ImModule
import com.yy.base.HagoFileProvider
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.FP
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.StringUtils
import com.yy.base.utils.YYFileUtils
import com.yy.base.utils.blur.BlurProcess
import ikxd.msg.PushPayloadType
import ikxd.msg.PushSourceType
import java.io.File
import org.json.JSONObject

object PushInnerUtil {
    private const val TAG = "PushInnerUtil"
    private const val IMAGE_DIR = "/image"
    /**
     * 保存Bitmap，将Bitmap转换为Uri，并授予读权限给System UI
     */
    fun saveBitmapToUri(name: String, bitmap: Bitmap?): Uri {
        try {
            // A null or recycled bitmap returns Uri.EMPTY and writes nothing, so callers should
            // treat Uri.EMPTY as meaning there is no image.
            if (bitmap != null && !bitmap.isRecycled) {
                val path = getYYImageFileLocalPath("$name.png")
                YYFileUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG, 80)
                return try {
                    // The authority is the package name plus ".fileprovider" and must match the
                    // declared provider. If building the content URI throws, the plain file path
                    // is parsed as a Uri and that Uri is granted instead.
                    val authority = RuntimeContext.sApplicationContext.packageName + ".fileprovider"
                    val contentUri: Uri = HagoFileProvider.getUriForFile(RuntimeContext.sApplicationContext, authority, File(path!!))
                    grantPermission(contentUri)
                } catch (e: Exception) {
                    MLog.error(TAG, "saveBitmapToUri", e)
                    grantPermission(Uri.parse(path))
                }
            }
            return Uri.EMPTY
        } catch (e: Exception) {
            MLog.error(TAG, "saveBitmapToUri", e)
        }
        return Uri.EMPTY;
    }
    fun getYYImReceivedImageDir(): String {
        return YYFileUtils.getRootDir() + IMAGE_DIR + File.separator;
    }

    /**
     * Keeps only the text after the last separator, so "a/b/pic.png" becomes the image directory
     * plus "pic.png". An empty name is returned unchanged, and the directory is created on every
     * call.
     */
    fun getYYImageFileLocalPath(name: String): String? {
        if (FP.empty(name)) {
            return name;
        }

        var filename = name;
        var index: Int = filename.lastIndexOf(File.separatorChar);
        if (index != -1) {
            filename = filename.substring(index + 1);
        }

        val dirPath: String = getYYImReceivedImageDir();

        YYFileUtils.createDir(dirPath);

        return (dirPath + filename);
    }

    /**
     * Deletes each file in the image directory last modified more than one day ago, for example
     * one touched 25 hours earlier. An exception ends the whole scan and is only logged.
     */
    fun removeOldFiles() {
        val dirPath: String = getYYImReceivedImageDir();
        if (StringUtils.isEmpty(dirPath)) {
            return;
        }
        try {
            val timeNow: Long = System.currentTimeMillis();
            val oneDayMills: Long = DateUtils.DAY_IN_MILLIS;
            val dir = File(dirPath);
            val files: Array<File>? = dir.listFiles();
            if (files != null) {
                for (file in files) {
                    if (timeNow - file.lastModified() > oneDayMills) {
                        YYFileUtils.removeFile(file);
                    }
                }
            }
        } catch (e: Exception) {
            MLog.error(TAG, e);
        }
    }

    /**
     * 给System UI读权限
     */
    private fun grantPermission(bitmapUri: Uri): Uri {
        // System UI draws notifications in its own process, so it needs read access to the image
        // URI. The same Uri is returned so that saveBitmapToUri can return the grant call
        // directly.
        val packageName = "com.android.systemui"
        RuntimeContext.sApplicationContext.grantUriPermission(packageName, bitmapUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return bitmapUri
    }

    /**
     * 获取模糊Bitmap的Uri
     */
    fun getBlurUri(name: String, bitmap: Bitmap, radius: Int, width: Int, height: Int): Uri {
        // Trims cornerSize pixels from each edge when something is left. A 200x200 bitmap with
        // cornerSize 30 gives a 140x140 crop at (30, 30). If width minus twice cornerSize is zero
        // or less, the full width from x = 0 is kept; height works the same way.
        try {
            val cornerSize = ResolutionUtils.dip2Px(radius)
            val imgWidth = bitmap.width - 2 * cornerSize
            val imgHeight = bitmap.height - 2 * cornerSize
            val croppedBitmap = Bitmap.createBitmap(bitmap,
                if (imgWidth > 0) cornerSize else 0, if (imgHeight > 0) cornerSize else 0,
                if (imgWidth > 0) imgWidth else bitmap.width, if (imgHeight > 0) imgHeight else bitmap.height)

            // The crop is scaled to the requested size, blurred with the fixed argument 200 and
            // saved as "blur_" plus name. Any failure returns Uri.EMPTY.
            val imgGaussian = Bitmap.createScaledBitmap(croppedBitmap, width, height, true)
            return saveBitmapToUri("blur_" + name, BlurProcess.blur(imgGaussian, 200, false))
        } catch (e: Exception) {
            MLog.error(TAG, e)
        }
        return Uri.EMPTY;
    }

    /**
     * 是否支持分组
     */
    fun isSupportGroup(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /**
     * 是否支持通知渠道
     */
    fun isSupportChannel(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    /**
     * IM 消息通知
     */
    fun isImPayload(pushSource: PushSourceType, payloadJson: JSONObject): Boolean =
        (pushSource == PushSourceType.kPushSourceUnknown || pushSource == PushSourceType.kPushSourceOther || pushSource == PushSourceType.kPushSourceUserChat) &&
        payloadJson.has("im") && payloadJson.optInt("type", -1) == PushPayloadType.kPushPayloadIm.value

    /**
     * Non-numeric text such as "abc", or any exception from PushSourceType.fromValue, maps to
     * kPushSourceUnknown.
     */
    @JvmStatic
    fun getType(pushSource: String): PushSourceType {
        try {
            return PushSourceType.fromValue(pushSource.toInt())
        } catch (e: Exception) {
            e.printStackTrace()
            return PushSourceType.kPushSourceUnknown
        }
    }

    /**
     * 为消息标题拼接未读消息数
     */
    fun addUnreadCountToTitle(payloadJson: JSONObject, title: String): String {
        // A title longer than 16 characters keeps its first 16 plus "...", so a 20-character title
        // becomes 19 characters.
        val titleTmp: String = if (title.length > 16) {
            title.substring(0, 16) + "..."
        } else {
            title
        }
        try {
            val sessionId = PayloadUtil.getSessionID(payloadJson)
            // Shows the session's stored unread count plus one, capped at "99+". For example, 4
            // stored gives "Title[5]" and 99 stored gives "Title[99+]". If the module is missing
            // or anything throws, the shortened title is returned without a count.
            val unread: Int = (KvoModuleManager.getModule(
                ImModule::class.java)!!.getSessionUnRead(sessionId) + 1)
            val unreadStr: String = if (unread > 99) {
                "99+"
            } else {
                unread.toString()
            }
            return "${titleTmp}[${unreadStr}]"
        } catch (ignored: Exception) {

        }
        return titleTmp
    }
}
