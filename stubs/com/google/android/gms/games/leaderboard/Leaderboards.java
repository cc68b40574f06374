// Stand-in for Play Games services' leaderboards: each player's best score per leaderboard. Time
// spans and collections are not kept apart; every load answers the all-time best scores.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    public static class LoadScoresResult {
        private final LeaderboardScoreBuffer scores;

        LoadScoresResult(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        /** The scores, best first; the caller releases them. */
        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }

    // leaderboard id to each player's best score
    private final Map<String, Map<String, Long>> best = new HashMap<>();

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        best.computeIfAbsent(leaderboardId, id -> new HashMap<>())
                .merge(Games.player(client), score, Math::max);
    }

    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection, int maxResults,
            boolean forceReload) {
        // This stub only checks the connection, and forceReload changes nothing, whereas Play
        // services can narrow a load to the player's social collection.
        Games.player(client);
        List<LeaderboardScore> scores = new ArrayList<>();
        for (long score : best.getOrDefault(leaderboardId, new HashMap<>()).values()) {
            scores.add(new LeaderboardScore(score));
        }
        scores.sort(Comparator.comparingLong(LeaderboardScore::getRawScore).reversed());
        return new PendingResult<>(
                new LoadScoresResult(new LeaderboardScoreBuffer(
                scores.subList(0, Math.min(maxResults, scores.size())))));
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        Games.player(client);
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }
}
