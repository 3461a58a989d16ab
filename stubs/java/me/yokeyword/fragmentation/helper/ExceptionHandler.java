package me.yokeyword.fragmentation.helper;

/**
 * Stand-in for Fragmentation's ExceptionHandler, written from its callers in src/
 * (MyApplication): receives exceptions of fragment transactions that failed (e.g. a commit after
 * onSaveInstanceState) when Fragmentation is not in debug mode.
 */
public interface ExceptionHandler {
    void onException(Exception e);
}
