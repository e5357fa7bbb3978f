/*
 * Forwards MVP requests (games, candidates, percentages and votes) to RESTMvpsApiClient, each with
 * the composed authorization string. fetchGamesForMatchday loads a matchday's games, then requests
 * each game's MVP candidates and writes a Game row with a voted flag, linked to the stored
 * MatchDay. A CountDownLatch sized to the game count lets the caller's deferred resolve only after
 * every candidate request has resolved, while the first rejection drains the latch and rejects the
 * caller. Games are saved only when their MatchDay row already exists locally, such as one written
 * by fetchNextMatchDayInfo.
 */
package it.ixdevex.fantaseriea.networking.managers;

import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.networking.clients.RESTMvpsApiClient;
import it.ixdevex.fantaseriea.networking.dtos.GameDTO;
import it.ixdevex.fantaseriea.networking.dtos.GameMVPDTO;
import it.ixdevex.fantaseriea.networking.dtos.GameTeamMVPDTO;
import it.ixdevex.fantaseriea.networking.dtos.GamesDTO;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.persistence.Game;
import it.ixdevex.fantaseriea.persistence.MatchDay;

import java.util.ListIterator;
import java.util.concurrent.CountDownLatch;

import org.jdeferred.impl.DeferredObject;

public class RESTMvpsManager {
	/**
	 * Shared by all methods of the manager and taken from getInstance when the manager is created.
	 */
	private RESTMvpsApiClient mvpsApiClient = RESTMvpsApiClient.getInstance();

	public void getGamesForMatchday(final int requestCode, final DeferredObject deferredObject, String matchDayId, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// Get the games for matchday
		mvpsApiClient.getGamesForMatchday(requestCode ,deferredObject, matchDayId, token);
	}

	public void getMVPCandidatesForGame(final int requestCode, final DeferredObject deferredObject, String gameId, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// Get the MVP candidates for the game
		mvpsApiClient.getMVPCandidatesForGame(requestCode, deferredObject, gameId, token);
	}

	public void getMVPPercentagesForGame(final int requestCode, final DeferredObject deferredObject, String gameId, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// Get the MVP percentages for the game
		mvpsApiClient.getMVPPercentagesForGame(requestCode, deferredObject, gameId, token);
	}

	public void voteGameMVP(final int requestCode, final DeferredObject deferredObject, String gameId, String mvpPlayerFid, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// Create the player object
		final PlayerDTO playerDTO = new PlayerDTO(mvpPlayerFid, null, null, null, null, null, null, null, null, null, null, null, null, null, null);

		// Vote for the player as MVP
		mvpsApiClient.voteGameMVP(requestCode, deferredObject, gameId, playerDTO, token);
	}

	public void getMVPCandidatesForMatchday(final int requestCode, final DeferredObject deferredObject, String matchDayId, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// Get the MVP candidates for the matchday
		mvpsApiClient.getMVPCandidatesForMatchday(requestCode, deferredObject, matchDayId, token);
	}

	public void getMVPPercentagesForMatchday(final int requestCode, final DeferredObject deferredObject, String matchDayId, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// Get the MVP percentages for the matchday
		mvpsApiClient.getMVPPercentagesForMatchday(requestCode, deferredObject, matchDayId, token);
	}

	/**
	 * Unlike the game vote, no game or matchday id is passed: the client receives only the player
	 * DTO and the token.
	 */
	public void voteMatchdayMVP(final int requestCode, final DeferredObject deferredObject, String mvpPlayerFid, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// Create the player object
		final PlayerDTO playerDTO = new PlayerDTO(mvpPlayerFid, null, null, null, null, null, null, null, null, null, null, null, null, null, null);

		// Vote for the player as MVP
		mvpsApiClient.voteMatchdayMVP(requestCode, deferredObject, playerDTO, token);
	}

	public void fetchGamesForMatchday(final int requestCode, final DeferredObject deferredObject, final String matchDayId, final String tokenType, final String accessToken) {
		DeferredObject<GamesDTO, Object, Object> gamesDeferred = new DeferredObject<>();

		getGamesForMatchday(requestCode, gamesDeferred, matchDayId, tokenType, accessToken);

		gamesDeferred.promise().then(games -> {
			// Keep count of game mvp threads that are running
			final CountDownLatch gameMvpThreadsLatch = new CountDownLatch(games.getMatches().size());

			// With zero matches no candidate callback would ever count down, so the caller is
			// resolved here directly.
			if(games.getMatches().isEmpty()) {
				deferredObject.resolve(null);

				return;
			}

			for(GameDTO gameDTO : games.getMatches()) {
				final DeferredObject<GameMVPDTO, Object, Object> mvpDeferred = new DeferredObject<>();

				// All candidate requests are started in a loop before any of them settles, and
				// each settles its own deferred.
				getMVPCandidatesForGame(requestCode, mvpDeferred, gameDTO.getId(), tokenType, accessToken);

				mvpDeferred.promise().then(gamePlayers -> {
					Game game = new Select().from(Game.class).where("gid = ?", gameDTO.getId()).executeSingle();
					MatchDay matchDay = new Select().from(MatchDay.class).where("mid = ?", matchDayId).executeSingle();

					// If the matchday is not stored yet, the game is skipped, but the latch is
					// still counted down below because that step depends only on the request
					// state.
					if(matchDay != null) {
						if (game == null) {
							game = new Game();
							game.gid = gameDTO.getId();
						}

						game.home = gameDTO.getHome();
						game.away = gameDTO.getAway();
						game.logoHome = gameDTO.getLogoHome();
						game.logoAway = gameDTO.getLogoAway();
						game.hashtag = gameDTO.getHashtag();

						// The game counts as voted if any home or away candidate is marked as
						// chosen; the away list is scanned only when no home candidate was.
						boolean voted = false;
						ListIterator<GameTeamMVPDTO> mvpIterator;

						// Check if the game has been voted
						mvpIterator = gamePlayers.getHome().listIterator();
						while(mvpIterator.hasNext()) {
							if(mvpIterator.next().getChosenAsMvp()) {
								voted = true;
							}
						}

						if(!voted) {
							mvpIterator = gamePlayers.getAway().listIterator();
							while(mvpIterator.hasNext()) {
								if(mvpIterator.next().getChosenAsMvp()) {
									voted = true;
								}
							}
						}

						game.voted = voted;

						game.matchDay = matchDay;
						game.save();
					}
				}).always((state, resolved, rejected) -> {
					// Each candidate request reaches this switch once when it settles, either
					// resolved or rejected.
					switch(state) {
						case RESOLVED:
							gameMvpThreadsLatch.countDown();

							// The isPending check stops a caller already rejected by another game
							// from being resolved as well.
							if(gameMvpThreadsLatch.getCount() == 0 && deferredObject.isPending()) {
								deferredObject.resolve(null);
							}

							break;
						case REJECTED:
							// Count down all
							while(gameMvpThreadsLatch.getCount() > 0) {
								gameMvpThreadsLatch.countDown();
							}

							// Only the first rejection reaches the caller; later ones find the
							// deferred already settled.
							if(deferredObject.isPending()) {
								deferredObject.reject(rejected);
							}

							break;
					}
				});
			}
		}).fail(apiError -> deferredObject.reject(apiError));
	}
}
