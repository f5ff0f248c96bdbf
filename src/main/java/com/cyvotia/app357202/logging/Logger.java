/*
 * Declares the severity methods a concrete logger must supply, plus convenience names that forward
 * to them.
 */
package com.cyvotia.app357202.logging;

public abstract class Logger {

    public abstract void debug(String s);
    public abstract void error(String s, Throwable throwable);
    public abstract boolean isDebugEnabled();
    public abstract void error(String s);
    public abstract void warn(String s, Throwable throwable);
    public abstract void info(String s);
    public abstract void warn(String s);

    /**
     * log, logMessage and logInfo all write at info level, while logWarning writes at warn.
     */
    public void log(String s) { info(s); }
    public void logMessage(String s) { info(s); }
    public void logInfo(String s) { info(s); }
    public void logWarning(String s) { warn(s); }
}
