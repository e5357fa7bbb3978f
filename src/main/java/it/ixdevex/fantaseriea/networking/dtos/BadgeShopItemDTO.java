package it.ixdevex.fantaseriea.networking.dtos;

/**
 * One badge of the badge shop catalog: id, name, image in three sizes, price in TimCoins (absent
 * means free) and type.
 */
public class BadgeShopItemDTO {

    private String id;
    private String name;
    private ImageUrlDTO imageUrl;
    private Integer price;
    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ImageUrlDTO getImageUrl() {
        return imageUrl;
    }

    public Integer getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }
}
