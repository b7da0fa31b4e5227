package com.zenrarex.hunterplants;

/**
 * Keeps the board matrix and the Ficha objects in step. Every move must update both, as moverFicha
 * does.
 */
public class ControlTablero {

	/* Matriz que representa el estado del Tablero
	 * Posibles valores: 0(no ficha), 1(Planta azul), 2(Planta Roja),
	 * -1(cerrado), -2(bloqueado)
	 */
	private int[][] estadoFichas;

	/* Array de determinados Objetos de tipo Ficha
	 */
	private Ficha[] fichasA, fichasR;

	/* Turno: (1)Azul, (2)Rojo */
	private int turno;

	public final static int
		MODO_HH = 0,
		MODO_HM_FACIL = 1,
		MODO_HM_MEDIO = 2,
		MODO_HM_EXPERTO = 3;
	
	/**
	 * Static and shared by every board. Dificultad sets it when launching a game, and it is read
	 * on every red turn.
	 */
	public static int modo;

	/**
	 * The cells holding 1 and 2 must match the Ficha positions created in reiniciar. Change both
	 * together.
	 */
	private final int[][] estadoInicial = {
		{ 0, 0, 0, 2, 0, 0, 2, 0, 0, 0 },
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
		{ 2, 0, 0, -1, 0, 0, 0, 0, 0, 2 },
		{ 0, 0, 0, 0, 0, 0, -1, 0, 0, 0 },
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
		{ 1, 0, 0, 0, -1, 0, 0, 0, 0, 1 },
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
		{ 0, 0, 0, 1, 0, 0, 1, 0, 0, 0 },
	};

	private Juego refJuego;

	/* Inicializa el estado de las fichas, las fichas,
	 * además del turno, que será 1 (plantas azules)
	 * @param refJuego Activity donde se realizará la animación
	 */
	public ControlTablero(Juego refJuego) {
		this.refJuego = refJuego;
		reiniciar();

	}

	/* Retorna el valor de la upicación pasada por parametro
	 * @param i fila
	 * @param j columna
	 * @return valor int del tablero
	 */
	public int getUbicacionTablero(int i, int j) {
		return estadoFichas[i][j];
	}
	
	/* Actualiza la matriz de estado de acuerdo al movimiento 
	 * de la planta, establece la nueva ubicación a la ficha 
	 * mediante el método mover de la clase Ficha 
	 * @param f ficha
	 * @param i fila
	 * @param j columna
	 */
	public void moverFicha(Ficha f, int i, int j) {
		// The old cell is read from f before mover changes its position. If mover ran first, the
		// old cell would stay occupied.
		estadoFichas[f.getI()][f.getJ()] = 0;
		estadoFichas[i][j] = f.getEquipo();
		f.mover(i, j);
	}

	/* Devuelve turno
	 * @return turno
	 */
	public int getTurno() {
		return turno;
	}

	/*Cambiar Turno*/
	public void cambiarTurno() {
		// The board is repainted before the turn flips and before any machine move starts.
		refJuego.repintarTablero();
		// Only the change from blue to red triggers the machine. In MODO_HH (0), no case of the
		// switch matches and red is left to the human.
		if (turno == Ficha.AZUL) {
			turno = Ficha.ROJO;
			realizaJugadaMaquina();
		}
		else turno = Ficha.AZUL;
	}

	/* Modos de juego contra la maquina
	 */
	public void realizaJugadaMaquina() {
		Nodo jugada;		
		switch (modo) {
			case MODO_HM_FACIL:
				jugada = MotorIA.obtenerJugadaModoFacil(estadoFichas, fichasR);
				// Only easy mode checks for a null move. Here the end result is computed but not
				// used.
				if (jugada == null) {
					reconoceEstadoMeta();
					return;
				}
				refJuego.animaMovimientoFichaGuisante(jugada.ficha, jugada.MI, jugada.MJ, jugada.DI, jugada.DJ, Animador.K);
				break;
			case MODO_HM_MEDIO:
				jugada = MotorIA.obtenerJugadaModoMedio(estadoFichas, fichasR);
				refJuego.animaMovimientoFichaGuisante(jugada.ficha, jugada.MI, jugada.MJ, jugada.DI, jugada.DJ, Animador.K);
				break;
			case MODO_HM_EXPERTO:
				//se hace una copia temporal
				int T2[][] = new int[10][10];
				for(int itemp = 0; itemp < T2.length; itemp++)
					for(int jtemp = 0; jtemp < T2.length; jtemp++)
						T2[itemp][jtemp] = estadoFichas[itemp][jtemp];
				jugada = MotorIA.obtenerJugadaModoExperto(T2, fichasA, fichasR);
				refJuego.animaMovimientoFichaGuisante(jugada.ficha, jugada.MI, jugada.MJ, jugada.DI, jugada.DJ, Animador.K);
				break;
		}
	}
	
	/* Reconoce el estado Meta si no hay mas movimientos
	 * ganará el jugador cuyas plantas tengan movimientos
	 * y en caso de que ninguno tenga movimientos
	 * ganará el jugador cuyo turno actual te toque
	 * @return estado meta 1(Azul) 2(Rojo) -1(sin meta) turno(ninguno tiene movimientos)
	 */
	public int reconoceEstadoMeta() {
		int cantMA = 0, cantMR = 0;
		// Counting stops at the first piece that can move, so a count reaches 4 only when none of
		// the four can. If the third piece can move, cantMA is 2.
		for (int i = 0; i < 4; i++)
			if (tieneMovimiento(estadoFichas, fichasA[i])) break;
			else cantMA++;
		for (int i = 0; i < 4; i++)
			if (tieneMovimiento(estadoFichas, fichasR[i])) break;
			else cantMR++;
		if (cantMA == 4) {
			if (cantMR == 4) return this.turno;
			return Ficha.ROJO;
		}
		else if (cantMR == 4) return Ficha.AZUL;
		return -1;
	}
	
