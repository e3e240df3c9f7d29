/*
 * Checks ServiceHPL, which copies the palabras.db asset to the app's database path and marks
 * BaseCopiada as "si". The tests check that the copy is byte-identical, that the service stops
 * itself and has its notification channel, and that a later create leaves a finished copy
 * untouched. They also check that a failed copy is retried on the next create, and that binding
 * returns the service's binder and takes it out of the foreground.
 */
package app.fenvazo.game.word.hangman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class ServiceTest extends AppHarness {

    @Test
    public void copiesTheWordDatabaseOnceThenStops() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        start();
        runService();
        File copy = context.getDatabasePath("palabras.db");
        byte[] asset;
        try (InputStream in = context.getAssets().open("palabras.db")) {
            asset = in.readAllBytes();
        }
        assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
        assertEquals("si", prefs().getString("BaseCopiada", ""));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("ar.com.megaingenieria.fenvazo.locator.ServiceHPL"));

        // Shrinking the copy to one byte shows whether a new create copies again. Its length stays
        // 1, so with the flag set it does not.
        Files.write(copy.toPath(), new byte[] {1});
        ServiceController<ServiceHPL> again = Robolectric.buildService(ServiceHPL.class, new Intent()).create();
        assertEquals(1, copy.length());
        again.destroy();
    }

    @Test
    public void aCopyThatFailsIsTriedAgainAtTheNextStart() throws Exception {
        File databases = RuntimeEnvironment.getApplication().getDatabasePath("palabras.db").getParentFile();
        // The databases directory is swapped for an empty plain file of the same name, so the copy
        // cannot create palabras.db under it.
        databases.delete();
        Files.write(databases.toPath(), new byte[0]);
        start();
        runService();
        assertNotEquals("si", prefs().getString("BaseCopiada", ""));
        // With the blocking file gone, create alone, with no startCommand, performs the retried
        // copy.
        Files.delete(databases.toPath());
        Robolectric.buildService(ServiceHPL.class, new Intent()).create().destroy();
        assertEquals("si", prefs().getString("BaseCopiada", ""));
        assertTrue(new File(databases, "palabras.db").length() > 0);
    }

    @Test
    public void bindingReturnsItsBinderAndLeavesTheForeground() {
        // startCommand(0, 1) passes no flags and start id 1.
        service = Robolectric.buildService(ServiceHPL.class, new Intent()).create().startCommand(0, 1);
        assertSame(service.get().binder, service.get().onBind(new Intent()));
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }
}
