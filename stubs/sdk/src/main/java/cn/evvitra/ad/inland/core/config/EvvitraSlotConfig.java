/*
 * build passes on only the slot id; the size, tolerate time and image scale set here go nowhere.
 */
package cn.evvitra.ad.inland.core.config;

/**
 * Stand-in for the Evvitra ad SDK's slot settings: keeps what the app sets; the ads read the slot
 * id from it.
 */
public final class EvvitraSlotConfig {
    private final String slotId;

    private EvvitraSlotConfig(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotID() {
        return slotId;
    }

    public static final class Builder {
        private String slotId;
        private int width;
        private int height;
        private int tolerateTime;
        private int imageScale;

        public Builder setSlotID(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setTolerateTime(int seconds) {
            this.tolerateTime = seconds;
            return this;
        }

        public Builder setImageScale(int imageScale) {
            this.imageScale = imageScale;
            return this;
        }

        public EvvitraSlotConfig build() {
            return new EvvitraSlotConfig(slotId);
        }
    }
}