	/* Devuelva en un valor booleano si una ficha tiene o no movimientos
	 * @param T tablero o matriz que muestra el estado de las fichas
	 * @param f ficha
	 * @return booleano indicará si la ficha tiene movimientos
	 */
	public static boolean tieneMovimiento(int[][] T, Ficha f) {
		// A piece can move if any of its up to 8 neighbours inside the board is 0. A one-step move
		// in that direction would then pass validarMovimiento.
		int x = f.getI(), y = f.getJ();
		for (int i = -1; i < 2; i++)
			for (int j = -1; j < 2; j++) 
				if (!(i==0 && j== 0) && x+i >= 0 && x+i <= 9 && y+j >= 0 && y+j <= 9 && T[x+i][y+j] == 0)
					return true;
		return false;
	}

	/* Establece el valor pasado por parametro a la posición i, j pasados
	 * por parametro del tablero
	 * @param valor
	 * @param i fila
	 * @param j columna
	 */
	public void setValorTablero(int valor,int i, int j){
		estadoFichas[i][j] = valor;
	}

	/* Valida si el movimiento es realizable por la ficha o no, también
	 * verifica si las trayectorias están libres
	 * @param T tablero o matriz que muestra el estado de las fichas
	 * @param i inicio fila
	 * @param j inicio columna
	 * @param I final fila
	 * @param J final columna
	 * @return boolean si se puede realizar el movimiento
	 */
	public static boolean validarMovimiento(int[][] T, int i, int j, int I, int J) {
		// Same row or column: one delta is zero, so its loop runs no times. If the target equals
		// the start, the start cell is occupied and the result is false.
		if (I == i || j == J) { 
			if (J < j) { 
				for (int t = 1; t < j - J; t++) //Lateral izquierdo del tablero, verificar camino libre
					if (T[i][j - t] != 0) return false;
			} else { 
				for (int t = 1; t < J - j; t++) //Lateral derecho del tablero, verificar camino libre
					if (T[i][j + t] != 0) return false;  
			}		
			if (I < i) { 
				for (int t = 1; t < i - I; t++) //Hacia arriba del tablero, verificar camino libre
					if (T[i - t][j] != 0) return false;
			} else { 
				for (int t = 1; t < I - i; t++) //Hacia abajo del tablero, verificar camino libre
					if (T[i + t][j] != 0) return false;  
			}
			if (T[I][J] == 0) return true;
		} else if (Math.abs(I - i) == Math.abs(J - j)) { 
			if (I < i) { 
				if (J < j) { 
					for (int t = 1; t < i - I; t++) //Diagonal Superior Izquierda
						if (T[i - t][j - t] != 0) return false;
				} else {
					for (int t = 1; t < i - I; t++) //Diagonal Superior Derecha
						if (T[i - t][j + t] != 0) return false;
				}
			} else if (J < j) { 
				for (int t = 1; t < I - i; t++) //Diagonal Inferior Izquierda
					if (T[i + t][j - t] != 0) return false;
			} else { 
				for (int t = 1; t < I - i; t++) //Diagonal Inferior Derecha
					if (T[i + t][j + t] != 0) return false;
			}
			if (T[I][J] == 0) return true;
		}
		return false;
	}

	/* Devuelve una ficha por reconocimiento de (i, j)
	 * @param i fila
	 * @param j columna
	 * @return ficha
	 */
	public Ficha getFicha(int i, int j) {
		// Checks blue before red at each index and returns the first match. Returns null when the
		// cell holds no piece.
		for (int k = 0; k < 4; k++)
			if (fichasA[k].getI() == i && fichasA[k].getJ() == j)
				return fichasA[k];
			else if (fichasR[k].getI() == i && fichasR[k].getJ() == j)
				return fichasR[k];
		return null;
	}

	/* Devuelve el estado de las fichas
	 * @return estadoFichas
	 */
	public int[][] getEstadoFichas() {
		return estadoFichas;
	}

	/* Reinicia el tablero, las fichas y el turno
	 */
	public final void reiniciar(){
		this.turno = Ficha.AZUL;
		// A fresh matrix is made on each reset. An array obtained earlier from getEstadoFichas no
		// longer follows the game.
		estadoFichas = new int[10][10];
		for(int i = 0; i < 10; i++)
			System.arraycopy(estadoInicial[i], 0, estadoFichas[i], 0, 10);
		
		fichasA = new Ficha[4];
		fichasA[0] = new Ficha(6, 0, Ficha.AZUL);
		fichasA[1] = new Ficha(9, 3, Ficha.AZUL);
		fichasA[2] = new Ficha(9, 6, Ficha.AZUL);
		fichasA[3] = new Ficha(6, 9, Ficha.AZUL);
		fichasR = new Ficha[4];
		fichasR[0] = new Ficha(3, 0, Ficha.ROJO);
		fichasR[1] = new Ficha(0, 3, Ficha.ROJO);
		fichasR[2] = new Ficha(0, 6, Ficha.ROJO);
		fichasR[3] = new Ficha(3, 9, Ficha.ROJO);
	}

}
