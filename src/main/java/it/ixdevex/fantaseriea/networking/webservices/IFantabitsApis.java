/*
 * Declares two authorized GETs on the fantabits resource: one returns the account balance as
 * BalanceDTO, the other the transaction history as TransactionsDTO.
 */
package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.BalanceDTO;
import it.ixdevex.fantaseriea.networking.dtos.TransactionsDTO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface IFantabitsApis {

    @GET("fantabits/balance")
    Call<BalanceDTO> getFantabitsBalance(@Header("Authorization") String authToken);

    @GET("fantabits/transactions")
    Call<TransactionsDTO> getFantabitsTransactions(@Header("Authorization") String authToken);

}
