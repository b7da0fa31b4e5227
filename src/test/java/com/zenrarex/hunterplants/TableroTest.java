/*
 * Tests the board rules and the machine's three levels directly on 10 by 10 int arrays, where 0 is
 * free, -1 and -2 block a cell, and Ficha.ROJO or Ficha.AZUL marks a plant. The tests cover moves
 * along the eight lines, whether a plant has any free neighbour, and whether each level answers
 * with a Nodo whose move (MI, MJ) and shot (DI, DJ) are both legal. They also check that every
 * level leaves the board array unchanged and that the easy level returns null when red cannot
 * move.
 */
package com.zenrarex.hunterplants;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The board rules and the machine's three levels. */
@RunWith(RobolectricTestRunner.class)
public class TableroTest {

    @Test
    public void validarMovimientoFollowsFreeLinesOnly() {
        // Java fills new int arrays with zeros, so every cell starts free.
        int[][] T = new int[10][10];
        T[5][5] = Ficha.AZUL;
        // In each of the eight directions, a cell three steps away can be reached on an empty
        // board. Blocking the cell two steps away stops both the far target and that cell itself;
        // for di=1 and dj=-1, (8,2) is reachable until (7,3) is blocked. Each blocked cell is
        // cleared again before the next direction.
        for (int di = -1; di <= 1; di++)
            for (int dj = -1; dj <= 1; dj++) {
                if (di == 0 && dj == 0) continue;
                assertTrue(ControlTablero.validarMovimiento(T, 5, 5, 5 + 3 * di, 5 + 3 * dj));
                T[5 + 2 * di][5 + 2 * dj] = -2;
                assertFalse("path blocked", ControlTablero.validarMovimiento(T, 5, 5, 5 + 3 * di, 5 + 3 * dj));
                assertFalse("target taken", ControlTablero.validarMovimiento(T, 5, 5, 5 + 2 * di, 5 + 2 * dj));
                T[5 + 2 * di][5 + 2 * dj] = 0;
            }
        // (7,6) is two rows and one column away, so it is not on a line, and a move to the same
        // cell is also refused.
        assertFalse(ControlTablero.validarMovimiento(T, 5, 5, 7, 6));
        assertFalse(ControlTablero.validarMovimiento(T, 5, 5, 5, 5));
    }

    @Test
    public void tieneMovimientoNeedsAFreeNeighbourOnTheBoard() {
        int[][] T = new int[10][10];
        // A corner plant has three neighbours: (0,1) holds -1, (1,0) holds a plant and (1,1) holds
        // -2, so it cannot move until (1,1) is freed.
        Ficha esquina = new Ficha(0, 0, Ficha.ROJO);
        T[0][0] = Ficha.ROJO;
        T[0][1] = -1;
        T[1][0] = Ficha.AZUL;
        T[1][1] = -2;
        assertFalse(ControlTablero.tieneMovimiento(T, esquina));
        T[1][1] = 0;
        assertTrue(ControlTablero.tieneMovimiento(T, esquina));
    }

    /**
     * Copies each row, since cloning only the outer array would leave the rows shared.
     */
    private static int[][] copia(int[][] T) {
        int[][] c = new int[10][];
        for (int i = 0; i < 10; i++) c[i] = T[i].clone();
        return c;
    }

    /** The machine's answer moves a red plant along a free line, then shoots along a free line. */
    private static void esLegal(int[][] T, Nodo jugada) {
        int i = jugada.ficha.getI(), j = jugada.ficha.getJ();
        assertEquals(Ficha.ROJO, T[i][j]);
        assertTrue(ControlTablero.validarMovimiento(T, i, j, jugada.MI, jugada.MJ));
        // The shot is checked on a board where the plant has already moved, so its old cell is
        // free and a shot through or into it counts as legal.
        int[][] movido = copia(T);
        movido[i][j] = 0;
        movido[jugada.MI][jugada.MJ] = Ficha.ROJO;
        assertTrue(ControlTablero.validarMovimiento(movido, jugada.MI, jugada.MJ, jugada.DI, jugada.DJ));
    }

    private static Ficha[] fichas(ControlTablero c, int... celdas) {
        Ficha[] f = new Ficha[4];
        for (int k = 0; k < 4; k++) f[k] = c.getFicha(celdas[2 * k], celdas[2 * k + 1]);
        return f;
    }

    @Test
    public void eachLevelAnswersWithALegalMoveAndShotAndLeavesTheBoard() {
        // The test reads the board array that the machine uses, and the copy taken before each
        // call shows that no level changes it.
        ControlTablero c = new ControlTablero(null);
        int[][] T = c.getEstadoFichas();
        Ficha[] rojas = fichas(c, 3, 0, 0, 3, 0, 6, 3, 9);
        Ficha[] azules = fichas(c, 6, 0, 9, 3, 9, 6, 6, 9);
        int[][] antes = copia(T);
        esLegal(T, MotorIA.obtenerJugadaModoFacil(T, rojas));
        esLegal(T, MotorIA.obtenerJugadaModoMedio(T, rojas));
        assertArrayEquals(antes, T);

        // Few enough moves (under 500) that the expert weighs blue's replies.
        for (int i = 0; i < 10; i++)
            for (int j = 0; j < 10; j++)
                if (T[i][j] == 0 && i != 1 && i != 7) T[i][j] = -2;
        antes = copia(T);
        esLegal(T, MotorIA.obtenerJugadaModoExperto(T, azules, rojas));
        // cantNodos is static and is read after the call; a positive value shows that the expert
        // level counted nodes.
        assertTrue(MotorIA.cantNodos > 0);
        assertArrayEquals(antes, T);

        // With row 1 also blocked, every red plant is walled in, so the easy level has no move and
        // returns null.
        for (int j = 0; j < 10; j++) T[1][j] = -2;
        assertNull(MotorIA.obtenerJugadaModoFacil(T, rojas));
    }
}
