/*
 * Picks the computer's turn on a 10x10 int board, where a turn moves a piece and then shoots a
 * square to block it, at three strengths. Easy mode takes a random movable piece and a random
 * move-and-shot pair. Medium scores every pair of the four pieces with funcionEvaluadora and keeps
 * the highest P. Expert, below 500 candidates, also subtracts the strongest blue reply found by
 * obtenerPMIN. Every generator moves pieces on T in place and writes the squares back before
 * returning, so T is shared state during a call, and obtenerPMIN passes its reply count back
 * through the static cantNodos.
 */
package com.zenrarex.hunterplants;

import android.util.Log;

import java.util.ArrayList;

public class MotorIA {
    /**
     * Builds one Nodo per legal destination and shot for piece F. Each destination (i,j) that
     * validarMovimiento accepts is applied to T, shots are listed from there, and then T is reset.
     * The piece is written as Ficha.ROJO both when moved and when put back, so F is expected to be
     * a red piece. Nodes come back with P left at its default 0.
     */
    public static ArrayList<Nodo> generaNodosFacil(int[][] T, Ficha F) {
        ArrayList<Nodo> nodos = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (ControlTablero.validarMovimiento(T, F.getI(), F.getJ(), i, j)) {
                    // Only T is changed below and F is never updated, so i0 and j0 keep naming the
                    // starting square for the restore.
                    int i0 = F.getI(), j0 = F.getJ(); //backup inicio
                    //Mover ficha
                    T[i0][j0] = 0;
                    // With the origin emptied and the destination filled, validarMovimiento sees
                    // the board as it would be after the move when the shots are traced from
                    // (i,j).
                    T[i][j] = Ficha.ROJO;
                    //Total Disparos estando en (i,j)
                    generaDisparosFacil(T, nodos, i, j, F);
                    //Restaurar
                    T[i0][j0] = Ficha.ROJO;
                    // Restoring after each destination keeps T identical for the next (i,j);
                    // without it a stray piece and an empty origin would stay on the board.
                    T[i][j] = 0;
                }
            }
        }
        return nodos;
    }

    /**
     * Appends a Nodo for every square (i,j) that validarMovimiento accepts from (a,b), storing
     * (a,b) as the move target and (i,j) as the shot; T must already show the piece at (a,b).
     */
    public static void generaDisparosFacil(int[][] T, ArrayList<Nodo> nodos, int a, int b, Ficha f) {
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (ControlTablero.validarMovimiento(T, a, b, i, j)) {
                    //generar nodo
                    nodos.add(new Nodo(a, b, i, j, f));
                }
            }
        }
    }

    /**
     * Maps Math.random() to 0..9999 and reduces it modulo n, giving 0..n-1; e.g. 0.12345 gives
     * 1234 % 3 = 1. n must be positive, since an int % 0 throws ArithmeticException.
     */
    public static int generarAleatorio(int n) {
        return (int) (Math.random() * 10000) % n;
    }

    /**
     * Collects, in order, those of the first four pieces of FR for which tieneMovimiento holds,
     * then returns one of them uniformly at random, or null when none can move.
     */
    public static Ficha eligeFichaLibre(int[][] T, Ficha[] FR) {
        Ficha[] tmp = new Ficha[4];
        int n = 0;
        for (int i = 0; i < 4; i++) {
            if (ControlTablero.tieneMovimiento(T, FR[i])) {
                tmp[n] = FR[i];
                n++;
            }
        }
        if (n == 0)
            return null;
        else {
            int indiceFichaElegida = generarAleatorio(n);
            return tmp[indiceFichaElegida];
        }
    }

    /**
     * Easy play: a random movable piece, then a random entry among all its move-and-shot pairs.
     * Returns null when eligeFichaLibre finds no piece that can move; otherwise it logs and
     * returns the chosen node, whose P is unset.
     */
    public static Nodo obtenerJugadaModoFacil(int[][] T, Ficha[] FR) {
        Ficha fichaElegida = eligeFichaLibre(T, FR);
        if (fichaElegida == null)
            return null;
        else {
            ArrayList<Nodo> jugadas = generaNodosFacil(T, fichaElegida);
            int indiceJugada = generarAleatorio(jugadas.size());
            Nodo jugada = jugadas.get(indiceJugada);
            Log.e("----------", "----------");
            Log.e("NODOS: ", "" + jugadas.size());
            Log.e("Indice nodo elegido ", "" + indiceJugada);
            Log.e("Ficha Elegida ", "(" + fichaElegida.getI() + ", " + fichaElegida.getJ() + ")");
            Log.e("Se moverá a ", "(" + jugada.MI + ", " + jugada.MJ + ")");
            Log.e("Disparo en ", "(" + jugada.DI + ", " + jugada.DJ + ")");
            Log.e("----------", "----------");
            return jugada;
        }
    }

    /**
     * Same move, enumerate and restore cycle as generaNodosFacil, but each node is scored through
     * generaDisparosMedio; the piece is again written as Ficha.ROJO on the move and on the
     * restore.
     */
    public static ArrayList<Nodo> generaNodosMedio(int[][] T, Ficha F) {
        ArrayList<Nodo> nodos = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (ControlTablero.validarMovimiento(T, F.getI(), F.getJ(), i, j)) {
                    int i0 = F.getI(), j0 = F.getJ(); //backup inicio
                    //Mover ficha
                    T[i0][j0] = 0;
                    T[i][j] = Ficha.ROJO;
                    //Total Disparos estando en (i,j)
                    generaDisparosMedio(T, F, nodos, i, j);
                    //Restaurar
                    T[i0][j0] = Ficha.ROJO;
                    T[i][j] = 0;
                }
            }
        }
        return nodos;
    }

    /**
     * Scores each shot while T shows the piece at (a,b) but before the shot is placed, so the
     * evaluators still see the shot square as empty.
     */
    public static void generaDisparosMedio(int[][] T, Ficha F, ArrayList<Nodo> nodos, int a, int b) {
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (ControlTablero.validarMovimiento(T, a, b, i, j)) {
                    //generar nodo
                    Nodo nodo = new Nodo(a, b, i, j, F);
                    nodo.P = funcionEvaluadora(T, F, a, b, i, j);
                    nodo.ficha = F;
                    nodos.add(nodo);
                }
            }
        }
    }

    // Funcion Evaluadora
    public static int casillasAlrededorInhabilitadas(int[][] T, int x, int y) {
        int cant = 0;
        for (int i = -1; i < 2; i++) {
            for (int j = -1; j < 2; j++) {
                // evitar la casilla del centro (la que revisaremos)
                if (i == 0 && j == 0) continue;
                // Squares beyond the 0..9 board count as blocked just like occupied ones; e.g. a
                // corner on an empty board scores 5 (five off-board neighbours), an open interior
                // square 0. The result is 0..8.
                if (x + i < 0 || x + i > 9 || y + j < 0 || y + j > 9) {
                    cant++;
                    continue;
                }
                if (T[x + i][y + j] != 0)
                    cant++;
            }
        }
        return cant;
    }

    /**
     * For each enemy piece among the 8 neighbours of (x,y), counts that enemy's own blocked
     * neighbours and returns the largest, or 0 when no enemy is adjacent. Off-board neighbours are
     * skipped here, not counted.
     */
    public static int casillasAlrededorEnemigoInhabilitadas(int[][] T, int x, int y, int enemigo) {
        int mayor = 0;
        // Holds one count per adjacent enemy, up to four.
        int[] C = new int[4];
        int cant = 0;
        for (int i = -1; i < 2; i++) {
            for (int j = -1; j < 2; j++) {
                // evitar la casilla del centro (la que revisaremos)
                if (i == 0 && j == 0) continue;
                if (x + i < 0 || x + i > 9 || y + j < 0 || y + j > 9) continue;
                if (T[x + i][y + j] == enemigo) {
                    C[cant] = casillasAlrededorInhabilitadas(T, x + i, y + j);
                    cant++;
                }
            }
        }
        if (cant != 0) {
            mayor = C[0];
            for (int i = 0; i < cant; i++) {
                if (C[i] > mayor) mayor = C[i];
            }
        }
        return mayor;
    }

    /**
     * Counts the neighbours of (x,y) whose value equals amigo; off-board squares are ignored, so
     * the result is 0..8.
     */
    public static int casillasAmigos(int[][] T, int x, int y, int amigo) {
        int cant = 0;
        for (int i = -1; i < 2; i++) {
            for (int j = -1; j < 2; j++) {
                // evitar la casilla del centro (la que revisaremos)
                if (i == 0 && j == 0) continue;
                if (x + i < 0 || x + i > 9 || y + j < 0 || y + j > 9) continue;
                if (T[x + i][y + j] == amigo) cant++;
            }
        }
        return cant;
    }

    /**
     * Scores the mover's destination by how boxed in it is: 0 blocked neighbours gives 60, falling
     * to -160 at 8, so open landing squares are preferred.
     */
    public static int funcionEvaluadora1(int[][] T, int x, int y) {
        int i = 0;
        int cai = casillasAlrededorInhabilitadas(T, x, y);
        switch (cai) {
            case 8:
                i = -160;
                break;
            case 7:
                i = -120;
                break;
            case 6:
                i = -60;
                break;
            case 5:
                i = -20;
                break;
            case 4:
                i = -5;
                break;
            case 3:
                i = 5;
                break;
            case 2:
                i = 20;
                break;
            case 1:
                i = 40;
                break;
            case 0:
                i = 60;
                break;
            default:
                Log.e("ops1", "" + cai);
        }
        return i;
    }

    /**
     * Rewards shots next to an enemy that is already hemmed in: the largest blocked-neighbour
     * count among enemies adjacent to (x,y) maps 1..7 onto 10..150. Any other count adds nothing,
     * and counts other than 0 are logged as ops2.
     */
    public static int funcionEvaluadora2(int[][] T, int x, int y, int enemigo) {
        int i = 0;
        int cai = casillasAlrededorEnemigoInhabilitadas(T, x, y, enemigo);
        switch (cai) {
            case 7:
                i = 150;
                break;
            case 6:
                i = 70;
                break;
            case 5:
                i = 50;
                break;
            case 4:
                i = 40;
                break;
            case 3:
                i = 30;
                break;
            case 2:
                i = 20;
                break;
            case 1:
                i = 10;
                break;
            case 0:
                break;
            default:
                Log.e("ops2", "" + cai);
        }
        return i;
    }

    /**
     * Rewards enclosure of the square that the piece's getI()/getJ() report: 0..8 blocked
     * neighbours map to 0..125, the opposite preference to funcionEvaluadora1.
     */
    public static int funcionEvaluadora3(int[][] T, int x, int y) {
        int i = 0;
        int cai = casillasAlrededorInhabilitadas(T, x, y);
        switch (cai) {
            case 8:
                i = 125;
                break;
            case 7:
                i = 100;
                break;
            case 6:
                i = 75;
                break;
            case 5:
                i = 50;
                break;
            case 4:
                i = 40;
                break;
            case 3:
                i = 30;
                break;
            case 2:
                i = 20;
                break;
            case 1:
                i = 10;
                break;
            case 0:
                break;
            default:
                Log.e("ops3", "" + cai);
        }
        return i;
    }

    /**
     * Adds 10, 25 or 50 for one, two or three pieces of team amigo around that square; any other
     * count adds 0, and counts above three are logged as ops4.
     */
    public static int funcionEvaluadora4(int[][] T, int x, int y, int amigo) {
        int i = 0;
        int cai = casillasAmigos(T, x, y, amigo);
        switch (cai) {
            case 3:
                i = 50;
                break;
            case 2:
                i = 25;
                break;
            case 1:
                i = 10;
                break;
            case 0:
                break;
            default:
                Log.e("ops4", "" + cai);
        }
        return i;
    }

    /**
     * Combines the four partial scores for a piece f that moves to (a,b) and shoots at (x,y); the
     * enemy team is whichever of ROJO and AZUL f is not. The destination and the shot come from
     * the arguments, while fe3 and fe4 use the position f itself reports.
     */
    public static float funcionEvaluadora(int[][] T, Ficha f, int a, int b, int x, int y) {
        int enemigo = (f.getEquipo() == Ficha.ROJO) ? Ficha.AZUL : Ficha.ROJO;
        int fe1 = funcionEvaluadora1(T, a, b);
        int fe2 = funcionEvaluadora2(T, x, y, enemigo);
        int fe3 = funcionEvaluadora3(T, f.getI(), f.getJ());
        int fe4 = funcionEvaluadora4(T, f.getI(), f.getJ(), f.getEquipo());
        // The weights sum to 1. Example: fe1 20, fe2 70, fe3 30 and fe4 10 give 5 + 28 + 7.5 + 1 =
        // 41.5.
        return 0.25F * fe1 + 0.4F * fe2 + 0.25F * fe3 + 0.1F * fe4;
    }

    /**
     * Medium play: gathers scored nodes for all four pieces of FR and returns the one with the
     * highest P. If no piece has any move, the list is empty and the get(0) in buscaMayorBeneficio
     * throws.
     */
    public static Nodo obtenerJugadaModoMedio(int[][] T, Ficha[] FR) {
        ArrayList<Nodo> todasLasJugadas = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ArrayList<Nodo> jugadas = generaNodosMedio(T, FR[i]);
            todasLasJugadas.addAll(jugadas);
        }
        Nodo mayor = buscaMayorBeneficio(todasLasJugadas);

        Log.e("----------", "----------");
        Log.e("NODOS: ", "" + todasLasJugadas.size());
        Log.e("Puntaje nodo elegido ", "" + mayor.P);
        Log.e("Ficha Elegida ", "(" + mayor.ficha.getI() + ", " + mayor.ficha.getJ() + ")");
        Log.e("Se moverá a ", "(" + mayor.MI + ", " + mayor.MJ + ")");
        Log.e("Disparo en ", "(" + mayor.DI + ", " + mayor.DJ + ")");
        Log.e("----------", "----------");

        return mayor;
    }

    /**
     * A linear scan with strict >, so among equal scores the earliest-generated node wins.
     */
    public static Nodo buscaMayorBeneficio(ArrayList<Nodo> jugadas) {
        Nodo mayor = jugadas.get(0);
        for (int i = 1; i < jugadas.size(); i++) {
            if (jugadas.get(i).P > mayor.P)
                mayor = jugadas.get(i);
        }
        return mayor;
    }

    /**
     * Number of blue replies examined by the latest obtenerPMIN call; each call resets it, so it
     * must be read before the next call.
     */
    static int cantNodos;

    /**
     * Expert play for the red pieces FR against the blue FA. Every first-level node carries a
     * score P. With fewer than 500 nodes, each node gets the utility U = P + obtenerPMIN, which
     * counts the opponent's best reply against it, and the largest U wins, with ties going to the
     * larger P. At 500 or more nodes, the search stays at one level and takes the largest P.
     */
    public static Nodo obtenerJugadaModoExperto(int[][] T, Ficha[] FA, Ficha[] FR) {
        ArrayList<Nodo> hijosNivel1 = generaHijos(T, FR); // Lista con todos los Nodos para MAX
        Nodo mejor;
        int n = hijosNivel1.size(), cantN = n; //En total se procesaran 'cantN' nodos

        Log.e("CANTIDAD HIJOS L1 ", "" + cantN);

        if (n < 500) { // Se considera la JUGADA de MAX con mayor U; a igual U, la de mayor P
            mejor = new Nodo(0, 0, 0, 0, null);
            // Any real U is at least about -151 (the lowest P plus the lowest possible PMIN), so
            // the first real node always replaces this placeholder.
            mejor.U = -9999;
            for (int i = 0; i < n; i++) {
                Nodo jugadaTMP = hijosNivel1.get(i);
                // Example: P 41.5 and a strongest reply evaluating to 80 give PMIN -80 and U
                // -38.5. A move after which no blue piece can move leaves PMIN at 9999, so its U
                // beats any other.
                jugadaTMP.U = jugadaTMP.P + obtenerPMIN(T, jugadaTMP, FA);
                cantN += cantNodos;
                if (jugadaTMP.U > mejor.U)
                    mejor = jugadaTMP;
                else if (jugadaTMP.U == mejor.U && jugadaTMP.P > mejor.P) {
                    mejor = jugadaTMP;
                }
            }
        } else { // MAX filtra de entre todos los Nodos Hijos del Nivel 1, el que tenga mayor P(nodo)
            // As in buscaMayorBeneficio, ties keep the earliest node; on this path U stays at its
            // default 0, which is what the log then prints.
            mejor = hijosNivel1.get(0);
            for (int i = 1; i < n; i++) {
                Nodo jugadaTMP = hijosNivel1.get(i);
                if (jugadaTMP.P > mejor.P)
                    mejor = jugadaTMP;
            }
        }
        Log.e("----------", "----------");
        Log.e("TOTAL DE NODOSJUGADA: ", "" + cantN);
        Log.e("Puntaje nodo elegido ", "" + mejor.P);
        Log.e("Utilidad nodo eleg.", "" + mejor.U);
        Log.e("Ficha Elegida ", "(" + mejor.ficha.getI() + ", " + mejor.ficha.getJ() + ")");
        Log.e("Se moverá a ", "(" + mejor.MI + ", " + mejor.MJ + ")");
        Log.e("Disparo en ", "(" + mejor.DI + ", " + mejor.DJ + ")");
        Log.e("----------", "----------");

        return mejor;

    }

    /**
     * Lists every scored move-and-shot pair for the pieces in fichas that tieneMovimiento accepts,
     * with the same in-place move and restore on T as generaNodosMedio, so pieces are written back
     * as Ficha.ROJO.
     */
    public static ArrayList<Nodo> generaHijos(int[][] T, Ficha[] fichas) {
        // The initial capacity matches the 500-node cutoff in obtenerJugadaModoExperto.
        ArrayList<Nodo> jugadas = new ArrayList<>(500);
        for (int x = 0; x < 4; x++) {
            Ficha f = fichas[x];
            if (ControlTablero.tieneMovimiento(T, f)) {
                int a = f.getI(), b = f.getJ();
                for (int i = 0; i < 10; i++) {
                    for (int j = 0; j < 10; j++) {
                        if (ControlTablero.validarMovimiento(T, a, b, i, j)) {
                            //Mover ficha
                            T[a][b] = 0;
                            T[i][j] = Ficha.ROJO;
                            for (int k = 0; k < 10; k++) {
                                for (int l = 0; l < 10; l++) {
                                    if (ControlTablero.validarMovimiento(T, i, j, k, l)) {
                                        //generar nodo
                                        Nodo jugada = new Nodo(i, j, k, l, f);
                                        jugada.P = funcionEvaluadora(T, f, i, j, k, l);
                                        jugadas.add(jugada);

                                    }
                                }
                            }
                            //Restaurar
                            T[a][b] = Ficha.ROJO;
                            T[i][j] = 0;
                        }
                    }
                }
            }
        }
        return jugadas;
    }

    /**
     * Plays the parent node on T: the origin is emptied, the destination turns red and the shot
     * square is set to -2. Every blue reply is then scored from the replying piece's side with
     * funcionEvaluadora, negated, and the minimum is kept. T is restored before returning. The
     * result is 9999 when no reply exists, and cantNodos counts the replies.
     */
    public static float obtenerPMIN(int[][] T, Nodo padre, Ficha[] fichas) {
        cantNodos = 0;
        float PMIN = 9999;
        //Simular jugada padre
        T[padre.ficha.getI()][padre.ficha.getJ()] = 0;
        T[padre.MI][padre.MJ] = Ficha.ROJO;       // Mover
        // Any non-zero value counts as blocked for the neighbour counts that the evaluators use.
        T[padre.DI][padre.DJ] = -2;      // Disparar (Inhabilita casilla)
        for (int x = 0; x < 4; x++) {
            Ficha f = fichas[x];
            if (ControlTablero.tieneMovimiento(T, f)) {
                int a = f.getI(), b = f.getJ();
                for (int i = 0; i < 10; i++) {
                    for (int j = 0; j < 10; j++) {
                        if (ControlTablero.validarMovimiento(T, a, b, i, j)) {
                            //Mover ficha
                            T[a][b] = 0;
                            T[i][j] = Ficha.AZUL;
                            for (int k = 0; k < 10; k++) {
                                for (int l = 0; l < 10; l++) {
                                    if (ControlTablero.validarMovimiento(T, i, j, k, l)) {
                                        cantNodos++;
                                        //Generar nodo temporal
                                        float P = -1 * funcionEvaluadora(T, f, i, j, k, l);
                                        if (P < PMIN)
                                            PMIN = P;
                                    }

                                }
                            }
                            // Blue pieces are put back as Ficha.AZUL, so fichas is expected to
                            // hold the blue team.
                            T[a][b] = Ficha.AZUL;
                            T[i][j] = 0;
                        }
                    }
                }
            }
        }
        // Restaurar en orden inverso: el disparo puede caer en la casilla de origen
        T[padre.DI][padre.DJ] = 0;
        T[padre.MI][padre.MJ] = 0;
        T[padre.ficha.getI()][padre.ficha.getJ()] = Ficha.ROJO;
        return PMIN;
    }

}
