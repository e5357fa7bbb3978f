/*
 * A response holding a list of SingleTransactionDTO entries alongside the base status, message and
 * code.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

public class TransactionsDTO extends ResponseBaseDTO {

    private List<SingleTransactionDTO> transactions;

    public TransactionsDTO(String status, String message, Integer code, List<SingleTransactionDTO> transactions) {
        super(status, message, code);
        // The list is kept by reference, and a null list stays null, so callers must check it
        // before iterating.
        this.transactions = transactions;
    }

    public List<SingleTransactionDTO> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<SingleTransactionDTO> transactions) {
        this.transactions = transactions;
    }
}
