/*
 * Robolectric tests that start the app's screens the way Android does and check where each button
 * leads. The launch test resolves the launcher from the manifest, checks that the splash shows one
 * view and sends one shortcut broadcast, waits for it to open the menu, then launches again to see
 * that the broadcast count stays at one. The menu and difficulty tests click each button and read
 * the class of the activity it starts, along with the static ControlTablero.modo that some buttons
 * write. The rules test checks that the page counter stays within 1 to 8, and the last tests check
 * that each back button finishes its screen.
 */
package com.zenrarex.hunterplants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch and the menu screens, started the way Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The shadow of this application records every broadcast sent during a test, so the launch
     * test can count them across two launches.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher activity that the manifest names. */
    private Activity lanzar() throws Exception {
        // If the manifest names no launcher activity, this intent is null and the test fails here
        // with an exception.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, so anything the splash does
        // on start has already run.
        return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
    }

    @Test
    public void launchShowsSplashSendsShortcutOnceAndOpensMenu() throws Exception {
        Activity splash = lanzar();
        assertTrue(splash instanceof SplashScreenActivity);
        // The content frame holds exactly one child, so the splash set a single root view.
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        Intent atajo = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", atajo.getAction());
        assertEquals(app.getString(R.string.app_name), atajo.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

        // Waits up to 10 seconds of real time, checking every 100 ms, since the splash may start
        // the menu later from another thread; if nothing starts, getNextStartedActivity below
        // returns null and the test fails.
        long fin = System.currentTimeMillis() + 10000;
        while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < fin)
            Thread.sleep(100);
        // Runs the tasks waiting on the main looper before checking the started activity and
        // whether the splash is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second launch in the same application leaves the count at one, so the shortcut
        // broadcast goes out only on the first launch.
        lanzar();
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    /** Clicks the button and returns the class name of the activity that it starts. */
    private static String abre(Activity a, int boton) {
        a.findViewById(boton).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // click started; if the click started nothing, it is null and this line throws.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainMenuOpensEachScreenAndCloses() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // modo is static and outlives each test, so setting it to 3 first shows that the HH button
        // wrote MODO_HH, not that the value was left over.
        ControlTablero.modo = 3;
        assertEquals(Juego.class.getName(), abre(menu, R.id.btnHH));
        assertEquals(ControlTablero.MODO_HH, ControlTablero.modo);
        assertEquals(Dificultad.class.getName(), abre(menu, R.id.btnHM));
        assertEquals(Reglas.class.getName(), abre(menu, R.id.btnReglas));
        assertEquals(Acerca.class.getName(), abre(menu, R.id.btnAcerca));
        menu.findViewById(R.id.btnSalir).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void difficultyStartsGameAtEachLevelAndGoesBack() {
        Dificultad dificultad = Robolectric.buildActivity(Dificultad.class).setup().get();
        int[] botones = {R.id.btnFacil, R.id.btnMedio, R.id.btnExperto};
        // Button k sets modo to k; for example, btnMedio, the second button, must leave modo at 2.
        for (int modo = 1; modo <= 3; modo++) {
            assertEquals(Juego.class.getName(), abre(dificultad, botones[modo - 1]));
            assertEquals(modo, ControlTablero.modo);
        }
        dificultad.findViewById(R.id.btnAtrasDificultad).performClick();
        assertTrue(dificultad.isFinishing());
    }

    @Test
    public void rulesPageWithinOneToEight() {
        // The window also gets focus, as on a device, so any code that runs on focus has run
        // before the page is read.
        Reglas reglas = Robolectric.buildActivity(Reglas.class).setup().windowFocusChanged(true).get();
        TextView numero = reglas.findViewById(R.id.tvReglaNum);
        TextView texto = reglas.findViewById(R.id.tvDescripcion);
        assertEquals("1/8", numero.getText().toString());
        // Going back from the first page leaves the counter at 1/8.
        reglas.findViewById(R.id.btnReglaAtras).performClick();
        assertEquals("1/8", numero.getText().toString());
        // Nine clicks from page 1 would reach page 10, but the counter stops at 8/8.
        for (int i = 0; i < 9; i++) reglas.findViewById(R.id.btnReglaSgte).performClick();
        assertEquals("8/8", numero.getText().toString());
        assertTrue(texto.getText().toString().startsWith("Gana el equipo"));
        reglas.findViewById(R.id.btnReglaAtras).performClick();
        assertEquals("7/8", numero.getText().toString());
        assertNotNull(((ImageView) reglas.findViewById(R.id.viewRegla)).getDrawable());
        reglas.findViewById(R.id.btnAtrasReglas).performClick();
        assertTrue(reglas.isFinishing());
    }

    @Test
    public void aboutGoesBack() {
        Acerca acerca = Robolectric.buildActivity(Acerca.class).setup().get();
        acerca.findViewById(R.id.btnAtrasAcercaDe).performClick();
        assertTrue(acerca.isFinishing());
    }
}
