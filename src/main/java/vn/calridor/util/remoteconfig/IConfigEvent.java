package vn.calridor.util.remoteconfig;

public interface IConfigEvent {
	void onConfigSuccess(ConfigClient client, ConfigNode result, String os);
	void onConfigFailure(ConfigClient client, ConfigNode result, String os);
}
