// Stand-in for the sign-in and leaderboard service (none can be had here): signing in gives a
// local player, the leaderboard keeps each player's best score in the app's own storage, and
// showing it opens a dialog that lists them.
package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class Games {

    private final SharedPreferences store;

    public Games(Context context) {
        store = context.getSharedPreferences("games_standin", Context.MODE_PRIVATE);
    }

    public String signIn() {
        store.edit().putString("player", "Player").commit();
        return player();
    }

    public String player() {
        return store.getString("player", null);
    }

    public void submitScore(int score) {
        String player = player();
        if (player != null && score > store.getInt("score:" + player, Integer.MIN_VALUE)) {
            store.edit().putInt("score:" + player, score).commit();
        }
    }

    public void showLeaderboard(Activity activity) {
        StringBuilder list = new StringBuilder();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            if (entry.getKey().startsWith("score:")) {
                list.append(entry.getKey().substring(6)).append(": ").append(entry.getValue()).append('\n');
            }
        }
        new AlertDialog.Builder(activity).setTitle("Ranking").setMessage(list).setPositiveButton("OK", null).show();
    }
}
