package it.ixdevex.fantaseriea.networking.dtos;

/**
 * One entry of a TimCoin or Fantabit transaction list. Nothing in the app asks for those lists or
 * reads an entry, so no member is declared.
 */
public class SingleTransactionDTO {
}
