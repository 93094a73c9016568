/*
 * Checks two recommend-page pieces. AnimEntranceView shows different buttons per type and, for the
 * multi type only, animates a menu open and closed. ChannelColorBox returns fixed palette colours
 * and turns a background colour string into a gradient drawable. For the entrance view, button
 * visibility is read as a four-digit mask, and each animation is finished by advancing the main
 * looper clock.
 */
package com.yy.appbase.recommend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;

import com.yy.appbase.R;
import com.yy.appbase.recommend.data.ChannelColorBox;
import com.yy.appbase.recommend.widget.AnimEntranceView;
import com.yy.base.env.RuntimeContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommendViewsTest {
    private Activity activity;
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Mask digits in order: open background, open icon, channel button, post button, with 1
     * meaning VISIBLE.
     */
    private static String shown(AnimEntranceView v) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.ivOpenBg, R.id.ivOpenIcon, R.id.ivChannel, R.id.ivPost}) {
            sb.append(v.findViewById(id).getVisibility() == View.VISIBLE ? '1' : '0');
        }
        return sb.toString();
    }

    private static void animate() {
        // Advances the main looper 300 ms so the open or close animations run to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void animEntranceViewShowsEachTypeAndOpensAndClosesTheMenu() {
        AnimEntranceView entrance = new AnimEntranceView(activity);
        activity.setContentView(entrance);
        entrance.setBtnClickListener(new AnimEntranceView.OnBtnClickListener() {
            @Override
            public void onChannelBtnClick() {
                clicks.add("channel");
            }

            @Override
            public void onPostBtnClick() {
                clicks.add("post");
            }
        });
        // Before a type is set, no button is visible.
        assertEquals("0000", shown(entrance));
        entrance.setType(AnimEntranceView.TYPE_CHANNEL);
        assertEquals("0010", shown(entrance));
        // only the multi type opens
        entrance.findViewById(R.id.ivOpenBg).performClick();
        animate();
        assertEquals("0010", shown(entrance));
        // In the single channel and post types the button reports its click without any menu.
        entrance.findViewById(R.id.ivChannel).performClick();
        entrance.setType(AnimEntranceView.TYPE_POST);
        assertEquals("0001", shown(entrance));
        entrance.findViewById(R.id.ivPost).performClick();
        animate();
        assertEquals("0001", shown(entrance));

        // The multi type shows only the open background and icon until the menu is opened.
        entrance.setType(AnimEntranceView.TYPE_MULTI);
        assertEquals("1100", shown(entrance));
        View channel = entrance.findViewById(R.id.ivChannel);
        entrance.findViewById(R.id.ivOpenBg).performClick();
        animate();
        assertEquals("1111", shown(entrance));
        // When open, the channel button moves up 140 and the post button 70, and the icon turns to
        // -45 degrees.
        assertEquals(-140f, channel.getTranslationY(), 0.5f);
        assertEquals(-70f, entrance.findViewById(R.id.ivPost).getTranslationY(), 0.5f);
        assertEquals(-45f, entrance.findViewById(R.id.ivOpenIcon).getRotation(), 0f);
        // a button click in the open menu reports it and closes the menu
        channel.performClick();
        animate();
        assertEquals("1100", shown(entrance));
        assertEquals(0f, channel.getTranslationY(), 0f);
        // Opening and then clicking the background again closes the menu without reporting a
        // click.
        entrance.findViewById(R.id.ivOpenBg).performClick();
        animate();
        entrance.findViewById(R.id.ivOpenBg).performClick();
        animate();
        assertEquals("1100", shown(entrance));
        // Channel and post come from the single types, and the last channel from the open menu.
        assertEquals("[channel, post, channel]", clicks.toString());

        // Passing true switches the channel button to the create-channel drawable.
        entrance.updateChannelBtn(true);
        assertEquals(R.drawable.ic_entrance_btn_create_channel,
                shadowOf(((android.widget.ImageView) channel).getDrawable()).getCreatedFromResId());
    }

    /**
     * Reads the solid colour of a gradient drawable.
     */
    private static int colorOf(GradientDrawable d) {
        return d.getColor().getDefaultColor();
    }

    @Test
    public void channelColorBoxWrapsIndexesAndMatchesBackgroundsByExactColour() {
        ChannelColorBox box = ChannelColorBox.INSTANCE;
        assertEquals(0xFF63DB9B, box.getColor(7).mainColor);
        assertEquals(0xFFC9F4DE, box.getColor(2).lighterColor);
        assertEquals("#FFAF5F", box.getBgColor(6));
        assertEquals(0xFF62BBFF, box.getKtvColor());
        assertEquals(0xFF9984FF, box.getVideoColor());
        // The background strings for indexes 0 to 4 map to these five gradient colours, in order.
        String[] expected = {"#ff7052ff", "#ffffb000", "#ff00c96a", "#ffff5c5c", "#ff007cfe"};
        for (int i = 0; i < 5; i++) {
            int colour = colorOf((GradientDrawable) box.getBgByColor(box.getBgColor(i)));
            assertEquals(expected[i], String.format("#%08x", colour));
        }
        // matching is by the exact string: another case falls back to the first background
        assertEquals(0xff7052ff, colorOf((GradientDrawable) box.getBgByColor("#ffaf5f")));
    }
}
