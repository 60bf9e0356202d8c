/*
 * Every screen opens the same private "speedometer" file, so a value written through one Prefs is
 * read through any other.
 */
package app.gauge.main.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings. */
public class Prefs {
    public final SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences("speedometer", Context.MODE_PRIVATE);
    }
}
