/*
 * The start: a game that calls the plug-in as a Godot script does, with the account from -Dplayer.
 */
package com.syvora.game;

import com.google.android.gms.games.PlayGames;

import org.godotengine.godot.plugin.GodotPlugin;
import org.godotengine.godot.plugin.GodotPluginRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficPlayGamesExample {
	@Test
	public void start() {
		// Set before the game starts so every later call sees it; without -Dplayer the property is
		// null, which PlayGames treats as a device with no account, so authentication and identity
		// come out as failures.
		PlayGames.account = System.getProperty("player");
		// setup takes the activity through create, start and resume; GameActivity's onCreate
		// starts Godot, whose registry builds the plug-in here.
		Robolectric.buildActivity(GameActivity.class).setup();
		GodotPlugin loaded = GodotPluginRegistry.getPluginRegistry().getPlugin("TrafficPlayGames");
		System.out.println("Godot loaded " + loaded.getClass().getName() + ", account " + PlayGames.account);
		// The cast holds only while the registry's "TrafficPlayGames" entry is this plug-in class.
		TrafficPlayGamesPlugin plugin = (TrafficPlayGamesPlugin) loaded;
		show("start", plugin);
		plugin.checkAuthentication();
		show("checkAuthentication", plugin);
		plugin.signIn();
		show("signIn", plugin);
		plugin.requestPlayerIdentity();
		show("requestPlayerIdentity", plugin);
	}

	private static void show(String call, TrafficPlayGamesPlugin plugin) {
		// Runs what earlier calls queued on the main looper, so the printed state includes those
		// results.
		TrafficPlayGamesPluginTest.idle();
		System.out.println(call + ": " + plugin.getAuthenticationStatus() + ", identity "
			+ plugin.getIdentityStatus() + " '" + plugin.getPlayerId() + "'");
	}
}
