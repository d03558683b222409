/*
 * Stand-in for appcompat-v7's AppCompatActivity, which no registry here serves: support-v4 r7's
 * FragmentActivity, whose support action bar is the platform's action bar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    /**
     * Returns the platform ActionBar, not appcompat's support ActionBar class.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
