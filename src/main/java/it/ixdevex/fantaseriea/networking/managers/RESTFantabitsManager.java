package it.ixdevex.fantaseriea.networking.managers;

import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.networking.clients.RESTFantabitsApisClient;
import it.ixdevex.fantaseriea.networking.dtos.BalanceDTO;
import it.ixdevex.fantaseriea.persistence.User;

import org.jdeferred.impl.DeferredObject;

/**
 * Wraps the shared fantabits client and stores the returned balance on the local user.
 */
public class RESTFantabitsManager {

    private RESTFantabitsApisClient fantabitsClient;

    public RESTFantabitsManager() {
        this.fantabitsClient = RESTFantabitsApisClient.getInstance();
    }

    /**
     * Get the fantabits balance for the user against the service
     * @param tag The tag to identify the requests among the others
     * @param deferred the promise
     * @param username the username for accessing the service
     * @param password the password for accessing the service
     */
    public void getUserFantabits(int tag, DeferredObject deferred, String username,
                                 String password) {
        // The header is the two credentials joined by one space, e.g. "u" and "p" give "u p".
        String authHeader = username + " " + password;
        this.fantabitsClient.getUserFantabits(tag, deferred, authHeader);
    }

    /**
     * Fetch the fantabits balance for the user and associate the value with it
     * @param tag The tag to identify the requests among the others
     * @param deferred the promise
     * @param username the username for accessing the service
     * @param password the password for accessing the service
     */
    public void fetchUserFantabitsBalance(int tag, DeferredObject deferred, String username,
                                          String password) {
        DeferredObject<BalanceDTO, Object, Void> localDeferred = new DeferredObject<>();
        this.getUserFantabits(tag, localDeferred, username, password);
        localDeferred.promise().then(rsp -> {
            // The local user is the row with is_me set. When none exists, one is created so the
            // balance is still stored.
            User user = new Select().from(User.class).where("is_me = ?", true).executeSingle();
            if (null == user) {
                user = new User();
                user.isMe = true;
            }
            user.fantabitBalance = rsp.getBalance();
            user.save();
            // Resolves with the saved User, not the raw balance.
            deferred.resolve(user);
        }).fail(error -> deferred.reject(error));
    }
}
