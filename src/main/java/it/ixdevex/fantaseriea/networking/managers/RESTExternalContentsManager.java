/*
 * Fetches a list of external content entries from a REST client and saves each entry's URL in the
 * app's default shared preferences, under a key chosen by the entry's type. The constructor takes
 * the client from its shared instance. getExternalContents passes the request straight to that
 * client. fetchExternalContents routes the same request through a private deferred so it can write
 * the preferences before settling the caller's deferred, which it resolves with null or rejects
 * with the client's error.
 */
package it.ixdevex.fantaseriea.networking.managers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.networking.clients.RESTExternalContentsApiClient;
import it.ixdevex.fantaseriea.networking.dtos.ExternalContentsDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleExternalContentDTO;

import org.jdeferred.impl.DeferredObject;

public class RESTExternalContentsManager {

    /**
     * Set once in the constructor; every request from this manager goes through this client.
     */
    private RESTExternalContentsApiClient externalContentsClient;

    public RESTExternalContentsManager() {
        this.externalContentsClient = RESTExternalContentsApiClient.getInstance();
    }

    /**
     * Get the external contents for the configuration
     * @param tag The tag to identify the requests among the others
     * @param deferred the promise
     */
    public void getExternalContents(int tag, DeferredObject deferred) {
        // The tag and deferred go to the client unchanged, and the client is what resolves or
        // rejects the deferred.
        this.externalContentsClient.getExternalContents(tag, deferred);
    }

    /**
     * Fetch and store the shared preferences external contents
     * @param tag The tag to identify the requests among the others
     * @param deferred the promise
     */
    public void fetchExternalContents(int tag, DeferredObject deferred) {
        // This private deferred is typed so the callback receives the parsed response; the
        // caller's deferred never sees the response itself.
        DeferredObject<ExternalContentsDTO, Object, Void> localDeferred =
                new DeferredObject<>();
        // The request starts before callbacks are attached, which is fine because a jdeferred
        // promise that is already settled still runs callbacks added later.
        this.getExternalContents(tag, localDeferred);
        // If the request fails, the chained fail handler forwards the same error to the caller's
        // deferred and no preferences are written.
        localDeferred.promise().then(rsp -> {
            SharedPreferences sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(App.getContext());
            // All URLs are collected in one editor and written together by the single commit
            // below.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (SingleExternalContentDTO dto : rsp.getExternalContents()) {
                // Types with no case here are skipped. If two entries share a type, the later URL
                // wins because both are put under the same key.
                switch (dto.getType()) {
                    case SUPPORT:
                        editor.putString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_SUPPORT_URL", dto.getUrl());
                        break;
                    case RULES:
                        editor.putString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_REGULATIONS_URL", dto.getUrl());
                        break;
                    case PRIVACY:
                        editor.putString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_PRIVACY_URL", dto.getUrl());
                        break;
                    case TERMS_AND_CONDITIONS:
                        editor.putString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_TERMS_AND_CONDITIONS_URL",
                                dto.getUrl());
                        break;
                    case SYSTEM_STATUS:
                        editor.putString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_SYSTEM_STATUS_URL", dto.getUrl());
                        break;
                    case TEAM_BACKGROUND:
                        editor.putString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_TEAM_BACKGROUND_URL", dto.getUrl());
                        break;
                    case PLAYERS_STATS:
                        editor.putString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_PLAYERS_STATS_URL", dto.getUrl());
                        break;
                    case IOS_QUICK_GUIDE:
                        editor.putString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_IOS_QUICK_GUIDE", dto.getUrl());
                        break;
                    case ANDROID_QUICK_GUIDE:
                        editor.putString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_ANDROID_QUICK_GUIDE_URL",
                                dto.getUrl());
                        break;
                    case PRIZES:
                        editor.putString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_PRIZES_URL", dto.getUrl());
                        break;
                    case FANTASY_MATCH:
                        editor.putString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_FANTASY_MATCH_URL",
                                dto.getUrl());
                        break;
                    case FANTASY_TEAM:
                        editor.putString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_FANTASY_TEAM_URL", dto.getUrl());
                        break;
                    case YOUTUBE_PREROLL_MOBILE:
                        editor.putString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_YOUTUBE_PREROLL_MOBILE_URL",
                                dto.getUrl());
                        break;
                    case YOUTUBE_PREROLL_WIDE:
                        editor.putString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_YOUTUBE_PREROLL_WIDE_URL",
                                dto.getUrl());
                        break;
                }
            }
            // commit writes synchronously before the caller is resolved, so code reading the
            // preferences after resolution sees the new URLs. Its boolean result is ignored.
            editor.commit();
            // The caller receives null rather than the response, so it must read the URLs back
            // from the preferences.
            deferred.resolve(null);
        }).fail(error -> deferred.reject(error));
    }
}
