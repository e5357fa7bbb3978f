/*
 * Finds the REST clients by listing the source folder of the clients package, relative to the
 * working directory, and loads each class by its file name. It takes each class's getInstance
 * singleton, reads the retrofit field declared on BaseClient and compares that client's base URL
 * with the api_base_url string.
 */
package it.ixdevex.fantaseriea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import it.ixdevex.fantaseriea.datasources.BaseClient;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

/**
 * The start-up that Robolectric runs from the manifest: App keeps the context and points every
 * REST client at the configured API.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startUpPointsEveryRestClientAtTheConfiguredApi() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app.getApplicationContext(), App.getContext());

        String apiBase = app.getString(R.string.api_base_url);
        Field retrofitField = BaseClient.class.getDeclaredField("retrofit");
        retrofitField.setAccessible(true);
        File[] clients = new File("src/main/java/it/ixdevex/fantaseriea/networking/clients").listFiles();
        // Without this floor an empty or wrongly resolved folder would pass with no client
        // checked.
        assertTrue(clients.length > 20);
        for (File source : clients) {
            String name = source.getName().replace(".java", "");
            Class<?> type = Class.forName("it.ixdevex.fantaseriea.networking.clients." + name);
            Object client = type.getMethod("getInstance").invoke(null);
            Retrofit retrofit = (Retrofit) retrofitField.get(client);
            // The client's name is the failure message, so a mismatch names the client.
            assertEquals(name, apiBase, retrofit.baseUrl().toString());
        }
    }
}
