// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A group (State.groups, GroupsHandler): a basic group, or a supergroup once migrated. Times are
 * epoch seconds; a mute "until" of -1 lasts for ever.
 */
public final class Group {

    /** A request to join (type 2, by the user itself) or to invite users (type 1, by a member). */
    public static final class JoinRequest {
        public String id;
        public int from;
        public int type;
        public String reason = "";
        public int date;
        /** Invited users → 1 once approved. */
        public final Map<Integer, Integer> users = new LinkedHashMap<>();
    }

    public int id;
    public String title = "";
    public int creator;
    /** Members in joining order → who added them; joined holds the date. */
    public final Map<Integer, Integer> members = new LinkedHashMap<>();
    public final Map<Integer, Integer> joined = new HashMap<>();
    public final Set<Integer> admins = new HashSet<>();
    public boolean megagroup;
    public boolean deactivated;
    public boolean hiddenPrehistory;
    /** 10001: members may add each other as friends. */
    public boolean addFriend = true;
    /** 10303: joining needs an owner's or admin's approval. */
    public boolean inviteConfirm;
    public String inviteCode;
    public long photoId;
    public String notice = "";
    /** The whole group muted until (0: not muted). */
    public long chatBannedUntil;
    /** "manager" (the owner, as the app reads it) or "admin": who muted the whole group. */
    public String chatBannedBy = "";
    public final Map<Integer, Long> mutes = new HashMap<>();
    /** Members who may not grab red packets (10113). */
    public final Set<Integer> rpBans = new LinkedHashSet<>();
    public final List<JoinRequest> requests = new ArrayList<>();

    public boolean isMember(int userId) {
        return !deactivated && members.containsKey(userId);
    }

    public boolean isAdminOrCreator(int userId) {
        return isMember(userId) && (userId == creator || admins.contains(userId));
    }

    static boolean active(long until, long now) {
        return until == -1 || until > now;
    }

    /** Whether the user may post now: a member, and not muted (owner and admins never are). */
    public boolean mayPost(int userId) {
        if (!isMember(userId)) {
            return false;
        }
        if (isAdminOrCreator(userId)) {
            return true;
        }
        long now = System.currentTimeMillis() / 1000;
        Long until = mutes.get(userId);
        return !active(chatBannedUntil, now) && (until == null || !active(until, now));
    }
}
