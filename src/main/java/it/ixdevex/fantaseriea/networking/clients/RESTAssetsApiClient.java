/*
 * Exposes the asset upload service as a lazily created singleton whose proxy exists only after
 * init. postGroupIcon enqueues a multipart upload and lets BaseClient resolve or reject the given
 * deferred.
 */
package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.webservices.IAssetsApis;

import okhttp3.MultipartBody;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Concrete client that initializes the Assets-Related webservices
 */
public class RESTAssetsApiClient extends BaseClient {

    // ********* DATA FIELDS *********  //

    private static RESTAssetsApiClient instance;

    /**
     * Stays null until init, so postGroupIcon fails before init has been called.
     */
    private IAssetsApis restAssetsApis;

    // ********* GETTERS & SETTERS *********  //

    /**
     * This is a Singleton class; can just one instance of it can happen.
     *
     * @return the unique instance
     */
    public static RESTAssetsApiClient getInstance() {
        // The first call creates the instance and later calls return the same one, so the state
        // set by init is kept.
        if (instance == null) {
            instance = new RESTAssetsApiClient();
        }

        return instance;
    }

    // ********* CONSTRUCTORS *********  //

    /**
     * Private constructor to avoid its instantiation.
     */
    private RESTAssetsApiClient() {

    }

    // ********* OVERRIDES *********  //

    @Override
    public void init(BaseConfiguration pConfiguration) {
        super.init(pConfiguration);
        // Must come after super.init, which builds retrofit.
        restAssetsApis = retrofit.create(IAssetsApis.class);
    }

    // ********* METHODS *********  //

    public void postGroupIcon(int errorMode, final DeferredObject mDeferred, MultipartBody.Part iconFile, String groupId) {
        // Argument order is reversed here: groupId comes first, then the file part. Success
        // resolves with a ResponseBaseDTO.
        restAssetsApis.postGroupPicture(groupId, iconFile).enqueue(new Callback<ResponseBaseDTO>() {

            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> pResponse) {
                RESTAssetsApiClient.super.onResponse(mDeferred, errorMode, call, pResponse);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable pThrowable) {
                // A transport failure rejects mDeferred with null.
                RESTAssetsApiClient.super.onFailure(mDeferred, errorMode, call, pThrowable);
            }
        });
    }
}
