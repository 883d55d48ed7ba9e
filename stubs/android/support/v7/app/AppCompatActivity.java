// Stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7, which no
// reachable registry serves): hands everything on to the platform's Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the real class, this needs no Theme.AppCompat theme.
 */
public class AppCompatActivity extends Activity {
}
