package it.ixdevex.fantaseriea.ui.home.iab.datamodel;

/**
 * One TimCoin product of the shop, as described in the asset {@code iab/iab.json} and filled in by
 * Gson through {@link IABProductsModel}. The SKU is the store product id handed to the billing
 * processor; IABActivity reads the coin amount from its part after the underscore (for example
 * "timcoin_100" credits 100). Name, description and price are shown as they are in the shop row.
 */
public class IABSingleProductModel {

    private String sku;
    private String name;
    private String desc;
    private String price;

    /**
     * The store product id, for example "timcoin_100".
     */
    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    /**
     * A short text under the name, for example the amount of coins the product gives.
     */
    public String getDesc() {
        return desc;
    }

    /**
     * The price already formatted for display, for example "0,99 €".
     */
    public String getPrice() {
        return price;
    }
}
