// Stand-in for Play Games services' achievements: the achievements each player has unlocked.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps unlocked achievement ids per account in process memory only, unlike Play Games services,
 * which stores them server-side.
 */
public class Achievements {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private final Map<String, Set<String>> unlocked = new HashMap<>();

    public void unlock(GoogleApiClient client, String achievementId) {
        unlocked.computeIfAbsent(Games.player(client), player -> new HashSet<>()).add(achievementId);
    }

    /** The achievements that the client's player has unlocked. */
    public Set<String> getUnlocked(GoogleApiClient client) {
        return unlocked.getOrDefault(Games.player(client), new HashSet<>());
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS).putExtra("player", Games.player(client));
    }
}
