/*
 * Two authenticated GET calls, one for the timcoins balance and one for the transaction list, each
 * sending the token as the Authorization header.
 */
package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.BalanceDTO;
import it.ixdevex.fantaseriea.networking.dtos.TransactionsDTO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ITimcoinsApis {

    @GET("timcoins/balance")
    Call<BalanceDTO> getTimcoinsBalance(@Header("Authorization") String firebaseToken);

    @GET("timcoins/transactions")
    Call<TransactionsDTO> getTimcoinsTransactions(@Header("Authorization") String firebaseToken);

}
