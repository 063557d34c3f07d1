package pool;

/**
 * Tracing hooks. Tracing is disabled, so every method does nothing.
 */

public final class Trace {

    /**
     * Every hook is empty, so callers may pass any values, null included, at no cost.
     */
    public static void trace(String sectionName) {}

    public static void traceValue(String counterName, Object counterValue) {}

    public static void traceValues(String counterName, Object value1, Object value2, Object value3) {}

    public static void flush() {}


}
