// Stand-in for KOOM 1.x (com.kwai.koom:java-oom): the settings of the out-of-memory monitor (heap ratio that counts as
// high, how many high readings in a row trigger a dump, where reports go).
package com.kwai.koom.javaoom.common;

public class KConfig {
    public final float heapRatio;
    public final String rootDir;
    public final int heapOverTimes;

    private KConfig(float heapRatio, String rootDir, int heapOverTimes) {
        this.heapRatio = heapRatio;
        this.rootDir = rootDir;
        this.heapOverTimes = heapOverTimes;
    }

    public static class KConfigBuilder {
        private float heapRatio = 80f;
        private String rootDir;
        private int heapOverTimes = 3;

        public KConfigBuilder heapRatio(float ratio) {
            heapRatio = ratio;
            return this;
        }

        public KConfigBuilder rootDir(String dir) {
            rootDir = dir;
            return this;
        }

        public KConfigBuilder heapOverTimes(int times) {
            heapOverTimes = times;
            return this;
        }

        public KConfig build() {
            return new KConfig(heapRatio, rootDir, heapOverTimes);
        }
    }
}
