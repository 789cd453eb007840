// Stand-in for Jade: the player's settings for plugins.
package snownee.jade.api.config;

public interface IPluginConfig {
}
