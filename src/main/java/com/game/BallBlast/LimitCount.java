/*
 * Keeps three separate gates. A per-key call counter returns true once per cycle of limitCount
 * calls. A per-key timer returns true once limitTime milliseconds have passed since the key's last
 * stamp. A day check compares the clock with a timestamp read by reflection. The maps are plain
 * HashMaps with no locking.
 */
package com.game.BallBlast;

import com.game.ttdtz.cn.huawei.StringFog;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class LimitCount {

    private final long limitTime;
    private final int limitCount;
    private final int limitDay;
    private final Map<String, Long> limits;
    private final Map<String, Integer> counts;

    public LimitCount(long limitTime, int limitCount, int limitDay) {
        this.limitTime = limitTime;
        this.limitCount = limitCount;
        this.limitDay = limitDay;
        limits = new HashMap<>();
        counts = new HashMap<>();
    }

    /**
     * The first call for a key stores 1. With limitCount 3, calls return false, false, true, and
     * the count then drops to 0, so the next cycle is again false, false, true.
     */
    public boolean count(String key) {
        if (!counts.containsKey(key)) {
            counts.put(key, 1);
            return false;
        }
        int n = counts.get(key) + 1;
        if (n < limitCount) {
            counts.put(key, n);
            return false;
        }
        counts.put(key, 0);
        return true;
    }

    /**
     * The first call for a key only stamps the time. After that it returns true and restamps once
     * now minus the stored time reaches limitTime.
     */
    public boolean limit(String key) {
        if (!limits.containsKey(key)) {
            limits.put(key, System.currentTimeMillis());
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - limitTime < limits.get(key)) return false;
        limits.put(key, now);
        return true;
    }

    public boolean pass() {
        try {
            // Reads a static long field from a class named after the package plus a suffix. Any
            // reflection failure, including a missing class or field, makes the method return
            // false.
            long time = (long) Class.forName(UnityPlayer.currentActivity.getPackageName() + StringFog.decrypt(new byte[]{}, new byte[]{})).getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{})).get(null);
            // Writing 24L keeps the day arithmetic in long. For example, limitDay 3 adds
            // 259,200,000 ms to the stored time.
            return System.currentTimeMillis() > time + limitDay * 24L * 60 * 60 * 1000;
        } catch (Exception e) {
            return false;
        }
    }
}
