/*
 * Posts a purchase record to the shared RESTPurchasesApiClient, packing product id, description,
 * paid amount and currency into a PurchaseDTO and sending it with a header made of authType, a
 * space and authToken; the client settles the caller's deferred.
 */
package it.ixdevex.fantaseriea.networking.managers;

import it.ixdevex.fantaseriea.networking.clients.RESTPurchasesApiClient;
import it.ixdevex.fantaseriea.networking.dtos.PurchaseDTO;

import org.jdeferred.impl.DeferredObject;

public class RESTPurchasesManager {

    private RESTPurchasesApiClient purchasesClient;

    public RESTPurchasesManager(){
        purchasesClient = RESTPurchasesApiClient.getInstance();
    }

    public void postPurchase(final int requestId, final DeferredObject deferred, String productId, String description, String paid, String paidCurrency, String authType, String authToken){
        String appHeader = authType + " " +authToken;

        PurchaseDTO purchaseDTO = new PurchaseDTO(productId, description, paid, paidCurrency);
        purchasesClient.postPurchase(requestId, deferred, purchaseDTO, appHeader);
    }



}
