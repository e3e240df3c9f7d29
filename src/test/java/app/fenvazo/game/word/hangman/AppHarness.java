/*
 * Base for Robolectric tests that drive the real activity and service, then read results from
 * views and the "comun" preferences. A test must call start or play first, because view, text,
 * click and screen all read the activity that start sets. runService must follow start, because it
 * takes the service intent MainActivity queued. Every click and press drains the main looper, so
 * posted work and navigation finish before the next assertion.
 */
package app.fenvazo.game.word.hangman;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.Billing;

/** Starts the app as Android would and plays it through its views. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected ActivityController<MainActivity> activity;
    protected ServiceController<ServiceHPL> service;
    /** The sounds that MainActivity started. */
    protected final List<DataSource> sounds = new ArrayList<>();

    @Before
    public void recordSounds() {
        // Every MediaPlayer data source passes through this provider, so sounds records each sound
        // that is created. The info gives a duration of 100 and no preparation delay, so create
        // returns a player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    @After
    public void close() {
        if (service != null) {
            service.destroy();
        }
        if (activity != null) {
            // Runs the activity to onDestroy, which unregisters it from EventBus. The billing
            // answer is then reset, so one test's purchase result does not carry into the next.
            activity.pause().stop().destroy();
        }
        Billing.answerPaidForTest(false);
    }

    protected MainActivity start(Intent intent) {
        // setup runs create, start, postCreate, resume and visible; idle then runs what the
        // fragments posted during those steps.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return activity.get();
    }

    protected MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Runs the service that MainActivity started, one second of it. */
    protected void runService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Flags 0 and start id 1. Idling one second of main-looper time lets the service's timed
        // work run, which play relies on to finish the copy.
        service = Robolectric.buildService(ServiceHPL.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Starts the app, lets the copy finish and opens a solo round. */
    protected SecondFragment play() {
        start();
        runService();
        click(R.id.button_play);
        return game();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences("comun", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) activity.get().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    protected Fragment screen() {
        // The nav host keeps its screens in its child manager, and the primary navigation fragment
        // is the one on display.
        return activity.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected SecondFragment game() {
        return (SecondFragment) screen();
    }

    /** The hidden and revealed slots of the word, as shown. */
    protected String slots() {
        ViewGroup letters = view(R.id.Letras);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < letters.getChildCount(); i++) {
            shown.append(((Button) letters.getChildAt(i)).getText());
        }
        return shown.toString();
    }

    /** The key that types a letter of the word: an accented vowel by its plain key. */
    protected Button key(char letter) {
        // NFD splits an accented vowel into a base letter and a mark, so the first char is the
        // base: 'Ú' gives "U". Ñ is kept whole, because NFD would split it to N.
        String tag = letter == 'Ñ' ? "Ñ" : Normalizer.normalize(String.valueOf(letter), Normalizer.Form.NFD).substring(0, 1);
        for (int row : new int[] {R.id.TecladoFila1, R.id.TecladoFila2, R.id.TecladoFila3}) {
            ViewGroup keys = view(row);
            for (int i = 0; i < keys.getChildCount(); i++) {
                View key = keys.getChildAt(i);
                if (key.getVisibility() == View.VISIBLE && tag.equals(key.getTag())) {
                    return (Button) key;
                }
            }
        }
        throw new AssertionError("no key for " + letter);
    }

    protected void press(char letter) {
        key(letter).performClick();
        idle();
    }

    /** The word of the round, as the popup shows it. */
    protected static String word() {
        // Empty until a round has stored its word under "ing".
        return prefs().getString("ing", "");
    }

    protected void win() {
        for (char letter : word().toCharArray()) {
            // Already-disabled keys are skipped, so a repeated letter, such as the second A of
            // ESPAÑA, is pressed once.
            if (key(letter).isEnabled()) {
                press(letter);
            }
        }
    }
}
