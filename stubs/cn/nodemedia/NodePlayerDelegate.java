// Stand-in for NodeMediaClient's NodePlayerDelegate: player events (1101 buffering, 1102 playing, 1103 stopped).
package cn.nodemedia;

public interface NodePlayerDelegate {
    void onEventCallback(NodePlayer player, int event, String msg);
}
