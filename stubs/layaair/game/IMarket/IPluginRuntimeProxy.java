/*
 * Stand-in for the game engine's host interface (the engine is not rebuilt here): the host
 * object the engine is handed; the stand-in engine calls nothing on it.
 */
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
