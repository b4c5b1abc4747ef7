/*
 * A Timeout bound to one socket. b turns an optional cause into a SocketTimeoutException, and j
 * closes the socket, logging close failures instead of letting them escape.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

final class TimeoutSocket extends Timeout {
        final Socket socket;

        TimeoutSocket(Socket socket) {
            this.socket = socket;
        }

        @Override
        protected IOException b(IOException cause) {
            InterruptedIOException t = new SocketTimeoutException("timeout");
            if (cause != null) {
                // The cause is attached only when one is given, so a null cause yields a bare
                // timeout exception.
                t.initCause(cause);
            }
            return t;
        }

        @Override
        protected void j() {
            try {
                this.socket.close();
            } catch (Exception e) {
                Logging.a.log(Level.WARNING, "Failed to close timed out socket " + this.socket, e);
            } catch (AssertionError e2) {
                // Only an AssertionError that has a cause and a message containing "getsockname
                // failed" is logged and swallowed; any other is rethrown.
                if (e2.getCause() == null || e2.getMessage() == null || !e2.getMessage().contains("getsockname failed")) {
                    throw e2;
                }
                Logging.a.log(Level.WARNING, "Failed to close timed out socket " + this.socket, e2);
            }
        }
}
