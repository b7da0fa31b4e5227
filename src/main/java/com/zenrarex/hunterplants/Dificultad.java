/*
 * Offers the three difficulty levels for play against the machine. Each level button launches the
 * Juego activity and records the matching ControlTablero mode, while the back button closes this
 * screen. The activity itself is the one click listener for all four buttons and picks the action
 * by view id in onClick.
 */
package com.zenrarex.hunterplants;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class Dificultad extends Activity implements View.OnClickListener{
	private Button btnFacil, btnMedio, btnExperto, btnAtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		/* Se muestra el contenido de la actividad*/
        setContentView(R.layout.activity_dificultad);

		/* Botón de acción fácil*/
        btnFacil = findViewById(R.id.btnFacil);
        btnFacil.setOnClickListener(this);

		/* Botón de acción medio*/
        btnMedio = findViewById(R.id.btnMedio);
        btnMedio.setOnClickListener(this);

		/* Botón de acción experto*/
        btnExperto = findViewById(R.id.btnExperto);
        btnExperto.setOnClickListener(this);

		/* Botón de acción para retornar*/
        btnAtras = findViewById(R.id.btnAtrasDificultad);
        btnAtras.setOnClickListener(this);
    }

	/* Lanza la actividad modo
	 * @param modo de dificultad Del Juego
	 */
    public void lanzarActividadModo(int modo) {
		Intent act = new Intent(this, Juego.class);
		act.putExtra("callingActivity", "MainActivity");
		startActivityForResult(act, 1);
		// ControlTablero reads this static field when choosing the machine's move. Setting it
		// after startActivityForResult still works because Juego is created only after this click
		// handler returns.
		ControlTablero.modo = modo;
	}

	@Override
	public void onClick(View v) {
		// Only the four buttons registered in onCreate use this listener, and the
		// human-versus-human mode is never chosen here.
		switch (v.getId()) {
			case R.id.btnFacil:
				lanzarActividadModo(ControlTablero.MODO_HM_FACIL);
				break;
			case R.id.btnMedio:
				lanzarActividadModo(ControlTablero.MODO_HM_MEDIO);
				break;
			case R.id.btnExperto:
				lanzarActividadModo(ControlTablero.MODO_HM_EXPERTO);
				break;
			case R.id.btnAtrasDificultad:
				finish();
		}
		
	}
	
}
