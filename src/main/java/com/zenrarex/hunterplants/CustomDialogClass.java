package com.zenrarex.hunterplants;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows the end-of-game image. A touch closes both the dialog and the activity that owns it.
 */
public class CustomDialogClass extends Dialog {
    /* Atributos de la clase
       */
	private int W;
	private Bitmap imagen;
	private ImageView view;
	private LinearLayout layout;
	public Activity c;

	/*Método constructor
	@param  a atributo actividad
	@param  theme atributo tema
	@param  W unidad de medida del ancho 
	@param indice : 0 para la gana el azul, 1 para cuando gana el rojo
	,2 y 3 para el caso de contra la máquina de acuerdo a si se gana o se pierde 
	*/
	
	public CustomDialogClass(Activity a, int theme, int W, int indice) {
		super(a, theme);
		// An indice outside 0–3 leaves imagen null.
		switch (indice) {

			case 0: imagen = BitmapFactory.decodeResource(a.getResources(), R.drawable.meta_azul); break;
			case 1: imagen = BitmapFactory.decodeResource(a.getResources(), R.drawable.meta_rojo); break;
			case 2: imagen = BitmapFactory.decodeResource(a.getResources(), R.drawable.ganaste); break;
			case 3: imagen = BitmapFactory.decodeResource(a.getResources(), R.drawable.perdiste); break;
        }
		
		this.c = a;
		this.W = W;
	}

    /* Mensaje que aparece cuando se finaliza el juego, el cual indica que jugador gano
     * (azul o rojo) .
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);

		layout = findViewById(R.id.layout_dialog);
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		params.width = W;
		// Height is 5/4 of the width, using integer division. For example, W = 400 gives 500.
		params.height = W * 5 / 4;

		view = findViewById(R.id.viewdialog);

        /* Se produce un evento con el objeto View*/
		view.setOnTouchListener(new View.OnTouchListener() {
			/* Método que sobreescribe onTouch de View.OnTouchListener*/
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				if (m.getAction() == MotionEvent.ACTION_DOWN) {
					CustomDialogClass.this.dismiss(); //Destruir Diálogo
					// Finishing the owning activity ends the game screen as well.
					CustomDialogClass.this.c.finish(); // Destruir la Actividad
				}
				// Returns true for every action, so the image consumes all touches.
				return true;
			}
		});		

		BitmapDrawable drawable = new BitmapDrawable(c.getResources(), imagen);
		view.setImageDrawable(drawable);
		
	}

}
