/*
 * Loads images into RecycleImageView through one URL rewrite step. Each entry point wraps the URL
 * and target size in an ImgFormatInfo (0 by 0 for origin size), passes it to getRealRequestUrl,
 * which asks ImageFormatTransformer for the URL to fetch, then hands that URL to ImageLoader's
 * builder or static calls. The loading overloads differ only in which builder options they set.
 * getSource pulls a scene name out of a URL path, and three SettingFlags switches keyed by scene
 * are read once when the object is first initialized.
 */
package com.yy.appbase.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import com.yy.base.env.RuntimeContext
import com.yy.base.imageloader.ImageFormatTransformer
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.ImgFormat
import com.yy.base.imageloader.ImgFormatInfo
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.logger.MLog
import com.yy.base.utils.FP
import com.yy.base.utils.ScreenUtils
import com.yy.base.utils.SettingFlags

object ImageLoaderNew {

    const val TAG = "ImageLoaderNew"
    /**
     * Scene names used as keys of sceneSwitchMap; each switch defaults to true when its flag is
     * unset.
     */
    private const val GAME_SCENE_NAME = "ikxd"
    private const val AVATAR_SCENE_NAME = "uurl"
    private const val ALBUM_SCENE_NAME = "album"

    // 添加场景总开关
    private val sceneSwitchMap: Map<String, Boolean> = mapOf(Pair(GAME_SCENE_NAME, getGameSceneSwitch()), Pair(
            AVATAR_SCENE_NAME, getUUrlSceneSwitch()),
            Pair(ALBUM_SCENE_NAME, getAlbumSceneSwitch()))

    @JvmStatic
    @JvmOverloads
    fun loadImage(recycleImageView: RecycleImageView, url: String, placeholderId: Int = -1,
                  widthPx: Int, heightPx: Int, override: Boolean = false, round: Int = -1,
                  listener: ImageLoader.ImageLoadListener? = null,crossFade:Boolean = false) =
            load(ImgFormatInfo(url, widthPx, heightPx), recycleImageView, placeholderId, override, round,listener,crossFade)

    /**
     * Requests the image with width and height 0 instead of a target size, so the rewritten URL
     * carries no resize.
     */
    fun loadImageOriginSize(recycleImageView: RecycleImageView, url: String, placeholderId: Int = -1,
                            override: Boolean=false) =
        load(ImgFormatInfo(url, 0, 0), recycleImageView, placeholderId, override)

    fun loadImageOriginSize(url:String,thumbnailUrl:String,
                            imageView: RecycleImageView, placeholderId: Int) {
        // Only the main URL is rewritten; thumbnailUrl is passed to the builder as given.
        val realUrl = getRealRequestUrl(ImgFormatInfo(url, 0, 0))
        ImageLoader.Builder.obtain(imageView,realUrl, placeholderId).thumbnail(thumbnailUrl).load()
    }


    /**
     * Uses ImageLoader's static call instead of the builder, so no override, round or listener
     * options apply beyond those passed here; thumbnail is forwarded untouched.
     */
    fun loadImage(recycleImageView: RecycleImageView, url: String, thumbnail: Any?, placeholderDrawable: Drawable?,
                  errorDrawable: Drawable?, listener: ImageLoader.ImageLoadListener?){
        val realUrl = getRealRequestUrl(ImgFormatInfo(url, 0, 0))
        ImageLoader.loadImage(recycleImageView,realUrl,thumbnail,placeholderDrawable,errorDrawable,listener)
    }


    fun loadImageOriginSize(recycleImageView: RecycleImageView, url: String,
                            placeholder: Drawable? = null, override: Boolean = false) =
        load(ImgFormatInfo(url, 0, 0), recycleImageView, placeholder, override)

    /**
     * Square request: the default 75dp is converted to pixels on each call, so it follows the
     * current screen density.
     */
    @JvmStatic
    @JvmOverloads
    fun loadAvatar(imageView: RecycleImageView,url : String,
                   placeholderId: Int = -1,
                   sizePx : Int = ScreenUtils.getInstance().dip2px(75)) =
        load(ImgFormatInfo(url,sizePx,sizePx),imageView,placeholderId)

