package fm.qingting.configuration;

/**
 * Default domain returned by QTBaseParam.getApiDomain unless a subclass overrides it.
 */
public class Constants {
	/**
	 * Constants for API domain
	 */
	public static final String OPEN_API_DOMAIN = "https://api.open.qingting.fm";
}
