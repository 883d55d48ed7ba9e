/*
 * Robolectric tests that drive one GameActivity round by hand. startRound builds the activity and
 * swaps its timer t for one whose first tick is an hour away, then clicks bt_start. From there
 * each test runs timercounter itself, which makes elapsed seconds exact. The helpers find circles
 * in fv_game by label and win by clicking 1 to 100 in order. They also check the confirmation
 * dialogs. click, idle and text come from MainActivityTest, so each click also drains the main
 * looper.
 */
package privarex.com.findnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static privarex.com.findnumber.MainActivityTest.click;
import static privarex.com.findnumber.MainActivityTest.idle;
import static privarex.com.findnumber.MainActivityTest.text;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private final ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
    private GameActivity activity;

    @Before
    public void startRound() {
        // setup runs create, start and resume, so the activity's views exist before the timer is
        // swapped and bt_start is clicked.
        activity = controller.setup().get();
        // The real timer is kept but its first tick put an hour off: the tests run ticks themselves.
        activity.t = new Timer(true) {
            @Override
            public void scheduleAtFixedRate(TimerTask task, long delay, long period) {
                // Only the delay is replaced and the period passes through unchanged. t is swapped
                // before the start click, so any scheduling the round does on t goes through this
                // override.
                super.scheduleAtFixedRate(task, 3600000, period);
            }
        };
        click(activity.findViewById(R.id.bt_start));
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first child with this label, or null once that number has been removed. Every
     * child is cast to Button, and CircleButton extends Button.
     */
    private Button circle(String number) {
        for (int i = 0; i < activity.fv_game.getChildCount(); i++) {
            Button button = (Button) activity.fv_game.getChildAt(i);
            if (button.getText().toString().equals(number))
                return button;
        }
        return null;
    }

    /**
     * Each run counts one second on the test thread. idle then applies whatever the task posted to
     * the main looper, so 59 calls show 0:59.
     */
    private void tick(int times) {
        for (int i = 0; i < times; i++) {
            activity.timercounter.run();
            idle();
        }
    }

    /**
     * Clicking 1 to 100 in order always hits the current target, so every click removes one
     * circle. The last dialog shown is the win dialog, and click(null) would throw if a number
     * were missing.
     */
    private Dialog win() {
        for (int n = 1; n <= 100; n++)
            click(circle(String.valueOf(n)));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the dialog so the caller can press one of its buttons.
     */
    private AlertDialog ask(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /**
     * Cells labelled "*" are skipped and must have no click listener. The numbers, once sorted,
     * must be exactly 1 to 100, while their shown order must differ from sorted order.
     */
    @Test
    public void startFillsTheFrameWithOneToHundredShuffled() {
        List<Integer> numbers = new ArrayList<>();
        for (int i = 0; i < activity.fv_game.getChildCount(); i++) {
            View cell = activity.fv_game.getChildAt(i);
            String label = ((CircleButton) cell).getText().toString();
            if (label.equals("*"))
                assertFalse(cell.hasOnClickListeners());
            else
                numbers.add(Integer.parseInt(label));
        }
        List<Integer> oneToHundred = new ArrayList<>();
        for (int n = 1; n <= 100; n++)
            oneToHundred.add(n);
        List<Integer> sorted = new ArrayList<>(numbers);
        sorted.sort(null);
        assertEquals(oneToHundred, sorted);
        assertNotEquals(oneToHundred, numbers);
        assertEquals("1", shown(R.id.tv_numberfinding));
        assertEquals("RESTART", shown(R.id.bt_start));
        // TimerTask.cancel returns true only while runs are still scheduled, so this proves the
        // round's timer is running.
        assertTrue(activity.timercounter.cancel());
    }

    @Test
    public void onlyTheNumberToFindIsRemoved() {
        // Clicking 2 while 1 is the target changes nothing, but clicking 1 removes it and advances
        // the target.
        click(circle("2"));
        assertNotNull(circle("2"));
        assertEquals("1", shown(R.id.tv_numberfinding));
        click(circle("1"));
        assertNull(circle("1"));
        assertEquals("2", shown(R.id.tv_numberfinding));
    }

    @Test
    public void timerCountsSecondsIntoMinutes() {
        tick(59);
        assertEquals("0:59", shown(R.id.tv_timer));
        tick(1);
        assertEquals("1:00", shown(R.id.tv_timer));
    }

    @Test
    public void winningStopsTheTimerAndShowsTheTime() {
        // 75 ticks are 75 seconds, which shows as 1:15.
        tick(75);
        Dialog dialog = win();
        // cancel returning false means the win already cancelled the task.
        assertFalse(activity.timercounter.cancel());
        assertEquals("Best Winner", text(dialog, R.id.tv_winner));
        assertEquals("1:15", text(dialog, R.id.timer_win));
        click(dialog.findViewById(R.id.bt_sharefb));
        assertEquals("Will be implenented soon", ShadowToast.getTextOfLatestToast());
        click(dialog.findViewById(R.id.bt_ok));
        assertFalse(dialog.isShowing());
        // Pressing OK ends the round: the target shows "^_^" and the clock is back to 0:00.
        assertEquals("^_^", shown(R.id.tv_numberfinding));
        assertEquals("0:00", shown(R.id.tv_timer));
    }

    @Test
    public void winDialogBackResetsAndRestartStartsANewRound() {
        Dialog dialog = win();
        // A back press returns true when handled; it dismisses the win dialog and resets the round
        // just as OK does.
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(dialog.isShowing());
        assertEquals("^_^", shown(R.id.tv_numberfinding));
        click(activity.findViewById(R.id.bt_start));
        // bt_restart in the win dialog starts a fresh round, so the target is 1 and all circles
        // are back.
        click(win().findViewById(R.id.bt_restart));
        assertEquals("1", shown(R.id.tv_numberfinding));
        assertNotNull(circle("100"));
    }

    @Test
    public void onlyAFasterTimeBeatsTheStoredBest() {
        // A stored best of 60 beats 75 seconds, so the dialog says "Winner" and the best stays 60.
        activity.bestScore = 60;
        tick(75);
        assertEquals("Winner", text(win(), R.id.tv_winner));
        assertEquals(60, activity.bestScore);
        // With 80 stored, checkBestScore at 75 seconds returns true and stores 75.
        activity.bestScore = 80;
        assertTrue(activity.checkBestScore());
        assertEquals(75, activity.bestScore);
    }

    @Test
    public void bestTimeIsSavedOnStopAndShownInTheMenu() {
        tick(75);
        win();
        // Pausing and stopping saves the best time. A new MainActivity in the same test reads it
        // back and shows 75 seconds as 1:15.
        controller.pause().stop();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(menu.findViewById(R.id.bt_bestscore));
        assertEquals("1:15", text(ShadowDialog.getLatestDialog(), R.id.timer_win));
    }

    @Test
    public void restartAsksFirst() {
        // Finding 1 first makes the target 2. Declining the restart keeps 2, and confirming resets
        // to 1 with circle 1 back.
        click(circle("1"));
        click(activity.findViewById(R.id.bt_start));
        click(ask("Restart Game").getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("2", shown(R.id.tv_numberfinding));
        click(activity.findViewById(R.id.bt_start));
        click(ask("Restart Game").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1", shown(R.id.tv_numberfinding));
        assertNotNull(circle("1"));
    }

    @Test
    public void backAsksBeforeQuitting() {
        // Declining leaves the activity running; confirming finishes it and cancels the timer
        // task.
        activity.onBackPressed();
        click(ask("Quit Game").getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(ask("Quit Game").getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
        assertFalse(activity.timercounter.cancel());
        controller.pause().stop().destroy();
        // After destroy, starting the timer throws IllegalStateException. java.util.Timer raises
        // this when scheduling on a cancelled timer or with a task already scheduled or cancelled.
        assertThrows(IllegalStateException.class, () -> activity.StartCountTimer());
    }
}
