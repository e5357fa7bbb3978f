/*
 * Syncs MatchDay rows with the server's match day data. fetchNextMatchDayInfo upserts the next
 * match day by mid and resolves the caller with the saved MatchDay, while fetchAllMatchDays walks
 * the full list but only updates rows already stored and resolves with null. Each date is written
 * both as its ISO string and as a local Date from DateUtils, and only when the response value is
 * non-null and non-empty, so missing dates keep whatever was stored before. The all-matchdays
 * request is sent without an access token.
 */
package it.ixdevex.fantaseriea.networking.managers;

import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.networking.clients.RESTNextMatchDayInfoApiClient;
import it.ixdevex.fantaseriea.networking.dtos.MatchDaysDTO;
import it.ixdevex.fantaseriea.networking.dtos.NextMatchDayInfoDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleMatchDayDTO;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.utils.DateUtils;

import org.jdeferred.impl.DeferredObject;

public class RESTNextMatchDayInfoManager {
	/**
	 * Obtained once from getInstance and shared by the single-matchday and all-matchdays calls.
	 */
	private RESTNextMatchDayInfoApiClient nextMatchDayInfoClient = RESTNextMatchDayInfoApiClient.getInstance();

	public void getNextMatchDayInfo(final int requestCode, final DeferredObject deferredObject, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// Get the next match day info
		nextMatchDayInfoClient.getNextMatchDayInfo(requestCode, deferredObject, token);
	}

	public void fetchNextMatchDayInfo(final int requestCode, final DeferredObject deferredObject, final String tokenType, final String accessToken) {
		DeferredObject<NextMatchDayInfoDTO, Object, Object> nextMatchDayInfoDeferred = new DeferredObject<>();

		getNextMatchDayInfo(requestCode, nextMatchDayInfoDeferred, tokenType, accessToken);

		nextMatchDayInfoDeferred.promise().then(nextMatchDayInfo -> {
			// Upsert by mid: an unknown match day gets a new row here, which is what lets later
			// calls such as fetchGamesForMatchday find it.
			MatchDay matchDay = new Select().from(MatchDay.class).where("mid = ?", nextMatchDayInfo.getMatchDayId()).executeSingle();

			if (matchDay == null) {
				matchDay = new MatchDay();
				matchDay.mid = nextMatchDayInfo.getMatchDayId();
			}

			// An empty or null date, e.g. lastDeployDate "", skips both fields, so the stored ISO
			// string and Date stay unchanged.
			if (nextMatchDayInfo.getLastDeployDate() != null && !nextMatchDayInfo.getLastDeployDate().isEmpty()) {
				matchDay.lastDeployDateISO = nextMatchDayInfo.getLastDeployDate();
				matchDay.lastDeployDate = DateUtils.getLocalJavaDateFromISO(nextMatchDayInfo.getLastDeployDate());
			}

			if (nextMatchDayInfo.getMatchDayEndDate() != null && !nextMatchDayInfo.getMatchDayEndDate().isEmpty()) {
				matchDay.endDateISO = nextMatchDayInfo.getMatchDayEndDate();
				matchDay.endDate = DateUtils.getLocalJavaDateFromISO(nextMatchDayInfo.getMatchDayEndDate());
			}

			if (nextMatchDayInfo.getMatchDayStartDate() != null && !nextMatchDayInfo.getMatchDayStartDate().isEmpty()) {
				matchDay.startDateISO = nextMatchDayInfo.getMatchDayStartDate();
				matchDay.startDate = DateUtils.getLocalJavaDateFromISO(nextMatchDayInfo.getMatchDayStartDate());
			}

			if (nextMatchDayInfo.getFinalDate() != null && !nextMatchDayInfo.getFinalDate().isEmpty()) {
				matchDay.finalDateISO = nextMatchDayInfo.getFinalDate();
				matchDay.finalDate = DateUtils.getLocalJavaDateFromISO(nextMatchDayInfo.getFinalDate());
			}

			matchDay.save();

			// The caller receives the saved entity, not the DTO.
			deferredObject.resolve(matchDay);
		}).fail(apiError -> deferredObject.reject(apiError));
	}

	/**
	 * No token type or access token is taken, so the client is called with only the request code
	 * and deferred.
	 */
	public void getAllMatchDays(final int requestCode, final DeferredObject deferredObject) {
		nextMatchDayInfoClient.getAllMatchDayInfo(requestCode, deferredObject);
	}

	public void fetchAllMatchDays(final int requestCode, final DeferredObject deferredObject) {
		DeferredObject<MatchDaysDTO, Object, Object> allMatchDaysDeferred = new DeferredObject<>();

		getAllMatchDays(requestCode, allMatchDaysDeferred);

		allMatchDaysDeferred.promise().then(allMatchDays -> {
			for(SingleMatchDayDTO singleMatchDay : allMatchDays.getMatchDays()) {
				MatchDay matchDay = new Select().from(MatchDay.class).where("mid = ?", singleMatchDay.getMatchDayId()).executeSingle();

				// Match days not already stored are skipped rather than created, so this pass only
				// refreshes rows saved by fetchNextMatchDayInfo or elsewhere.
				if (matchDay != null) {
					if (singleMatchDay.getLastDeployDate() != null && !singleMatchDay.getLastDeployDate().isEmpty()) {
						matchDay.lastDeployDateISO = singleMatchDay.getLastDeployDate();
						matchDay.lastDeployDate = DateUtils.getLocalJavaDateFromISO(singleMatchDay.getLastDeployDate());
					}

					if (singleMatchDay.getMatchDayEndDate() != null && !singleMatchDay.getMatchDayEndDate().isEmpty()) {
						matchDay.endDateISO = singleMatchDay.getMatchDayEndDate();
						matchDay.endDate = DateUtils.getLocalJavaDateFromISO(singleMatchDay.getMatchDayEndDate());
					}

					if (singleMatchDay.getMatchDayStartDate() != null && !singleMatchDay.getMatchDayStartDate().isEmpty()) {
						matchDay.startDateISO = singleMatchDay.getMatchDayStartDate();
						matchDay.startDate = DateUtils.getLocalJavaDateFromISO(singleMatchDay.getMatchDayStartDate());
					}

					if (singleMatchDay.getFinalDate() != null && !singleMatchDay.getFinalDate().isEmpty()) {
						matchDay.finalDateISO = singleMatchDay.getFinalDate();
						matchDay.finalDate = DateUtils.getLocalJavaDateFromISO(singleMatchDay.getFinalDate());
					}

					// The day value is copied only when present, following the same keep-old-value
					// rule as the dates.
					if(singleMatchDay.getDay() != null) {
						matchDay.day = singleMatchDay.getDay();
					}

					matchDay.save();
				}
			}

			// Resolve the promise
			deferredObject.resolve(null);
		}).fail(apiError -> deferredObject.reject(apiError));
	}
}
