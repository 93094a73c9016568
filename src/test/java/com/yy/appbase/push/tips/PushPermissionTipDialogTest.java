/*
 * Checks the push permission tip dialogs shown through DialogLinkManager. The new-style dialog
 * shows a tip text and icon, falling back to the layout defaults. The voice room dialog loads the
 * user's avatar from a URL and hides the name when none is given. Both report the user's choice to
 * IPushTipListener. PushPermissionTipStrings is checked to read each tip from string resources.
 * Every listener call is appended to a list, so one assertion checks both order and count.
 */
package com.yy.appbase.push.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appbase.R;
import com.yy.base.env.RuntimeContext;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushPermissionTipDialogTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();
    private final PushPermissionTipDialog.IPushTipListener listener = new PushPermissionTipDialog.IPushTipListener() {
        @Override
        public void onAgreed() {
            calls.add("agreed");
        }

        @Override
        public void onCanceled() {
            calls.add("canceled");
        }
    };

    @Before
    public void setUp() {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication();
        // The activity is set up fully so dialogs have a window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Shows the content through a DialogLinkManager and returns the newest dialog Robolectric
     * tracked, which must be showing.
     */
    private Dialog show(com.yy.framework.core.ui.dialog.frame.BaseDialog content) {
        new DialogLinkManager(activity).showDialog(content);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void newDialogShowsTipsAndTellsTheChoice() {
        // Passing a tip text and a drawable replaces the layout's text and icon.
        Dialog dialog = show(new PushPermissionTipDialogNew("Stay in touch", R.drawable.photo_wall_spot, listener));
        assertEquals("Stay in touch", ((TextView) dialog.findViewById(R.id.tv_scene_tips)).getText().toString());
        // The given drawable is 24 wide, compared with 48 for the layout default checked later.
        assertEquals(24, ((ImageView) dialog.findViewById(R.id.iv_icon)).getDrawable().getIntrinsicWidth());

        // Agree reports agreed and the close icon reports canceled. Neither click dismisses the
        // dialog in a way that stops the later lookups.
        dialog.findViewById(R.id.tv_permission_agree).performClick();
        dialog.findViewById(R.id.iv_push_tip_close).performClick();
        TextView noAsk = dialog.findViewById(R.id.tv_no_ask_again);
        Spanned text = (Spanned) noAsk.getText();
        assertEquals(activity.getString(R.string.title_permisson_no_ask_again), text.toString());
        // A single clickable span that runs to the end of the "no ask again" text. Clicking it
        // also reports canceled.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(text.length(), text.getSpanEnd(spans[0]));
        spans[0].onClick(noAsk);
        assertEquals(List.of("agreed", "canceled", "canceled"), calls);
    }

    @Test
    public void newDialogWithoutTipsKeepsTheLayoutDefaults() {
        Dialog dialog = show(new PushPermissionTipDialogNew(listener));
        assertEquals(activity.getString(R.string.push_pemission_tips_home_scence),
                ((TextView) dialog.findViewById(R.id.tv_scene_tips)).getText().toString());
        assertEquals(48, ((ImageView) dialog.findViewById(R.id.iv_icon)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void voiceRoomDialogShowsTheUserAndTellsTheChoice() throws Exception {
        // A 30x30 PNG served once by a local MockWebServer, so the loaded avatar can be recognised
        // by its width.
        Bitmap avatar = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        avatar.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
            server.start();
            PushPermissionTipManager.ShowData data =
                    new PushPermissionTipManager.ShowData(server.url("/a.png").toString(), "Mia");
            Dialog dialog = show(new PushPermissionTipDialogVoiceRoom("tips", data, listener));
            assertEquals("Mia", ((TextView) dialog.findViewById(R.id.tv_user_name)).getText().toString());
            ImageView icon = dialog.findViewById(R.id.iv_avatar);
            // Up to 300 rounds of 10 ms sleeps and main looper idles, until the image view holds
            // the 30-pixel bitmap loaded in the background.
            for (int i = 0; i < 300 && !(icon.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 30); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(30, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
            assertEquals("/a.png", server.takeRequest().getPath());

            dialog.findViewById(R.id.iv_push_tip_close).performClick();
            dialog.findViewById(R.id.tv_permission_agree).performClick();
            assertEquals(List.of("canceled", "agreed"), calls);
        }
        // An empty URL and a null name hide the user name view.
        Dialog noName = show(new PushPermissionTipDialogVoiceRoom("tips",
                new PushPermissionTipManager.ShowData("", null), listener));
        assertEquals(View.GONE, noName.findViewById(R.id.tv_user_name).getVisibility());
    }

    @Test
    public void tipStringsComeFromResources() {
        // Each getter returns the string resource for its scene.
        assertEquals(activity.getString(R.string.push_pemission_tips_im_scence), PushPermissionTipStrings.INSTANCE.getImTipsString());
        assertEquals(activity.getString(R.string.push_pemission_tips_home_scence), PushPermissionTipStrings.INSTANCE.getHomeTipsString());
        assertEquals(activity.getString(R.string.push_pemission_tips_voice_room_follow_scence),
                PushPermissionTipStrings.INSTANCE.getVoiceRoomTipString());
        assertEquals(activity.getString(R.string.push_pemission_tips_bbs_scence), PushPermissionTipStrings.INSTANCE.getBbsTipString());
        assertEquals(activity.getString(R.string.push_pemission_tips_bbs_follow_scence), PushPermissionTipStrings.INSTANCE.getBbsFollowString());
        assertEquals(activity.getString(R.string.tip_bbs_tag_follow_open_notify), PushPermissionTipStrings.INSTANCE.getBbsTagFollowString());
    }
}
