/*
 * Stand-in for the game engine (its renderer and script runtime are not rebuilt here): it keeps
 * the options it is set, starts when a game URL was set, and its view is a plain text view that
 * shows that URL. It fetches nothing.
 */
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final Context context;
    private final Map<String, String> options = new HashMap<String, String>();
    private IPluginRuntimeProxy proxy;
    private TextView view;

    public GameEngine(Context context) {
        this.context = context;
    }

    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    public boolean game_plugin_init(int mode) {
        String gameUrl = options.get("gameUrl");
        if (gameUrl == null || gameUrl.isEmpty()) {
            Log.e(TAG, "no game URL, engine not started");
            return false;
        }
        view = new TextView(context);
        view.setText(gameUrl);
        Log.i(TAG, "engine started with " + gameUrl);
        return true;
    }

    public View game_plugin_get_view() {
        return view;
    }

    public void game_plugin_onPause() {
        Log.i(TAG, "pause");
    }

    public void game_plugin_onResume() {
        Log.i(TAG, "resume");
    }

    public void game_plugin_onDestory() {
        Log.i(TAG, "destroy");
    }
}
