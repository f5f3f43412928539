/*
 * Tracks Google Play Games sign-in and player-id lookup for one activity as string states that
 * callers poll instead of receiving callbacks. checkAuthentication and signIn set status to
 * CHECKING. On the UI thread they then check that the project id resource exists, initialize the
 * SDK once, and end in PLATFORM_AUTHENTICATED, GUEST_AVAILABLE or NOT_CONFIGURED.
 * requestPlayerIdentity fills playerId only once status has reached PLATFORM_AUTHENTICATED, and
 * moves identityStatus to READY or UNAVAILABLE.
 */
package com.syvora.game;

import android.app.Activity;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;

public final class TrafficPlayGames {
	private final Activity activity;
	/**
	 * SDK listeners write this field while other threads poll it, so it is volatile to make each
	 * write visible to the next read.
	 */
	private volatile String status = "NOT_CONFIGURED";
	/**
	 * Read and set only inside UI-thread runnables, so SDK initialization happens at most once per
	 * instance.
	 */
	private boolean initialized = false;
	private volatile String playerId = "";
	private volatile String identityStatus = "NOT_STARTED";

	public TrafficPlayGames(Activity activity) {
		this.activity = activity;
	}

	public String getStatus() {
		return status;
	}

	public synchronized void checkAuthentication() {
		// A second call while a check is pending is dropped; status leaves CHECKING only when the
		// listener or a caught exception sets a final state.
		if ("CHECKING".equals(status)) {
			return;
		}
		status = "CHECKING";
		// Clears the previous player's identity so it cannot outlive a new authentication check.
		playerId = "";
		identityStatus = "NOT_STARTED";
		activity.runOnUiThread(() -> {
			int projectIdResource = activity.getResources().getIdentifier(
				"traffic_pgs_project_id",
				"string",
				activity.getPackageName()
			);
			// getIdentifier returns 0 when no string resource by that name exists, so without it
			// the SDK is never touched.
			if (projectIdResource == 0) {
				status = "NOT_CONFIGURED";
				return;
			}
			status = "CHECKING";
			try {
				if (!initialized) {
					PlayGamesSdk.initialize(activity);
					initialized = true;
				}
				PlayGames.getGamesSignInClient(activity)
					.isAuthenticated()
					.addOnCompleteListener(activity, task -> {
						if (task.isSuccessful() && task.getResult() != null && task.getResult().isAuthenticated()) {
							status = "PLATFORM_AUTHENTICATED";
						} else {
							status = "GUEST_AVAILABLE";
						}
					});
			} catch (RuntimeException exception) {
				// A runtime failure from initialization or the client call falls back to guest
				// mode instead of leaving status at CHECKING.
				status = "GUEST_AVAILABLE";
			}
		});
	}

	/**
	 * Same flow as checkAuthentication, but calls the client's signIn, which can show the
	 * interactive sign-in UI.
	 */
	public synchronized void signIn() {
		if ("CHECKING".equals(status)) {
			return;
		}
		status = "CHECKING";
		playerId = "";
		identityStatus = "NOT_STARTED";
		activity.runOnUiThread(() -> {
			int projectIdResource = activity.getResources().getIdentifier(
				"traffic_pgs_project_id",
				"string",
				activity.getPackageName()
			);
			if (projectIdResource == 0) {
				status = "NOT_CONFIGURED";
				return;
			}
			status = "CHECKING";
			try {
				if (!initialized) {
					PlayGamesSdk.initialize(activity);
					initialized = true;
				}
				PlayGames.getGamesSignInClient(activity)
					.signIn()
					.addOnCompleteListener(activity, task -> {
						if (task.isSuccessful() && task.getResult() != null && task.getResult().isAuthenticated()) {
							status = "PLATFORM_AUTHENTICATED";
						} else {
							status = "GUEST_AVAILABLE";
						}
					});
			} catch (RuntimeException exception) {
				status = "GUEST_AVAILABLE";
			}
		});
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getIdentityStatus() {
		return identityStatus;
	}

	public void requestPlayerIdentity() {
		activity.runOnUiThread(() -> {
			// The state is read and set on the UI thread, so two queued requests cannot both pass
			// this check while a lookup is in flight.
			if ("CHECKING".equals(identityStatus)) {
				return;
			}
			playerId = "";
			// Call this only after status reports PLATFORM_AUTHENTICATED; otherwise identity
			// becomes UNAVAILABLE at once.
			if (!"PLATFORM_AUTHENTICATED".equals(status)) {
				identityStatus = "UNAVAILABLE";
				return;
			}
			identityStatus = "CHECKING";
			try {
				PlayGames.getPlayersClient(activity)
					.getCurrentPlayer()
					.addOnCompleteListener(activity, task -> {
						// A new check since this lookup started has reset identity; the result is stale.
						if (!"CHECKING".equals(identityStatus)) {
							return;
						}
						// A missing or empty id counts as failure, so READY is only set together
						// with a non-empty playerId.
						if (task.isSuccessful()
							&& task.getResult() != null
							&& task.getResult().getPlayerId() != null
							&& !task.getResult().getPlayerId().isEmpty()) {
							playerId = task.getResult().getPlayerId();
							identityStatus = "READY";
						} else {
							playerId = "";
							identityStatus = "UNAVAILABLE";
						}
					});
			} catch (RuntimeException exception) {
				playerId = "";
				identityStatus = "UNAVAILABLE";
			}
		});
	}
}
