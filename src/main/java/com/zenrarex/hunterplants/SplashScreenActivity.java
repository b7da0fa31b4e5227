/*
 * Shows a portrait, full-screen splash layout for SPLASH_SCREEN_DELAY milliseconds (three
 * seconds), then opens MainActivity and finishes itself. On each creation it first asks the
 * launcher for a home-screen shortcut, unless a stored preference flag says one was already
 * requested. The Timer started in onCreate is cancelled in onDestroy.
 */
package com.zenrarex.hunterplants;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends Activity {

    private static final long SPLASH_SCREEN_DELAY = 3000;
    private Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        crearAccesoDirectoAlInstalar(this);

        // set screen orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Android requires window features to be requested before setContentView and throws
        // otherwise, so this order must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);

        // run() executes on the Timer's own background thread, not the UI thread; it finishes the
        // splash after starting MainActivity, so Back does not return to it.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent mainIntent = new Intent().setClass(
                        SplashScreenActivity.this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        };

        // Abrir la actividad principal tras el retardo
        timer = new Timer();
        timer.schedule(task, SPLASH_SCREEN_DELAY);




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling discards the task if it has not run yet, so leaving the splash early does not
        // open MainActivity later.
        timer.cancel();
    }
    /**
     * Sends the shortcut request only while the flag "aplicacioninstalada" is still false, its
     * default. After the broadcast, the flag is stored as true whether or not any launcher acted
     * on the request.
     */
    public void crearAccesoDirectoAlInstalar(Activity actividad){

        Boolean aplicacioninstalada = false;
        final SharedPreferences preferenciasapp = PreferenceManager.getDefaultSharedPreferences(actividad);

        aplicacioninstalada = preferenciasapp.getBoolean("aplicacioninstalada", false);

        Intent shortcutIntent, intent;
        String nombredelaplicacion;

        if (!aplicacioninstalada) {

            shortcutIntent = new Intent(actividad, SplashScreenActivity.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);

            nombredelaplicacion = getString(R.string.app_name); // En este caso, el nombre se guarda como un recurso de cadena de texto en el archivo strings.xml

            intent = new Intent();
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, nombredelaplicacion);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(actividad, R.mipmap.icono_main));
            intent.putExtra("duplicate", false); // Indicamos que no se puede colocar el acceso directo dos veces en el escritorio
            // The shortcut targets this splash activity with ACTION_MAIN and goes out as a
            // broadcast with the launcher INSTALL_SHORTCUT action, so it only takes effect where a
            // launcher handles that action.
            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            actividad.sendBroadcast(intent);

            // guardamos en las preferencias que ya se han creado el acceso directo
            final SharedPreferences.Editor diprefs = preferenciasapp.edit();
            diprefs.putBoolean("aplicacioninstalada", true);
            // commit() writes the flag to storage synchronously before returning.
            diprefs.commit();

        }

    }

}
