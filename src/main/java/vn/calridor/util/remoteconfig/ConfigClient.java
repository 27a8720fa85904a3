package vn.calridor.util.remoteconfig;

/**
 * The client of the remote config, which hands its result to an IConfigEvent. QplayLoadParam keeps one; nothing in the
 * game asks it for a config.
 */
public class ConfigClient {
}
