// Stand-in for Play Games services' LeaderboardScore: one player's best score on a leaderboard.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final String scoreHolder;
    private final long rawScore;

    LeaderboardScore(String scoreHolder, long rawScore) {
        this.scoreHolder = scoreHolder;
        this.rawScore = rawScore;
    }

    public String getScoreHolderDisplayName() {
        return scoreHolder;
    }

    public long getRawScore() {
        return rawScore;
    }
}
