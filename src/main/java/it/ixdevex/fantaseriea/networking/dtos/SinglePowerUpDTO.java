/*
 * Holds one power-up in the shape Gson reads from or writes to JSON: its type, a Boolean status,
 * three icon variants, texts, a price and two percentages for the fulfilled and unfulfilled
 * outcomes. The nested PowerUpType enum names six kinds, and its toString returns each constant's
 * SerializedName value, so text built from a type matches the JSON form. Every field is a nullable
 * wrapper or reference with a plain getter and setter, and nothing is checked or derived.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;

public class SinglePowerUpDTO {
    /**
     * Each constant's SerializedName equals its own name, so Gson reads and writes the same text,
     * for example GOLEADA as "GOLEADA".
     */
    public enum PowerUpType {
        @SerializedName("FAIR_PLAY") FAIR_PLAY,
        @SerializedName("UNDER_21") UNDER_21,
        @SerializedName("UNDER_25") UNDER_25,
        @SerializedName("NO_GOAL") NO_GOAL,
        @SerializedName("TRIPLETTA") TRIPLETTA,
        @SerializedName("GOLEADA") GOLEADA,
        ;

        @Override
        public String toString() {
            // Reflection finds the public static field that backs this constant by name and
            // returns its SerializedName value; here that equals name(), so UNDER_21 gives
            // "UNDER_21".
            try {
                for (Annotation annotation : getClass().getField(name()).getAnnotations()){
                    if (annotation.annotationType() == SerializedName.class){
                        SerializedName serializedName = (SerializedName) annotation;
                        return serializedName.value();
                    }
                }
            } catch (NoSuchFieldException e) {
                // Reached only if no field matches name(), which a declared constant cannot cause;
                // it is rethrown unchecked because toString cannot declare checked exceptions.
                throw new RuntimeException(e);
            }

            // Fallback for a constant without SerializedName: the plain Java name.
            return super.toString();
        }
    }

    private PowerUpType type;
    /**
     * Boxed, so it is null when never set, and unboxing a null throws NullPointerException.
     */
    private Boolean status;
    /**
     * The JSON key is "icon"; deactivatedIcon and greyscaleIcon below are mapped the same way.
     */
    @SerializedName("icon")
    private String iconUrl;
    private String name;
    private String description;
    /**
     * price and both percent fields are boxed and may be null; no range is checked.
     */
    private Integer price;
    private Integer onFulfilledPercent;
    private Integer onUnfulfilledPercent;
    @SerializedName("deactivatedIcon")
    private String deactivatedIconUrl;
    private String shortDescription;
    @SerializedName("greyscaleIcon")
    private String greyscaleIconUrl;

    public SinglePowerUpDTO(PowerUpType type, Boolean status, String iconUrl,
                            String name, String description, Integer price,
                            Integer onFulfilledPercent, Integer onUnfulfilledPercent,
                            String deactivatedIconUrl, String shortDescription, String greyscaleIconUrl) {
        this.type = type;
        this.status = status;
        this.iconUrl = iconUrl;
        this.name = name;
        this.description = description;
        this.price = price;
        this.onFulfilledPercent = onFulfilledPercent;
        this.onUnfulfilledPercent = onUnfulfilledPercent;
        this.deactivatedIconUrl = deactivatedIconUrl;
        this.shortDescription = shortDescription;
        this.greyscaleIconUrl = greyscaleIconUrl;
    }

    public PowerUpType getType() {
        return type;
    }

    public void setType(PowerUpType type) {
        this.type = type;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getOnFulfilledPercent() {
        return onFulfilledPercent;
    }

    public void setOnFulfilledPercent(Integer onFulfilledPercent) {
        this.onFulfilledPercent = onFulfilledPercent;
    }

    public Integer getOnUnfulfilledPercent() {
        return onUnfulfilledPercent;
    }

    public void setOnUnfulfilledPercent(Integer onUnfulfilledPercent) {
        this.onUnfulfilledPercent = onUnfulfilledPercent;
    }

    public String getDeactivatedIconUrl() {
        return deactivatedIconUrl;
    }

    public void setDeactivatedIconUrl(String deactivatedIconUrl) {
        this.deactivatedIconUrl = deactivatedIconUrl;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getGreyscaleIconUrl() {
        return greyscaleIconUrl;
    }

    public void setGreyscaleIconUrl(String greyscaleIconUrl) {
        this.greyscaleIconUrl = greyscaleIconUrl;
    }
}
