package it.ixdevex.fantaseriea.networking.dtos;

/**
 * Body of PUT groups/{groupId}/image: the URL of the uploaded group icon under "imageUrl", as
 * returned by the asset upload.
 */
public class GroupImageDTO {

    private String imageUrl;

    public GroupImageDTO(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
