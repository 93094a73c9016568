/*
 * Exercises custom widgets inside a Robolectric activity with native graphics, so drawn pixels can
 * be read back from bitmaps. Dot and loading animations are checked by sampling colour and alpha
 * at known positions while idleFor advances the main looper clock. Helpers measure, lay out and
 * send raw MotionEvents straight to views. Clipboard, input connection and statistics reports are
 * checked for the edit texts and the link movement method, with callbacks logged to the per-test
 * calls list.
 */
package com.yy.appbase.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.appbase.R;
import com.yy.appbase.ui.utils.AvatarUtils;
import com.yy.appbase.ui.utils.CrashCatchLinkMovementMethod;
import com.yy.appbase.ui.widget.edit.EasyClearEditText;
import com.yy.appbase.ui.widget.edit.FixEditTextView;
import com.yy.base.env.RuntimeContext;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    private Activity activity;
    private FrameLayout root;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set as the content view so views added to it attach to a window, which starts and stops
        // attachment-driven animations.
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Measures unspecified so the view takes its size from its attrs, lays out at that size and
     * renders into an ARGB bitmap. Callers rely on the measured sizes it leaves behind; a zero
     * width or height would make createBitmap throw.
     */
    private static Bitmap draw(View v) {
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Advances the looper clock by ms and runs what falls due; idle(0) runs only what is already
     * due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Index of the dot drawn red, or -1. */
    private static int activeDot(DotProgressBar bar) {
        Bitmap b = draw(bar);
        for (int i = 0; i < 4; i++) {
            // With 6 px dots and 4 px spacing each dot takes a 10 px slot, so x = 5, 15, 25, 35 at
            // y = 3 fall inside dots 0 to 3.
            if (b.getPixel(5 + 10 * i, 3) == Color.RED) return i;
        }
        return -1;
    }

    @Test
    public void dotProgressBarMeasuresFromAttrsAndJumpsWhileVisible() {
        DotProgressBar bar = new DotProgressBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dotNumbers, "4")
                .addAttribute(R.attr.dotSize, "6px")
                .addAttribute(R.attr.dotSpacing, "4px")
                .addAttribute(R.attr.activeDotColor, "#ff0000")
                .addAttribute(R.attr.inactiveDotsColor, "#0000ff")
                .addAttribute(R.attr.jumpSpeed, "100")
                .build());
        // Before any visibility change no dot is red; all are drawn in the inactive blue.
        assertEquals(-1, activeDot(bar));
        // Width is 4 dots * (6 + 4) = 40, so spacing follows the last dot too; height equals the
        // dot size.
        assertEquals(40, bar.getMeasuredWidth());
        assertEquals(6, bar.getMeasuredHeight());
        assertEquals(Color.BLUE, draw(bar).getPixel(5, 3));

        // setVisibility(VISIBLE) starts the jump; with jumpSpeed 100, each 100 ms moves the red
        // dot one place.
        bar.setVisibility(View.VISIBLE);
        idle(0);
        assertEquals(0, activeDot(bar));
        idle(100);
        assertEquals(1, activeDot(bar));
        // off the window it stops; back on, it starts again
        root.addView(bar);
        idle(0);
        root.removeView(bar);
        idle(200);
        // Removed from the window, the bar keeps its red dot on 0 through 200 ms.
        assertEquals(0, activeDot(bar));
        root.addView(bar);
        idle(0);
        idle(100);
        assertEquals(1, activeDot(bar));
        // GONE stops the jump and clears the red dot.
        bar.setVisibility(View.GONE);
        idle(300);
        assertEquals(-1, activeDot(bar));
    }

    private static int[] alphas(LoadingView v) {
        Bitmap b = draw(v);
        int[] a = new int[4];
        for (int i = 0; i < 4; i++) {
            // Radius 5 and space 2 put circles 12 px apart (10 px wide plus 2), so x = 5 + 12i, y
            // = 5 hits each centre; the total width is 4 * 10 + 3 * 2 = 46.
            a[i] = Color.alpha(b.getPixel(5 + 12 * i, 5));
        }
        return a;
    }

    @Test
    public void loadingViewMeasuresFromAttrsAndRotatesAlphasWhileShown() {
        LoadingView loading = new LoadingView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lv_radius, "5px")
                .addAttribute(R.attr.lv_space, "2px")
                .addAttribute(R.attr.lv_number, "4")
                .addAttribute(R.attr.lv_color, "#00ff00")
                .addAttribute(R.attr.lv_flashTime, "100")
                .build());
        // The starting alphas rise across the four circles before any animation runs.
        assertEquals("[20, 78, 137, 196]", Arrays.toString(alphas(loading)));
        assertEquals(46, loading.getMeasuredWidth());
        assertEquals(10, loading.getMeasuredHeight());
        // OR-ing in an opaque alpha compares the colour alone.
        assertEquals(Color.GREEN, draw(loading).getPixel(5, 5) | 0xff000000);

        root.addView(loading);
        idle(0);
        int[] before = alphas(loading);
        idle(100);
        int[] after = alphas(loading);
        for (int i = 0; i < 4; i++) {
            // After one 100 ms flash each circle takes the alpha its left neighbour had, and
            // circle 0 takes circle 3's, since (i + 3) % 4 is i - 1 wrapped.
            assertEquals(before[(i + 3) % 4], after[i]);
        }
        // GONE freezes the pattern, so the alphas are unchanged 500 ms later.
        loading.setVisibility(View.GONE);
        idle(500);
        assertEquals(Arrays.toString(after), Arrays.toString(alphas(loading)));
    }

    @Test
    public void moveSpotLayoutPlacesTheMovingDotOverTheCurrentSpot() {
        MoveSpotLayout spots = new MoveSpotLayout(activity);
        root.addView(spots);
        spots.setSpots(4, 1);
        // The looper is advanced 50 ms so any work setSpots posts has run before the margins are
        // read.
        idle(50);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) spots.findViewById(R.id.iv_smooth_spot).getLayoutParams();
        assertEquals(4, ((ViewGroup) spots.findViewById(R.id.llyt_spots)).getChildCount());
        // layout padding 5 + one 34 px slot (24 px dot + 2 * 5 padding) + (34 - 24) / 2
        assertEquals(44, lp.leftMargin);
        spots.setMoveSpotPosition(2, 0.5f);
        // Spot 0 sits at 5 + 5 = 10, so position 2 plus offset 0.5 gives 10 + 34 * 2.5 = 95.
        assertEquals(95, lp.leftMargin);

        // With a count of one, the moving dot is hidden and the spot row is left with no children.
        spots.setSpots(1, 0);
        assertEquals(View.GONE, spots.findViewById(R.id.iv_smooth_spot).getVisibility());
        assertEquals(0, ((ViewGroup) spots.findViewById(R.id.llyt_spots)).getChildCount());
    }

    @Test
    public void statusListViewPageHoldsTheListInTheStatusLayout() {
        StatusListViewPage page = new StatusListViewPage(activity);
        // The status layout is a direct child of the page, and the list view a direct child of the
        // status layout.
        assertSame(page, page.getStatusLayout().getParent());
        assertSame(page.getStatusLayout(), page.getListView().getParent());
    }

    /**
     * Builds an ACTION_UP at (x, 10), calls onTouchEvent directly without dispatch, and then
     * recycles the event.
     */
    private static void tapUp(View v, float x) {
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0);
        v.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void easyClearEditTextShowsItsIconWithTextAndReportsTapsOnIt() {
        EasyClearEditText edit = new EasyClearEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tipsIcon, "@drawable/push_logo")
                .addAttribute(R.attr.tag, "7")
                .build());
        edit.setSmartIconClickListener((tag, et) -> calls.add("tag " + tag));
        root.addView(edit, new FrameLayout.LayoutParams(200, 60));
        idle(0);
        // Empty text means no right compound drawable.
        assertNull(edit.getCompoundDrawables()[2]);
        edit.setText("ab");
        assertNotNull(edit.getCompoundDrawables()[2]);
        // In the 200 px wide view, x 10 lands on the text and reports nothing, while x 195 hits
        // the icon at the right end and reports the tag 7 from the attrs.
        tapUp(edit, 10);
        assertTrue(calls.isEmpty());
        tapUp(edit, 195);
        assertEquals("[tag 7]", calls.toString());
        // in a window 150 px from the screen's left edge a tap on the text is still off the icon
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160, 10, 0);
        // offsetLocation moves only the local x to 10 while the raw x stays 160, so the icon check
        // must use the local position.
        up.offsetLocation(-150, 0);
        edit.onTouchEvent(up);
        assertEquals("[tag 7]", calls.toString());
        edit.setText("");
        assertNull(edit.getCompoundDrawables()[2]);

        // The default listener clears the text.
        edit.setSmartIconClickListener(EasyClearEditText.getDefaultSmartIconClickListener());
        edit.setText("wipe me");
        tapUp(edit, 195);
        assertEquals("", edit.getText().toString());

        // not interactive: the icon ignores taps; select-all mode reports any tap
        EasyClearEditText passive = new EasyClearEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tipsIcon, "@drawable/push_logo")
                .addAttribute(R.attr.allowInteractive, "false")
                .build());
        passive.setSmartIconClickListener((tag, et) -> calls.add("passive " + tag));
        root.addView(passive, new FrameLayout.LayoutParams(200, 60));
        idle(0);
        passive.setText("x");
        // With allowInteractive false, the icon tap at 195 reports nothing; after
        // setSelectAll(true), a tap at 10 reports with tag -1, since no tag attr was given.
        tapUp(passive, 195);
        passive.setSelectAll(true);
        tapUp(passive, 10);
        assertEquals("[tag 7, passive -1]", calls.toString());
    }

    @Test
    public void fixEditTextViewReportsPasteAndDeleteKey() {
        FixEditTextView edit = new FixEditTextView(activity);
        root.addView(edit);
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("t", "pasted"));
        edit.setTextPasteCallback(() -> calls.add("paste"));
        // With a paste callback set, the paste goes to it and the text stays empty; without one,
        // the normal paste inserts the clip.
        assertTrue(edit.onTextContextMenuItem(android.R.id.paste));
        assertEquals("", edit.getText().toString());
        edit.setTextPasteCallback(null);
        edit.onTextContextMenuItem(android.R.id.paste);
        assertEquals("pasted", edit.getText().toString());

        edit.setDelKeyEventListener(() -> calls.add("del"));
        InputConnection ic = edit.onCreateInputConnection(new EditorInfo());
        ic.deleteSurroundingText(1, 0);
        // The cursor sits after the pasted text, so deleting one character before it removes the
        // final "d".
        assertEquals("paste", edit.getText().toString());
        ic.deleteSurroundingText(2, 0);
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        // After the paste, the deletions and the DEL key down/up pair produce two del reports.
        assertEquals("[paste, del, del]", calls.toString());
        edit.setInputType(InputType.TYPE_NULL);
        // TYPE_NULL input gives no input connection at all.
        assertNull(edit.onCreateInputConnection(new EditorInfo()));
    }

    @Test
    public void avatarUtilsGivesMaleOnlyForSexOne() {
        for (int sex : new int[]{0, 1, 2}) {
            for (int id : new int[]{AvatarUtils.getDefaultAvatar(sex), AvatarUtils.getDefaultAvatarMedium(sex),
                    AvatarUtils.getDefaultAvatarSmall(sex)}) {
                assertNotNull(activity.getDrawable(id));
                // Resource names contain "female" for sex 0 and 2 and not for 1, in all three
                // sizes.
                assertEquals(sex != 1, activity.getResources().getResourceEntryName(id).contains("female"));
            }
        }
    }

    @Test
    public void crashCatchLinkMovementMethodReportsAFailedTouch() {
        SpannableString link = new SpannableString("see link");
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                calls.add("click");
                // Throws on the first click only, so the second touch covers the working case.
                if (calls.size() == 1) throw new IllegalStateException("broken link");
            }
        }, 0, link.length(), 0);
        TextView text = new TextView(activity);
        text.setText(link, TextView.BufferType.SPANNABLE);
        // Drawing gives the TextView a layout, which is needed to map the touch at (12, 3) to a
        // character of the link.
        draw(text);
        CrashCatchLinkMovementMethod method = CrashCatchLinkMovementMethod.getInstance();
        int reports = HiidoStatis.getRecentReports().size();
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 3, 0);
        // The exception is caught: onTouchEvent returns false and exactly one report is added.
        assertFalse(method.onTouchEvent(text, (Spannable) text.getText(), up));
        List<String> recent = HiidoStatis.getRecentReports();
        assertEquals(reports + 1, recent.size());
        String report = recent.get(recent.size() - 1);
        // The report carries the touch x and y, the exception text and the TextView's text.
        assertTrue(report, report.contains("ifield=12&ifieldtwo=3&sfield=java.lang.IllegalStateException: broken link"));
        assertTrue(report, report.contains("sfieldtwo=see link&perftype=exception_link_movement_method"));

        // a link that works: handled, still not reported as consumed, nothing reported
        assertFalse(method.onTouchEvent(text, (Spannable) text.getText(), up));
        assertEquals(2, calls.size());
        assertEquals(reports + 1, HiidoStatis.getRecentReports().size());
    }
}
