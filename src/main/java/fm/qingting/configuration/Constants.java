package fm.qingting.configuration;

/**
 * Default domain returned by QTBaseParam.getApiDomain unless a subclass overrides it.
 */
public class Constants {
	/**
	 * Constants for API domain
	 */
	public static final String OPEN_API_DOMAIN = "https://api.open.qingting.fm";

	/**
	 * The domain the open-API requests go to: OPEN_API_DOMAIN unless the system property
	 * "qingting.openapi.domain" or setOpenApiDomain names another (a local stand-in in runs).
	 */
	private static volatile String openApiDomain = System.getProperty("qingting.openapi.domain", OPEN_API_DOMAIN);

	public static String getOpenApiDomain() {
		return openApiDomain;
	}

	/**
	 * Null goes back to OPEN_API_DOMAIN.
	 */
	public static void setOpenApiDomain(String domain) {
		openApiDomain = domain != null ? domain : OPEN_API_DOMAIN;
	}
}
