/*
 * Each test starts the example game, whose Godot registry loads the plug-in from the manifest.
 */
package com.syvora.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.games.PlayGames;

import java.lang.reflect.Field;

import org.godotengine.godot.plugin.GodotPluginRegistry;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficPlayGamesPluginTest {
	private TrafficPlayGamesPlugin plugin;

	/** Starts the game as a new process would, with a registry of its own. */
	static TrafficPlayGamesPlugin startGame() throws ReflectiveOperationException {
		// Clearing the registry's static instance makes the next Godot start build a new registry
		// and a new plug-in, so no state carries over from an earlier test.
		Field registry = GodotPluginRegistry.class.getDeclaredField("instance");
		registry.setAccessible(true);
		registry.set(null, null);
		Robolectric.buildActivity(GameActivity.class).setup();
		return (TrafficPlayGamesPlugin) GodotPluginRegistry.getPluginRegistry().getPlugin("TrafficPlayGames");
	}

	static void idle() {
		// Robolectric's main looper holds posted work until idled, so each test decides exactly
		// when pending results are delivered.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void setUp() throws ReflectiveOperationException {
		// PlayGames' fields are static and outlive each test, so they are reset before the game
		// starts.
		PlayGames.account = "g42";
		PlayGames.signedIn = false;
		plugin = startGame();
	}

	@Test
	public void registryLoadsThePluginWithFallbackStates() {
		assertEquals("TrafficPlayGames", plugin.getPluginName());
		assertEquals("NOT_INITIALIZED", plugin.getAuthenticationStatus());
		plugin.requestPlayerIdentity();
		assertEquals("UNAVAILABLE", plugin.getIdentityStatus());
		assertEquals("", plugin.getPlayerId());
	}

	@Test
	public void checkAuthenticationFollowsTheDeviceAccount() {
		PlayGames.signedIn = true;
		plugin.checkAuthentication();
		idle();
		assertEquals("PLATFORM_AUTHENTICATED", plugin.getAuthenticationStatus());
		PlayGames.account = null;
		plugin.checkAuthentication();
		idle();
		assertEquals("GUEST_AVAILABLE", plugin.getAuthenticationStatus());
	}

	@Test
	public void signInSignsInTheDeviceAccount() {
		plugin.signIn();
		idle();
		assertEquals("PLATFORM_AUTHENTICATED", plugin.getAuthenticationStatus());
	}

	@Test
	public void requestPlayerIdentityGivesThePlayerId() {
		plugin.signIn();
		idle();
		plugin.requestPlayerIdentity();
		idle();
		assertEquals("READY", plugin.getIdentityStatus());
		assertEquals("g42", plugin.getPlayerId());
	}

	@Test
	public void identityIsUnavailableWithoutAuthenticationOrSignedInPlayer() {
		plugin.checkAuthentication();
		idle();
		plugin.requestPlayerIdentity();
		// Checked without idling: the test expects UNAVAILABLE at once while the check reports no
		// signed-in player.
		assertEquals("UNAVAILABLE", plugin.getIdentityStatus());
		assertEquals("", plugin.getPlayerId());
		plugin.signIn();
		idle();
		// With an empty id, PlayGames still returns a Player, since account is not null and
		// signedIn is true; the test expects the plug-in to reject it anyway.
		PlayGames.account = "";
		plugin.requestPlayerIdentity();
		idle();
		assertEquals("UNAVAILABLE", plugin.getIdentityStatus());
		// With signedIn false, getCurrentPlayer fails with an exception rather than returning a
		// player.
		PlayGames.signedIn = false;
		plugin.requestPlayerIdentity();
		idle();
		assertEquals("UNAVAILABLE", plugin.getIdentityStatus());
		assertEquals("", plugin.getPlayerId());
	}

	@Test
	public void callsWhileACheckIsPendingAreDropped() {
		// No idle separates the two calls, so signIn arrives while the check is pending. The
		// expected GUEST_AVAILABLE shows it was dropped: had it run, signedIn would be true and
		// the check would pass.
		plugin.checkAuthentication();
		plugin.signIn();
		idle();
		assertEquals("GUEST_AVAILABLE", plugin.getAuthenticationStatus());
	}

	@Test
	public void newCheckClearsThePreviousIdentity() {
		plugin.signIn();
		idle();
		plugin.requestPlayerIdentity();
		idle();
		// The identity is expected to reset as soon as the check starts, before any idle.
		plugin.checkAuthentication();
		assertEquals("NOT_STARTED", plugin.getIdentityStatus());
		assertEquals("", plugin.getPlayerId());
		idle();
		// The identity request, the lost account and a new signIn are all queued before one idle;
		// signIn then sets signedIn to false, and the identity is expected to stay NOT_STARTED.
		plugin.requestPlayerIdentity();
		PlayGames.account = null;
		plugin.signIn();
		idle();
		assertEquals("NOT_STARTED", plugin.getIdentityStatus());
	}
}
