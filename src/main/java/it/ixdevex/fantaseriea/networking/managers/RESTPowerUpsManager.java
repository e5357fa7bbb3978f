/*
 * Sends match-day power-up status changes and queries to the shared RESTPowerUpsApiClient, and for
 * two queries copies the server's answer into the local ActiveAndroid tables. setPowerUpsStatus,
 * enablePowerUp and disablePowerUp each post a PowerUpDTO holding a list of type/status pairs
 * through the same client call. The two fetch methods pass a private DeferredObject to the plain
 * request and wait for its PowerUpDTO. They then update the MatchDayPowerUps rows linked to the
 * match day, and only after that settle the caller's deferred: resolved with null on success, or
 * rejected with the same failure value. Local rows are matched by the MatchDay column mid and the
 * PowerUps column type.
 */
package it.ixdevex.fantaseriea.networking.managers;

import android.util.Log;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.networking.clients.RESTPowerUpsApiClient;
import it.ixdevex.fantaseriea.networking.dtos.PowerUpDTO;
import it.ixdevex.fantaseriea.networking.dtos.SinglePowerUpDTO;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.persistence.MatchDayPowerUps;
import it.ixdevex.fantaseriea.persistence.PowerUps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.impl.DeferredObject;

public class RESTPowerUpsManager {

    private RESTPowerUpsApiClient powerUpsApiClient;

    public RESTPowerUpsManager(){
        powerUpsApiClient = RESTPowerUpsApiClient.getInstance();
    }

    public void setPowerUpsStatus(final int requestId, final DeferredObject deferred
            , Map<SinglePowerUpDTO.PowerUpType,Boolean> powerUps
            , String matchDayId
            , String authType, String authToken){

        String appHeader = authType + " " +authToken;
        // Only the power-up list is filled, through setPowerUps below; the other three constructor
        // slots stay null.
        PowerUpDTO powerUpDTO = new PowerUpDTO(null, null, null, null);

        List<SinglePowerUpDTO> powerUpsList = new ArrayList<>();
        // One entry per map key, with its Boolean as status, in the map's iteration order; an
        // empty map sends an empty list. E.g. a map of two types, one true and one false, yields
        // two entries, one enabled and one disabled.
        for(SinglePowerUpDTO.PowerUpType currentKey : powerUps.keySet()){
            SinglePowerUpDTO currentPowerUpDTO = new SinglePowerUpDTO(currentKey, powerUps.get(currentKey), null, null, null, null, null, null, null, null, null);
            powerUpsList.add(currentPowerUpDTO);
        }
        powerUpDTO.setPowerUps(powerUpsList);

        powerUpsApiClient.setPowerUpsStatus(requestId
                , deferred
                , powerUpDTO,
                matchDayId,
                appHeader);

    }

    public void enablePowerUp(final int requestId, final DeferredObject deferred
            , SinglePowerUpDTO.PowerUpType powerUp
            , String matchDayId
            , String authType, String authToken){

        String appHeader = authType + " " +authToken;

        // A one-element list with status true, sent through the same client call as
        // setPowerUpsStatus, so only this power-up's status is carried.
        SinglePowerUpDTO powerUpDTO = new SinglePowerUpDTO(powerUp, true, null, null, null, null, null, null, null, null, null);
        List<SinglePowerUpDTO> powerUps = new ArrayList<>();
        powerUps.add(powerUpDTO);

        PowerUpDTO baseDTO = new PowerUpDTO(null, null, null, powerUps);
        powerUpsApiClient.setPowerUpsStatus(requestId
                , deferred
                , baseDTO,
                matchDayId,
                appHeader);

    }

    public void disablePowerUp(final int requestId, final DeferredObject deferred
            , SinglePowerUpDTO.PowerUpType powerUp
            , String matchDayId
            , String authType, String authToken){

        String appHeader = authType + " " +authToken;

        // Mirror of enablePowerUp with status false.
        SinglePowerUpDTO powerUpDTO = new SinglePowerUpDTO(powerUp, false, null, null, null, null, null, null, null, null, null);
        List<SinglePowerUpDTO> powerUps = new ArrayList<>();
        powerUps.add(powerUpDTO);

        PowerUpDTO baseDTO = new PowerUpDTO(null, null, null, powerUps);
        powerUpsApiClient.setPowerUpsStatus(requestId
                , deferred
                , baseDTO,
                matchDayId,
                appHeader);

    }


    public void getPowerUpsStatus(final int requestId, final DeferredObject deferred,
                                  String matchDayId,
                                  String authType, String authToken){
        String appHeader = authType + " " +authToken;
        powerUpsApiClient.getPowerUpsStatus(requestId, deferred, matchDayId, appHeader);
    }

