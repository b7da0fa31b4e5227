/*
 * Shows the game rules as a portrait, full-screen slideshow of N pages, each an image with a
 * caption and a page counter. onCreate binds the views and loads every image and caption into
 * arrays. The field indice holds the current page: onClick steps it and hands it to cambiarRegla,
 * which either redraws or undoes the step at either end. Pages are also drawn when window focus
 * changes, which is how the first page appears.
 */
package com.zenrarex.hunterplants;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Reglas extends Activity implements View.OnClickListener {
    private int indice;
    /**
     * Page count; both arrays need exactly this many entries, and the counter shows it as the
     * total.
     */
    private final int N = 8;
    private Bitmap[] imagenes;
    private String[] descripciones;
    private Button btnReglaAtras, btnReglaSgte, btnAtras;
    private TextView tvNumRegla, tvDescripcion;
    private ImageView viewRegla;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_reglas);

        btnReglaAtras = findViewById(R.id.btnReglaAtras);
        btnReglaAtras.setOnClickListener(this);

        btnReglaSgte = findViewById(R.id.btnReglaSgte);
        btnReglaSgte.setOnClickListener(this);

        btnAtras = findViewById(R.id.btnAtrasReglas);
        btnAtras.setOnClickListener(this);

        tvNumRegla = findViewById(R.id.tvReglaNum);
        tvDescripcion = findViewById(R.id.tvDescripcion);

        viewRegla = findViewById(R.id.viewRegla);

        creaContenido();
    }

    private void creaContenido() {
        // Starts on the first page; nothing is drawn here, because the first draw comes from
        // onWindowFocusChanged.
        indice = 0;
        imagenes = new Bitmap[N];
        imagenes[0] = BitmapFactory.decodeResource(getResources(), R.drawable.rule1);
        imagenes[1] = BitmapFactory.decodeResource(getResources(), R.drawable.rule2);
        imagenes[2] = BitmapFactory.decodeResource(getResources(), R.drawable.rule3);
        imagenes[3] = BitmapFactory.decodeResource(getResources(), R.drawable.rule4);
        imagenes[4] = BitmapFactory.decodeResource(getResources(), R.drawable.rule5);
        imagenes[5] = BitmapFactory.decodeResource(getResources(), R.drawable.rule6);
        imagenes[6] = BitmapFactory.decodeResource(getResources(), R.drawable.rule7);
        imagenes[7] = BitmapFactory.decodeResource(getResources(), R.drawable.rule8);

        descripciones = new String[N];
        descripciones[0] = "Seleccionamos cual de nuestras plantas mover. Las plantas tienen movimiento como la reina de ajedrez. Recuerda que en modo vs máquina jugamos con los azules.";
        descripciones[1] = "Luego de seleccionar una planta seleccionamos uno de los círculos amarillos donde podrá moverse.";
        descripciones[2] = "Luego de mover la planta seleccionamos uno de los círculos morados donde se podrá disparar. No es posible disparar una planta ni las minas.";
        descripciones[3] = "Cada disparo de una planta bloquea una casilla del tablero.";
        descripciones[4] = "Las minas son casillas deshabilitadas en el tablero, son parte de la presentación del tablero y son obstáculos.";
        descripciones[5] = "Tu objetivo es bloquear el paso de la planta enemiga, esto lo logras bloqueando 8 casillas alrededor de algún rival, te puedes apoyar en las minas y en los bordes del tablero, para disminuir el número de disparos necesarios.";
        descripciones[6] = "Las plantas también permiten obstaculizar movimientos.";
        descripciones[7] = "Gana el equipo que deja sin movimientos al otro equipo.";
    }

    /**
     * Draws page index. When the step from onClick has left 0..N-1, it instead moves indice back
     * one step and leaves the screen unchanged; e.g. Next on the last page sets indice to 8, and
     * this returns it to 7. Callers pass indice itself as index.
     */
    private void cambiarRegla(int index) {
        if (index < 0) indice++;
        else if (index >= N) indice--;
        else {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), imagenes[index]); // Crear objeto Drawable desde el bitmap
            // Alpha 220 out of 255 draws the picture slightly translucent.
            drawable.setAlpha(220);
            viewRegla.setImageDrawable(drawable);
            tvDescripcion.setText(descripciones[index]);
            // The counter is 1-based; e.g. index 2 shows "3/8".
            tvNumRegla.setText((index + 1) + "/" + N);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReglaAtras:
                indice--;
                cambiarRegla(indice);
                break;
            case R.id.btnReglaSgte:
                indice++;
                cambiarRegla(indice);
                break;
            case R.id.btnAtrasReglas:
                finish();
                break;
        }
    }

    /**
     * Redraws the current page on every focus change, gained or lost, including the first time the
     * window gains focus after onCreate.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        cambiarRegla(indice);
    }
}
