/*
 * Stand-in for the game engine's script bridge (the engine's script runtime is not rebuilt
 * here): it runs no script, it logs each one under the tag "ConchJNI", so a reader sees what
 * the game would receive.
 */
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
