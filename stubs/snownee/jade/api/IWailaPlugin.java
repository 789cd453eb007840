// Stand-in for Jade: a plugin, handed Jade's client registration.
package snownee.jade.api;

public interface IWailaPlugin {
    void registerClient(IWailaClientRegistration registration);
}
