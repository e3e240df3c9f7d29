/*
 * Plays whole rounds through the screen and checks the results in views, preferences and both
 * databases. Each test starts the app and runs the service so the copy ends. It then picks a
 * language and a category, or keeps the default round. playUntil replays until a known word is
 * drawn, which lets tests rely on letters such as Ñ or Ú. Expected words and counts come from the
 * rows of the copied palabras.db.
 */
package app.fenvazo.game.word.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameTest extends AppHarness {

    /** Starts the app in a language and category, after the copy, and opens a round. */
    private SecondFragment play(String language, int category) {
        start();
        runService();
        // The flag picks the language. performItemClick then selects the category row at that
        // position, with its id equal to the position.
        click(language.equals("es") ? R.id.imageViewSp : R.id.imageViewEn);
        ((ListView) view(R.id.listView)).performItemClick(null, category, category);
        click(R.id.button_play);
        return game();
    }

    /** Plays again until the round's word is the given one. */
    private void playUntil(String word) {
        // Each Play again starts a new round and stores its word under "ing". The loop ends only
        // once the category draws this word.
        while (!word().equals(word)) {
            click(R.id.Button_Play_again);
        }
    }

    private static int color(View view) {
        // Only a plain ColorDrawable background can be read here; any other drawable type would
        // throw ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Opens the named file in the app's database folder, binds word to the query's ?, and sums
     * column 0 over every row; no rows gives 0.
     */
    private static int count(String database, String sql, String word) {
        Context context = RuntimeEnvironment.getApplication();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(database).getPath(), null, 0);
                Cursor rows = db.rawQuery(sql, new String[] {word})) {
            int total = 0;
            while (rows.moveToNext()) {
                total += rows.getInt(0);
            }
            return total;
        }
    }

    @Test
    public void aSpanishRoundPlaysAWordOfTheCategoryAndCountsIt() {
        SecondFragment game = play("es", 20);
        String first = game.getPalabraEnJuego();
        assertTrue(first.matches("TEMPLO|ORACIoN"));
        assertEquals(word().length(), slots().length());
        assertEquals("_".repeat(word().length()), slots());
        assertEquals(View.VISIBLE, view(R.id.Ne).getVisibility());
        assertEquals("Religión", text(R.id.textCategoria));
        assertEquals("100", text(R.id.textSaldo));
        // The stored ing is the encrypted text, so palabras.db is counted by it, while registros
        // is counted by the plain word.
        String stored = game.getWordList().get(0).ing;
        assertEquals(1, count("palabras.db", "SELECT vista_ing FROM palabras WHERE ing = ?", stored));
        assertEquals(1, count("registros", "SELECT vista_ing FROM registros WHERE ing = ?", first));
        click(R.id.Button_Play_again);
        assertNotEquals(first, game.getPalabraEnJuego());
        // A two-word category: the second round differs from the first, so the third repeats one
        // of them and its registros count reaches 2.
        click(R.id.Button_Play_again);
        String third = game.getPalabraEnJuego();
        assertEquals(2, count("registros", "SELECT vista_ing FROM registros WHERE ing = ?", third));
    }

    @Test
    public void englishEasyPlaysOnlyFrequentEasyWords() {
        play();
        for (int round = 0; round < 5; round++) {
            // With no language or category clicked, each of five rounds draws one of these words
            // and hides the Ñ key.
            assertTrue(word(), word().matches("HAND|DOOR|OVEN|RUN|JUMP"));
            assertEquals(View.GONE, view(R.id.Ne).getVisibility());
            click(R.id.Button_Play_again);
        }
    }

    @Test
    public void rightKeysRevealEveryLetterAndWrongKeysStepTheHangman() {
        play("es", 28);
        playUntil("ESPAÑA");
        press('A');
        // In ESPAÑA, A fills slots 4 and 6; Ñ then fills slot 5.
        assertEquals("___A_A", slots());
        assertEquals(Color.GREEN, color(key('A')));
        press('Ñ');
        assertEquals("___AÑA", slots());
        // Z is the first error and shows hangman1. B, C, D, F, G and H add six more; the popup
        // stays hidden through the sixth error and opens at the seventh, with hangman7.
        press('Z');
        assertEquals(Color.RED, color(key('Z')));
        ImageView hangman = view(R.id.imageViewPersonaje);
        assertEquals(View.VISIBLE, hangman.getVisibility());
        assertEquals(R.drawable.hangman1, shadowOf(hangman.getDrawable()).getCreatedFromResId());
        for (char wrong : "BCDFGH".toCharArray()) {
            assertEquals(View.GONE, view(R.id.popup).getVisibility());
            press(wrong);
        }
        assertEquals(View.VISIBLE, view(R.id.popup).getVisibility());
        assertEquals(R.drawable.hangman7, shadowOf(hangman.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anAccentedVowelIsRevealedByItsPlainKey() {
        play("es", 28);
        playUntil("PERÚ");
        // U reveals Ú in slot 4, while P, E and R stay hidden.
        press('U');
        assertEquals("___Ú", slots());
    }

    @Test
    public void winningPaysACoinAndARecordAndLosingZeroesTheScore() {
        play();
        win();
        assertEquals("101", text(R.id.textSaldo));
        assertEquals("1", text(R.id.textRoundsNumber));
        assertEquals("1", text(R.id.textRecordNumber));
        assertEquals(word(), text(R.id.textViewIng));
        assertEquals(View.VISIBLE, view(R.id.Button_wiki).getVisibility());
        assertEquals(View.GONE, view(R.id.textViewDefinition).getVisibility());
        click(R.id.Button_Play_again);
        win();
        assertEquals(2, prefs().getInt("record", 0));
        click(R.id.Button_Play_again);
        // None of Q, X, Z, B, K, W or Y occurs in HAND, DOOR, OVEN, RUN or JUMP, so seven presses
        // are seven errors and lose the round.
        for (char wrong : "QXZBKWY".toCharArray()) {
            press(wrong);
        }
        assertEquals(0, prefs().getInt("puntaje", -1));
        assertEquals("0", text(R.id.textRoundsNumber));
        click(R.id.Button_Play_again);
        win();
        assertEquals(1, prefs().getInt("puntaje", -1));
        assertEquals(2, prefs().getInt("record", 0));
        // Record stays 2, since the new score of 1 is lower. The balance is 100 plus one coin for
        // each of three wins, so 103; the loss pays nothing.
        assertEquals(103, prefs().getInt("saldo", 0));
    }

    @Test
    public void aSpanishPopupShowsEachDefinitionOfTheWord() {
        play("es", 19);
        playUntil("BANCO");
        assertEquals(2, count("palabras.db", "SELECT vista_ing FROM palabras WHERE ing = ?", game().getWordList().get(0).ing));
        win();
        // Unlike the English win, the Spanish popup hides the Wikipedia button and shows a
        // definition.
        assertEquals(View.GONE, view(R.id.Button_wiki).getVisibility());
        String first = text(R.id.textViewDefinition);
        assertEquals("sustantivo masculino", text(R.id.textWordtype));
        // On the first of two definitions, Menos is off. Mas moves to the second and turns itself
        // off, and Menos goes back to the first.
        assertTrue(view(R.id.Button_Mas).isEnabled());
        assertFalse(view(R.id.Button_Menos).isEnabled());
        click(R.id.Button_Mas);
        assertNotEquals(first, text(R.id.textViewDefinition));
        assertFalse(view(R.id.Button_Mas).isEnabled());
        assertTrue(view(R.id.Button_Menos).isEnabled());
        click(R.id.Button_Menos);
        assertEquals(first, text(R.id.textViewDefinition));
    }

    @Test
    public void theHintPaysTenAndRevealsTheFirstHiddenLetterEvenAnÑ() {
        play("es", 28);
        playUntil("ESPAÑA");
        for (char letter : "ESPA".toCharArray()) {
            press(letter);
        }
        click(R.id.imageViewHint);
        assertEquals("ESPAÑA", slots());
        // E, S, P and A leave only Ñ hidden, so the hint finishes the word. 100 minus 10 for the
        // hint plus 1 for the win gives 91, with no errors.
        assertEquals(90 + 1, prefs().getInt("saldo", 0));
        assertEquals(Color.YELLOW, color(key('Ñ')));
        assertEquals(0, game().getErrores());
    }

    @Test
    public void theHintRevealsRWithTheKeyOnScreen() {
        play("es", 28);
        playUntil("PERÚ");
        press('P');
        press('E');
        click(R.id.imageViewHint);
        // After P and E, the hint reveals R, the first hidden slot, and disables its key, leaving
        // Ú hidden.
        assertEquals("PER_", slots());
        assertFalse(key('R').isEnabled());
    }

    @Test
    public void removingALetterPaysThreeAndNeverGreysOneOfTheWord() {
        play("es", 28);
        playUntil("MÉXICO");
        click(R.id.imageViewRemove);
        // One removal costs 3, so 100 becomes 97. Twenty-six removals cost 78, under the starting
        // 100. The letters of MÉXICO, with É found by its E key, stay enabled and add no error.
        assertEquals(97, prefs().getInt("saldo", 0));
        for (int i = 0; i < 25; i++) {
            click(R.id.imageViewRemove);
        }
        for (char letter : "MEXICO".toCharArray()) {
            assertTrue(key(letter).isEnabled());
        }
        assertEquals(0, game().getErrores());
    }

    @Test
    public void removingALetterInATwoPlayerRoundSparesItsWord() {
        start();
        runService();
        // Stored before Play, as openSharedWord does for a shared link, so the round uses QUIZ.
        prefs().edit().putString("palabra2jugadores", "QUIZ").commit();
        click(R.id.button_play);
        for (int i = 0; i < 25; i++) {
            click(R.id.imageViewRemove);
        }
        for (char letter : "QUIZ".toCharArray()) {
            assertTrue(key(letter).isEnabled());
        }
    }

    @Test
    public void wikipediaOpensTheWordsPageAndFriendSendsTheWord() {
        play();
        win();
        click(R.id.Button_wiki);
        Intent page = shadowOf(activity.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page is the wiki path plus the plain word. Friend then shares through the WhatsApp
        // package, with the word as the link's last parameter.
        assertEquals("https://www.wikipedia.org/wiki/" + word(), page.getDataString());
        click(R.id.Button_Friend);
        Intent send = shadowOf(activity.get()).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("palabra=" + word()));
    }

    @Test
    public void playAgainStartsANewWordAndEveryFourthShowsAnAd() {
        play();
        for (int replay = 1; replay <= 4; replay++) {
            String before = word();
            win();
            click(R.id.Button_Play_again);
            assertNotEquals(before, word());
            assertEquals(View.GONE, view(R.id.popup).getVisibility());
            // Replays 1 to 3 leave no dialog, and the fourth leaves one.
            assertEquals(replay == 4, ShadowAlertDialog.getLatestAlertDialog() != null);
        }
    }

    @Test
    public void theSoundButtonSilencesTheGame() {
        play();
        ImageView audio = view(R.id.imageViewAudio);
        click(R.id.imageViewAudio);
        // Audio 1 means off, so the press records no sound. After switching back, one press
        // records one sound.
        assertEquals(1, prefs().getInt("audio", 0));
        assertEquals(R.drawable.audiooff, shadowOf(audio.getDrawable()).getCreatedFromResId());
        press(word().charAt(0));
        assertTrue(sounds.isEmpty());
        click(R.id.imageViewAudio);
        assertEquals(R.drawable.audioon, shadowOf(audio.getDrawable()).getCreatedFromResId());
        press(word().charAt(1));
        assertEquals(1, sounds.size());
    }

    @Test
    public void aWatchedAdPaysTheRewardAlsoForAHintWithoutCoins() {
        play();
        click(R.id.imageViewMas);
        // Confirming the ad pays 10, so 100 becomes 110. With a balance of 5, the hint reveals
        // nothing, and watching the offered ad gives 5 + 10 = 15.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("110", text(R.id.textSaldo));
        prefs().edit().putInt("saldo", 5).commit();
        click(R.id.imageViewHint);
        assertEquals("_".repeat(word().length()), slots());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15", text(R.id.textSaldo));
    }

    @Test
    public void theMenuButtonGoesBackToTheMenu() {
        play();
        click(R.id.button_second);
        // Back on the menu, the game's letter row is no longer in the view tree.
        assertEquals(FirstFragment.class, screen().getClass());
        assertNull(activity.get().findViewById(R.id.Letras));
    }
}
