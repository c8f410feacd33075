// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A red packet (State.redPackets, RedPacketHandler). Amounts are points (0.01 yuan); times epoch
 * seconds. Its shares are split when it is sent; each grab takes the next one.
 */
public final class RedPacket {

    /** How long a packet can be grabbed; then what is left goes back to the sender. */
    public static final int LIFETIME_S = 24 * 3600;

    public long eid;
    public long accessHash;
    public int from;
    /** The user of a one-to-one packet, or 0. */
    public int userId;
    /** The group of a group packet, or 0. */
    public int chatId;
    /** 0 equal shares (one-to-one too), 1 lucky. */
    public int type;
    public long total;
    public String msg = "";
    public int createdAt;
    public int expiredAt;
    public final List<Long> shares = new ArrayList<>();
    /** Grabbers in order → points; grabTimes holds when. */
    public final Map<Integer, Long> grabs = new LinkedHashMap<>();
    public final Map<Integer, Integer> grabTimes = new LinkedHashMap<>();
    /** Points given back to the sender on expiry. */
    public long returned;
    /** Whether the remainder has gone back (or nothing was left). */
    public boolean settled;

    /**
     * count shares of total points, each at least 1: equal ones, or lucky ones drawn between 1
     * and twice the mean of what is left, the last taking the rest.
     */
    static List<Long> split(long total, int count, boolean lucky, Random random) {
        List<Long> shares = new ArrayList<>();
        long left = total;
        for (int i = count; i > 1; i--) {
            long share = lucky ? 1 + (long) (random.nextDouble() * Math.max(0, Math.min(2 * left / i, left - i + 1) - 1)) : total / count;
            shares.add(share);
            left -= share;
        }
        shares.add(left);
        return shares;
    }

    public int remainCount() {
        return shares.size() - grabs.size();
    }

    public long remainPoints() {
        long left = total;
        for (long points : grabs.values()) {
            left -= points;
        }
        return left;
    }

    public boolean expired(long now) {
        return now > expiredAt;
    }
}
