package app.fenvazo.game.word.hangman;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as the README says (mvn test -Dtest=AppStart): launches
 * MainActivity, runs the service it starts, prints the texts of the menu and saves a picture of
 * the screen to target/menu.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppHarness {

    @Test
    public void startTheApp() throws IOException {
        MainActivity main = start();
        runService();
        View screen = main.getWindow().getDecorView();
        print(screen);
        ListView list = view(R.id.listView);
        // Categories come from the adapter, which also holds rows not laid out on screen; print
        // skips the list's children.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("category: " + list.getAdapter().getItem(i));
        }
        // NATIVE graphics mode makes this draw real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory; target/ exists under a Maven run.
        File file = new File("target/menu.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
