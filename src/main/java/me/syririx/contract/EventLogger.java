package me.syririx.contract;

public interface EventLogger {

    void recordCount(String countName, int count);

    /**
     * Flagged variants record a boolean alongside the name and number.
     */
    void recordFlaggedCount(String countName, boolean flag, int count);

    void recordValue(String counterName, int value);

    void recordFlaggedValue(String counterName, boolean flag, int value);

    void recordTimes(String event, int count);
}
