/*
 * Turns a failed Retrofit call into an ApiEvent posted on the default EventBus, and returns the
 * parsed error body to the caller. Callers fill a Builder with whatever they have (throwable,
 * response, DTO, error mode), call build(), then handle(). A throwable wins over everything else
 * and ends with a NETWORK_ERROR event and a null result. Otherwise a supplied DTO is used, or the
 * response's error body is parsed. The HTTP status then picks the event category.
 */
package com.callaren.androidarsenal.api;

import com.callaren.androidarsenal.api.dto.ResponseDTO;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class APIErrorHandler {

    private Retrofit retrofit;
    private int errorMode;

    private Call call;
    private Response response;
    private ResponseDTO responseDTO;
    private Throwable throwable;

    private APIErrorHandler(Builder builder) {
        retrofit = builder.retrofit;
        errorMode = builder.errorMode;
        call = builder.call;
        response = builder.response;
        responseDTO = builder.responseDTO;
        throwable = builder.throwable;
    }

    public ResponseDTO handle() {

        /* Network error, internet is not working */
        if (throwable != null) {
            // For throwable types other than the three checked below, msg stays null and the
            // builder's errorMode is kept.
            String msg = null;

            ApiEvent event = new ApiEvent(ApiEvent.ACTION.NETWORK, ApiEvent.CATEGORY.NETWORK_ERROR);

            if (throwable instanceof UnknownHostException) {
                errorMode = ErrorMode.SNACKBAR;
                msg = "Unknown host exception. Check your internet connection.";
            } else if (throwable instanceof SocketTimeoutException) {
                errorMode = ErrorMode.SNACKBAR;
                msg = "Socket timeout exception. Check your internet connection.";
            } else if (throwable instanceof ConnectException) {
                errorMode = ErrorMode.SNACKBAR;
                msg = "Connect exception. Check your internet connection.";
            }

            event.setMsg(msg);

            event.setErrorMode(errorMode);
            EventBus.getDefault().post(event);

            return null;
        }


        // A DTO given to the builder takes priority. The error body is parsed only when none was
        // given and a response exists.
        ResponseDTO responseDTO = this.responseDTO;
        if (responseDTO == null && response != null) {
            /* Parse the error body of the response */
            responseDTO = parseError(retrofit, response);
        }

        // response.code() is read inside this branch, so a response must be set whenever a DTO is
        // supplied.
        if (responseDTO != null) {
            String msg = null;
            ApiEvent event = null;

            /* Backend errors */
            switch (response.code()) {
                case 400: {
                    event = new ApiEvent(ApiEvent.ACTION.NETWORK, ApiEvent.CATEGORY.BAD_REQUEST);
                    break;
                }
                case 401: {
                    event = new ApiEvent(ApiEvent.ACTION.NETWORK, ApiEvent.CATEGORY.UNAUTHORIZED);
                    break;
                }
                case 403: {
                    event = new ApiEvent(ApiEvent.ACTION.NETWORK, ApiEvent.CATEGORY.FORBIDDEN);
                    break;
                }
                case 404: {
                    event = new ApiEvent(ApiEvent.ACTION.NETWORK, ApiEvent.CATEGORY.NOT_FOUND);
                    break;
                }
                case 500: {
                    event = new ApiEvent(ApiEvent.ACTION.NETWORK, ApiEvent.CATEGORY.SERVER_ERROR);
                    break;
                }
                // Socket Timeout different Code
                case 600: {
                    // This is the only status that supplies its own message. All other cases take
                    // the message from the DTO below.
                    event = new ApiEvent(ApiEvent.ACTION.NETWORK, ApiEvent.CATEGORY.CUSTOM);
                    msg = "Socket timeout exception. Check your internet connection.";
                    break;
                }
                // Any other status, for example 502, is posted as GENERIC_ERROR with the DTO's
                // message.
                default: {
                    event = new ApiEvent(ApiEvent.ACTION.NETWORK, ApiEvent.CATEGORY.GENERIC_ERROR);
                }
            }

            if (msg == null) {
                msg = getErrorMessageByCode(responseDTO);
            }

            // Set event message
            event.setMsg(msg);
            // This overrides the SNACKBAR default set by the ApiEvent constructor. A builder that
            // never called withErrorMode passes 0, which is ErrorMode.NONE.
            event.setErrorMode(errorMode);

            EventBus.getDefault().post(event);
        }


        // If there is no throwable, no DTO and no response, nothing is posted and null is
        // returned.
        return responseDTO;
    }

    private static String getErrorMessageByCode(ResponseDTO responseDTO) {
        return responseDTO.getMessage();
    }

    /**
     * Unlike parseError, this keeps a code the body already carries and fills in the HTTP status
     * only when that code is null. A null result from the converter is returned as null.
     */
    public static ResponseDTO parseErrorSync(Retrofit retrofit, Response<?> response) {
        Converter<ResponseBody, ResponseDTO> converter =
                retrofit.responseBodyConverter(ResponseDTO.class, new Annotation[0]);
        ResponseDTO responseDTO = null;

        try {
            responseDTO = converter.convert(response.errorBody());
        } catch (IOException e) {
            // Handle error
            responseDTO = new ResponseDTO();
            // The synthetic DTO already has code 500, so the finally block leaves it unchanged.
            responseDTO.setCode(500);
            responseDTO.setMessage("Internal server error (HTML)");
        } finally {
            if (responseDTO != null) {
                if (responseDTO.getCode() == null) {
                    responseDTO.setCode(response.code());
                }
            }
        }

        return responseDTO;
    }

    public static ResponseDTO parseError(Retrofit retrofit, Response<?> response) {
        Converter<ResponseBody, ResponseDTO> converter =
                retrofit.responseBodyConverter(ResponseDTO.class, new Annotation[0]);
        ResponseDTO responseDTO = null;

        try {
            // The HTTP status always replaces the body's code. For example, a body with code 1001
            // on a 404 response yields 404 here, while parseErrorSync would keep 1001.
            responseDTO = converter.convert(response.errorBody());
            responseDTO.setCode(response.code());
        } catch (IOException e) {
            // Handle error
            responseDTO = new ResponseDTO();
            responseDTO.setCode(500);
            responseDTO.setMessage("Internal server error (HTML)");
        }

        return responseDTO;
    }

    /**
     * Each with* setter returns the same builder for chaining. Fields that are never set stay
     * null, or 0 for errorMode.
     */
    public static final class Builder {
        private Retrofit retrofit;
        private int errorMode;
        private Call call;
        private Response response;
        private ResponseDTO responseDTO;
        private Throwable throwable;

        public Builder withRetrofit(Retrofit retrofitExt) {
            retrofit = retrofitExt;
            return this;
        }

        public Builder withErrorMode(int errorModeExt) {
            errorMode = errorModeExt;
            return this;
        }

        public Builder withCall(Call callExt) {
            call = callExt;
            return this;
        }

        public Builder withResponse(Response responseExt) {
            response = responseExt;
            return this;
        }

        public Builder withResponseDTO(ResponseDTO responseDTOExt) {
            responseDTO = responseDTOExt;
            return this;
        }

        public Builder withThrowable(Throwable throwableExt) {
            throwable = throwableExt;
            return this;
        }

        public APIErrorHandler build() {

            return new APIErrorHandler(this);
        }
    }

}
