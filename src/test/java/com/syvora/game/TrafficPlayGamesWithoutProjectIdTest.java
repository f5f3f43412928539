/*
 * Runs with the plug-in's resources alone, without the game's traffic_pgs_project_id.
 */
package com.syvora.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficPlayGamesWithoutProjectIdTest {
	@Test
	public void checkAuthenticationIsNotConfigured() throws ReflectiveOperationException {
		// startGame clears the registry first, so this plug-in is built fresh from these
		// resources.
		TrafficPlayGamesPlugin plugin = TrafficPlayGamesPluginTest.startGame();
		plugin.checkAuthentication();
		TrafficPlayGamesPluginTest.idle();
		// NOT_CONFIGURED is expected without the project id, whatever account PlayGames holds.
		assertEquals("NOT_CONFIGURED", plugin.getAuthenticationStatus());
	}
}
