/*
 * Robolectric tests that play whole games by touching the board view of Juego, after starting it
 * from a real click on a menu screen so that the intent and the static mode match what the menu
 * sets. The helper toca turns a cell into a touch at its centre, waits for every new Timer thread
 * the touch starts, and then runs the main looper, so board, turn and toasts can be read right
 * after it returns. The tests check the toasts for wrong input, the cell values (0 free, -2 shot,
 * Ficha colours for plants), the machine's reply at each level, each result of reconoceEstadoMeta,
 * the end dialog and its image, and that music plays again after the game is left and resumed.
 */
package com.zenrarex.hunterplants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/** Games played through Juego's touch listener, started from the menus, and how they end. */
@RunWith(RobolectricTestRunner.class)
public class JuegoTest {

    /**
     * The media source is keyed by the package and R.raw.sonido, so only a player opened on that
     * resource URI finds it; this runs before every test because the registered media does not
     * carry over from one test to the next.
     */
    @Before
    public void registraMusica() {
        // The host's part: Robolectric plays no media until it is told of it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + "com.zenrarex.hunterplants/" + R.raw.sonido), new ShadowMediaPlayer.MediaInfo());
    }

    /** Clicks the button on the menu screen and starts the game that it asks for. */
    private static ActivityController<Juego> lanza(Class<? extends Activity> menu, int boton) {
        // A real click on the menu button builds the intent and sets any static state, so the game
        // starts with exactly what that menu passes.
        Activity a = Robolectric.buildActivity(menu).setup().get();
        a.findViewById(boton).performClick();
        // The controller is returned instead of the activity so that a test can drive its
        // lifecycle afterwards.
        return Robolectric.buildActivity(Juego.class, shadowOf(a).getNextStartedActivity())
                .setup().windowFocusChanged(true);
    }

    private static Juego empieza(Class<? extends Activity> menu, int boton) {
        return lanza(menu, boton).get();
    }

    /**
     * Threads created by java.util.Timer are named "Timer-" plus a number by default; these are
     * the animation timers that touches start.
     */
    private static Set<Thread> timers() {
        Set<Thread> t = new HashSet<>();
        for (Thread h : Thread.getAllStackTraces().keySet())
            if (h.getName().startsWith("Timer-")) t.add(h);
        return t;
    }

