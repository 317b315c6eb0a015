// Stand-in for the channel SDK's channel settings: no extras unless a test puts some.
package com.quicksdk;

import java.util.HashMap;
import java.util.Map;

public class Extend {
    private static final Extend instance = new Extend();

    public final Map<String, String> extras = new HashMap<>();

    public static Extend getInstance() {
        return instance;
    }

    public String getExtrasConfig(String key) {
        return extras.get(key);
    }

    public int getChannelType() {
        return 0;
    }
}
