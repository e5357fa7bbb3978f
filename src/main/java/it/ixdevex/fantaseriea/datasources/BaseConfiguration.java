package it.ixdevex.fantaseriea.datasources;

/**
 * Settings shared by every REST client: the base URL of the game's API and the Content-Type that
 * {@link BaseClient} puts on each request. App builds it from the {@code api_base_url} setting in
 * res/values.
 */
public class BaseConfiguration {

    private final String apiBase;
    private final String contentType;

    /**
     * @param apiBase     the API base URL; Retrofit needs it to end in a slash
     * @param contentType the Content-Type header sent with every request
     */
    public BaseConfiguration(String apiBase, String contentType) {
        this.apiBase = apiBase;
        this.contentType = contentType;
    }

    public String getApiBase() {
        return apiBase;
    }

    public String getContentType() {
        return contentType;
    }
}
