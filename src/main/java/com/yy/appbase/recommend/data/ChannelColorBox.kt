/*
 * Supplies a fixed five-entry palette for channel cards. It holds five three-colour bundles picked
 * by an index that wraps modulo five, and five hex strings for backgrounds. Named accessors read
 * fixed slots of those strings, and a lookup maps one of the strings to a rounded background
 * drawable. Each bundle's first colour equals the hex string at the same position, so index i
 * picks matching entries in both arrays.
 */
package com.yy.appbase.recommend.data

import android.graphics.drawable.Drawable

import com.yy.appbase.R
import com.yy.appbase.recommend.bean.ColorBundle
import com.yy.base.utils.ColorUtils
import com.yy.base.utils.ResourceUtils

object ChannelColorBox {

    const val TAG = "ChannelColorBox"

    private val colors = arrayOf(
        ColorBundle(
            ColorUtils.parseColor("#9984FF"),
            ColorUtils.parseColor("#bdb4f8"),
            ColorUtils.parseColor("#d5d0f6")),
        ColorBundle(
            ColorUtils.parseColor("#FFAF5F"),
            ColorUtils.parseColor("#FFCE73"),
            ColorUtils.parseColor("#FFDEA2")
        ),
        ColorBundle(
            ColorUtils.parseColor("#63DB9B"),
            ColorUtils.parseColor("#9debc3"),
            ColorUtils.parseColor("#c9f4de")
        ),
        ColorBundle(
            ColorUtils.parseColor("#FF8585"),
            ColorUtils.parseColor("#FFB9CB"),
            ColorUtils.parseColor("#FFD1DD")
        ),
        ColorBundle(
            ColorUtils.parseColor("#62BBFF"),
            ColorUtils.parseColor("#a9cffd"),
            ColorUtils.parseColor("#cce3ff")
        )
    )

    fun getColor(index: Int): ColorBundle {
        // The index wraps, so 7 gives 7 % 5 = 2, the third bundle. The index must be non-negative:
        // -1 % 5 is -1 in Kotlin, and the array access then throws ArrayIndexOutOfBoundsException.
        return colors[index % colors.size]
    }

    private val channelBgColors = arrayOf(
        "#9984FF",
        "#FFAF5F",
        "#63DB9B",
        "#FF8585",
        "#62BBFF"
    )

    /**
     * Each named accessor reads one fixed slot of channelBgColors, so reordering that array
     * changes which colour these five methods return.
     */
    fun getVideoColor() : Int{
        return ColorUtils.parseColor(getBgColor(0))
    }

    fun getGameColor() : Int{
        return ColorUtils.parseColor(getBgColor(1))
    }

    fun getChatColor() : Int{
        return ColorUtils.parseColor(getBgColor(2))
    }

    fun getDateColor() : Int{
        return ColorUtils.parseColor(getBgColor(3))
    }

    fun getKtvColor() : Int{
        return ColorUtils.parseColor(getBgColor(4))
    }

    fun getBgColor(index: Int): String {
        return channelBgColors[index % channelBgColors.size]
    }

    /**
     * Matching is exact string equality against the array entries, including letter case. A
     * lowercase "#9984ff", or any string not in the array, falls to else and gets the same
     * drawable as slot 0.
     */
    fun getBgByColor(color: String): Drawable {
        return when (color) {
            channelBgColors[0] -> {
                ResourceUtils.getDrawable(R.drawable.bg_7052ff_corner_20)
            }
            channelBgColors[1] -> {
                ResourceUtils.getDrawable(R.drawable.bg_ffb000_corner_20)
            }
            channelBgColors[2] -> {
                ResourceUtils.getDrawable(R.drawable.bg_00c96a_corner_20)
            }
            channelBgColors[3] -> {
                ResourceUtils.getDrawable(R.drawable.bg_ff5c5c_corner_20)
            }
            channelBgColors[4] -> {
                ResourceUtils.getDrawable(R.drawable.bg_007cfe_corner_20)
            }
            else -> ResourceUtils.getDrawable(R.drawable.bg_7052ff_corner_20)
        }
    }
}
