/*
 * Runs one match on a 10x10 board drawn into an ImageView and lets the players take turns on it.
 * The first touch picks a piece of the side to move and highlights where it can go. The second
 * touch animates the move, and then the same piece must shoot a pea at a cell, which becomes
 * blocked before the game checks for a winner or passes the turn. Animations run on Timer threads
 * that draw bitmaps through Animador and send them to the UI thread. While they run, the static
 * flag animando makes the touch listener ignore input. W and H, captured when the window gains
 * focus, map touch pixels to cells.
 */
package com.zenrarex.hunterplants;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class Juego extends Activity {
	
	ControlTablero control;
	/**
	 * Period in milliseconds between animation ticks, passed to scheduleAtFixedRate.
	 */
	static int PERIODO=1;
	/**
	 * Pixels moved per tick for each cell of distance. With N=K/VELOCIDAD ticks, a piece travels
	 * close to K pixels per cell; if K were 50, that is 10 ticks of 5 pixels.
	 */
	static int VELOCIDAD=5;
	/**
	 * Volatile because the timer threads write it and the UI thread reads it in the touch
	 * listener.
	 */
	static volatile boolean animando=false;
	Ficha fichaSeleccionada;
	Ficha fichaTemp;
	/**
	 * Board view size in pixels, zero until onWindowFocusChanged first runs.
	 */
	int W,H; 
	/**
	 * True from the end of a move until the shot finishes; while it is set, every touch is taken
	 * as a shot target.
	 */
	boolean realizarDisparo;
	private ImageView tablero;
	private Bitmap bitmapTablero;
	private Chronometer cronometro;
	private MediaPlayer mediaPlayer;
	private TextView tvModo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		setContentView(R.layout.activity_juego);
		
		cronometro = findViewById(R.id.chronometer);
		// Sets the base to the present moment, so the chronometer shows game time starting from
		// zero.
		cronometro.setBase(SystemClock.elapsedRealtime());

		cronometro.start();
		
		tablero=findViewById(R.id.viewTablero);
		agregaEventoTouch(tablero);
		control = new ControlTablero(this);
		realizarDisparo=false;
		fichaSeleccionada=null;
		tvModo=findViewById(R.id.tvModo);
		
		String modoTemp;
		
		// The mode is a static that the launching activity sets; it only chooses the label here.
		switch(ControlTablero.modo)
		{
			case ControlTablero.MODO_HH:
				modoTemp="Modo: Humano-Humano";
				break;			
			case ControlTablero.MODO_HM_FACIL:
				modoTemp="Nivel: PRINCIPIANTE";
				break;
			case ControlTablero.MODO_HM_MEDIO:
				modoTemp="Nivel: NORMAL";
				break;
			case ControlTablero.MODO_HM_EXPERTO:
				modoTemp="Nivel: EXPERTO";
				break;
			default:
				modoTemp="Modo: ?";
				break;
		}
		
		tvModo.setText(modoTemp);
		
		mediaPlayer = MediaPlayer.create(this, R.raw.sonido);	
		mediaPlayer.setLooping(true);
		mediaPlayer.setVolume(50, 50);
		mediaPlayer.start();			
		
		// Built only for what its constructor does; no reference to the instance is kept.
		new Animador(this.getResources());
		
	}
	
	public void agregaEventoTouch(ImageView iv)
	{
		iv.setOnTouchListener(new View.OnTouchListener() {

	        @Override
	        public boolean onTouch(View v, MotionEvent m) {
	     	if (m.getAction() == MotionEvent.ACTION_DOWN) {	 
				// Converts the touch position to a cell of the 10x10 board
				int i=((int)m.getY()*10)/H;
				// Columns come from X and rows from Y; for example, with W=1000 a touch at x=250
				// gives j=(250*10)/1000=2.
				int j=((int)m.getX()*10)/W;
				if(!animando)
			    	seleccionaCasillero(i,j);
	            }
	            return true;
	        }
	    });
	}

	public void seleccionaCasillero(int i, int j)
	{
		// Three states: a shot is pending, nothing is selected, or a piece is already selected.
		if(realizarDisparo)
		{
				dispararGuisante(fichaTemp, i, j);	
		}
		else if(fichaSeleccionada==null)
		{
			fichaSeleccionada=control.getFicha(i, j);
			if(fichaSeleccionada!=null)
			{
				// Picking an opponent's piece drops the selection again, so the next touch starts
				// over.
				if(fichaSeleccionada.getEquipo()==control.getTurno())	
					dibujaPosiblesMovimientos(i,j, Color.YELLOW);
				else
				{
					fichaSeleccionada=null;
					mostrarMensajeToast("No es turno de este jugador");
				}
			}
		}
		else
		{
			moverFichaSeleccionada(i,j);
		}
	}
	
	public void moverFichaSeleccionada(int i,int j)
	{
		// Touching the piece's own cell cancels the selection.
		if(fichaSeleccionada.getI()==i && fichaSeleccionada.getJ()==j)
		{
			mostrarMensajeToast("No se ha movido esta ficha");
			fichaSeleccionada=null;
			repintarTablero();
		}
		else 
		{
			if(ControlTablero.validarMovimiento(control.getEstadoFichas(), fichaSeleccionada.getI(), fichaSeleccionada.getJ(), i, j))
			{
				animaMovimientoFicha(fichaSeleccionada,i,j,Animador.K);
			}
			else 
			{
				mostrarMensajeToast("Movimiento no válido");
				repintarTablero();
				
			}
			// Cleared at once because the animation keeps its own reference to the piece.
			fichaSeleccionada=null;
		}
	}
	
	// After a move, the same piece has to shoot before the turn ends
	public void moverFicha(Ficha f,int i, int j)
	{
		// The old cell is cleared before mover changes the piece's coordinates, since getI and
		// getJ return the new cell afterwards.
		control.setValorTablero(0, f.getI(), f.getJ());	
		fichaTemp=f; 
		realizarDisparo=true; 
		fichaTemp.mover(i, j); 
		control.moverFicha(f, i, j); 
	}
	
	public void dispararGuisante(Ficha fs,int i,int j)
	{	
		// The shot follows the same path rule as a move, starting from the cell the piece just
		// moved to.
		if(ControlTablero.validarMovimiento(control.getEstadoFichas(), fs.getI(), fs.getJ(), i, j))
		{		
			animaMovimientoGuisante(fs,i,j,Animador.K);
			repintarTablero();
		}
		else
		{
			mostrarMensajeToast("Destino de disparo no válido");
		}							
	}
	
	public void bloquearCasillero(int i, int j)
	{
		// -2 marks a blocked cell, unlike the 0 used for an empty one; reconoceEstadoMeta returns
		// -1 as long as nobody has won.
		control.setValorTablero(-2, i, j);
		realizarDisparo=false;
		int ganador=control.reconoceEstadoMeta();
		if(ganador!=-1)
		{
			cronometro.stop();
			mostrarGanador(ganador);
		}
		else control.cambiarTurno();
	}
	
	public void mostrarGanador(int ganador)
	{
		int tipo;
		// The dialog type joins mode and winner: 0 or 1 for human against human, 2 or 3 against
		// the machine, with the lower value when AZUL wins.
		if(ControlTablero.modo==ControlTablero.MODO_HH)
		{
			if(ganador==Ficha.AZUL)
				tipo=0;
			else
				tipo=1;
		}
		else
		{
			if(ganador==Ficha.AZUL)
				tipo=2;
			else
				tipo=3;
		}
		repintarTablero();
		mediaPlayer.setLooping(false);
		final int tipoTemp=tipo;
		// This runs on a timer thread by way of bloquearCasillero, so the dialog is built on the
		// UI thread.
		runOnUiThread(new Runnable(){
		    public void run() {
				CustomDialogClass cdd = new CustomDialogClass(Juego.this,R.style.NewDialog,W,tipoTemp);
				cdd.show();	    	
		}
		});	
	}
	
	public void mostrarMensajeToast(String mensaje)
	{
		final Toast toast = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_SHORT);
		toast.show();
		
		// Cancels the toast after 1000 ms, cutting the LENGTH_SHORT display short; the Handler
		// uses the looper of the calling thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
		   @Override
		   public void run() {
		       toast.cancel(); 
		   }
		}, 1000);
	}

	public void repintarTablero()
	{
		bitmapTablero=Animador.creaCanvasNormal(control);
		actualizaBitmapTablero();
	}
	
	public void dibujaPosiblesMovimientos(int i, int j, int color)
	{
		bitmapTablero=Animador.creaCanvasCirculos(control,i,j,color);
		actualizaBitmapTablero();
	}
	
	public void actualizaBitmapTablero()
	{
		runOnUiThread(new Runnable(){
		    public void run() {
				tablero.setImageDrawable(new BitmapDrawable(getResources(),bitmapTablero));				
		}
		});	
	}
		
	public void animaMovimientoFicha(final Ficha f, final int i, final int j, final int K)
	{
		final Timer timer=new Timer();
		// Per-tick pixel step for each axis. Moving from (2,3) to (4,3) with VELOCIDAD=5 gives
		// di=10 and dj=0.
		final int di=(i-f.getI())*VELOCIDAD;
		final int dj=(j-f.getJ())*VELOCIDAD;

		TimerTask task=new TimerTask() {
			// The start position in pixels is the cell times K; X comes from the column and Y from
			// the row.
			int X=f.getJ()*K;
			int Y=f.getI()*K;
			int N=K/VELOCIDAD;
			int I=0;
			public void run() {
				// Following the example, with K=50 there are 10 ticks and Y goes from 100 to 200,
				// which is row 4 times 50.
				if(I<N)
				{
					animando=true;
					X+=dj;
					Y+=di;
					bitmapTablero=Animador.creaCanvasAnimaFicha(control,f,X,Y);
					actualizaBitmapTablero();
					I++;
				}
				else
				{
					// The last tick writes the move into the model, then highlights shot targets
					// in magenta. animando is cleared only after that, so a touch never sees the
					// old state.
					moverFicha(f,i,j);
					dibujaPosiblesMovimientos(i,j, Color.MAGENTA);
					animando=false;
					timer.cancel();
				}
			}
		};
		
		timer.scheduleAtFixedRate(task, 0,PERIODO);
	}
	
	/**
	 * Works like animaMovimientoFicha but draws the pea, and its last tick blocks the target cell.
	 */
	public void animaMovimientoGuisante(final Ficha f, final int i, final int j, final int K)
	{
		final Timer timer=new Timer();
		final int di=(i-f.getI())*VELOCIDAD;
		final int dj=(j-f.getJ())*VELOCIDAD;

		TimerTask task=new TimerTask() {
			int X=f.getJ()*K;
			int Y=f.getI()*K;
			int N=K/VELOCIDAD;
			int I=0;
			public void run() {
				if(I<N)
				{
					animando=true;
					X+=dj;
					Y+=di;
					bitmapTablero=Animador.creaCanvasAnimaGuisante(control,f,X,Y);
					actualizaBitmapTablero();
					I++;
				}
				else
				{
					bloquearCasillero(i, j);
					repintarTablero();
					animando=false;
					timer.cancel();
				}
			}
		};
		
		timer.scheduleAtFixedRate(task, 0,PERIODO);
	}
	
	/**
	 * Animates a move and, on its last tick, starts a shot to (k,l) without waiting for a touch.
	 * animando is not cleared in between, because the shot's ticks set it again and clear it at
	 * the end.
	 */
	public void animaMovimientoFichaGuisante(final Ficha f, final int i, final int j, final int k, final int l, final int K)
	{
		final Timer timer=new Timer();
		final int di=(i-f.getI())*VELOCIDAD;
		final int dj=(j-f.getJ())*VELOCIDAD;

		TimerTask task=new TimerTask() {
			int X=f.getJ()*K;
			int Y=f.getI()*K;
			int N=K/VELOCIDAD;
			int I=0;
			public void run() {
				if(I<N)
				{
					animando=true;
					X+=dj;
					Y+=di;
					bitmapTablero=Animador.creaCanvasAnimaFicha(control,f,X,Y);
					actualizaBitmapTablero();
					I++;
				}
				else
				{
					moverFicha(f,i,j);
					animaMovimientoGuisante(f, k, l, K);	
					timer.cancel();
				}
			}
		};
		
		timer.scheduleAtFixedRate(task, 0,PERIODO);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Music pauses when the activity is hidden and resumes in onRestart.
		mediaPlayer.pause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		mediaPlayer.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
	}
	
	@Override 
	public void onWindowFocusChanged(boolean hasFocus) { 
		// The view has a real size only after layout, so W and H are read here, and the board is
		// drawn here for the first time.
		W=tablero.getWidth(); 
		H=tablero.getHeight();
		repintarTablero();			
	}
	
}
