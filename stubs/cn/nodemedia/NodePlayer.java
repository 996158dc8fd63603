// Stand-in for NodeMediaClient's NodePlayer: no stream decoding here; it holds the url, view and play state it is given.
package cn.nodemedia;

import android.content.Context;

public class NodePlayer {
    private final Context context;
    private NodePlayerDelegate delegate;
    private NodePlayerView playerView;
    private String inputUrl;
    private boolean audioEnabled = true;
    private boolean playing;

    public NodePlayer(Context context) {
        this.context = context;
    }

    public void setNodePlayerDelegate(NodePlayerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setPlayerView(NodePlayerView view) {
        playerView = view;
    }

    public void setInputUrl(String url) {
        inputUrl = url;
    }

    public void setAudioEnable(boolean enable) {
        audioEnabled = enable;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Only sets the flag and returns 0; the library's player opens the input url and plays it into
     * the view.
     */
    public int start() {
        playing = true;
        return 0;
    }

    public int pause() {
        playing = false;
        return 0;
    }

    public int stop() {
        playing = false;
        return 0;
    }

    public void release() {
        playing = false;
        delegate = null;
    }
}
