package com.zenrarex.hunterplants;

/**
 * The team is fixed at creation. mover only changes i and j; the board matrix is updated
 * separately by ControlTablero.moverFicha.
 */
public class Ficha {

	/* Posicion en la matriz
     * (i, j)
     * Equipo (azul, rojo)
     * Variables constantes:
     * Azul = 1
     * Rojo = 2
     */

	private int i, j;
	private final int equipo;
	public final static int AZUL = 1;
	public final static int ROJO = 2;

	public Ficha(int i, int j, int equipo) {
		this.i = i;
		this.j = j;
		this.equipo = equipo;
	}

    /* Devuelve el valor de i
     * @return atributo i
     */
	public int getI() {
		return i;
	}

    /* Devuelve el valor de j
     * @return atributo j
     */
	public int getJ() {
		return j;
	}

    /* Devuelve el equipo
     * (Azul, Rojo)
     * @return atributo equipo
     */
	public int getEquipo() {
		return equipo;
	}

    /* Establecer ubicacion (i, j)
     * @param i
     * @param j
     */
	public void mover(int i, int j) {
		this.i = i;
		this.j = j;
	}

}
