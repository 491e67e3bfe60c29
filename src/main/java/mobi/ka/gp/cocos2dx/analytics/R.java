package mobi.ka.gp.cocos2dx.analytics;

/**
 * Resources
 */
public final class R {
	private R() { }
}
