// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Friends (contacts, always both ways), remarks, friend requests, blocks and each user's
 * friend-adding settings (ContactsHandler).
 */
public final class Friends {

    /** Request states as the inbox shows them. */
    public static final int PENDING = 2, IGNORED = 4, ACCEPTED = 6;
    /** The ways to add a friend (ApplyContactsActivity.ADD_TYPE_*), all open at first. */
    static final int[] WAYS = {2, 3, 5, 6, 7, 8};

    /** One request from one user to another; a new request between them replaces it. */
    public static final class Apply {
        public int from;
        public int to;
        public String text = "";
        public int way;
        /** Seconds. */
        public long time;
        public int state = PENDING;
        /** Listed in the receiver's inbox since it was made. */
        public boolean seen;
    }

    /** Owner → friend ids in the order they became friends. */
    private final Map<Integer, Set<Integer>> contacts = new HashMap<>();
    /** Owner → (user → remark); a remark may be set before the friendship. */
    private final Map<Integer, Map<Integer, String>> remarks = new HashMap<>();
    /** Owner → blocked user ids. */
    public final Map<Integer, Set<Integer>> blocked = new HashMap<>();
    /** Newest last. */
    public final List<Apply> applies = new ArrayList<>();
    /** Users who are added at once, without a request (API 10015). */
    final Set<Integer> addDirectly = new HashSet<>();
    /** Owner → ways others may not use to add them (API 10016). */
    final Map<Integer, Set<Integer>> closedWays = new HashMap<>();

    public Set<Integer> of(int owner) {
        return contacts.computeIfAbsent(owner, k -> new java.util.LinkedHashSet<>());
    }

    public boolean areFriends(int a, int b) {
        return of(a).contains(b);
    }

    void befriend(int a, int b) {
        of(a).add(b);
        of(b).add(a);
    }

    void unfriend(int a, int b) {
        of(a).remove(b);
        of(b).remove(a);
    }

    Map<Integer, String> remarksOf(int owner) {
        return remarks.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    /** The request from one user to another, or null. */
    Apply apply(int from, int to) {
        for (Apply apply : applies) {
            if (apply.from == from && apply.to == to) {
                return apply;
            }
        }
        return null;
    }
}
