/*
 * Stand-in for the game engine's update checker (the engine is not rebuilt here): it downloads
 * the version file named by config.ini's ApkUpdateUrl off the main thread, and tells the
 * callback on the main thread: 1 once the file is read (its values then come from the getters),
 * 6 when the download fails. It installs no update.
 */
package layaair.autoupdateversion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.ValueCallback;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import layaair.game.config.config;

import org.w3c.dom.Node;

public class AutoUpdateAPK {
    private static final String TAG = "AutoUpdateAPK";
    private static AutoUpdateAPK instance;

    private final ValueCallback<Integer> callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> version = new HashMap<String, String>();

    /** Message 1: check again (the host sends it once storage may be used). */
    public Handler updateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1)
                downloadVersionXML(config.GetInstance().getProperty("ApkUpdateUrl"));
        }
    };

    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        instance = this;
        this.callback = callback;
        downloadVersionXML(config.GetInstance().getProperty("ApkUpdateUrl"));
    }

    public static AutoUpdateAPK getInstance() {
        return instance;
    }

    public void downloadVersionXML(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = 1;
                try (InputStream in = new URL(url).openStream()) {
                    Node node = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                            .getDocumentElement().getFirstChild();
                    for (; node != null; node = node.getNextSibling()) {
                        if (node.getNodeType() == Node.ELEMENT_NODE)
                            version.put(node.getNodeName(), node.getTextContent().trim());
                    }
                    Log.i(TAG, "version file " + url + ": " + version);
                } catch (Exception e) {
                    Log.e(TAG, "version file " + url + " not read: " + e);
                    result = 6;
                }
                final int value = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReceiveValue(value);
                    }
                });
            }
        }).start();
    }

    public String getIsInNet() {
        return version.get("isInNet");
    }

    public String getServerListUrl() {
        return version.get("serverListUrl");
    }

    public String getLoginUrl() {
        return version.get("loginUrl");
    }

    public String getExtInfo() {
        return version.get("extInfo");
    }

    public String getChargeUrl() {
        return version.get("chargeUrl");
    }

    public String getGameUrl() {
        return version.get("gameUrl");
    }
}
