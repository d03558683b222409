/*
 * Stand-in for appcompat-v7's AlertDialog, which no registry here serves: its Builder is the
 * platform's AlertDialog.Builder.
 */
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {

    /**
     * create() here gives a platform AlertDialog, unlike appcompat's own.
     */
    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
