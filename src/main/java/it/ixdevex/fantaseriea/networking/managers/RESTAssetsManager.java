package it.ixdevex.fantaseriea.networking.managers;

import it.ixdevex.fantaseriea.networking.clients.RESTAssetsApiClient;
import it.ixdevex.fantaseriea.networking.dtos.IDDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.impl.DeferredObject;

/**
 * Uploads files to the asset store (POST assets) for the screens that need an image hosted, such
 * as a private league's icon.
 */
public class RESTAssetsManager {

    /**
     * Name of the multipart part that carries the file.
     */
    private static final String FILE_PART_NAME = "file";

    private RESTAssetsApiClient assetsClient;

    public RESTAssetsManager() {
        assetsClient = RESTAssetsApiClient.getInstance();
    }

    /**
     * Uploads a PNG group icon. On success the deferred resolves with an IDDTO whose id is the URL
     * of the stored icon (the server answers with a ResponseBaseDTO carrying it as "id"); on
     * failure it is rejected with whatever the client rejected with.
     */
    public void postGroupIconFile(int requestId, final DeferredObject deferredObject, File iconFile, String tokenType, String accessToken) {
        String authorizationToken = tokenType + " " + accessToken;
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), iconFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData(FILE_PART_NAME, iconFile.getName(), body);

        DeferredObject<ResponseBaseDTO, Object, Object> uploadDeferred = new DeferredObject<>();
        // The client's last parameter is sent as the Authorization header.
        assetsClient.postGroupIcon(requestId, uploadDeferred, part, authorizationToken);
        uploadDeferred.promise().then(new DoneCallback<ResponseBaseDTO>() {
            @Override
            public void onDone(ResponseBaseDTO result) {
                deferredObject.resolve(new IDDTO(result.getId()));
            }
        }).fail(new FailCallback<Object>() {
            @Override
            public void onFail(Object result) {
                deferredObject.reject(result);
            }
        });
    }
}
