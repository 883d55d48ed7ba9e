/*
 * Shows the start menu: Play opens GameActivity on top of it, Best Score shows the fastest winning
 * time, About shows a short dialog, and Quit leaves through onBackPressed. The best time is read
 * from the same preferences file and key that GameActivity saves after a win, and a banner ad is
 * requested once the views are bound.
 */
package privarex.com.findnumber;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {

    private Button bt_Play;
    private Button bt_Bestscore;
    private Button bt_quit;
    private Button bt_about;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        setContentView(R.layout.activity_main);
        bt_Play = findViewById(R.id.bt_Play);
        bt_Bestscore = findViewById(R.id.bt_bestscore);
        bt_quit = findViewById(R.id.bt_quit);
        bt_about = findViewById(R.id.bt_about);


        bt_Bestscore.setOnClickListener(new View.OnClickListener() {

            @Override
                public void onClick(View view){
                    showBestScoreDialog();
                }

        });

        bt_about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view){
               showAboutDialog();
            }

        });
        bt_Play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view){
               newActivity();
            }

        });

        bt_quit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view){
                onBackPressed();
            }

        });
        // Requests one banner with a default request after the layout has been set.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Both buttons run a listener that does nothing, so either one simply closes the dialog
     * through AlertDialog's default dismissal.
     */
    public void showAboutDialog()
    {
        DialogInterface.OnClickListener dialogClickListener =  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("About").setMessage("Develop by Alex Sample")
                .setPositiveButton("OK",dialogClickListener)
                .setNegativeButton("YES",dialogClickListener).show();

    }

    /**
     * Builds the best-score dialog from its layout; OK and the back key close it, and the share
     * button only shows a toast.
     */
    public void showBestScoreDialog()
    {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_bestscore);
        // Touches outside are ignored, so only OK or the back key closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        TextView winnerTime  = dialog.findViewById(R.id.timer_win);
        Button shareFB  = dialog.findViewById(R.id.bt_sharefb);
        Button OK = dialog.findViewById(R.id.bt_ok);
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        shareFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this, "Will be implenented soon", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                    return true;
                }
                return false;
            }
        });

        // The stored score is in total seconds and is split and shown as m:ss, so 125 shows as
        // "2:05", and 0, stored when no game has been won, shows as "0:00".
        int score = getBestScore();
        int minutes = score/60;
        int seconds = score%60;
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
        winnerTime.setText(timetext);
        dialog.show();
    }

    /**
     * Reads the value GameActivity writes, with 0 as the default when none exists.
     */
    public int getBestScore()
    {
        SharedPreferences sp = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        return sp.getInt("score",0);
    }
    /**
     * Starts the game screen on top of the menu, so backing out of a game returns here.
     */
    public void newActivity()
    {
        Intent intent = new Intent(this, GameActivity.class);
        startActivity(intent);
    }
}
