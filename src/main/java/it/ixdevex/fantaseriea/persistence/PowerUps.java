/*
 * ActiveAndroid model for the power-up catalog, with the unique type column allowing one row per
 * type. MatchDayPowerUps rows reference it, and matchDayPowerUps() loads them. Rows sort by name,
 * while equality and hashing combine the inherited Model check with type, icon URL, name and
 * description.
 */
package it.ixdevex.fantaseriea.persistence;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import it.ixdevex.fantaseriea.networking.dtos.SinglePowerUpDTO;

import java.util.List;

/**
 * Class to represent powerUps single entity
 */

@Table(name = "powerups", id = "_id")
public class PowerUps extends Model implements Comparable<PowerUps> {

    /**
     * Unique column, so saving a second row with an existing type violates the constraint.
     */
    @Column(name = "type", unique = true)
    public SinglePowerUpDTO.PowerUpType type;

    @Column(name = "name")
    public String name;

    @Column(name = "description")
    public String description;

    @Column(name = "icon_url")
    public String iconUrl;

    @Column(name = "short_description")
    public String shortDescription;

    @Column(name = "negativeMalus")
    public int negativeMalus;

    @Column(name = "positiveBonus")
    public int positiveBonus;

    @Column(name = "greyscale_icon_url")
    public String greyscaleIconUrl;

    @Column(name = "deactivated_icon_url")
    public String deactivatedIconUrl;

    public PowerUps() {
        super();
    }

    /**
     * @return MatchDay PowerUps
     */
    public List<MatchDayPowerUps> matchDayPowerUps() {
        return getMany(MatchDayPowerUps.class);
    }

    @Override
    public int compareTo(PowerUps powerUps) {
        // Uses case-sensitive lexicographic order, and both names must be non-null or a
        // NullPointerException is thrown. Equal names compare as 0 even when equals returns false.
        return name.compareTo(powerUps.name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The inherited equality must hold before any field values are compared.
        if (!super.equals(o)) return false;

        PowerUps powerUps = (PowerUps) o;

        if (type != powerUps.type) return false;
        if (iconUrl != null ? !iconUrl.equals(powerUps.iconUrl) : powerUps.iconUrl != null)
            return false;
        if (name != null ? !name.equals(powerUps.name) : powerUps.name != null) return false;
        return description != null ? description.equals(powerUps.description) : powerUps.description == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals, with a null field adding 0. With all four fields null,
        // the result is super.hashCode() times 31^4 (923521).
        int result = super.hashCode();
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }
}
