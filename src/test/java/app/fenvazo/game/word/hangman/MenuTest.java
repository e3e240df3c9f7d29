/*
 * Drives the app's main menu through the AppHarness helpers and checks what each path leaves on
 * screen and in the shared preferences. The tests cover the category list for the device language
 * and the flag buttons that switch it, the category panel, pressing Play before and after
 * runService finishes the word copy, links that open a round, the two-player and share flows, the
 * signed-in ranking, and the shop. Each test starts its own activity. A test that changes the
 * default Locale or registers on the default EventBus restores it in a finally block, so later
 * tests still see the device locale and an unchanged bus.
 */
package app.fenvazo.game.word.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.steamcrafted.loadtoast.LoadToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Billing;

public class MenuTest extends AppHarness {

    @Test
    public void startsOnTheMenuWithTheCategoriesOfTheDeviceLanguage() {
        start();
        assertEquals(FirstFragment.class, screen().getClass());
        assertEquals("DIFFICULTY EASY (Category mix)", text(R.id.current));
        // The count shows which language's categories are listed: 25 entries under the device
        // language, against 29 in the Spanish test below.
        assertEquals(25, ((ListView) view(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void aFlagStoresTheLanguageAndRelistsTheCategories() {
        Locale device = Locale.getDefault();
        // Locale.setDefault is global to the JVM. Only start runs under Spanish, and the default
        // is put back even if start throws.
        Locale.setDefault(new Locale("es"));
        try {
            start();
        } finally {
            Locale.setDefault(device);
        }
        assertEquals("es", prefs().getString("idioma", ""));
        assertEquals(29, ((ListView) view(R.id.listView)).getAdapter().getCount());
        click(R.id.button_categorias);
        ((ListView) view(R.id.listView)).performItemClick(null, 5, 5);
        click(R.id.imageViewEn);
        assertEquals("en", prefs().getString("idioma", ""));
        assertEquals(0, prefs().getInt("categoriai", -1));
        assertEquals("DIFFICULTY EASY (Category mix)", text(R.id.current));
        // The selected flag is drawn at full alpha and the other is dimmed to 0.2.
        assertEquals(1.0f, view(R.id.imageViewEn).getAlpha(), 0);
        assertEquals(0.2f, view(R.id.imageViewSp).getAlpha(), 0);
        assertEquals(25, ((ListView) view(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void theCategoryPanelPicksTheCategoryOfTheNextRound() {
        start();
        // Finishing the copy first lets Play below go straight into a round instead of waiting.
        runService();
        click(R.id.button_categorias);
        assertEquals(View.VISIBLE, view(R.id.categorias).getVisibility());
        ((ListView) view(R.id.listView)).performItemClick(null, 5, 5);
        assertEquals(5, prefs().getInt("categoriai", -1));
        assertEquals("ANIMALS", text(R.id.current));
        click(R.id.button_menu);
        assertEquals(View.GONE, view(R.id.categorias).getVisibility());
        click(R.id.button_play);
        assertEquals("ANIMALS", text(R.id.textCategoria));
        // The round's word must come from category 5 (ANIMALS), so it has to be one of these three
        // words.
        assertTrue(word().matches("HORSE|TIGER|RABBIT"));
        // Leaving the round keeps the chosen category, both in the label and in the stored index.
        click(R.id.button_second);
        assertEquals("ANIMALS", text(R.id.current));
        assertEquals(5, prefs().getInt("categoriai", -1));
    }

    @Test
    public void playBeforeTheCopyWaitsForItWithTheLoadingMessage() {
        start();
        // runService has not run yet, so the copy is unfinished. Play shows the loading message,
        // stores PlayApenasTermineCopia as "si" and stays on the menu. The round starts only once
        // runService ends the copy, and the message is then detached from its parent.
        click(R.id.button_play);
        // The loading message is found by its LoadToast class tag under the activity's content
        // view.
        View loading = activity.get().findViewById(android.R.id.content).findViewWithTag(LoadToast.class);
        assertEquals(getString(R.string.Loading_please_wait), ((android.widget.TextView) loading).getText().toString());
        assertEquals("si", prefs().getString("PlayApenasTermineCopia", ""));
        assertEquals(FirstFragment.class, screen().getClass());
        runService();
        assertEquals(SecondFragment.class, screen().getClass());
        assertNull(loading.getParent());
        assertEquals(word().length(), slots().length());
    }

    @Test
    public void aLinkOpenedWhileTheCopyRunsStaysOpenWhenTheCopyEnds() {
        // EventBus logs an exception thrown by a subscriber instead of passing it on. Thrown
        // collects those events so the final assert can show that none occurred.
        Thrown thrown = new Thrown();
        EventBus.getDefault().register(thrown);
        try {
            start();
            click(R.id.button_play);
            // The link arrives while the Play click above is still waiting for the copy. After the
            // copy ends, the linked three-letter round ("___") must still be on screen and must
            // not have been replaced.
            activity.newIntent(link("SOL"));
            idle();
            runService();
        } finally {
            EventBus.getDefault().unregister(thrown);
        }
        assertEquals(SecondFragment.class, screen().getClass());
        assertEquals("___", slots());
        assertEquals(new ArrayList<Throwable>(), thrown.all);
    }

    @Test
    public void aLinkOpenedDuringARoundGoesBackToThatRound() {
        play();
        activity.newIntent(link("SOL"));
        idle();
        assertEquals("___", slots());
        // Back from the linked round returns to the round that play() started, which is still a
        // SecondFragment with letter slots.
        activity.get().getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(SecondFragment.class, screen().getClass());
        assertTrue(slots().length() > 0);
    }

    @Test
    public void twoPlayersPlayTheTypedWordAndGoBackToTheMenu() {
        start();
        runService();
        click(R.id.button_playdosjugadores);
        ((EditText) view(R.id.textViewPalabra)).setText("a");
        click(R.id.button_playdosjugadoresplay);
        assertEquals(FirstFragment.class, screen().getClass());
        ((EditText) view(R.id.textViewPalabra)).setText("sol");
        click(R.id.button_playdosjugadoresplay);
        assertEquals("___", slots());
        press('S');
        press('O');
        press('L');
        assertEquals("SOL", slots());
        assertEquals("SOL", text(R.id.textViewIng));
        // Guessing every letter of SOL leaves the balance showing 100.
        assertEquals("100", text(R.id.textSaldo));
        click(R.id.Button_Play_again);
        // Play again stores "error" as the two-player word and returns to the menu.
        assertEquals("error", prefs().getString("palabra2jugadores", ""));
        assertEquals(FirstFragment.class, screen().getClass());
    }

    @Test
    public void sharesTheWordAsALinkThatOpensATwoPlayerRound() {
        MainActivity main = start();
        click(R.id.button_playdosjugadoreswsp);
        ((EditText) view(R.id.textViewPalabra)).setText("x");
        click(R.id.button_playdosjugadoresplayWhatsapp);
        assertNull(shadowOf(main).getNextStartedActivity());
        ((EditText) view(R.id.textViewPalabra)).setText("casa");
        click(R.id.button_playdosjugadoresplayWhatsapp);
        Intent whatsapp = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        String message = whatsapp.getStringExtra(Intent.EXTRA_TEXT);
        click(R.id.button_playdosjugadoreswsp);
        click(R.id.button_playdosjugadoresplayOtro);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser path carries the same message text as the direct share.
        assertEquals(message, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        close();

        // The message is some text, a space, then the link. The part after the first space is
        // opened in a fresh activity, which starts a two-player round with the word stored in
        // upper case, so pressing A shows "_A_A".
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(message.substring(message.indexOf(' ') + 1))));
        assertEquals(SecondFragment.class, screen().getClass());
        assertEquals("CASA", prefs().getString("palabra2jugadores", ""));
        press('A');
        assertEquals("_A_A", slots());
    }

    @Test
    public void signedInRecordIsOnTheRanking() {
        start();
        runService();
        click(R.id.sign_in_button);
        click(R.id.button_play);
        win();
        click(R.id.LLrecord);
        // After sign-in and a win, the record row opens the ranking dialog, which lists the
        // signed-in player with a score of 1.
        assertEquals("Player: 1\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theShopAddsThePackOnlyWhenPaid() {
        start();
        runService();
        click(R.id.button_tienda);
        // Opening the shop alone leaves saldo unwritten: -1 is the default passed to getInt.
        assertEquals(-1, prefs().getInt("saldo", -1));
        click(R.id.button_play);
        // Billing answers unpaid until told otherwise. Once it answers paid, the cart click adds
        // the pack, making saldo 200 both in the prefs and on screen.
        Billing.answerPaidForTest(true);
        click(R.id.imageViewCarrito);
        assertEquals(200, prefs().getInt("saldo", -1));
        assertEquals("200", text(R.id.textSaldo));
    }

    private static Intent link(String word) {
        // The word travels in the palabra query parameter of the app's own scheme.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("app.fenvazo.game.word.hangman://play?palabra=" + word));
    }

    /** What a subscriber threw: EventBus logs it and goes on. */
    public static class Thrown {
        /**
         * The thrown exceptions, kept in the order they arrived.
         */
        final List<Throwable> all = new ArrayList<>();

        @Subscribe
        public void onThrown(SubscriberExceptionEvent event) {
            all.add(event.throwable);
        }
    }

    private String getString(int id) {
        return activity.get().getString(id);
    }
}
