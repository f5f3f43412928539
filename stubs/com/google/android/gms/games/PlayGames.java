/*
 * Stand-in for the Google Play Games sign-in service, which is not served. It holds the device's
 * account, set by the example and the tests, and answers from it with real Tasks.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class PlayGames {
	/** The player id of the account on the device, or null when it has none. */
	public static volatile String account;
	/** Whether the account on the device is signed in. */
	public static volatile boolean signedIn;
	static volatile boolean initialized;

	public static GamesSignInClient getGamesSignInClient(Activity activity) {
		checkInitialized();
		return new GamesSignInClient();
	}

	public static PlayersClient getPlayersClient(Activity activity) {
		checkInitialized();
		return new PlayersClient();
	}

	private static void checkInitialized() {
		if (!initialized) {
			throw new IllegalStateException("PlayGamesSdk.initialize has not run");
		}
	}

	public static final class GamesSignInClient {
		public Task<AuthenticationResult> isAuthenticated() {
			return Tasks.forResult(new AuthenticationResult(account != null && signedIn));
		}

		public Task<AuthenticationResult> signIn() {
			signedIn = account != null;
			return isAuthenticated();
		}
	}

	public static final class AuthenticationResult {
		private final boolean authenticated;

		AuthenticationResult(boolean authenticated) {
			this.authenticated = authenticated;
		}

		public boolean isAuthenticated() {
			return authenticated;
		}
	}

	public static final class PlayersClient {
		public Task<Player> getCurrentPlayer() {
			if (account == null || !signedIn) {
				return Tasks.forException(new IllegalStateException("no signed-in account"));
			}
			return Tasks.forResult(new Player(account));
		}
	}

	public static final class Player {
		private final String playerId;

		Player(String playerId) {
			this.playerId = playerId;
		}

		public String getPlayerId() {
			return playerId;
		}
	}
}
