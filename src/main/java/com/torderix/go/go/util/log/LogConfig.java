/*
 * Holds the settings a Logger reads on every write: the printers each line goes to, the formatter
 * that builds it, the level threshold, and whether and where a file copy is appended. The Builder
 * fills one LogConfig in place, and build returns that same instance, so builder calls made after
 * build still change it.
 */
package com.torderix.go.go.util.log;

import android.content.Context;

import com.torderix.go.go.util.log.format.LogFormatter;
import com.torderix.go.go.util.log.go.go.ConsolePrinter;

import java.util.ArrayList;
import java.util.List;

/** Where a Logger writes: printers, and a log file under logDir when writeFile is set. */
public class LogConfig {
    /**
     * These fields are package-private because Logger in the same package reads them directly.
     */
    final List<ConsolePrinter> printers = new ArrayList<>();
    LogFormatter formatter = new LogFormatter();
    /**
     * Defaults to 0; since Logger's weights start at 1, a config left at 0 writes nothing at all.
     */
    int logLevel;
    boolean writeFile;
    String logDir;

    public static class Builder {
        private final LogConfig config = new LogConfig();

        public Builder(Context context) {
        }

        /**
         * Printers receive each line in the order they were added.
         */
        public Builder addPrinter(ConsolePrinter printer) {
            config.printers.add(printer);
            return this;
        }

        public Builder setFormatter(LogFormatter formatter) {
            config.formatter = formatter;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            config.logLevel = logLevel;
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setWriteFile(boolean writeFile) {
            config.writeFile = writeFile;
            return this;
        }

        public Builder setLogDir(String logDir) {
            config.logDir = logDir;
            return this;
        }

        public LogConfig build() {
            return config;
        }
    }
}
