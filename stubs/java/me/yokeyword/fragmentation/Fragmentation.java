package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

/**
 * Stand-in for Fragmentation's global configuration (me.yokeyword.fragmentation.Fragmentation),
 * written from its callers in src/ (MyApplication.initFragmentation): builder(), stackViewMode,
 * debug, handleException and install(). The installed settings are read by SupportActivity when
 * a fragment transaction fails.
 */
public class Fragmentation {
    private static volatile Fragmentation INSTANCE;

    private final boolean debug;
    private final int mode;
    private final ExceptionHandler handler;

    Fragmentation(FragmentationBuilder builder) {
        debug = builder.debug;
        mode = builder.mode;
        handler = builder.handler;
    }

    /** The installed configuration, or a default one (not debug, no handler) before install(). */
    public static Fragmentation getDefault() {
        if (INSTANCE == null) {
            synchronized (Fragmentation.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Fragmentation(new FragmentationBuilder());
                }
            }
        }
        return INSTANCE;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public boolean isDebug() {
        return debug;
    }

    public int getMode() {
        return mode;
    }

    public ExceptionHandler getHandler() {
        return handler;
    }

    public static class FragmentationBuilder {
        boolean debug;
        int mode;
        ExceptionHandler handler;

        /** The stack-view mode of the debug overlay (0 = none); kept, nothing draws it here. */
        public FragmentationBuilder stackViewMode(int mode) {
            this.mode = mode;
            return this;
        }

        /** In debug mode a failed fragment transaction is thrown instead of handed to the handler. */
        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Receives the exceptions of failed fragment transactions when not in debug mode. */
        public FragmentationBuilder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        /** Makes this configuration the default one. */
        public Fragmentation install() {
            synchronized (Fragmentation.class) {
                INSTANCE = new Fragmentation(this);
                return INSTANCE;
            }
        }
    }
}
