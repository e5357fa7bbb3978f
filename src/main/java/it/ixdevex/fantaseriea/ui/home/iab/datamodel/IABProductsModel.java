/*
 * Holds the product list that Gson fills from the shop JSON and ShopAdapter reads by index.
 */
package it.ixdevex.fantaseriea.ui.home.iab.datamodel;

import java.util.ArrayList;
import java.util.List;

public class IABProductsModel {

    private List<IABSingleProductModel> products;

    public IABProductsModel() {
        products = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, so later changes to it show through.
     */
    public IABProductsModel(List<IABSingleProductModel> products) {
        this.products = products;
    }

    public List<IABSingleProductModel> getProducts() {
        return products;
    }

    public void setProducts(List<IABSingleProductModel> products) {
        this.products = products;
    }
}
