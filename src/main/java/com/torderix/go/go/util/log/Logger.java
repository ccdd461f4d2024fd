/*
 * Filters and emits log lines according to a LogConfig. Each public method gives its message a
 * weight, and write drops the message when that weight exceeds the configured level. Otherwise
 * write formats the message once, hands the line to every printer and, when file output is on and
 * a directory is set, appends it to sdk.log in that directory.
 */
package com.torderix.go.go.util.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/** Writes lines up to the configured level: errors 1, reports 2, logs 3. */
public class Logger {
    private final LogConfig config;

    private Logger(LogConfig config) {
        this.config = config;
    }

    public static Logger create(LogConfig config) {
        return new Logger(config);
    }

    public void log(String level, String tag, String method, String msg) {
        write(3, level, tag, method, msg);
    }

    public void report(String level, String tag, String method, String msg) {
        write(2, level, tag, method, msg);
    }

    public void logError(String level, String tag, String method, String msg) {
        write(1, level, tag, method, msg);
    }

    /**
     * synchronized keeps writes through the same Logger from interleaving; example: level 2 lets
     * report (2) and logError (1) through and drops log (3).
     */
    private synchronized void write(int weight, String level, String tag, String method, String msg) {
        if (weight > config.logLevel) return;
        String line = config.formatter.format(level, tag, method, msg);
        for (com.torderix.go.go.util.log.go.go.ConsolePrinter p : config.printers) p.print(line);
        if (!config.writeFile || config.logDir == null) return;
        File dir = new File(config.logDir);
        // Creates the directory on first use; its result is not checked, so a failure shows up as
        // an IOException when opening the file.
        dir.mkdirs();
        // Opened in append mode and closed after each line, so nothing stays buffered between
        // calls; an IOException is swallowed and never reaches the caller.
        try (Writer w = new FileWriter(new File(dir, "sdk.log"), true)) {
            w.write(line + "\n");
        } catch (IOException ignored) {
        }
    }
}
