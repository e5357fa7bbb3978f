/*
 * Fetches the user's Timcoins balance from the shared RESTTimcoinsApiClient and stores it on the
 * local user flagged is_me. fetchUserTimcoinsBalance waits on a private deferred fed by
 * getUserTimcoins, writes the balance, saves the user and resolves the caller's deferred with that
 * user; failures are passed through unchanged.
 */
package it.ixdevex.fantaseriea.networking.managers;

import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.networking.clients.RESTTimcoinsApiClient;
import it.ixdevex.fantaseriea.networking.dtos.BalanceDTO;
import it.ixdevex.fantaseriea.persistence.User;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.impl.DeferredObject;

public class RESTTimcoinsManager {
    private RESTTimcoinsApiClient timcoinsClient;

    public RESTTimcoinsManager(){
        timcoinsClient = RESTTimcoinsApiClient.getInstance();
    }

    public void getUserTimcoins(final int requestId, final DeferredObject deferred,
                               String authType, String authToken ){
        String appHeader = authType + " " +authToken;
        timcoinsClient.getUserTimcoins(requestId, deferred, appHeader);
    }

    public void fetchUserTimcoinsBalance(final int requestId, final DeferredObject deferred,
                                        String authType, String authToken){

        final DeferredObject<BalanceDTO, Object, Object> deferredBalanceRest = new DeferredObject<BalanceDTO, Object, Object>();
        getUserTimcoins(requestId, deferredBalanceRest, authType, authToken);

        deferredBalanceRest.promise().then(new DoneCallback<BalanceDTO>() {
            @Override
            public void onDone(BalanceDTO result) {

                // If no is_me user is stored yet, one is created with isMe set, so later is_me
                // lookups find this row.
                User me = new Select().from(User.class).where("is_me = ?",true).executeSingle();
                if(me == null){
                    me = new User();
                    me.isMe = true;
                }

                // The balance is overwritten with whatever the server sent, with no null check,
                // before the save.
                me.timcoinBalance = result.getBalance();
                me.save();

                deferred.resolve(me);
            }
        }).fail(new FailCallback<Object>() {
            @Override
            public void onFail(Object result) {
                deferred.reject(result);
            }
        });

    }
}
