/*
 * Carries one in-app purchase as four strings: the purchase JSON, its signed form, a transaction
 * id and a Play Store transaction id. It can start empty and be filled through the setters, or be
 * built in one step with the four-argument constructor; no field is checked or derived.
 */
package it.ixdevex.fantaseriea.networking.dtos;

public class PurchaseDTO {

    /**
     * Kept as raw text next to signedJsonPurchase; nothing here parses or verifies either string.
     */
    private String jsonPurchase;
    private String signedJsonPurchase;
    private String transactionId;
    private String playStoreTransactionId;

    /**
     * Leaves all four fields null until the setters assign them.
     */
    public PurchaseDTO() {
    }

    public PurchaseDTO(String jsonPurchase, String signedJsonPurchase, String transactionId, String playStoreTransactionId) {
        this.jsonPurchase = jsonPurchase;
        this.signedJsonPurchase = signedJsonPurchase;
        this.transactionId = transactionId;
        this.playStoreTransactionId = playStoreTransactionId;
    }

    public String getJsonPurchase() {
        return jsonPurchase;
    }

    public void setJsonPurchase(String jsonPurchase) {
        this.jsonPurchase = jsonPurchase;
    }

    public String getSignedJsonPurchase() {
        return signedJsonPurchase;
    }

    public void setSignedJsonPurchase(String signedJsonPurchase) {
        this.signedJsonPurchase = signedJsonPurchase;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getPlayStoreTransactionId() {
        return playStoreTransactionId;
    }

    public void setPlayStoreTransactionId(String playStoreTransactionId) {
        this.playStoreTransactionId = playStoreTransactionId;
    }
}
