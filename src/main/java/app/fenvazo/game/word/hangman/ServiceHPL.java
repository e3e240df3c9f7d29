/*
 * Copies the bundled palabras.db asset into the app's databases folder, while running as a
 * foreground service with an ongoing notification. onCreate registers with EventBus and goes to
 * the foreground. It then either calls stopSelf when "BaseCopiada" is already "si", or copies on
 * the main thread and sets that flag. A Handler runnable then checks the flag every second. When
 * the flag is set, or after more than 30 checks, it posts "killServiceHPL"; onMessageEvent
 * receives that, cancels the runnable and stops the service. Binding takes the service out of the
 * foreground.
 */
package app.fenvazo.game.word.hangman;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import common.MessageEvent;
import common.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceHPL extends Service {
    // Binder given to clients
    public final IBinder binder = new LocalBinder();

    /**
     * Binder returned to clients that bind to this service.
     */
    public class LocalBinder extends Binder {
    }

    /**
     * Used below Android O, where channels do not exist, so the builder gets a null channel id.
     * The notification is ongoing, high priority, titled with the app name and stamped with the
     * current time.
     */
    public final Notification buildNotification() {

        Intent notificationIntent = new Intent(this, ServiceHPL.class);
        CharSequence text = getString(R.string.app_name);

        PendingIntent pendingIntent = PendingIntent.getService(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent notificationIntent2 = new Intent(this,MainActivity.class);
        PendingIntent pendingIntentAction = PendingIntent.getActivity(this,0,notificationIntent2,0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, null);

        builder.setContentTitle(text);
        builder.setContentText(text);
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker(text);
        long t = System.currentTimeMillis();
        builder.setWhen(t);
        return builder.build();
    }

    /**
     * Creating a channel whose id already exists is allowed, so this can run on every start. Both
     * paths use foreground id 12345670 and so show the same notification slot.
     */
    public final void startChannelForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "ar.com.megaingenieria.fenvazo.locator.ServiceHPL";
            String channelName = "fenvaZo";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setSmallIcon(R.drawable.logohangman);
            notificationBuilder.setContentText("Hangman Game");
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setCategory("service");
            startForeground(12345670, notificationBuilder.build());
        }
    }

    @Override
    public void onCreate() {
        Log.d("ServiceHPL","FlujoPL copiarbase onCreate()");
        // Register the service as a listener of events
        EventBus.getDefault().register(this);
        // Counts the checks made by copyCheck, starting at 1.
        segundosDeServicio = 1;

        // Goes to the foreground before the copy, which blocks the main thread until it ends.
        if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            startChannelForeground();
        }else{
            Notification notification = buildNotification();
            startForeground(12345670, notification);
        }
        //------------------------------

        final PrefsHelper prefs = new PrefsHelper();

        Context context = getApplicationContext();
        if(prefs.getString(context, "BaseCopiada").equalsIgnoreCase("si")){
            stopSelf();
        }else {
            //-------------------- copiar base de datos dentro del celular
            Log.d("copiarbase", " 2 INICIO");

            // The target is dataDir/databases/palabras.db. mkdir returns false when the folder
            // already exists, and that result is ignored.
            String dataDir = context.getApplicationInfo().dataDir;
            String filename = File.separator + "databases";
            File mFile = new File(dataDir + filename);
            mFile.mkdir();
            String filename2 = File.separator + "databases" + File.separator + "palabras.db";
            File f = new File(dataDir + filename2);

            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getAssets().open("palabras.db");
                out = new FileOutputStream(f);

                //transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                Log.d("copiarbase", " 3 inicio while");
                // Copies 1 KB at a time; read returns -1 at the end of the asset, which ends the
                // loop.
                while ((len = in.read(buf)) > 0) {
                    Log.d("copiarbase", " EN while");
                    out.write(buf, 0, len);
                }
                Log.d("copiarbase", " 4 fin while");
                out.flush();
                out.close();
                in.close();
                // This flag is what FirstFragment checks before allowing immediate play, and what
                // the runnable polls below. A failed copy leaves it unset, so the next start
                // copies again.
                prefs.putString(context, "BaseCopiada", "si");

            } catch (IOException e) {
                Log.d("copiarbase", "IOException e:" + e.getMessage());
            } finally {
                try {
                    if (out != null) out.close();
                    if (in != null) in.close();
                } catch (IOException e) {
                    Log.d("copiarbase", "IOException e:" + e.getMessage());
                }
            }
        }

        // Checks every second whether the database is copied; stops the service after 30 checks
        copyCheck = new Runnable() {
            @Override
            public void run() {
                Log.d("ServiceHPL","copiarbase segundosDeServicio:"+segundosDeServicio);
                // The counter goes up once per check without the flag. Run 1 sees 1, and run 30
                // sees 30 and raises it to 31, so run 31 posts the kill event about 31 seconds
                // after onCreate.
                if (segundosDeServicio > 30) {
                    Log.d("ServiceHPL","copiarbase llegue a 60 seg MATO Servicio:");
                    EventBus.getDefault().post(new MessageEvent("killServiceHPL", ""));
                    handler.removeCallbacks(this);
                } else {
                    // Once the copy flag is set, the kill event is posted. Its handler removes
                    // pending callbacks of this runnable, and the runnable does not post itself
                    // again.
                    if(prefs.getString(getApplicationContext(), "BaseCopiada").equalsIgnoreCase("si")) {
                        Log.d("ServiceHPL","copiarbase Base copiada-> MATO Servicio:");
                        EventBus.getDefault().post(new MessageEvent("killServiceHPL", ""));
                        handler.removeCallbacks(this);
                        return;
                    }
                    segundosDeServicio++;
                    // Re-posting schedules the next check; on both kill paths the runnable stops
                    // posting itself.
                    handler.postDelayed(this, 1000);
                }
            }
        };
        // The first check runs one second after onCreate.
        handler.postDelayed(copyCheck, 1000);
    }


    public int segundosDeServicio;
    /**
     * A Handler built without a Looper binds to the creating thread. The service is built on the
     * main thread, so copyCheck runs there too.
     */
    public final Handler handler = new Handler();

    /**
     * Kept as a field so onMessageEvent can cancel pending runs.
     */
    public Runnable copyCheck;



    /**
     * Repeats the foreground call for each start request. START_NOT_STICKY means the system does
     * not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.i("ServiceHPL", "FlujoPL onStartCommand");
        if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            startChannelForeground();
        }else{
            Notification notification = buildNotification();
            startForeground(12345670, notification);
        }

        intent.getExtras();
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate.
        Log.d("ServiceHPL", "onDestroy()");
        // Unregister the service so it doesn't receive events anymore
        EventBus.getDefault().unregister(this);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // stopForeground(true) also removes the notification while a client is bound. The returned
        // binder has no methods of its own.
        Log.i("ServiceHPL", "in onBind()");
        // Leave the foreground state and remove the notification
        stopForeground(true);
        return binder;
    }


    @Override
    public void onRebind(Intent intent) {
        // Called because onUnbind returns true; it leaves the foreground as onBind does.
        Log.i("ServiceHPL", "in onRebind()");
        stopForeground(true);
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("ServiceHPL", "Last client unbound from service");
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Removes copyCheck again, so the runnable stops even when the event comes from another
        // poster. The extra text is only logged.
        if(event.message.equalsIgnoreCase("killServiceHPL")){
            handler.removeCallbacks(copyCheck);
            Log.d("ServiceHPL", " copiarbase " + event.extra);
            stopSelf();
        }
    }
}
