/*
 * Keeps Logger instances so code can log per account. A null account gets a shared console-only
 * logger. Any other account gets a file logger made on first request under its own log directory
 * and kept afterwards. Both kinds take their level and debug flag from SdkConfig at the moment
 * they are built.
 */
package com.torderix.go.go.queue;

import android.content.Context;

import com.torderix.go.go.SdkConfig;
import com.torderix.go.go.SdkContext;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.util.log.LogConfig;
import com.torderix.go.go.util.log.Logger;
import com.torderix.go.go.util.log.format.LogFormatter;
import com.torderix.go.go.util.log.go.go.ConsolePrinter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps Logger instances: one file logger per AccountInfo, plus a console-only default for a null
 * account.
 */
public class AccountLoggers {

    /**
     * Built on class load, so SdkContext and SdkConfig must be set up before this class is first
     * touched.
     */
    private static Logger defaultLogger = Logger.create(new LogConfig.Builder(SdkContext.getInstance().getContext())
            .addPrinter(new ConsolePrinter())
            .setFormatter(new LogFormatter())
            .setLogLevel(SdkConfig.getInstance().isDebug() ? 5 : 2)
            .setDebug(SdkConfig.getInstance().isDebug())
            .build());

    /**
     * Keyed by AccountInfo, so lookups follow its equals and hashCode. Entries are never removed
     * by this class.
     */
    private static Map<AccountInfo, Logger> loggerCache = new ConcurrentHashMap<>();

    public static Logger getDefaultLogger() {
        return defaultLogger;
    }

    public static Logger getLogger(AccountInfo requestInfo) {
        Logger logger;
        if (requestInfo == null) {
            logger = getDefaultLogger();
        } else {
            // The lock is taken only on a miss, and the map is read again inside it so that two
            // threads cannot both create a file logger for the same account.
            logger = loggerCache.get(requestInfo);
            // The concurrent map lets this read run without the lock while other threads add
            // entries.
            if (logger == null) {
                synchronized (AccountLoggers.class) {
                    logger = loggerCache.get(requestInfo);
                    if (logger == null) {
                        logger = createLogger(requestInfo);
                        loggerCache.put(requestInfo, logger);
                    }
                }
            }
        }
        return logger;
    }

    /**
     * requestInfo must not be null. The result is "<files dir>/…/UN1.0.1/" followed by the
     * account's log name.
     */
    public static String getLogPath(final Context context, AccountInfo requestInfo) {
        final String logName = requestInfo.getLogName();
        final String version = "UN1.0.1";
        // getFilesDir is the app's private storage, so writing here needs no storage permission.
        String folderPath = context.getFilesDir().getAbsolutePath() + "/fabrikam/contososdklog/" + version + "/";
        return folderPath + logName;
    }

    /**
     * Follows the same debug and level rules as the default logger. It differs by writing to the
     * account's own log directory from getLogPath.
     */
    private static Logger createLogger(AccountInfo requestInfo) {
        LogConfig.Builder builder = new LogConfig.Builder(SdkContext.getInstance().getContext());
        // The console printer is added only in debug builds; the log file is written in every
        // build.
        if (SdkConfig.getInstance().isDebug()) {
            builder.addPrinter(new ConsolePrinter());
        }
        builder.setWriteFile(true)
                .setLogDir(getLogPath(SdkContext.getInstance().getContext(), requestInfo))
                .setFormatter(new LogFormatter())
                .setLogLevel(SdkConfig.getInstance().isDebug() ? 5 : 2)
                .setDebug(SdkConfig.getInstance().isDebug());
        return Logger.create(builder.build());
    }
}
