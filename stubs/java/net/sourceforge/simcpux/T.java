/*
 * Stand-in for the toast helper of the WeChat pay demo (net.sourceforge.simcpux), which no Maven
 * registry serves.
 */
package net.sourceforge.simcpux;

import android.content.Context;
import android.widget.Toast;

public final class T {

    private T() {
    }

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