    private fun load(imgFormatInfo: ImgFormatInfo, imageView: RecycleImageView, placeholderId: Int,
                     override: Boolean = false, round: Int = -1,listener: ImageLoader.ImageLoadListener? = null,
                     crossFade: Boolean = false) {
        val realUrl = getRealRequestUrl(imgFormatInfo)
        ImageLoader.Builder.obtain(imageView,realUrl, placeholderId)
                .override(imgFormatInfo.width,imgFormatInfo.height)
                .overrideSize(override)
                //假如需要一个圆角图片
                .setRound(round)
                .setCrossFade(crossFade)
                .setListener(listener)
                .load()
    }

    /**
     * Drawable-placeholder variant: obtain gets no placeholder id, and round, cross-fade and
     * listener are not set.
     */
    private fun load(imgFormatInfo: ImgFormatInfo, imageView: RecycleImageView, placeholder: Drawable?,
                     override: Boolean = false) {
        val realUrl = getRealRequestUrl(imgFormatInfo)
        ImageLoader.Builder.obtain(imageView,realUrl).placeholder(placeholder)
            .override(imgFormatInfo.width,imgFormatInfo.height)
            .overrideSize(override)
            .load()
    }

    @JvmStatic
    fun preloadImage(context: Context?, url: String?, width: Int, height: Int) {
        // A null context or a null or empty URL returns silently without preloading anything.
        if (null == context || url.isNullOrEmpty()) {
            return
        }

        // Non-positive sizes are replaced by Int.MIN_VALUE
        val w = if (width <= 0) Int.MIN_VALUE else width
        // Example: width 0 and height 300 give w = Int.MIN_VALUE and h = 300, and the same pair
        // goes to both the URL rewrite and the preload.
        val h = if (height <= 0) Int.MIN_VALUE else height

        val realUrl = getRealRequestUrl(ImgFormatInfo(url, w, h))
        ImageLoader.preloadImage(context, realUrl, w, h)
    }

    /**
     * 获取真实请求URL
     * @param imgFormatInfo ImgFormatInfo
     * @return String
     */
    @JvmStatic
    fun getRealRequestUrl(imgFormatInfo: ImgFormatInfo): String {
        val originUrl = imgFormatInfo.originUrl
        // Mutates the caller's ImgFormatInfo, overwriting any preferred format it already held
        // with WEBP before the transformer reads it.
        imgFormatInfo.prioritFormat = ImgFormat.WEBP
        val realUrl = ImageFormatTransformer.getRealRequestUrl(imgFormatInfo)
        // Logging runs only in debuggable builds.
        if (RuntimeContext.sIsDebuggable){
            MLog.info(TAG,"origin url: $originUrl  real request url : $realUrl"+", width: "+imgFormatInfo.width+", height : "+imgFormatInfo.height)
        }
        return realUrl
    }


    /**
     * 图片服务区分上传场景，使用 source 作为场景
     */
    fun getSource(url:String):String{

        with(Uri.parse(url)){
            val pathSegments = pathSegments
            if (FP.empty(pathSegments)){
                return ""
            }
            // Example: path /heif/x/album/a.jpg gives segments heif, x, album, a.jpg and returns
            // album; /uurl/a.jpg returns uurl; /heif/a has only two segments and returns heif.
            if (pathSegments[0] == "heif" && pathSegments.size >= 3){
                return pathSegments[2]
            } else {
                return pathSegments[0]
            }
        }
    }



    // 查询场景开关
    private fun getGameSceneSwitch(): Boolean {
        return SettingFlags.getBoolean("heif_game_switch", true)
    }

    private fun getUUrlSceneSwitch(): Boolean {
        return SettingFlags.getBoolean("heif_uurl_switch", true)
    }

    private fun getAlbumSceneSwitch(): Boolean {
        return SettingFlags.getBoolean("heif_album_switch", true)
    }
}
