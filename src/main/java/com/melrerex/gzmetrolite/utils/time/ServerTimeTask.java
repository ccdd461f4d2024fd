/*
 * doInBackground splits the server into host and port, sends one 48-byte UDP request and turns the
 * reply's transmit timestamp into ServerTime's offset. A 3-second timeout or any other failure is
 * logged and leaves the previous offset in place.
 */
package com.melrerex.gzmetrolite.utils.time;

import android.content.Context;
import android.os.AsyncTask;

import com.melrerex.gzmetrolite.contract.APIConfig;
import com.melrerex.gzmetrolite.utils.CacheUtils;
import com.melrerex.gzmetrolite.utils.MLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One SNTP query (RFC 4330) to the partner prop SDK_PROP_NTP_SERVER ("host[:port]"), or before the
 * props arrive to setting metro.host.gzntp; sets ServerTime's offset. One query runs at a time.
 */
public class ServerTimeTask extends AsyncTask<Void, Void, Void> {
    /**
     * Shared by all instances, so overlapping queries are refused.
     */
    private static final AtomicBoolean RUNNING = new AtomicBoolean();
    /** Seconds from 1900 (NTP) to 1970. */
    private static final long NTP_EPOCH = 2208988800L;
    private final String server;

    public ServerTimeTask(Context context) {
        String prop = CacheUtils.with(context).get(APIConfig.SDK_PROP_NTP_SERVER);
        // An empty prop falls back to the system property, then to its default.
        server = prop.isEmpty() ? System.getProperty("metro.host.gzntp", "ntp.example") : prop;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A task started while another runs returns here without sending anything, before the try,
        // so it never clears the flag the other task owns.
        if (!RUNNING.compareAndSet(false, true)) {
            return null;
        }
        int colon = server.lastIndexOf(':');
        String host = colon < 0 ? server : server.substring(0, colon);
        // lastIndexOf splits "host:124" into host and 124; with no colon the standard NTP port 123
        // is used.
        int port = colon < 0 ? 123 : Integer.parseInt(server.substring(colon + 1));
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(3000);
            byte[] buf = new byte[48];
            buf[0] = 0x1B; // version 3, client
            long sent = System.currentTimeMillis();
            socket.send(new DatagramPacket(buf, buf.length, InetAddress.getByName(host), port));
            DatagramPacket reply = new DatagramPacket(new byte[48], 48);
            socket.receive(reply);
            long received = System.currentTimeMillis();
            byte[] r = reply.getData();
            long seconds = 0;
            for (int i = 40; i < 44; i++) {
                // Bytes 40-43 are the big-endian whole seconds of the transmit timestamp; & 0xff
                // stops negative bytes from sign-extending.
                seconds = (seconds << 8) | (r[i] & 0xff);
            }
            long fraction = 0;
            for (int i = 44; i < 48; i++) {
                fraction = (fraction << 8) | (r[i] & 0xff);
            }
            // The 32-bit fraction is scaled to milliseconds, e.g. 0x80000000 gives 500.
            long serverMillis = (seconds - NTP_EPOCH) * 1000 + fraction * 1000 / 0x100000000L;
            // Adds half the round trip: sent 1000, received 1200 and serverMillis 5100 give 5100 +
            // 100 - 1200 = 4000.
            ServerTime.setOffset(serverMillis + (received - sent) / 2 - received);
        } catch (Exception e) {
            MLog.exception(e);
        } finally {
            RUNNING.set(false);
        }
        return null;
    }
}
