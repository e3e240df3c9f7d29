package app.fenvazo.game.word.hangman;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;

public class MenuTest extends AppHarness {

    @Test
    public void startsOnTheMenuWithTheCategoriesOfTheDeviceLanguage() {
        start();
        assertEquals(FirstFragment.class, screen().getClass());
        assertEquals("DIFFICULTY EASY (Category mix)", text(R.id.current));
        assertEquals(25, ((ListView) view(R.id.listView)).getAdapter().getCount());
    }
}
