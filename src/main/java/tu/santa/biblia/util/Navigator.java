/*
 * Shares one stateless instance; openActivity starts the target before finishing the caller, so
 * the new screen is already launched when the old one leaves the back stack.
 */
package tu.santa.biblia.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens one screen from another, optionally closing the one it came from.
 */
public class Navigator {
    private static final Navigator instance = new Navigator();

    public static Navigator getInstance() {
        return instance;
    }

    public void openActivity(Activity from, Class to, boolean finishCaller) {
        from.startActivity(new Intent(from, to));
        if (finishCaller) {
            from.finish();
        }
    }
}