    /** Touches the middle of cell (i, j), waits out the animations it starts, then runs the UI. */
    private static void toca(View v, int i, int j) throws InterruptedException {
        // The snapshot taken before the touch means only the timers this touch starts are waited
        // on.
        Set<Thread> antes = timers();
        // Splits the view into 10 by 10 cells and touches the centre of column j, row i; on a 1000
        // by 1000 view, cell (6,2) is touched at x = 250, y = 650.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (j + 0.5f) * v.getWidth() / 10, (i + 0.5f) * v.getHeight() / 10, 0));
        // Repeats until a pass finds no new timer, since a timer that ends can start another, such
        // as the machine's reply after the player's shot. Each join waits at most 10 seconds, and
        // the thread counts as seen even if it is still running.
        for (boolean otra = true; otra; ) {
            otra = false;
            for (Thread t : timers())
                if (!antes.contains(t)) {
                    t.join(10000);
                    antes.add(t);
                    otra = true;
                }
        }
        // Runs the work that the timers posted to the main thread, so the board and the latest
        // toast are current.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The starting board has no -2 cells, so each shot adds exactly one to this count.
     */
    private static int bloqueadas(ControlTablero c) {
        int n = 0;
        for (int i = 0; i < 10; i++)
            for (int j = 0; j < 10; j++)
                if (c.getUbicacionTablero(i, j) == -2) n++;
        return n;
    }

    @Test
    public void personVsPersonMoveShootAndWrongInputs() throws Exception {
        Juego juego = empieza(MainActivity.class, R.id.btnHH);
        assertEquals("Modo: Humano-Humano", ((TextView) juego.findViewById(R.id.tvModo)).getText().toString());
        View tablero = juego.findViewById(R.id.viewTablero);
        ControlTablero c = juego.control;

        // Blue moves first, so touching red's plant at (3,0) is refused.
        toca(tablero, 3, 0);
        assertEquals("No es turno de este jugador", ShadowToast.getTextOfLatestToast());
        // Touching the selected plant again, without moving it, is refused.
        toca(tablero, 6, 0);
        toca(tablero, 6, 0);
        assertEquals("No se ha movido esta ficha", ShadowToast.getTextOfLatestToast());
        // From (6,0) to (8,3) is two rows and three columns, which is neither straight nor
        // diagonal.
        toca(tablero, 6, 0);
        toca(tablero, 8, 3);
        assertEquals("Movimiento no válido", ShadowToast.getTextOfLatestToast());

        toca(tablero, 6, 0);
        toca(tablero, 6, 2);
        assertEquals(0, c.getUbicacionTablero(6, 0));
        assertEquals(Ficha.AZUL, c.getUbicacionTablero(6, 2));
        // From the new cell (6,2), (0,0) is six rows and two columns away, which is not a line,
        // while (6,3) is next to it and is valid.
        toca(tablero, 0, 0);
        assertEquals("Destino de disparo no válido", ShadowToast.getTextOfLatestToast());
        toca(tablero, 6, 3);
        assertEquals(-2, c.getUbicacionTablero(6, 3));
        assertEquals(Ficha.ROJO, c.getTurno());

        // Red moves (3,9) to (2,9) and shoots (2,8), so there are now two shot cells and it is
        // blue's turn again.
        toca(tablero, 3, 9);
        toca(tablero, 2, 9);
        toca(tablero, 2, 8);
        assertEquals(2, bloqueadas(c));
        assertEquals(Ficha.AZUL, c.getTurno());
    }

    @Test
    public void machineAnswersBlueShotAtEachLevel() throws Exception {
        int[] botones = {R.id.btnFacil, R.id.btnMedio, R.id.btnExperto};
        String[] nombres = {"Nivel: PRINCIPIANTE", "Nivel: NORMAL", "Nivel: EXPERTO"};
        for (int k = 0; k < 3; k++) {
            Juego juego = empieza(Dificultad.class, botones[k]);
            assertEquals(nombres[k], ((TextView) juego.findViewById(R.id.tvModo)).getText().toString());
            View tablero = juego.findViewById(R.id.viewTablero);
            ControlTablero c = juego.control;
            // After the player's move and shot, toca has also waited out the machine's reply, so
            // the turn is blue again, a second cell is shot, and exactly one red start cell is
            // empty.
            toca(tablero, 6, 0);
            toca(tablero, 6, 2);
            toca(tablero, 6, 3);
            assertEquals(Ficha.AZUL, c.getTurno());
            assertEquals(2, bloqueadas(c));
            int quietas = 0;
            for (int[] p : new int[][] {{3, 0}, {0, 3}, {0, 6}, {3, 9}})
                if (c.getUbicacionTablero(p[0], p[1]) == Ficha.ROJO) quietas++;
            assertEquals("one red plant moved", 3, quietas);
        }
    }

    /**
     * Blocks only free cells, so every plant stays where it is but is walled in.
     */
    private static void bloqueaTodo(ControlTablero c) {
        for (int i = 0; i < 10; i++)
            for (int j = 0; j < 10; j++)
                if (c.getUbicacionTablero(i, j) == 0) c.setValorTablero(-2, i, j);
    }

    @Test
    public void reconoceEstadoMetaGivesEachOutcome() {
        // At the start both sides can move, and -1 means the game goes on.
        ControlTablero c = empieza(MainActivity.class, R.id.btnHH).control;
        assertEquals(-1, c.reconoceEstadoMeta());
        // With every free cell blocked, freeing (2,0) gives only red's (3,0) a move. When neither
        // side can move, the result is the side whose turn it is, and freeing (5,0) gives only
        // blue's (6,0) a move.
        bloqueaTodo(c);
        c.setValorTablero(0, 2, 0);
        assertEquals("only red moves", Ficha.ROJO, c.reconoceEstadoMeta());
        c.setValorTablero(-2, 2, 0);
        assertEquals("none moves: blue's turn", Ficha.AZUL, c.reconoceEstadoMeta());
        c.cambiarTurno();
        assertEquals("none moves: red's turn", Ficha.ROJO, c.reconoceEstadoMeta());
        c.setValorTablero(0, 5, 0);
        assertEquals("only blue moves", Ficha.AZUL, c.reconoceEstadoMeta());
    }

    /**
     * Blocks every free cell but (5,0) and (4,0), then blue moves (6,0) to (5,0) and shoots
     * (4,0), the last free neighbour of red's (3,0): red is left without moves.
     */
    private static Dialog ganaAzul(Juego juego) throws Exception {
        ControlTablero c = juego.control;
        bloqueaTodo(c);
        c.setValorTablero(0, 5, 0);
        c.setValorTablero(0, 4, 0);
        View tablero = juego.findViewById(R.id.viewTablero);
        toca(tablero, 6, 0);
        toca(tablero, 5, 0);
        // After the move, blue at (5,0) can still step back to the freed (6,0), while every red
        // plant is walled in, so the game ends in blue's favour.
        toca(tablero, 4, 0);
        // This is the dialog shown at the end; if none was shown, it is null and muestraYCierra
        // fails.
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog shows the image of the given resource, and a touch on it ends the game. */
    private static void muestraYCierra(Juego juego, Dialog dialogo, int imagen) {
        assertTrue(dialogo.isShowing());
        ImageView vista = dialogo.findViewById(R.id.viewdialog);
        // The resource the bitmap came from tells which end image was chosen.
        assertEquals(imagen, shadowOf(((BitmapDrawable) vista.getDrawable()).getBitmap()).getCreatedFromResId());
        // A touch at (1,1) inside the image closes the dialog and finishes Juego.
        vista.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(dialogo.isShowing());
        assertTrue(juego.isFinishing());
    }

    @Test
    public void personVsPersonEndsWithWinnerDialog() throws Exception {
        Juego juego = empieza(MainActivity.class, R.id.btnHH);
        muestraYCierra(juego, ganaAzul(juego), R.drawable.meta_azul);
    }

    @Test
    public void winAgainstMachineShowsGanasteWithoutThrow() throws Exception {
        Juego juego = empieza(Dificultad.class, R.id.btnMedio);
        // Catches exceptions thrown on any thread, such as the Timer threads, which would
        // otherwise not fail the test; the one-element array lets the lambda store the exception.
        Throwable[] lanzado = new Throwable[1];
        Thread.UncaughtExceptionHandler previo = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> lanzado[0] = e);
        try {
            Dialog dialogo = ganaAzul(juego);
            assertNull(lanzado[0]);
            // Winning against the machine shows ganaste instead of meta_azul, the image for blue
            // winning a person-against-person game.
            muestraYCierra(juego, dialogo, R.drawable.ganaste);
        } finally {
            // Restores the previous handler so that later tests are not affected by this one.
            Thread.setDefaultUncaughtExceptionHandler(previo);
        }
    }

    @Test
    public void leavingAndComingBackKeepsMusicAndGameEnds() throws Exception {
        ActivityController<Juego> controlador = lanza(MainActivity.class, R.id.btnHH);
        // Takes the game through a full leave-and-return cycle before the music is checked.
        controlador.pause().stop().restart().start().resume();
        Juego juego = controlador.get();
        // mediaPlayer is private, so it is read by reflection; renaming the field makes this throw
        // NoSuchFieldException.
        Field musica = Juego.class.getDeclaredField("mediaPlayer");
        musica.setAccessible(true);
        assertTrue("music plays again", ((MediaPlayer) musica.get(juego)).isPlaying());
        muestraYCierra(juego, ganaAzul(juego), R.drawable.meta_azul);
    }
}
