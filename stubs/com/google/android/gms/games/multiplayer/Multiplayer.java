// Stand-in for Play Games services' multiplayer invitations: an invitation that waits for a player
// comes with that player's next connection, in the connection hint under EXTRA_INVITATION.
package com.google.android.gms.games.multiplayer;

import java.util.HashMap;
import java.util.Map;

public final class Multiplayer {
    public static final String EXTRA_INVITATION = "invitation";

    private static final Map<String, String> waiting = new HashMap<>();

    private Multiplayer() {
    }

    /** Another player invites accountName to a match. */
    public static void invite(String accountName, String invitationId) {
        waiting.put(accountName, invitationId);
    }

    /** The invitation id waiting for accountName, if any, which the connection now takes. */
    public static String takeInvitation(String accountName) {
        return waiting.remove(accountName);
    }
}
