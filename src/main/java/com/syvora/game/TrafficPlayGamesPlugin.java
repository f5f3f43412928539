/*
 * Exposes the Play Games bridge to Godot scripts under the plugin name TrafficPlayGames. The
 * bridge is created lazily from the current activity by the first checkAuthentication or signIn
 * call. Until then the getters return fixed fallback values and requestPlayerIdentity does
 * nothing.
 */
package com.syvora.game;

import android.app.Activity;

import org.godotengine.godot.Godot;
import org.godotengine.godot.plugin.GodotPlugin;
import org.godotengine.godot.plugin.UsedByGodot;

public final class TrafficPlayGamesPlugin extends GodotPlugin {
	private TrafficPlayGames bridge;

	public TrafficPlayGamesPlugin(Godot godot) {
		super(godot);
	}

	@Override
	public String getPluginName() {
		return "TrafficPlayGames";
	}

	@UsedByGodot
	public String getAuthenticationStatus() {
		// Copies the field to a local so the null check and the call use the same reference.
		TrafficPlayGames bridge = this.bridge;
		return bridge == null ? "NOT_INITIALIZED" : bridge.getStatus();
	}

	@UsedByGodot
	public void checkAuthentication() {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		// Built once with the activity of the first call and reused for every later call.
		if (bridge == null) {
			bridge = new TrafficPlayGames(activity);
		}
		bridge.checkAuthentication();
	}

	@UsedByGodot
	public void signIn() {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (bridge == null) {
			bridge = new TrafficPlayGames(activity);
		}
		bridge.signIn();
	}

	@UsedByGodot
	public void requestPlayerIdentity() {
		TrafficPlayGames bridge = this.bridge;
		// With no bridge yet there is no authentication state, so the request is silently skipped.
		if (bridge != null) {
			bridge.requestPlayerIdentity();
		}
	}

	@UsedByGodot
	public String getPlayerId() {
		TrafficPlayGames bridge = this.bridge;
		return bridge == null ? "" : bridge.getPlayerId();
	}

	@UsedByGodot
	public String getIdentityStatus() {
		TrafficPlayGames bridge = this.bridge;
		return bridge == null ? "UNAVAILABLE" : bridge.getIdentityStatus();
	}
}
