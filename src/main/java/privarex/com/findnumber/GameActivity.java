/*
 * Runs a timed game in which the numbers 1 to 100 are shuffled onto a grid of jittered, rotated
 * circle buttons, and the player must tap them in ascending order. The start button drives a
 * three-state cycle: waiting starts a game, initializing asks the player to wait, and playing asks
 * to confirm a restart. startGame sizes the grid through calculate and randInt, then schedules a
 * task on a shared Timer that advances minutes and seconds on the UI thread. Tapping the last
 * number stops the timer and opens the result dialog, which compares the elapsed seconds with the
 * best score kept in shared preferences and saved in onStop.
 */
package privarex.com.findnumber;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends AppCompatActivity {

    /**
     * Size of the game frame in pixels, read when a game starts; calculate sizes the grid from it.
     */
    private int FrameWidth;
    private int FrameHeight;
    /**
     * Grid columns and rows chosen by calculate; their product is at least MaxNumber once
     * calculate returns.
     */
    private int numX;
    private int numY;
    /**
     * Spacing between grid cells in pixels, and the random jitter applied to each button's size
     * and position.
     */
    private int distance;
    private int distanceTolerance;
    private CircleButton btCir;
    Button bt_start;
    /**
     * Next number the player must tap, from 1 up to MaxNumber.
     */
    int FindingNumber;
    private int MaxNumber;
    RelativeLayout fv_game;
    /**
     * Holds one of the three State_ constants below; the start button's click handler branches on
     * it.
     */
    private int State;
    TextView tv_NumberFinding;
    private final int State_Playing = 10;
    private final int State_Initing = 11;
    private final int State_Waiting = 12;
    TextView tv_timer;
    Dialog dialog;
    TimerTask timercounter = null;
    /**
     * One Timer thread for the activity's lifetime; each game schedules a fresh task on it, and
     * onDestroy cancels it.
     */
    Timer t = new Timer();
    /**
     * Elapsed game time, advanced once per second by Mytimertask.
     */
    int minutes = 0;
    int seconds = 0;
    /**
     * Fastest winning time in total seconds; 0 means none has been recorded.
     */
    int bestScore;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting in the waiting state means the first press of the start button begins a game.
        State = State_Waiting;
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        setContentView(R.layout.activity_game);
        fv_game  = findViewById(R.id.Fv_game);
        bt_start = findViewById(R.id.bt_start);
        tv_timer = findViewById(R.id.tv_timer);
        tv_NumberFinding = findViewById(R.id.tv_numberfinding);
        bt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (State == State_Waiting) {
                    startGame();
                    bt_start.setText("RESTART");
                } else if (State == State_Initing) {
                    ShowToastWait();
                }
                else
                {
                    ShowPopupReset();
                }
            }

        });

        // The best score is loaded once here and is only written back in onStop.
        bestScore = getBestScore();
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void startGame()
    {
        State = State_Initing;
        // Stops any running task and sets FindingNumber back to 1 before the grid is rebuilt.
        ResetValue();
        MaxNumber = 100;
        fv_game.removeAllViews();//refresh layout
        // Slots 1 to 99 take their own index and slot 0 takes 100, so the array holds each of 1 to
        // 100 once; shuffling the Arrays.asList view reorders the array itself.
        Integer[] arr = new Integer[MaxNumber];
        for (int i = 1; i < arr.length; i++) {
            arr[i] = i;
        }
        arr[0] = MaxNumber;
        Collections.shuffle(Arrays.asList(arr));
        // Uses the frame's current measured size, so the grid follows the screen's shape.
        FrameHeight = fv_game.getHeight();
        FrameWidth = fv_game.getWidth();
        calculate(FrameWidth,  FrameHeight);
        // count walks the cells column by column; the first MaxNumber cells get the shuffled
        // numbers and any extra cells get a plain star.
        int count = 0;
        for (int i= 0; i<numX;i++)
        {
            for (int j = 0; j<numY;j++)
            {
                // With spacing 105 and tolerance 21, a button is 84 to 126 pixels wide and starts
                // 0 to 21 pixels before its cell corner.
                int r = randInt(distance-distanceTolerance,distance+distanceTolerance);
                int x = randInt(distance*i-distanceTolerance, distance*i);
                int y = randInt(distance*j-distanceTolerance, distance*j);
                int d = randInt(-45, 45);
                CircleButton bt = new CircleButton(this);
                bt.setBackgroundColor(0x00FFFFFF);//Transparent white background; the path will be filled.
                bt.setColor(0x00FFFFFF);//path color white to fill the transparent spots.
                bt.setTextColor(Color.BLACK);
                bt.setX(x);
                bt.setY(y);
                bt.setWidth(r);
                bt.setHeight(r);
                bt.setTextSize(r/2);
                // Star buttons get no click listener, so the number handler only ever parses
                // numeric text.
                if (count<MaxNumber)
                {
                    bt.setRotation(d);
                    bt.setText(String.valueOf(arr[count]));
                    bt.setOnClickListener(onButtonNumberclick);
                }
                else
                    bt.setText( "*");
                count++;
                fv_game.addView(bt);
            }
        }
        tv_NumberFinding.setText(String.valueOf(FindingNumber));
        StartCountTimer();
        State = State_Playing;
    }

    private void ShowToastWait()
    {
        Toast.makeText(this, "Game is is initializing, Please wait a minute",Toast.LENGTH_SHORT).show();
    }


    /**
     * Handles taps on numbered buttons: a wrong number is ignored, the right one is removed and
     * the target advances, and removing MaxNumber ends the game.
     */
    View.OnClickListener onButtonNumberclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            btCir = (CircleButton)view;
            if (FindingNumber == Integer.parseInt(btCir.getText().toString()))
            {
                fv_game.removeView(btCir);
                // Checked before incrementing, so after 100 is tapped the timer stops before the
                // result dialog reads the elapsed time.
                if (FindingNumber == MaxNumber)
                {
                    stopCountTimer();
                    ShowPopUpResult();
                }
                else
                {
                    FindingNumber++;
                    tv_NumberFinding.setText(String.valueOf(FindingNumber));
                }
            }

        }
    };


    /**
     * Asks before restarting a running game; only Yes restarts, and startGame resets the timer and
     * counters itself.
     */
    private void ShowPopupReset(){
        DialogInterface.OnClickListener dialogClickListener =  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        startGame();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Restart Game").setMessage("Are you sure?")
                .setPositiveButton("Yes",dialogClickListener)
                .setNegativeButton("No",dialogClickListener).show();

    }


    /**
     * Picks a grid that follows the frame's height-to-width ratio: each new column adds rows until
     * the rows reach column count times the ratio, stopping once the cells cover MaxNumber. For a
     * 1000 by 1500 frame (ratio 1.5) it ends at 9 columns and 13 rows, 117 cells; spacing is
     * 1000/9 = 111, then (1000 - 55)/9 = 105, and the tolerance is 21.
     */
    private void calculate(int width,int height)
    {
        float ratio = (float)height/(float)width;
        int inc;//number of line for increase y
        int count = 0;
        numX = 0;
        numY = 0;
        while (count<MaxNumber)
        {
            numX++;
            inc = (int)(numX*ratio) -numY;
            for (int i =1;i<=inc;i++)
            {
                numY++;
                count = numX*numY;
                if ( count >MaxNumber)
                    break;
            }
        }
        distance = width/numX;
        distance = (width - distance/2)/numX; //to make sure all circle is fitted on layout
        distanceTolerance = (int)(2*(distance *0.1));
    }

    /**
     * Returns a value from min to max with both ends included, so randInt(-45, 45) can give any of
     * 91 angles.
     */
    public static int randInt(int min, int max) {

        // Usually this can be a field rather than a method variable
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Shows the win dialog with the elapsed time; OK and the back key return to the waiting state
     * with the leftover star buttons still shown, while Restart begins a new game directly.
     */
    public void ShowPopUpResult()
    {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_winner);
        // Touches outside the dialog are ignored, so it closes only through its buttons or the
        // back key.
        dialog.setCanceledOnTouchOutside(false);
        TextView winnerTime  = dialog.findViewById(R.id.timer_win);
        TextView winnerText = dialog.findViewById(R.id.tv_winner);
        Button shareFB  = dialog.findViewById(R.id.bt_sharefb);
        Button OK = dialog.findViewById(R.id.bt_ok);
        Button Restart = dialog.findViewById(R.id.bt_restart);

        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ResetValue();
            }
        });

        shareFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(GameActivity.this, "Will be implenented soon", Toast.LENGTH_SHORT).show();
            }
        });
        Restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startGame();
            }
        });
        // Decides the title and also updates bestScore in memory; it is written to storage in
        // onStop.
        if (checkBestScore())
            winnerText.setText("Best Winner");
        else
            winnerText.setText("Winner");
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                    ResetValue();
                    return true;
                }
                return false;
            }
        });
        winnerTime.setText(getTimetext());
        dialog.show();
    }
    /**
     * Formats the time as m:ss with seconds padded to two digits, so 2 minutes 5 seconds gives
     * "2:05"; minutes are not padded.
     */
    public String getTimetext()
    {

        String timetext = "";
        timetext += String.valueOf(minutes);
        timetext += ":";
        if (seconds<10)
        {
            timetext += "0";
            timetext += String.valueOf(seconds);
        }
        else
            timetext += String.valueOf(seconds);
        return  timetext;
    }

    /**
     * Returns to waiting, stops the running task and clears the counters and both labels; it does
     * not remove the buttons from the frame.
     */
    public void ResetValue()
    {
        State = State_Waiting;
        stopCountTimer();
        minutes = 0;
        seconds = 0;
        FindingNumber = 1;
        tv_NumberFinding.setText("^_^");
        tv_timer.setText("0:00");
    }

    /**
     * Converts the time to seconds, so 1:30 becomes 90, and takes it when no score exists (0) or
     * when it is strictly lower; a tie keeps the old score and returns false.
     */
    public boolean checkBestScore()
    {
        boolean newBestscore = false;
        if (bestScore == 0 || (seconds+minutes*60< bestScore))
        {
            newBestscore = true;
            bestScore = seconds+minutes*60;
        }
        return  newBestscore;
    }

    /**
     * Reads the same preferences file and key that saveBestScore writes and MainActivity shows,
     * giving 0 when nothing is stored.
     */
    public int getBestScore()
    {
        SharedPreferences sp = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        return sp.getInt("score",0);
    }

    public void saveBestScore()
    {
        SharedPreferences prefs = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putInt("score",bestScore);
        // commit writes synchronously, so the score is stored before onStop continues.
        editor.commit();
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so each start cancels any old task and
     * schedules a new one on the shared Timer; the delay of 0 runs the first tick at once, then
     * one tick per second.
     */
    public void StartCountTimer()
    {
        stopCountTimer();
        timercounter = new Mytimertask();
        t.scheduleAtFixedRate(timercounter,0,1000);
    }
    /**
     * Cancels only the task, leaving the Timer usable for the next game.
     */
    public void  stopCountTimer()
    {
        if(timercounter != null)
        {
            timercounter.cancel();
        }
    }

    /**
     * Replaces the default back action with a confirmation; only Yes leaves the activity.
     */
    @Override
    public void onBackPressed() {
        DialogInterface.OnClickListener dialogClickListener =  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        onquit();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Quit Game").setMessage("Are you sure?")
                .setPositiveButton("Yes",dialogClickListener)
                .setNegativeButton("No",dialogClickListener).show();

    }

    /**
     * Stops the clock, then lets the default back handling finish the activity.
     */
    public void onquit()
    {
        stopCountTimer();
        super.onBackPressed();
    }

    /**
     * Saves the in-memory best score whenever the activity leaves the foreground, which also
     * covers quitting.
     */
    @Override
    protected void onStop() {
        saveBestScore();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Ends the timer's thread with the activity, on quit or when it is recreated.
        t.cancel();
        super.onDestroy();
    }

    /**
     * Runs on the Timer's background thread and posts each update to the UI thread, where the
     * other methods also change the counters and the label.
     */
    class Mytimertask extends TimerTask
    {

        @Override
        public void run()
        {

            runOnUiThread(
                    new Runnable(){
                        public void run(){
                            seconds++;
                            // Rolls 60 seconds over into a minute, so 0:59 becomes 1:00.
                            if (seconds == 60)
                            {
                                seconds = 0;
                                minutes++;
                            }
                            tv_timer.setText(getTimetext());
                        }
                    }
            );
        }

    }
}
