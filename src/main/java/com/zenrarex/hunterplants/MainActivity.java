/*
 * Main menu that starts the other screens. All five buttons share one click handler, which
 * switches on the view id to start the game, the difficulty picker, the rules or the about screen,
 * or to close the menu.
 */
package com.zenrarex.hunterplants;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

/**
 * Serves as its own click listener, so each button registered in onCreate is dispatched in
 * onClick.
 */
public class MainActivity extends Activity implements OnClickListener{
	private Button btnHH;
	private Button btnHM;
	private Button btnReglas;
	private Button btnAcerca;
	private Button btnSalir;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		setContentView(R.layout.activity_main);		
		
		btnHH=findViewById(R.id.btnHH);
		btnHH.setOnClickListener(this);
		
		btnHM=findViewById(R.id.btnHM);
		btnHM.setOnClickListener(this);
		
		btnReglas=findViewById(R.id.btnReglas);
		btnReglas.setOnClickListener(this);
		
		btnAcerca=findViewById(R.id.btnAcerca);
		btnAcerca.setOnClickListener(this);
		
		btnSalir=findViewById(R.id.btnSalir);
		btnSalir.setOnClickListener(this);
	}			
	
	public void lanzarActividadJuegoHH()
	{
		Intent act=new Intent(this,Juego.class);
		// Every launch adds a "callingActivity" extra naming this activity and uses request code
		// 1.
		act.putExtra("callingActivity","MainActivity");
		startActivityForResult(act,1);
		// Stores human-against-human in the static ControlTablero.modo, which Juego reads to label
		// the mode.
		ControlTablero.modo=ControlTablero.MODO_HH;
	}		
	
	public void lanzarActividadReglas()
	{
	   	Intent act=new Intent(this,Reglas.class);
    	act.putExtra("callingActivity","MainActivity");
    	startActivityForResult(act,1); 	
	}
	
	public void lanzarActividadAcerca()
	{
	   	Intent act=new Intent(this,Acerca.class);
    	act.putExtra("callingActivity","MainActivity");
    	startActivityForResult(act,1); 	
	}
	
	public void lanzarActividadDificultad()
	{
	   	Intent act=new Intent(this,Dificultad.class);
    	act.putExtra("callingActivity","MainActivity");
    	startActivityForResult(act,1); 	
	}	

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		
        case R.id.btnHH:
			this.lanzarActividadJuegoHH();
        	break;    
        case R.id.btnHM:
			// The machine button opens Dificultad instead of the game, and ControlTablero.modo is
			// not set on this path.
			this.lanzarActividadDificultad();
        	break;  
        case R.id.btnReglas:
			this.lanzarActividadReglas();
        	break; 
        case R.id.btnAcerca:
			this.lanzarActividadAcerca();
        	break;  
        case R.id.btnSalir:
    		// Closes only this menu activity.
    		finish();
        	break;
		}
	}
	
}
