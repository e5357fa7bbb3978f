package it.ixdevex.fantaseriea;

import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.callaren.android.gcm.configurations.GCMBaseConfiguration;
import com.callaren.androidarsenal.api.ErrorMode;
import com.callaren.socialapi.configurations.FacebookBaseConfiguration;
import com.callaren.socialapi.configurations.GoogleBaseConfiguration;
import com.callaren.socialapi.configurations.InstagramBaseConfiguration;
import com.callaren.socialapi.configurations.LinkedinBaseConfiguration;
import com.callaren.socialapi.configurations.SocialBaseConfiguration;
import com.callaren.socialapi.configurations.TwitterBaseConfiguration;
import com.callaren.socialapi.configurations.YoutubeBaseConfiguration;

import it.ixdevex.fantaseriea.gcm.GCMRegisterService;
import it.ixdevex.fantaseriea.gcm.GCMUserService;

import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.clients.RESTActionsApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTAssetsApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTAuthApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTCatalogsApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTChallengeApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTDevicesApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTExternalContentsApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTFantabitsApisClient;
import it.ixdevex.fantaseriea.networking.clients.RESTFantasyMatchesApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTFantasySquadApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTGroupsApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTHomeNotificationsApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTMvpsApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTNextMatchDayInfoApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTNotificationsApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTPlayersApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTPowerUpsApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTPurchasesApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTRankingsApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTTeamsApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTTimcoinsApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTUserApiClient;
import it.ixdevex.fantaseriea.networking.managers.RESTExternalContentsManager;

import org.jdeferred.impl.DeferredObject;

import java.util.Arrays;

/**
 * The Application: sets up what every screen relies on before the first one shows. It keeps the
 * application Context for {@link #getContext()}, opens the ActiveAndroid database, points every
 * REST client at the game's API (the {@code api_base_url} setting), fills the social and push
 * configurations, and fetches the external contents whose links the sign-up dialogs and the More
 * pages read from the shared preferences.
 */
public class App extends Application {

    private static Context context;

    /**
     * @return the application Context, set as soon as the Application is created
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ActiveAndroid.initialize(this);

        BaseConfiguration configuration = new BaseConfiguration(getString(R.string.api_base_url), "application/json");
        RESTActionsApiClient.getInstance().init(configuration);
        RESTAssetsApiClient.getInstance().init(configuration);
        RESTAuthApiClient.getInstance().init(configuration);
        RESTCatalogsApiClient.getInstance().init(configuration);
        RESTChallengeApiClient.getInstance().init(configuration);
        RESTDevicesApiClient.getInstance().init(configuration);
        RESTExternalContentsApiClient.getInstance().init(configuration);
        RESTFantabitsApisClient.getInstance().init(configuration);
        RESTFantasyMatchesApiClient.getInstance().init(configuration);
        RESTFantasySquadApiClient.getInstance().init(configuration);
        RESTGroupsApiClient.getInstance().init(configuration);
        RESTHomeNotificationsApiClient.getInstance().init(configuration);
        RESTMvpsApiClient.getInstance().init(configuration);
        RESTNextMatchDayInfoApiClient.getInstance().init(configuration);
        RESTNotificationsApiClient.getInstance().init(configuration);
        RESTPlayersApiClient.getInstance().init(configuration);
        RESTPowerUpsApiClient.getInstance().init(configuration);
        RESTPurchasesApiClient.getInstance().init(configuration);
        RESTRankingsApiClient.getInstance().init(configuration);
        RESTTeamsApiClient.getInstance().init(configuration);
        RESTTimcoinsApiClient.getInstance().init(configuration);
        RESTUserApiClient.getInstance().init(configuration);

        initSocialConfiguration();
        initGCMConfiguration();

        new RESTExternalContentsManager().fetchExternalContents(ErrorMode.NONE, new DeferredObject());
    }

    /**
     * Hands each provider's configuration to the social layer; Facebook signs in asking for the
     * profile fields that the sign-up form is filled from.
     */
    private void initSocialConfiguration() {
        FacebookBaseConfiguration.getInstance().setPermissions(Arrays.asList("public_profile", "email"));
        SocialBaseConfiguration social = SocialBaseConfiguration.getInstance();
        social.setFacebookBaseConfiguration(FacebookBaseConfiguration.getInstance());
        social.setTwitterBaseConfiguration(TwitterBaseConfiguration.getInstance());
        social.setGoogleBaseConfiguration(GoogleBaseConfiguration.getInstance());
        social.setInstagramBaseConfiguration(InstagramBaseConfiguration.getInstance());
        social.setLinkedinBaseConfiguration(LinkedinBaseConfiguration.getInstance());
        social.setYoutubeBaseConfiguration(YoutubeBaseConfiguration.getInstance());
    }

    /**
     * Turns push notifications on: the register service saves the device's token and sends it to
     * the game's server; user and topic messages are shown by the user service.
     */
    private void initGCMConfiguration() {
        GCMBaseConfiguration gcm = GCMBaseConfiguration.getInstance();
        gcm.setEnabled(true);
        gcm.setDefaultTopics(new String[0]);
        gcm.setRegisterServiceClass(GCMRegisterService.class);
        gcm.setUserServiceClass(GCMUserService.class);
        gcm.setTopicServiceClass(GCMUserService.class);
    }
}
