package it.ixdevex.fantaseriea.networking.dtos;

/**
 * A wallet balance (TimCoins or Fantabits) under the JSON key "balance". It is kept as text, as
 * the local User stores it; Gson also accepts a JSON number here.
 */
public class BalanceDTO {

    private String balance;

    public String getBalance() {
        return balance;
    }
}
