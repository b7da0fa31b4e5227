package com.zenrarex.hunterplants;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws the board into new bitmaps. All state is static, so the constructor must run first: res
 * and K are only set there.
 */
public class Animador {

	/*Imagenes usadas para dibujar el tablero y las fichas */
	static int K;
	static Bitmap bgTablero, plantaAzul, plantaRoja, guisanteAzul, guisanteRojo;
    static Bitmap bloqueado, cerrado;
	static Resources res;

    /* Constructor de la clase*/
	public Animador(Resources res) {
		bgTablero = BitmapFactory.decodeResource(res, R.drawable.tablero);
		// K is the cell size in pixels, for a board 10 cells wide. For example, a 1000 px wide
		// image gives K = 100.
		K = bgTablero.getWidth() / 10;
		Animador.res = res;
	}

    /* Método que carga la imagen del tablero de juego,dibuja las fichas del
       tablero en su posición correspondiente.
    */
	public static Bitmap creaCanvasNormal(ControlTablero control) {
		bgTablero = BitmapFactory.decodeResource(res, R.drawable.tablero);
		// Each call decodes the board again and allocates a new bitmap of its size. Nothing is
		// reused between frames.
		Bitmap tempBitmap  = Bitmap.createBitmap(bgTablero.getWidth(), bgTablero.getHeight(), Bitmap.Config.RGB_565);
		Canvas tempCanvas = new Canvas(tempBitmap);
		tempCanvas.drawBitmap(bgTablero, 0, 0, null);
		dibujaFichas(control, tempCanvas, null, K);
		return tempBitmap;
	}

    /*Método que traza los círculos que indican las posibles trayectorias que pueden 
      tomar las fichas,se muestra cuando se selecciona la ficha
     */
	public static Bitmap creaCanvasCirculos(ControlTablero control, int i, int j, int c) {
		bgTablero = BitmapFactory.decodeResource(res, R.drawable.tablero);
		Bitmap tempBitmap  = Bitmap.createBitmap(bgTablero.getWidth(), bgTablero.getHeight(), Bitmap.Config.RGB_565);
		Canvas tempCanvas = new Canvas(tempBitmap);
		Paint paint = new Paint();
		tempCanvas.drawBitmap(bgTablero, 0, 0, paint);
		dibujaFichas(control, tempCanvas, paint, K);
		dibujaMovimientos(tempCanvas, paint, control, i, j, c, K);
		return tempBitmap;
	}

    /* Método que permite el traslado de las fichas
     */
	public static Bitmap creaCanvasAnimaFicha(ControlTablero control, Ficha f, int x, int y) {
		bgTablero = BitmapFactory.decodeResource(res, R.drawable.tablero);
		Bitmap tempBitmap  = Bitmap.createBitmap(bgTablero.getWidth(), bgTablero.getHeight(), Bitmap.Config.RGB_565);
		Canvas tempCanvas = new Canvas(tempBitmap);
		tempCanvas.drawBitmap(bgTablero, 0, 0, null);
		// Clears the moving piece's cell in the live board matrix so it is not drawn at its old
		// place. The 0 stays there after this method returns.
		control.setValorTablero(0, f.getI(), f.getJ());
		dibujaFichas(control, tempCanvas, null, K);
		// Team 1 draws blue. Any other value draws red.
		if (f.getEquipo() == Ficha.AZUL) {
			plantaAzul = BitmapFactory.decodeResource(res, R.drawable.planta_azul);
			tempCanvas.drawBitmap(plantaAzul, x, y, null);
		} else {
			plantaRoja = BitmapFactory.decodeResource(res, R.drawable.planta_roja);
			tempCanvas.drawBitmap(plantaRoja, x, y, null);
		}
		return tempBitmap;
	}

    /* Método para el disparo del guisante
     */
	public static Bitmap creaCanvasAnimaGuisante(ControlTablero control, Ficha f, int x, int y) {
		bgTablero = BitmapFactory.decodeResource(res, R.drawable.tablero);
		Bitmap tempBitmap  = Bitmap.createBitmap(bgTablero.getWidth(), bgTablero.getHeight(), Bitmap.Config.RGB_565);
		Canvas tempCanvas = new Canvas(tempBitmap);
		tempCanvas.drawBitmap(bgTablero, 0, 0, null);
		dibujaFichas(control, tempCanvas, null, K);
		if (f.getEquipo() == Ficha.AZUL) {
			guisanteAzul = BitmapFactory.decodeResource(res, R.drawable.guisante_azul);
			tempCanvas.drawBitmap(guisanteAzul, x, y, null); 
		} else {
			guisanteRojo = BitmapFactory.decodeResource(res, R.drawable.guisante_rojo);
			tempCanvas.drawBitmap(guisanteRojo, x, y, null); 
		}
		return tempBitmap;
	}

    /* Traza un circulo hacia las posibles trayectorias de la ficha
    * @param tempCanvas atributo Canvas
    *  @param paint trazo del circulo
    *  @param control tablero para el movimiento de la ficha
    *  @param i fila
    *  @param j columna
    *  @param c color del circulo
    *  @param K ancho de ficha
    */
	private static void dibujaMovimientos(Canvas tempCanvas, Paint paint, ControlTablero control, int i, int j, int c, int K) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4.0f);
		paint.setColor(c);
		// Tries every one of the 100 cells as a target. The circle is inscribed in the cell: with
		// K = 100, cell (2,3) spans x 300–400 and y 200–300.
		for (int I = 0; I < 10; I++) 
			for (int J = 0; J < 10; J++) {
				if (ControlTablero.validarMovimiento(control.getEstadoFichas(), i, j, I, J)) {
					RectF oval1 = new RectF(J * K, (I) * K, (J + 1) * K, (I + 1) * K);
					tempCanvas.drawOval(oval1, paint);
				}
			}
	}

    /*Método que permite dibujar las fichas en su posición exacta en la ventana del juego
     * @param tempCanvas atributo Canvas
     * @param paint relleno de las fichas
     * @param control:  control de posición de la ficha en el tablero.
     * @param K: ancho de la ficha.
     */
	private static void dibujaFichas(ControlTablero control, Canvas tempCanvas, Paint paint, int K) {
		// The piece bitmaps are decoded on every redraw.
		plantaAzul = BitmapFactory.decodeResource(res, R.drawable.planta_azul);
		plantaRoja = BitmapFactory.decodeResource(res, R.drawable.planta_roja);
        bloqueado = BitmapFactory.decodeResource(res, R.drawable.bloqueado);
        cerrado = BitmapFactory.decodeResource(res, R.drawable.cerrado);

		// Row i maps to y and column j maps to x.
		for (int i = 0; i < 10; i++)
			for (int j = 0; j < 10; j++) {
				int f = control.getUbicacionTablero(i, j);
				// Codes are 1 blue, 2 red, -2 bloqueado and -1 cerrado. Any other nonzero value
				// draws nothing.
				if (f != 0)
					switch (f) {
						case Ficha.AZUL:
							tempCanvas.drawBitmap(plantaAzul, j * K, i * K, paint);
							break;
						case Ficha.ROJO:
							tempCanvas.drawBitmap(plantaRoja, j * K, i * K, paint);
							break;
                        case -2:
                            tempCanvas.drawBitmap(bloqueado, j * K, i * K, paint);
                            break;
                        case -1:
                            tempCanvas.drawBitmap(cerrado, j * K, i * K, paint);
					}			
			}
	}

}
