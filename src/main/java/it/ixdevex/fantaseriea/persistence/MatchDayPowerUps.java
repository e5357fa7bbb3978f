package it.ixdevex.fantaseriea.persistence;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Class to represent the concept of set up for a given mid
 */

@Table(name = "matchday_powerups", id = "_id")
public class MatchDayPowerUps extends Model {

    /**
     * Link row between a match day and a power-up. Deleting either side removes it.
     */
    @Column(name = "matchday", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public MatchDay matchDay;

    @Column(name = "powerup", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public PowerUps powerUp;

    @Column(name = "price")
    public int price;

    @Column(name = "enabled")
    public boolean enabled = false;

    /**
     * Stored by constant name. Renaming TIMCOIN or FANTABITS breaks existing rows.
     */
    @Column(name = "currency")
    public PowerUpCurrency currency = PowerUpCurrency.TIMCOIN;

    /**
     * A Boolean wrapper, so a loaded row may hold null even though new instances start at false.
     */
    @Column(name = "available")
    public Boolean available = false;

    public MatchDayPowerUps() {
        super();
    }

    /**
     * Currency in which a powerup is priced in its matchday
     */
    public enum PowerUpCurrency {
        TIMCOIN,
        FANTABITS
    }
}
