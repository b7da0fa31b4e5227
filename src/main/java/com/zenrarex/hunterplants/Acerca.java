/*
 * Shows a portrait, full-screen information screen built from the activity_acerca layout, whose
 * one back button closes the activity with finish().
 */
package com.zenrarex.hunterplants;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class Acerca extends Activity {
    private Button botonAtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The fullscreen flag is set before setContentView, so the layout is inflated into a
        // window that already hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /* Se muestra el contenido de la actividad*/
        setContentView(R.layout.activity_acerca);

        /* Botón Para retornar*/
        botonAtras = findViewById(R.id.btnAtrasAcercaDe);
        botonAtras.setOnClickListener(new View.OnClickListener() {
            /* Método que sobreescribe onClick de View.OnClickListener*/
            @Override
            public void onClick(View v) {
                // Closing pops this screen and returns to the activity beneath it.
                finish();
            }
        });
    }
}
