package app.fenvazo.game.word.hangman;

import android.util.Base64;

/**
 * Base64, the text form in which palabras.db stores each encrypted word.
 */
public final class Codec {

    private Codec() {
    }

    /**
     * Base64.DEFAULT accepts line breaks in the text; text that is not Base64 throws
     * IllegalArgumentException.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
