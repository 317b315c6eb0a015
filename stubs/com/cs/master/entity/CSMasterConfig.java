// Stand-in for the aggregation framework's channel configuration.
package com.cs.master.entity;

public class CSMasterConfig {
    private final boolean landscape;

    public CSMasterConfig(boolean landscape) {
        this.landscape = landscape;
    }

    public boolean isLandscape() {
        return landscape;
    }
}
