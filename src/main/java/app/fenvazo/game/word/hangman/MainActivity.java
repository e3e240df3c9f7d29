package app.fenvazo.game.word.hangman;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import common.MessageEvent;
import common.PrefsHelper;

import net.steamcrafted.loadtoast.LoadToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import standin.Ads;
import standin.Billing;
import standin.Games;

/**
 * Hosts the menu and the game screen, starts ServiceHPL, and does for the fragments all that
 * leaves the screen: the loading message, sounds, ads, sign-in and ranking, the shop and shared
 * words.
 */
public class MainActivity extends FragmentActivity {

    /** Coins for watching a rewarded ad. */
    public static final int REWARD_COINS = 10;
    /** Coins in the shop's pack. */
    public static final int PACK_COINS = 100;

    private final PrefsHelper prefs = new PrefsHelper();
    private LoadToast loadToast;
    private Games games;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadToast = new LoadToast(this);
        games = new Games(this);
        // Registered before the service is started, so the service's end-of-copy event reaches
        // onMessageEvent.
        EventBus.getDefault().register(this);
        startService(new Intent(this, ServiceHPL.class));
        // A link that cold-starts the app opens its word here; onNewIntent covers links that
        // arrive while the activity lives.
        openSharedWord(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the link that reopened the activity.
        setIntent(intent);
        openSharedWord(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * When the copy of the word database ends and Play was pressed while it ran, opens the game.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Opens the game only if Play waited for the copy. A missing flag reads "error", never
        // "si". The flag is cleared before posting, so a second end-of-copy event does not open
        // the game twice.
        if (event.message.equalsIgnoreCase("killServiceHPL")
                && prefs.getString(this, "PlayApenasTermineCopia").equalsIgnoreCase("si")) {
            prefs.putString(this, "PlayApenasTermineCopia", "no");
            EventBus.getDefault().post(new MessageEvent("SecondFragment", ""));
        }
    }

    /**
     * Sets both the stored text and the view, so the toast shows the new text however show() reads
     * it.
     */
    public void showLoadToast(String text) {
        loadToast.text = text;
        loadToast.view.setText(text);
        loadToast.show();
    }

    /**
     * Before the toast has shown, it is only flagged cancelled; it is hidden only while visible.
     * The text argument is not read.
     */
    public void hideLoadToast(String text) {
        if (!loadToast.shown) {
            loadToast.cancelled = true;
        } else if (loadToast.visible) {
            loadToast.hide(0);
        }
    }

    /** Plays a raw sound, unless the sound is off ("audio" 1). */
    public void playSound(int resId) {
        // A missing "audio" reads 0, so sound is on by default.
        if (prefs.getInt(this, "audio") == 1) {
            return;
        }
        // MediaPlayer.create returns null when the resource cannot be prepared; that sound is
        // skipped.
        MediaPlayer player = MediaPlayer.create(this, resId);
        if (player != null) {
            // Each player releases itself when done, so every sound gets its own short-lived
            // player.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }

    public void displayRewardAd() {
        // Coins are added only in the reward callback. "Reward" then lets the screens redraw the
        // balance.
        Ads.showRewarded(this, () -> {
            prefs.addInt(this, "saldo", REWARD_COINS);
            EventBus.getDefault().post(new MessageEvent("Reward", ""));
        });
    }

    public void displayInterstitialAd() {
        Ads.showInterstitial(this);
    }

    public void startGoogleSignIn() {
        games.signIn();
    }

    public void submitScore(int score) {
        games.submitScore(score);
    }

    public void showRanking() {
        // With no signed-in player, sign-in is asked for before the leaderboard.
        if (games.player() == null) {
            games.signIn();
        }
        games.showLeaderboard(this);
    }

    public void showShop() {
        // Coins are added only when paid is true; "RefrescarSaldo" makes the screens reread
        // "saldo".
        Billing.purchase(this, "coins_pack", paid -> {
            if (paid) {
                prefs.addInt(this, "saldo", PACK_COINS);
                EventBus.getDefault().post(new MessageEvent("RefrescarSaldo", ""));
            }
        });
    }

    /**
     * Shares a link that carries the word: via 1 to WhatsApp, via 2 to any app the player picks.
     */
    public void createDeepLink(String word, int via) {
        // Example: the word CASA gives <package>://play?palabra=CASA. appendQueryParameter encodes
        // the word, and openSharedWord reads the same "palabra" key back.
        Uri link = new Uri.Builder().scheme(getPackageName()).authority("play")
                .appendQueryParameter("palabra", word).build();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + ": " + link);
        if (via == 1) {
            startActivity(send.setPackage("com.whatsapp"));
        } else {
            startActivity(Intent.createChooser(send, null));
        }
    }

    /**
     * Same as createDeepLink.
     */
    public void sendWord(String word, int via) {
        createDeepLink(word, via);
    }

    /** A shared link opens a two-player round on its word. */
    private void openSharedWord(Intent intent) {
        Uri link = intent.getData();
        // A link with no data or no "palabra" parameter is ignored.
        String word = link == null ? null : link.getQueryParameter("palabra");
        // Words of one letter are ignored. The word is stored upper-cased in "palabra2jugadores",
        // which the game screen reads for a two-player round.
        if (word != null && word.length() > 1) {
            prefs.putString(this, "palabra2jugadores", word.toUpperCase());
            ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                    .getNavController().navigate(R.id.SecondFragment);
        }
    }
}
