/*
 * Robolectric tests for the menu activity, which cover its labels and banner, the Play intent, the
 * best score, about and quit buttons, and how each dialog closes. The static helpers text, click
 * and idle are shared with GameActivityTest.
 */
package privarex.com.findnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a freshly set-up activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * performClick runs the listener at once. idle then runs anything it posted to the main
     * looper, such as showing or dismissing a dialog.
     */
    static void click(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog openBestScore() {
        click(activity.findViewById(R.id.bt_bestscore));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void menuShowsItsButtonsAndBanner() {
        int[] ids = {R.id.bt_Play, R.id.bt_bestscore, R.id.bt_about, R.id.bt_quit};
        String[] labels = {"PLAY", "BEST SCORE", "ABOUT", "QUIT"};
        for (int i = 0; i < ids.length; i++) {
            TextView button = activity.findViewById(ids[i]);
            assertEquals(labels[i], button.getText().toString());
            assertTrue(button.isShown());
        }
        // A height above zero shows that layout gave the ad view real space.
        assertTrue(activity.findViewById(R.id.adView).getHeight() > 0);
    }

    @Test
    public void playOpensANewGameEachTap() {
        // getNextStartedActivity takes one intent off the queue, so two taps must each start
        // GameActivity.
        for (int i = 0; i < 2; i++) {
            click(activity.findViewById(R.id.bt_Play));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void bestScoreDialogShowsNoneAndClosesOnOkOrBack() {
        Dialog dialog = openBestScore();
        // With no stored score, 0 seconds shows as 0:00.
        assertEquals("0:00", text(dialog, R.id.timer_win));
        // A press and release at (-50, -50) lies outside the dialog, and the dialog must stay
        // open.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            dialog.onTouchEvent(MotionEvent.obtain(0, 0, action, -50, -50, 0));
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.bt_sharefb));
        assertEquals("Will be implenented soon", ShadowToast.getTextOfLatestToast());
        click(dialog.findViewById(R.id.bt_ok));
        assertFalse(dialog.isShowing());

        dialog = openBestScore();
        // Back closes only the dialog, not the menu.
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bestScoreShowsStoredSecondsAsMinutesAndSeconds() {
        // Each score is committed before opening, so the dialog reads it. 65 becomes 1:05, with
        // seconds padded to two digits, and 135 becomes 2:15.
        int[] scores = {65, 135};
        String[] shown = {"1:05", "2:15"};
        for (int i = 0; i < scores.length; i++) {
            activity.getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE).edit()
                    .putInt("score", scores[i]).commit();
            assertEquals(shown[i], text(openBestScore(), R.id.timer_win));
        }
    }

    @Test
    public void aboutDialogClosesOnOkOrYes() {
        // Both the positive and the negative button must close the About dialog.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            click(activity.findViewById(R.id.bt_about));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("About", shadowOf(dialog).getTitle().toString());
            assertEquals("Develop by Alex Sample", shadowOf(dialog).getMessage().toString());
            click(dialog.getButton(button));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void quitClosesTheMenu() {
        // Quit finishes the menu activity directly, with no confirmation.
        click(activity.findViewById(R.id.bt_quit));
        assertTrue(activity.isFinishing());
    }
}
