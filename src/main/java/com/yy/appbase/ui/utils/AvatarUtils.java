/*
 * Maps a numeric sex code to one of three sizes of default avatar drawable. Only the value 1
 * selects the male image, and every other value, such as 0, 2 or -1, falls back to the female one.
 */
package com.yy.appbase.ui.utils;

import androidx.annotation.DrawableRes;

import com.yy.appbase.R;

public class AvatarUtils {

    public static @DrawableRes
    int getDefaultAvatar(int sex) {
        if (sex == 1) {
            return R.drawable.icon_avatar_default_male;
        } else {
            // woman by default
            return R.drawable.icon_avatar_default_female;
        }
    }

    /**
     * Uses the same mapping as getDefaultAvatar but returns the medium-sized drawable.
     */
    public static @DrawableRes
    int getDefaultAvatarMedium(int sex) {
        if (sex == 1) {
            return R.drawable.icon_avatar_default_male_medium;
        } else {
            // woman by default
            return R.drawable.icon_avatar_default_female_medium;
        }
    }

    /**
     * Uses the same mapping again but returns the small drawable.
     */
    public static @DrawableRes
    int getDefaultAvatarSmall(int sex) {
        if (sex == 1) {
            return R.drawable.icon_avatar_default_male_small;
        } else {
            // woman by default
            return R.drawable.icon_avatar_default_female_small;
        }
    }
}
