/*
 * Shows each message dialog through DialogLinkManager on a Robolectric activity, then checks its
 * views, its buttons and the callbacks it fires. The show helper drains the main looper and takes
 * the latest Robolectric dialog, so every check runs on the real android Dialog behind a
 * BaseDialog. Appeal submissions arrive through MsgDispatcher as APPEAL_EVENT messages. One static
 * handler gathers them into a static list that setUp empties before each test. Other callbacks
 * record themselves as strings in the per-test calls list, and its toString pins the order in
 * which they fired.
 */
package com.yy.appbase.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.hago.SVGAImageView;
import com.yy.appbase.R;
import com.yy.base.env.RuntimeContext;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.IMsgHandler;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.ReportAppealBean;
import com.yy.framework.core.ui.dialog.frame.BaseDialog;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The message dialogs, each shown as the app shows it: through DialogLinkManager.showDialog. */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogsTest {
    /**
     * Built fresh in every setUp; each dialog in a test is attached to it.
     */
    private Activity activity;
    // registered once for all tests (the dispatcher keeps it); each test starts with no appeals
    private static final List<ReportAppealBean> appeals = new ArrayList<>();
    /**
     * JUnit makes a new instance per test method, so this log starts empty each time; assertions
     * compare its toString, such as "[ok, dismiss]", to fix the order of callbacks.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * handleMessage casts msg.obj to ReportAppealBean without a check, so only appeal messages may
     * be routed here.
     */
    private static final IMsgHandler appealHandler = new IMsgHandler() {
        @Override
        public void handleMessage(Message msg) {
            appeals.add((ReportAppealBean) msg.obj);
        }

        // Returns null and records nothing; only handleMessage adds to appeals.
        @Override
        public Object handleMessageSync(Message msg) {
            return null;
        }
    };

    @Before
    public void setUp() {
        // Set before any dialog is built, so code reading RuntimeContext.sApplicationContext sees
        // this test's Robolectric application.
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Emptied so that indices such as appeals.get(0) refer to this test's first appeal and not
        // to one from an earlier test.
        appeals.clear();
        MsgDispatcher.getInstance().registerHandler(BaseMsgDef.APPEAL_EVENT, appealHandler);
    }

    /**
     * Shows the dialog as the app does, then idles the main looper so posted show work runs before
     * getLatestDialog picks the newest android Dialog. The assertion fails early if nothing became
     * visible. Showing the same BaseDialog again returns the newer Dialog.
     */
    private Dialog show(BaseDialog d) {
        new DialogLinkManager(activity).showDialog(d);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Drops any spans and returns plain text; throws if the id is missing or is not a TextView.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * performClick returns true only when a click listener ran, so the assertion also catches a
     * view with no listener.
     */
    private static void click(Dialog d, int id) {
        assertTrue(d.findViewById(id).performClick());
    }

    @Test
    public void appealCountsTextAndSendsTypeAndSerial() {
        AppealDialog appeal = new AppealDialog(activity);
        appeal.setToken("tk1");
        appeal.setType(3);
        appeal.setSerial("s-9");
        Dialog d = show(appeal);
        EditText edit = d.findViewById(R.id.edit_appeal);
        TextView counter = d.findViewById(R.id.tv_number);
        View button = d.findViewById(R.id.btn_appeal);
        // An empty box gives a count of 0 against the 120-character limit and a disabled send
        // button.
        assertEquals("0/120", counter.getText().toString());
        assertFalse(button.isEnabled());

        edit.setText("hello");
        assertEquals("5/120", counter.getText().toString());
        assertTrue(button.isEnabled());
        // at the limit (and past it) the counter turns red and still shows the true count
        edit.setText(new String(new char[121]).replace('\0', 'x'));
        assertEquals("121/120", counter.getText().toString());
        assertEquals(0xffff4a6d, counter.getCurrentTextColor());
        edit.setText("");
        assertEquals("0/120", counter.getText().toString());
        assertFalse(button.isEnabled());

        edit.setText("unfair");
        // Sending dismisses the dialog and posts one ReportAppealBean carrying the token, type and
        // serial set before show, with the typed text as describe.
        button.performClick();
        assertFalse(d.isShowing());
        ReportAppealBean bean = appeals.get(0);
        assertEquals(3, bean.type);
        assertEquals("s-9", bean.serial);
        assertEquals("unfair", bean.describe);
        assertEquals("tk1", bean.token);
    }

    @Test
    public void appealWithoutTypeGoesByRoomAndCloseSendsNothing() {
        AppealDialog room = new AppealDialog(activity);
        room.setRoomId("room-7");
        // The same text and send run once for a dialog with a room id and once for a dialog with
        // nothing set.
        for (AppealDialog appeal : new AppealDialog[]{room, new AppealDialog(activity)}) {
            Dialog d = show(appeal);
            ((EditText) d.findViewById(R.id.edit_appeal)).setText("b");
            click(d, R.id.btn_appeal);
        }
        // With no explicit type, a room id gives type 2 with that roomId, and no room id gives
        // type 1 with an empty roomId.
        assertEquals(2, appeals.get(0).type);
        assertEquals("room-7", appeals.get(0).roomId);
        assertEquals(1, appeals.get(1).type);
        assertEquals("", appeals.get(1).roomId);

        Dialog d = show(new AppealDialog(activity));
        ((EditText) d.findViewById(R.id.edit_appeal)).setText("c");
        // Closing with text typed posts nothing, so the list stays at the two earlier appeals.
        click(d, R.id.iv_close);
        assertFalse(d.isShowing());
        assertEquals(2, appeals.size());
    }

    @Test
    public void civilizationTipsOkCallsBackThenDismissesCloseOnlyDismisses() {
        CivilizationTipsDialog tips = new CivilizationTipsDialog();
        // The one-element array lets the lambda, made before show returns, reach the dialog later
        // and record whether it was still showing when the callback ran.
        final Dialog[] shown = new Dialog[1];
        tips.setCallBack(() -> calls.add("ok showing=" + shown[0].isShowing()));
        Dialog d = shown[0] = show(tips);
        // The content is the three tip strings joined by newlines.
        assertEquals(activity.getString(R.string.short_tips_civilization_one) + "\n"
                + activity.getString(R.string.short_tips_civilization_two) + "\n"
                + activity.getString(R.string.short_tips_civilization_three), text(d, R.id.tv_content));
        click(d, R.id.btn_ok);
        // "showing=true" proves the callback ran before the dismissal.
        assertEquals("[ok showing=true]", calls.toString());
        assertFalse(d.isShowing());

        // The same dialog object is shown again; the close icon dismisses it without calling back,
        // so calls keeps its single entry.
        d = show(tips);
        click(d, R.id.iv_close);
        assertFalse(d.isShowing());
        assertEquals(1, calls.size());
    }

    @Test
    public void confirmDialogAppliesBuilderOptions() {
        View[] closed = new View[1];
        Dialog d = show(ConfirmDialog.newBuilder()
                .message("Sure?")
                .confirmLabel("Got it")
                .confirmListener(() -> calls.add("ok"))
                .dismissListener(x -> calls.add("dismiss"))
                .cancelable(false)
                .build());
        assertEquals("Sure?", text(d, R.id.message));
        assertEquals("Got it", text(d, R.id.btn_ok));
        // cancelable(false) from the builder reaches the android Dialog.
        assertFalse(shadowOf(d).isCancelable());
        click(d, R.id.btn_ok);
        assertFalse(d.isShowing());
        // Android delivers the dismiss listener through a posted message, so the looper is drained
        // before the order ok then dismiss is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok, dismiss]", calls.toString());

        // withCloseBtn makes the close icon visible, and its listener receives the clicked view
        // itself.
        d = show(ConfirmDialog.newBuilder().message("m").withCloseBtn(true).closeBtnListener(v -> closed[0] = v).build());
        View close = d.findViewById(R.id.close_icon);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(d.isShowing());
        assertSame(close, closed[0]);
        // Without withCloseBtn the icon stays GONE.
        d = show(ConfirmDialog.newBuilder().message("m").build());
        assertEquals(View.GONE, d.findViewById(R.id.close_icon).getVisibility());
    }

    @Test
    public void confirmImageAndTitleDialogsRunActionThenDismiss() {
        ConfirmImageDialog image = new ConfirmImageDialog();
        image.setResId(R.drawable.push_logo);
        image.setTipsMsg("Saved");
        image.setCancelable(false);
        // The actions are Kotlin function types, so the Java lambdas return Unit.INSTANCE.
        image.setConfirmAction(() -> {
            calls.add("image");
            return Unit.INSTANCE;
        });
        Dialog d = show(image);
        assertEquals("Saved", text(d, R.id.contentTv));
        assertEquals(R.drawable.push_logo,
                shadowOf(((ImageView) d.findViewById(R.id.img_icon)).getDrawable()).getCreatedFromResId());
        // setCancelable(false) on the image dialog shows as a window that ignores touches outside
        // it.
        assertFalse(shadowOf(d).isCancelableOnTouchOutside());
        click(d, R.id.btn_ok);
        assertFalse(d.isShowing());

        ConfirmTitleDialog titled = new ConfirmTitleDialog();
        titled.setTitle("Title");
        titled.setConfirmTips("Go");
        titled.setConfirmAction(() -> {
            calls.add("title");
            return Unit.INSTANCE;
        });
        d = show(titled);
        assertEquals("Title", text(d, R.id.titleTv));
        assertEquals("Go", text(d, R.id.confirmTv));
        click(d, R.id.confirmTv);
        assertFalse(d.isShowing());
        // Both actions ran, in the order their confirm buttons were clicked.
        assertEquals("[image, title]", calls.toString());
    }

    @Test
    public void okDialogShowsHtmlTitleAndDismissesOnOk() {
        OkDialog ok = new OkDialog("<b>Hi</b> there", true, true, () -> calls.add("ok"));
        ok.setTitle("Notice");
        Dialog d = show(ok);
        TextView msg = d.findViewById(R.id.message);
        // The message is parsed as HTML: the tags vanish from the plain text, and the bold becomes
        // one StyleSpan over "Hi" (offsets 0 to 2).
        assertEquals("Hi there", msg.getText().toString());
        assertEquals(1, ((Spanned) msg.getText()).getSpans(0, 2, StyleSpan.class).length);
        assertEquals("Notice", text(d, R.id.title));
        click(d, R.id.btn_ok);
        assertFalse(d.isShowing());
        assertEquals("[ok]", calls.toString());

        // not HTML: shown as given; no title: hidden
        d = show(new OkDialog("<b>x</b>", null));
        assertEquals("<b>x</b>", text(d, R.id.message));
        assertEquals(View.GONE, d.findViewById(R.id.title).getVisibility());
    }

    @Test
    public void okDialogOkTextPrecedenceAutoDismissAndCancelButton() {
        OkDialog labelled = new OkDialog("m", "Label", Color.RED, true, null);
        Dialog d = show(labelled);
        TextView okView = d.findViewById(R.id.btn_ok);
        assertEquals("Label", okView.getText().toString());
        assertEquals(Color.RED, okView.getCurrentTextColor());
        // setOkText after construction replaces the constructor label on the next show.
        labelled.setOkText("Text");
        d = show(labelled);
        assertEquals("Text", text(d, R.id.btn_ok));
        // no cancel listener: the cancel button cancels the dialog
        click(d, R.id.btn_cancel);
        assertFalse(d.isShowing());

        // Built so that ok does not dismiss: after the click the dialog is still showing.
        OkDialog stay = new OkDialog("m", true, () -> calls.add("ok"), false);
        stay.setCancleListener(x -> calls.add("cancel"));
        d = show(stay);
        click(d, R.id.btn_ok);
        assertTrue(d.isShowing());
        click(d, R.id.btn_cancel);
        // A set cancel listener receives the cancel click and records "cancel" after "ok".
        assertEquals("[ok, cancel]", calls.toString());
        // setShowCancel(false) hides the button on the dialog already showing and again on a later
        // show.
        stay.setShowCancel(false);
        assertEquals(View.GONE, d.findViewById(R.id.btn_cancel).getVisibility());
        d = show(stay);
        assertEquals(View.GONE, d.findViewById(R.id.btn_cancel).getVisibility());
    }

    @Test
    public void gameErrorCopyPutsMessageOnClipboard() {
        // With these arguments the title row is hidden.
        Dialog d = show(new GameErrorDialog(null, "code 42: lost", "", 0, true));
        assertEquals(View.GONE, d.findViewById(R.id.title).getVisibility());
        // Copy puts the message text on the system clipboard and shows a toast, but leaves the
        // dialog open; ok then dismisses it.
        click(d, R.id.btn_copy);
        ClipboardManager cm = activity.getSystemService(ClipboardManager.class);
        assertEquals("code 42: lost", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copy success", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        click(d, R.id.btn_ok);
        assertFalse(d.isShowing());
    }

    @Test
    public void notificationDialogButtonsCentreRuleAndLineSpacing() {
        OkCancelDialogListener listener = new OkCancelDialogListener() {
            @Override
            public void onOk() {
                calls.add("ok");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
        // the short constructor: the dimen as line spacing, not centred
        Dialog d = show(new NotificationDialog("Leave?", true, listener));
        TextView msg = d.findViewById(R.id.message);
        // Line spacing extra equals the dimension in pixels, the multiplier stays at 1, and
        // gravity is left plus vertical centre.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.notify_dialog_dp), msg.getLineSpacingExtra(), 0f);
        assertEquals(1f, msg.getLineSpacingMultiplier(), 0f);
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, msg.getGravity());
        // Cancel dismisses the dialog and calls onCancel.
        click(d, R.id.btn_cancel);
        assertFalse(d.isShowing());

        // the Builder centres by default; spacing applies only when both values are given
        d = show(new NotificationDialog(new NotificationDialog.Builder().message("m").okLabel("Yes")
                .setCancelLabel("No").lineSpacingExtra(9).listener(listener).build()));
        msg = d.findViewById(R.id.message);
        assertEquals(Gravity.CENTER, msg.getGravity());
        assertEquals(0f, msg.getLineSpacingExtra(), 0f);
        assertEquals("No", text(d, R.id.btn_cancel));
        click(d, R.id.btn_ok);
        assertFalse(d.isShowing());
        // onCancel comes from the first dialog and onOk from the second.
        assertEquals("[cancel, ok]", calls.toString());
    }

    @Test
    public void progressDialogShowsTextAndPercentage() {
        ProgressDialog progress = new ProgressDialog("Uploading", true, true, null);
        Dialog d = show(progress);
        TextView tip = d.findViewById(R.id.tv_tip);
        assertEquals("Uploading", tip.getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.svga_loading).getVisibility());
        // With the default max, setText and setProgress(25) leave the tip showing the constructor
        // text.
        progress.setText("Up ");
        progress.setProgress(25);
        assertEquals("Uploading", tip.getText().toString());
        progress.setMax(200);
        // After setMax(200), 25 * 100 / 200 = 12.5 is shown as 12, so the percentage is cut to a
        // whole number and appended to the text set earlier.
        progress.setProgress(25);
        assertEquals("Up 12%", tip.getText().toString());
    }

    @Test
    public void progressDialogWithoutTextPlaysSvgaUntilDismissed() throws Exception {
        Dialog d = show(new ProgressDialog());
        SVGAImageView svga = d.findViewById(R.id.svga_loading);
        assertEquals(View.GONE, d.findViewById(R.id.tv_tip).getVisibility());
        // With no text, the tip is hidden and the container has no background.
        assertNull(d.findViewById(R.id.loading_container_bg).getBackground());
        // loading.svga is read from the assets in the background
        for (int i = 0; i < 100 && !svga.isAnimating(); i++) {
            // Polls up to 100 times, 20 ms apart (about 2 s), draining the looper each time so the
            // loaded animation can start.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(svga.isAnimating());
        // Dismissing stops the animation once the looper has run.
        d.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(svga.isAnimating());
    }
}
