package it.ixdevex.fantaseriea.networking.dtos;

/**
 * A bare identifier under "id". RESTAssetsManager hands one to its caller after an upload: the id
 * of an uploaded group icon is the URL it can be loaded from.
 */
public class IDDTO {

    private String id;

    public IDDTO(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