    public void fetchPowerUpsStatus(final int requestId, final DeferredObject deferred,
                             String matchDayId,
                             String authType, String authToken){

        // The inner deferred receives the raw server PowerUpDTO; the caller's deferred is settled
        // only after the local update below.
        final DeferredObject<PowerUpDTO, Object, Object> deferredRest = new DeferredObject<>();
        getPowerUpsStatus(requestId,
                deferredRest,
                matchDayId,
                authType,
                authToken);

        deferredRest.promise().then(new DoneCallback<PowerUpDTO>() {
            @Override
            public void onDone(PowerUpDTO result) {

                // If no local match day has this mid, nothing is written, but the caller's
                // deferred is still resolved.
                MatchDay matchDay = new Select().from(MatchDay.class).where("mid = ?",matchDayId).executeSingle();

                if(matchDay != null) {
                    for (SinglePowerUpDTO currentDTO : result.getPowerUps()) {

                        // Only existing MatchDayPowerUps rows are updated: a type with no PowerUps
                        // row, or with no link row for this match day, is skipped, and no rows are
                        // created here.
                        PowerUps powerUps = new Select().from(PowerUps.class).where("type = ?", currentDTO.getType()).executeSingle();
                        if(powerUps != null) {
                            MatchDayPowerUps currentInDB = new Select().from(MatchDayPowerUps.class).where("matchday = ? AND powerup = ?", matchDay.getId(), powerUps.getId()).executeSingle();
                            if(currentInDB != null) {
                                // Sets the enabled flag only; price and available are left as
                                // fetchAvailablePowerUpsForMatchday stored them.
                                currentInDB.enabled = currentDTO.getStatus();
                                currentInDB.save();

                            }
                        }
                    }
                }

                // Resolves with null, so callers must read the refreshed state from the database.
                deferred.resolve(null);
            }
        }).fail(new FailCallback<Object>() {
            @Override
            public void onFail(Object result) {
                Log.e("TEST]" , "getAvailablePowerUpsForMatchday");
                deferred.reject(result);
            }
        });



    }

    private void getAvailablePowerUpsForMatchday(final int requestId, final DeferredObject deferred,
                                        String matchDayId,
                                        String authType, String authToken){
        String appHeader = authType + " " +authToken;
        powerUpsApiClient.getAvailablePowerUpsForMatchday(requestId, deferred, matchDayId, appHeader);
    }


    /**
     * Replaces this match day's power-up rows with the server's list, storing price and
     * availability. It is the only method here that creates MatchDayPowerUps rows, which
     * fetchPowerUpsStatus can then update.
     */
    public void fetchAvailablePowerUpsForMatchday(final int requestId, final DeferredObject deferred,
                                     String matchDayId,
                                     String authType, String authToken){

        final DeferredObject<PowerUpDTO, Object, Object> deferredRest = new DeferredObject<>();
        getAvailablePowerUpsForMatchday(requestId,
                deferredRest,
                matchDayId,
                authType,
                authToken);

        deferredRest.promise().then(new DoneCallback<PowerUpDTO>() {
            @Override
            public void onDone(PowerUpDTO result) {
                // Replace the stored power-ups of the match day with the ones returned by the server
                MatchDay matchDay = (new Select()).from(MatchDay.class).where("mid = ?", matchDayId).executeSingle();
                // The delete runs only when the match day exists locally; without that match day
                // the loop below saves nothing.
                if (matchDay != null)
                    (new Delete()).from(MatchDayPowerUps.class).where("matchday = ?", matchDay.getId()).execute();

                SinglePowerUpDTO.PowerUpType currentType;
                for (SinglePowerUpDTO currentDto : result.getPowerUps()) {
                    currentType = currentDto.getType();

                    PowerUps powerUp = new Select().from(PowerUps.class).where("type = ?", currentType).executeSingle();


                    if (matchDay != null && powerUp != null) {
                        // After the delete, this lookup can only find a row saved earlier in this
                        // same loop, so a type the server lists twice updates one row instead of
                        // adding a second.
                        MatchDayPowerUps matchDayPowerUp = (new Select()).from(MatchDayPowerUps.class).where("matchday = ? AND powerup = ?", matchDay.getId(), powerUp.getId()).executeSingle();
                        if (matchDayPowerUp == null) {
                            matchDayPowerUp = new MatchDayPowerUps();
                        }

                        matchDayPowerUp.matchDay = matchDay;
                        matchDayPowerUp.powerUp = powerUp;

                        // A missing price is stored as 0 and a missing status as not available,
                        // e.g. an entry with null price and null status saves price 0 and
                        // available false.
                        if (currentDto.getPrice() != null)
                            matchDayPowerUp.price = currentDto.getPrice();
                        else
                            matchDayPowerUp.price = 0;

                        if (currentDto.getStatus() != null) {
                            matchDayPowerUp.available = currentDto.getStatus();
                        } else {
                            matchDayPowerUp.available = false;
                        }


                        matchDayPowerUp.save();
                    }
                }

                deferred.resolve(null);

            }
        }).fail(new FailCallback<Object>() {
            @Override
            public void onFail(Object result) {
                Log.e("TEST]" , "getAvailablePowerUpsForMatchday");
                // The failure value is passed through unchanged to the caller's deferred.
                deferred.reject(result);
            }
        });

    }

}
